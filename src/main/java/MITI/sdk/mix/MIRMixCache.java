package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;

/**
 * Gives the models of store contents through a model file manager, loading each once.
 */
public class MIRMixCache
{
	private final MIRMixManager manager;

	public MIRMixCache(MIRMixManager manager)
	{
		this.manager = manager;
	}

	/** The content's model, loaded from its file when it is not in memory. */
	public MIRModel getModel(MIRStoreContent content) throws MIRException
	{
		return manager.loadModel(content);
	}
}
