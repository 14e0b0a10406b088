package MITI.bridges.javabridgeinterface;

/**
 * A bridge parameter: its name and the type of its values.
 */
public class Parameter
{
	/** A password's value is encrypted in the request file that carries it to the bridge. */
	public enum Type
	{
		STRING, PASSWORD
	}

	private final String name;
	private final Type type;

	public Parameter(String aName, Type aType)
	{
		name = aName;
		type = aType;
	}

	public String getName()
	{
		return name;
	}

	public Type getType()
	{
		return type;
	}
}
