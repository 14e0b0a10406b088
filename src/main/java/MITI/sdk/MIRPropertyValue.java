package MITI.sdk;

/**
 * A value of a property type on an element.
 */
public class MIRPropertyValue extends MIRObject
{
	public MIRPropertyValue()
	{
	}

	public MIRPropertyValue(MIRPropertyValue other)
	{
		super(other);
	}
}
