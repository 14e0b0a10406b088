package MITI.sdk;

/**
 * An attribute of a data set.
 */
public class MIRDataAttribute extends MIRAttribute
{
	public MIRDataAttribute()
	{
	}

	public MIRDataAttribute(MIRDataAttribute other)
	{
		super(other);
	}
}
