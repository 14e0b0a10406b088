package MITI.sdk;

/**
 * The case flag that look-ups by name in model collections follow.
 */
public final class MIRObjectCollections
{
	private static boolean sdkCaseSensitive = true;

	private MIRObjectCollections()
	{
	}

	public static boolean __getSdkCaseSensitive()
	{
		return sdkCaseSensitive;
	}

	public static void __setSdkCaseSensitive(boolean caseSensitive)
	{
		sdkCaseSensitive = caseSensitive;
	}

	/** Whether two names are equal under the case flag. */
	public static boolean equalNames(String name1, String name2)
	{
		return sdkCaseSensitive ? name1.equals(name2) : name1.equalsIgnoreCase(name2);
	}
}
