/*
 * Type derived from a concrete type through the DerivedFromConcreteType link, which can be read,
 * added and removed. It also exposes an ArrayOfType link, which can only be read.
 */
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

	public MIRType getArrayOfType()
	{
		return getLink("ArrayOfType");
	}

	public MIRConcreteType getDerivedFromConcreteType()
	{
		return getLink("DerivedFromConcreteType");
	}

	public boolean addDerivedFromConcreteType(MIRConcreteType value)
	{
		return addLink("DerivedFromConcreteType", value);
	}

	public boolean removeDerivedFromConcreteType()
	{
		return removeLink("DerivedFromConcreteType");
	}
}
