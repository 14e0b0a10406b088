package MITI.util.cmd;

import java.io.File;

/**
 * An option given at most once with one value; a later occurrence replaces an earlier one.
 */
public class Option extends TypedOption
{
	private String value;

	public Option(String[] someNames, String aDescription)
	{
		this(someNames, aDescription, Type.STRING);
	}

	public Option(String[] someNames, String aDescription, Type aType)
	{
		super(someNames, aDescription, aType);
	}

	@Override
	protected void accept(String aValue)
	{
		super.accept(aValue);
		value = aValue;
	}

	@Override
	protected void reset()
	{
		super.reset();
		value = null;
	}

	public String getStringValue()
	{
		return value;
	}

	public File getFileValue()
	{
		return toFile(value);
	}

	public int getIntValue()
	{
		return toInt(value);
	}
}
