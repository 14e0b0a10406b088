package MITI.sdk;

/**
 * A user defined property type.
 */
public class MIRPropertyType extends MIRElement
{
	public MIRPropertyType()
	{
	}

	public MIRPropertyType(MIRPropertyType other)
	{
		super(other);
	}
}
