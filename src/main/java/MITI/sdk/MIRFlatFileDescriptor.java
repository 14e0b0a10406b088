package MITI.sdk;

/**
 * The layout of a flat file.
 */
public abstract class MIRFlatFileDescriptor extends MIRElement
{
	protected MIRFlatFileDescriptor()
	{
	}

	protected MIRFlatFileDescriptor(MIRFlatFileDescriptor other)
	{
		super(other);
	}
}
