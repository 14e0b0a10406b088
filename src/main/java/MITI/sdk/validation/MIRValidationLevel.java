package MITI.sdk.validation;

/**
 * How strictly models are validated: the levels by name and the process-wide default.
 */
public final class MIRValidationLevel
{
	/** A validation level. */
	public static final class Enum
	{
		private final String name;
		private final int value;

		private Enum(String name, int value)
		{
			this.name = name;
			this.value = value;
		}

		public String getName()
		{
			return name;
		}

		public int getValue()
		{
			return value;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}

	public static final Enum NONE = new Enum("NONE", 0);
	public static final Enum BROWSE = new Enum("BROWSE", 1);
	public static final Enum BASIC = new Enum("BASIC", 2);
	public static final Enum FULL = new Enum("FULL", 3);

	private static final Enum[] LEVELS = { NONE, BROWSE, BASIC, FULL };

	private static Enum defaultLevel = NONE;

	private MIRValidationLevel()
	{
	}

	/** The level of that name (ignoring case), NONE when unknown. */
	public static Enum getByName(String name)
	{
		for (Enum level : LEVELS) {
			if (level.name.equalsIgnoreCase(name)) {
				return level;
			}
		}
		return NONE;
	}

	public static Enum getDefaultLevel()
	{
		return defaultLevel;
	}

	public static void setDefaultLevel(Enum level)
	{
		defaultLevel = level == null ? NONE : level;
	}
}
