package MITI.bridges.javabridgeinterface;

/**
 * Implemented by a bridge's host-side class; the version of the jar that holds it is the driver
 * version of the bridge's specification.
 */
public interface BridgeInterface
{
}
