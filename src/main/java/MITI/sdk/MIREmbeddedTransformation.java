package MITI.sdk;

/**
 * A transformation embedded in a model.
 */
public class MIREmbeddedTransformation extends MIRElement
{
	public MIREmbeddedTransformation()
	{
	}

	public MIREmbeddedTransformation(MIREmbeddedTransformation other)
	{
		super(other);
	}
}
