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






	/** generated members */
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

	public MIRElement getElement()
	{
		return getLink("Element");
	}

	public boolean addElement(MIRElement value)
	{
		return value != null && value.addLink("PropertyValue", this);
	}

	public boolean removeElement()
	{
		return removeLink("Element", getLink("Element"));
	}
}
