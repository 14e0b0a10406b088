package MITI.sdk;

/**
 * A map from source features to a destination feature.
 */
public class MIRFeatureMap extends MIRElement
{
	public MIRFeatureMap()
	{
	}

	public MIRFeatureMap(MIRFeatureMap other)
	{
		super(other);
	}
}
