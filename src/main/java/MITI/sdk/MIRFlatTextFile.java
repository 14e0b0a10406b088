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
}
