/*
 * Holds one property value as text under the key Value and links it to its property type under the
 * role OfPropertyType.
 */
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

	/**
	 * These one-argument overloads sit beside the inherited keyed getValue and setValue, which
	 * they call with the key Value.
	 */
	public String getValue()
	{
		return getValue("Value");
	}

	public void setValue(String value)
	{
		setValue("Value", value);
	}

	public MIRPropertyType getPropertyType()
	{
		return getLink("OfPropertyType");
	}

	public boolean addPropertyType(MIRPropertyType value)
	{
		return addLink("OfPropertyType", value);
	}

	public boolean removePropertyType()
	{
		return removeLink("OfPropertyType");
	}
}
