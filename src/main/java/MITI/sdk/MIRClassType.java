package MITI.sdk;

/**
 * A type standing for a class.
 */
public class MIRClassType extends MIRType
{
	public MIRClassType()
	{
	}

	public MIRClassType(MIRClassType other)
	{
		super(other);
	}
}
