package MITI.bridges.javabridge;

import MITI.MIRException;

/**
 * A bridge that checks its options (a connection, a file) without importing: false when they fail.
 */
public interface ModelTest
{
	boolean test(BridgeOptions options) throws MIRException;
}
