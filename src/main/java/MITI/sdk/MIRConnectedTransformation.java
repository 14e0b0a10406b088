/*
 * Transformation element that holds one flat file descriptor link, which is read, added and
 * removed through the FlatFileDescriptor role.
 */
package MITI.sdk;

/**
 * A transformation connected to a data set.
 */
public class MIRConnectedTransformation extends MIRElement
{
	public MIRConnectedTransformation()
	{
	}

	public MIRConnectedTransformation(MIRConnectedTransformation other)
	{
		super(other);
	}

	public MIRFlatFileDescriptor getFlatFileDescriptor()
	{
		return getLink("FlatFileDescriptor");
	}

	public boolean addFlatFileDescriptor(MIRFlatFileDescriptor value)
	{
		return addLink("FlatFileDescriptor", value);
	}

	public boolean removeFlatFileDescriptor()
	{
		// Removes by role alone, without naming the linked descriptor.
		return removeLink("FlatFileDescriptor");
	}
}
