/*
 * Holds the definition of a user property type as keyed attribute values: design level, usage,
 * group, data type, initial value and an element type id, each read and written under a key of the
 * same name.
 */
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

	public byte getDesignLevel()
	{
		// Read as a long with 0 as the fallback argument, then narrowed to a byte, so a stored 200
		// reads back as -56.
		return (byte) getLong("DesignLevel", 0);
	}

	public void setDesignLevel(byte value)
	{
		setValue("DesignLevel", value);
	}

	public String getUsage()
	{
		return getValue("Usage");
	}

	public void setUsage(String value)
	{
		setValue("Usage", value);
	}

	public String getGroup()
	{
		return getValue("Group");
	}

	public void setGroup(String value)
	{
		setValue("Group", value);
	}

	public String getDataType()
	{
		return getValue("DataType");
	}

	public void setDataType(String value)
	{
		setValue("DataType", value);
	}

	public String getInitialValue()
	{
		return getValue("InitialValue");
	}

	public void setInitialValue(String value)
	{
		setValue("InitialValue", value);
	}

	public short getElementTypeId()
	{
		// Narrowed to a short in the same way, so a stored 70000 reads back as 4464.
		return (short) getLong("ElementTypeId", 0);
	}

	public void setElementTypeId(short value)
	{
		setValue("ElementTypeId", value);
	}
}
