package MITI.sdk;

/**
 * A type with data type, length and scale.
 */
public abstract class MIRConcreteType extends MIRType
{
	protected MIRConcreteType()
	{
	}

	protected MIRConcreteType(MIRConcreteType other)
	{
		super(other);
	}
}
