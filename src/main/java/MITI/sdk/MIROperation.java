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

	/** members the SQL parsers use */
	/** The class declaring this operation (an Oracle package), or null. */
	public MIRClass getAssociatedClass()
	{
		MIRObject owner = getLink("Classifier");
		return owner instanceof MIRClass ? (MIRClass) owner : null;
	}
}
