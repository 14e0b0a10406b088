package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

/**
 * A bridge that lists what its source holds as a directory structure model. Null means failure.
 */
public interface Browse
{
	MIRDirectoryStructureModel browse(String browseParameter, BridgeOptions options) throws MIRException;
}
