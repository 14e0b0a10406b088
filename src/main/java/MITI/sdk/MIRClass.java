/*
 * Class element whose operations are links under the role "Operation", readable as a sorted set or
 * by name and added one at a time, plus a stored CppPersistent flag.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A class (table).
 */
public class MIRClass extends MIRClassifier
{
	public MIRClass()
	{
	}

	public MIRClass(MIRClass other)
	{
		super(other);
	}

	public SortedSet<MIROperation> getOperations()
	{
		return getLinks("Operation");
	}

	public MIROperation getOperation(String name)
	{
		return getLink("Operation", name);
	}

	public boolean addOperation(MIROperation value)
	{
		return addLink("Operation", value);
	}

	public void setCppPersistent(boolean value)
	{
		setValue("CppPersistent", value);
	}
}
