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
}
