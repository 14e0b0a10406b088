package MITI.sdk;

/**
 * An operation.
 */
public class MIROperation extends MIRNamespaceElement
{
	public MIROperation()
	{
	}

	public MIROperation(MIROperation other)
	{
		super(other);
	}

	/** The class the operation belongs to, or null. */
	public MIRClass getAssociatedClass()
	{
		return getParent() instanceof MIRClass ? (MIRClass) getParent() : null;
	}
}
