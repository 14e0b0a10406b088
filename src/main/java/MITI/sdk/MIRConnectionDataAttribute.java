package MITI.sdk;

/**
 * An attribute of a connection data set.
 */
public class MIRConnectionDataAttribute extends MIRDataAttribute
{
	public MIRConnectionDataAttribute()
	{
	}

	public MIRConnectionDataAttribute(MIRConnectionDataAttribute other)
	{
		super(other);
	}
}
