package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;

/**
 * A bridge that runs operations other than import and export (such as DataQuality), writing its
 * result where the operation options say.
 */
public interface GenericOperation
{
	void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions operationOptions) throws MIRException;
}
