package MITI.sdk;

/**
 * A column of a query table.
 */
public class MIRQueryColumn extends MIRDataAttribute
{
	public MIRQueryColumn()
	{
	}

	public MIRQueryColumn(MIRQueryColumn other)
	{
		super(other);
	}
}
