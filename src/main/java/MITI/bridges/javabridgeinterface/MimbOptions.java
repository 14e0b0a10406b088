package MITI.bridges.javabridgeinterface;

import MITI.MIRException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options a bridge runs with, one per parameter name, in the order given.
 */
public class MimbOptions implements Iterable<MimbOption>
{
	private final Map<String, MimbOption> options = new LinkedHashMap<String, MimbOption>();

	/** Adds an option, replacing the one of the same name. */
	public void addOption(MimbOption anOption)
	{
		options.put(anOption.getName(), anOption);
	}

	public MimbOption getOption(String aName)
	{
		return options.get(aName);
	}

	/**
	 * The value of an option; null when it is not given, unless it is required.
	 *
	 * @throws MIRException when a required option is not given
	 */
	public String getOptionValue(String aName, boolean isRequired) throws MIRException
	{
		MimbOption xOption = options.get(aName);
		if (xOption == null && isRequired)
			throw new MIRException("Missing required option '" + aName + "'.");
		return xOption == null ? null : xOption.getValue();
	}

	@Override
	public Iterator<MimbOption> iterator()
	{
		return options.values().iterator();
	}
}
