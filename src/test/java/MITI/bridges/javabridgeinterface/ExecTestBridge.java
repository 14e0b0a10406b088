/*
 * Bridge that JavaBridgeExecTest runs in a child JVM. Every operation calls password, which throws
 * on "fail" and otherwise logs the password as a warning for the parent to find in its log. Each
 * result also carries the password: as the model name, in the export message, in the browsed name
 * or in the generic operation's output file.
 */
package MITI.bridges.javabridgeinterface;

import java.io.File;

import MITI.MIRException;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.GenericOperation;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeOptionLiteral;

/** The bridge the JavaBridgeExec tests run in a child JVM: each run logs the password it got as a warning. */
public class ExecTestBridge extends JavaBridge implements ModelImport, ModelExport, Browse, ModelTest, GenericOperation
{
	/**
	 * Reads the Password option as a STRING; the value "fail" throws before anything is logged.
	 */
	static String password(BridgeOptions options) throws MIRException
	{
		String password = options.getValue(new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.STRING, null, null, null));
		if ("fail".equals(password))
			throw new MIRException("failed on request");
		MIRLogger.getLogger().warning("got " + password);
		return password;
	}

	public MIRModel run(BridgeOptions options) throws MIRException
	{
		MIRStoreModel model = new MIRStoreModel();
		// Naming the model after the password lets the parent read the password back from the
		// written model file.
		model.setName(password(options));
		return model;
	}

	public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager manager) throws MIRException
	{
		MIRLogger.getLogger().info("exported " + model.getName() + " with " + password(options));
	}

	public MIRDirectoryStructureModel browse(String parameter, BridgeOptions options) throws MIRException
	{
		MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		// Example: browse parameter "P" with password "pw" gives the name "P pw".
		model.setName(parameter + " " + password(options));
		return model;
	}

	public boolean test(BridgeOptions options) throws MIRException
	{
		// Passes only for the password "good".
		return "good".equals(password(options));
	}

	public void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions operation) throws MIRException
	{
		// Writes the password into a file named after the operation, inside the output folder.
		FileUtil.writeContent(new File(operation.getOutputDir(), operation.getName()), password(options), FileUtil.UTF8);
	}
}
