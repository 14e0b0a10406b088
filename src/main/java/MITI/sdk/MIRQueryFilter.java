package MITI.sdk;

/**
 * A filter of a query.
 */
public class MIRQueryFilter extends MIRFeature
{
	public MIRQueryFilter()
	{
	}

	public MIRQueryFilter(MIRQueryFilter other)
	{
		super(other);
	}
}
