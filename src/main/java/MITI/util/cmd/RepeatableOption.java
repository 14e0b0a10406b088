package MITI.util.cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * An option that may be given any number of times; its values keep the command-line order.
 */
public class RepeatableOption extends TypedOption
{
	private final List<String> values = new ArrayList<String>();

	public RepeatableOption(String[] someNames, String aDescription)
	{
		super(someNames, aDescription, Type.STRING);
	}

	@Override
	protected void accept(String value)
	{
		super.accept(value);
		values.add(value);
	}

	@Override
	protected void reset()
	{
		super.reset();
		values.clear();
	}

	public List<String> getValues()
	{
		return values;
	}
}
