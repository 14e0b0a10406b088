package MITI.bridges.javabridge;

import MITI.util.text.BridgeOptionLiteral;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of one bridge run by name, as the command line or the request file gave them.
 */
public class BridgeOptions
{
	private final Map<String, String> options = new LinkedHashMap<String, String>();

	public void addOption(String name, String value)
	{
		options.put(name, value);
	}

	public boolean hasOption(BridgeOptionLiteral option)
	{
		return options.containsKey(option.getName());
	}

	/** The value given, else the option's default value. */
	public String getValue(BridgeOptionLiteral option)
	{
		String value = options.get(option.getName());
		return value != null ? value : option.getDefaultValue();
	}
}
