package MITI.bridges.profiles;

/**
 * Ids of the profiles a model's metadata origin names.
 */
public final class ProfileIds
{
	/** The data store model summarized from the connections of data integration models. */
	public static final int META_INTEGRATION_ETL_SUMMARY__DATA_STORE = 1;

	private ProfileIds()
	{
	}
}
