package MITI.sdk;

/**
 * A map from source classifiers to a destination classifier.
 */
public class MIRClassifierMap extends MIRElement
{
	public MIRClassifierMap()
	{
	}

	public MIRClassifierMap(MIRClassifierMap other)
	{
		super(other);
	}
}
