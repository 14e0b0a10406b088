package MITI.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A name in a SQL statement (a table, a column, a parameter, a file ...): its name parts, the
 * element type it stands for and the model elements it was resolved to.
 */
public class MIRElementNode extends MIRExpressionNode
{
	private final List<MIRElementNamePart> nameParts = new ArrayList<MIRElementNamePart>();
	private final TreeSet<MIRElement> referencedElements = new TreeSet<MIRElement>(ORDER);

	public MIRElementNode()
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

	/** The element type this name stands for: 75 a table, 77 a column, 24 a parameter ... */
	public short getDestinationElementType()
	{
		return (short) getLong("DestinationElementType", 0);
	}

	public void setDestinationElementType(short elementType)
	{
		setValue("DestinationElementType", elementType);
	}

	/** The declared data type text, such as VARCHAR(10) or %ROWTYPE; "" when none. */
	public String getDataType()
	{
		return getValue("DataType");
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
