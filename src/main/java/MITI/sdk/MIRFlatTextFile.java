/*
 * Lets a flat text file own one flat file descriptor that gives its layout.
 */
package MITI.sdk;

/**
 * A flat text file.
 */
public class MIRFlatTextFile extends MIRDataSet
{
	public MIRFlatTextFile()
	{
	}

	public MIRFlatTextFile(MIRFlatTextFile other)
	{
		super(other);
	}

	public MIRFlatFileDescriptor getFlatFileDescriptor()
	{
		return getLink("FlatFileDescriptor");
	}

	public boolean addFlatFileDescriptor(MIRFlatFileDescriptor value)
	{
		// False when a descriptor is already held or when this one already has a parent.
		return addLink("FlatFileDescriptor", value);
	}

	public boolean removeFlatFileDescriptor()
	{
		return removeLink("FlatFileDescriptor");
	}
}
