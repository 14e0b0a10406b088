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

	/** The text that defines what the operation does (its SQL). */
	public void setSemantics(String value)
	{
		setValue("Semantics", value);
	}
}
