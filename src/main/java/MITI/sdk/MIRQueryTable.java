package MITI.sdk;

/**
 * A table a query reads or writes.
 */
public class MIRQueryTable extends MIRDataSet
{
	public MIRQueryTable()
	{
	}

	public MIRQueryTable(MIRQueryTable other)
	{
		super(other);
	}
}
