/*
 * Holds a bridge parameter together with the value given for it, both fixed at construction.
 */
package MITI.bridges.javabridgeinterface;

/**
 * A value given to a bridge parameter.
 */
public class MimbOption
{
	private final Parameter parameter;
	private final String value;

	public MimbOption(Parameter aParameter, String aValue)
	{
		parameter = aParameter;
		value = aValue;
	}

	public String getName()
	{
		// The name is read from the parameter on each call, so a null parameter makes this throw
		// NullPointerException.
		return parameter.getName();
	}

	public String getValue()
	{
		return value;
	}

	public Parameter getParameter()
	{
		return parameter;
	}
}
