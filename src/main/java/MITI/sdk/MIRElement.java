package MITI.sdk;

/**
 * An element: a named model object with property values, owned by a model.
 */
public abstract class MIRElement extends MIRObject
{
	protected MIRElement()
	{
	}

	protected MIRElement(MIRElement other)
	{
		super(other);
	}
}
