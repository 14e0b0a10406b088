package MITI.sdk;

/**
 * A base (primitive) type.
 */
public class MIRBaseType extends MIRConcreteType
{
	public MIRBaseType()
	{
	}

	public MIRBaseType(MIRBaseType other)
	{
		super(other);
	}
}
