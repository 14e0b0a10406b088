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
}
