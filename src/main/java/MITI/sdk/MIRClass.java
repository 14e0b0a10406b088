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






	/** generated members */
	public SortedSet<MIROperation> getOperations()
	{
		return getLinks("Operation");
	}

	public MIROperation getOperation(String name)
	{
		return getLink("Operation", name);
	}

	public int getOperationCount()
	{
		return getLinkCount("Operation");
	}

	public boolean addOperation(MIROperation value)
	{
		return addLink("Operation", value);
	}

	public boolean removeOperation(MIROperation value)
	{
		return removeLink("Operation", value);
	}

	public boolean getCppPersistent()
	{
		return getBoolean("CppPersistent");
	}

	public void setCppPersistent(boolean value)
	{
		setValue("CppPersistent", value);
	}
}
