/*
 * Type that stands for a class through one AssociatedClass link, read with getAssociatedClass and
 * set with addAssociatedClass.
 */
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

	public MIRClass getAssociatedClass()
	{
		return getLink("AssociatedClass");
	}

	public boolean addAssociatedClass(MIRClass value)
	{
		return addLink("AssociatedClass", value);
	}
}
