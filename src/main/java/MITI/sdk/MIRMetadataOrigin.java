package MITI.sdk;

/**
 * Where a model comes from: profile, source and encoding.
 */
public class MIRMetadataOrigin extends MIRObject
{
	public MIRMetadataOrigin()
	{
	}

	public MIRMetadataOrigin(MIRMetadataOrigin other)
	{
		super(other);
	}



	/** generated members */
	public int getProfileId()
	{
		return (int) getLong("ProfileId", 0);
	}

	public void setProfileId(int value)
	{
		setValue("ProfileId", value);
	}

	public String getSource()
	{
		return getValue("Source");
	}

	public void setSource(String value)
	{
		setValue("Source", value);
	}

	public String getEncoding()
	{
		return getValue("Encoding");
	}

	public void setEncoding(String value)
	{
		setValue("Encoding", value);
	}
}
