package MITI.sdk;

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
	public boolean getCppPersistent()
	{
		return getBoolean("CppPersistent");
	}

	public void setCppPersistent(boolean value)
	{
		setValue("CppPersistent", value);
	}
}
