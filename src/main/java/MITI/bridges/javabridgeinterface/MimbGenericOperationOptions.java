package MITI.bridges.javabridgeinterface;

import MITI.mimb.driver.operation.GenericOperationOption;

import java.io.File;
import java.util.List;

/**
 * The options of a generic operation as the host passes them to a bridge: a name, the folder
 * the bridge writes its results to, and the options as generic key/value options.
 */
public abstract class MimbGenericOperationOptions {
	private File outputDir;

	public abstract String getName();

	public abstract List<GenericOperationOption> getOptions();

	/**
	 * Takes the settings from the options read back from a request.
	 */
	public abstract void valueOf(List<GenericOperationOption> options);

	public File getOutputDir() {
		return outputDir;
	}

	public void setOutputPath(String path) {
		this.outputDir = path == null || path.isEmpty() ? null : new File(path);
	}
}
