package MITI.util.text;

import java.io.File;
import java.util.Arrays;

/**
 * A bridge option as a bridge declares it: its name, type, default value, description and, for
 * an enumerated option, the values it accepts.
 */
public class BridgeOptionLiteral
{
	public enum BridgeOptionType
	{
		STRING, FILE, ENUMERATED, PASSWORD
	}

	private final String name;
	private final BridgeOptionType type;
	private final String defaultValue;
	private final String description;
	private final String[] values;

	public BridgeOptionLiteral(String aName, BridgeOptionType aType, String aDefaultValue, String aDescription, String[] someValues)
	{
		name = aName;
		type = aType;
		defaultValue = aDefaultValue;
		description = aDescription;
		values = someValues;
	}

	public String getName()
	{
		return name;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public String getDescription()
	{
		return description;
	}

	/** Whether a value fits the type: an existing file, one of the enumerated values, or any text. */
	public boolean accepts(String value)
	{
		if (value == null)
			return false;
		if (type == BridgeOptionType.FILE)
			return new File(value).exists();
		if (type == BridgeOptionType.ENUMERATED && values != null)
			return Arrays.asList(values).contains(value);
		return true;
	}
}
