package MITI.sdk;

/**
 * The content of a data store.
 */
public class MIRStoreContent extends MIRContent
{
	public MIRStoreContent()
	{
	}

	public MIRStoreContent(MIRStoreContent other)
	{
		super(other);
	}
}
