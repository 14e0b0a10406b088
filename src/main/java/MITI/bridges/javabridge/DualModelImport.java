package MITI.bridges.javabridge;

import MITI.MIRException;

/**
 * An import bridge that decides per run, from its options, whether it imports one model
 * (ModelImport) or many (MultiModelImport); it implements both.
 */
public interface DualModelImport
{
	boolean isMultiModel(BridgeOptions options) throws MIRException;
}
