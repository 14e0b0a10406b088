/*
 * Delimited file layout; the copy constructor passes the source to MIRFlatFileDescriptor.
 */
package MITI.sdk;

/**
 * A delimited file layout.
 */
public class MIRDelimitedFileDescriptor extends MIRFlatFileDescriptor
{
	public MIRDelimitedFileDescriptor()
	{
	}

	public MIRDelimitedFileDescriptor(MIRDelimitedFileDescriptor other)
	{
		super(other);
	}
}
