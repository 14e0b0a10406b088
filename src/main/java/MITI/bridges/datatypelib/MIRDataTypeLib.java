package MITI.bridges.datatypelib;

import MITI.sdk.MIRSystemPackage;

/**
 * Data store versions of models.
 */
public final class MIRDataTypeLib
{
	private MIRDataTypeLib()
	{
	}

	/** The system type and version of a model or connection (versions that are not numbers count as 0). */
	public static MIRDataStoreVersion getDataStore(MIRSystemPackage model)
	{
		return new MIRDataStoreVersion(model.getSystemType(), number(model.getSystemMajorVersion()),
				number(model.getSystemMinorVersion()), number(model.getSystemReleaseVersion()));
	}

	private static int number(String text)
	{
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
