package MITI.bridges.bridgelib;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;

/**
 * User defined properties: property types of a model, by name and element type, and their values
 * on elements.
 */
public final class MIRUdpLib
{
	private MIRUdpLib()
	{
	}

	/**
	 * The model's property type of that name for that element type. When absent it is created
	 * with the given attributes if create is set; otherwise null.
	 */
	public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte designLevel,
			String usage, String group, String dataType, boolean create, String initialValue)
	{
		if (model == null) {
			return null;
		}
		for (MIRPropertyType type : model.getPropertyTypes()) {
			if (type.getElementTypeId() == elementType && type.getName().equals(name)) {
				return type;
			}
		}
		if (!create) {
			return null;
		}
		MIRPropertyType type = new MIRPropertyType();
		type.setName(name);
		type.setElementTypeId(elementType);
		type.setDesignLevel(designLevel);
		type.setUsage(usage);
		type.setGroup(group);
		type.setDataType(dataType);
		type.setInitialValue(initialValue);
		model.addPropertyType(type);
		return type;
	}

	/** As the full form, with an empty initial value. */
	public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte designLevel,
			String usage, String group, String dataType, boolean create)
	{
		return fetchPropertyType(model, elementType, name, designLevel, usage, group, dataType, create, "");
	}

	/** The element's value of that property type, or null. */
	public static MIRPropertyValue getPropertyValue(MIRPropertyType type, MIRElement element)
	{
		if (type == null || element == null) {
			return null;
		}
		for (MIRPropertyValue value : element.getPropertyValues()) {
			if (value.getPropertyType() == type) {
				return value;
			}
		}
		return null;
	}

	/** The text of the element's value of that property type, or null. */
	public static String getPropertyValueValue(MIRPropertyType type, MIRElement element)
	{
		MIRPropertyValue value = getPropertyValue(type, element);
		return value == null ? null : value.getValue();
	}

	/** Sets (or adds) the element's value of that property type. */
	public static MIRPropertyValue setPropertyValue(MIRPropertyType type, String text, MIRElement element)
	{
		MIRPropertyValue value = getPropertyValue(type, element);
		if (value == null) {
			value = new MIRPropertyValue();
			value.addPropertyType(type);
			element.addPropertyValue(value);
		}
		value.setValue(text);
		return value;
	}
}
