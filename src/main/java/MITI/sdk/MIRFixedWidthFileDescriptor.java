package MITI.sdk;

/**
 * A fixed width file layout.
 */
public class MIRFixedWidthFileDescriptor extends MIRFlatFileDescriptor
{
	public MIRFixedWidthFileDescriptor()
	{
	}

	public MIRFixedWidthFileDescriptor(MIRFixedWidthFileDescriptor other)
	{
		super(other);
	}
}
