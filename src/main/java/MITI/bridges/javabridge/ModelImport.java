package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRModel;

/**
 * An import bridge that builds one model; JavaBridge writes it to the model file. Null means failure.
 */
public interface ModelImport
{
	MIRModel run(BridgeOptions options) throws MIRException;
}
