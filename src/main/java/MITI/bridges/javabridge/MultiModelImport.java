package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixManager;

/**
 * An import bridge that builds a directory structure model, saving the models it holds through the
 * manager; JavaBridge writes the result to the multi-model file. Null means failure.
 */
public interface MultiModelImport
{
	MIRModel run(BridgeOptions options, MIRMixManager manager) throws MIRException;
}
