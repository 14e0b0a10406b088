package MITI.sdk;

/**
 * A classifier holding features.
 */
public abstract class MIRClassifier extends MIRNamespaceElement
{
	protected MIRClassifier()
	{
	}

	protected MIRClassifier(MIRClassifier other)
	{
		super(other);
	}
}
