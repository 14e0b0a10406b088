package MITI.sdk;

/**
 * A type derived from a concrete type.
 */
public class MIRDerivedType extends MIRConcreteType
{
	public MIRDerivedType()
	{
	}

	public MIRDerivedType(MIRDerivedType other)
	{
		super(other);
	}
}
