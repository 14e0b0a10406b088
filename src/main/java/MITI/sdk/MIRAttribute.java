/*
 * Attribute element whose copy constructor hands the source to its superclass.
 */
package MITI.sdk;

/**
 * An attribute (column).
 */
public class MIRAttribute extends MIRStructuralFeature
{
	public MIRAttribute()
	{
	}

	public MIRAttribute(MIRAttribute other)
	{
		super(other);
	}
}
