package MITI.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A call of a procedure or function: its name parts, its argument nodes (children) and the
 * model elements it was resolved to.
 */
public class MIROperationNode extends MIRExpressionNode
{
	private final List<MIRElementNamePart> nameParts = new ArrayList<MIRElementNamePart>();
	private final TreeSet<MIRElement> referencedElements = new TreeSet<MIRElement>(ORDER);

	public MIROperationNode()
	{
	}

	public void addElementNamePart(MIRElementNamePart part)
	{
		nameParts.add(part);
	}

	public List<MIRElementNamePart> getElementNamePartByPosition()
	{
		return new ArrayList<MIRElementNamePart>(nameParts);
	}

	public int getElementNamePartCount()
	{
		return nameParts.size();
	}

	/** Whether the call stands where a table is read (FROM TABLE(f(...))) rather than in an expression. */
	public boolean isClassifierContext()
	{
		return getBoolean("ClassifierContext");
	}

	public void setClassifierContext(boolean classifierContext)
	{
		setValue("ClassifierContext", classifierContext ? "true" : null);
	}

	public void addReferencedElement(MIRElement element)
	{
		if (element != null) {
			referencedElements.add(element);
		}
	}

	public SortedSet<MIRElement> getReferencedElements()
	{
		return new TreeSet<MIRElement>(referencedElements);
	}
}
