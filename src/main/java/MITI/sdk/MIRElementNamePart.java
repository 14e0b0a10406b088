package MITI.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One part of a dotted SQL name (schema, table, column ...): its text, whether it was quoted, the
 * element type it names and the model elements it was resolved to.
 */
public class MIRElementNamePart extends MIRObject
{
	private final List<MIRElement> referencedElements = new ArrayList<MIRElement>();

	public MIRElementNamePart()
	{
	}

	public MIRElementNamePart(String name, boolean quoted, short sourceElementType)
	{
		setName(name);
		setQuoted(quoted);
		setSourceElementType(sourceElementType);
	}

	public boolean getQuoted()
	{
		return getBoolean("Quoted");
	}

	public void setQuoted(boolean quoted)
	{
		setValue("Quoted", quoted ? "true" : null);
	}

	/** The element type this part names: 75 a table, 77 a column, 72 a schema. */
	public short getSourceElementType()
	{
		return (short) getLong("SourceElementType", 0);
	}

	public void setSourceElementType(short sourceElementType)
	{
		setValue("SourceElementType", sourceElementType);
	}

	public void addReferencedElement(MIRElement element)
	{
		if (element != null && !referencedElements.contains(element)) {
			referencedElements.add(element);
		}
	}

	public int getReferencedElementCount()
	{
		return referencedElements.size();
	}

	public Iterator<MIRElement> getReferencedElementIterator()
	{
		return referencedElements.iterator();
	}
}
