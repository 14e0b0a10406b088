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

	/** generated members */
	/** The class the operation belongs to, or null. */
	public MIRClass getAssociatedClass()
	{
		return getParent() instanceof MIRClass ? (MIRClass) getParent() : null;
	}

	/** The SQL text that defines the operation. */
	public String getSemantics()
	{
		return getValue("Semantics");
	}

	public void setSemantics(String value)
	{
		setValue("Semantics", value);
	}
}
