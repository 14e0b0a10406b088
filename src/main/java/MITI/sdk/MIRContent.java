package MITI.sdk;

/**
 * A content of a directory structure model, holding a model.
 */
public class MIRContent extends MIRElement
{
	public MIRContent()
	{
	}

	public MIRContent(MIRContent other)
	{
		super(other);
	}
}
