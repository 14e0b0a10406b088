package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

/**
 * An export bridge for a store model read from a model file.
 */
public interface ModelExport
{
	void run(MIRStoreModel model, BridgeOptions options, MIRMixManager manager) throws MIRException;
}
