/*
 * A query table classifier that can link one flat file descriptor under the role
 * FlatFileDescriptor, through the inherited link calls.
 */
package MITI.sdk;

/**
 * A table a query reads or writes.
 */
public class MIRQueryTable extends MIRClassifier
{
	public MIRQueryTable()
	{
	}

	public MIRQueryTable(MIRQueryTable other)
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
		// The role alone is passed, since getLink returns a single descriptor for it.
		return removeLink("FlatFileDescriptor");
	}
}
