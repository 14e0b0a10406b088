/*
 * A bridge that JavaBridgeTest runs in a child JVM. It implements every operation interface, so
 * one class serves each command. Single-model import names the model from the Name option.
 * Multi-model import, chosen by Multi=true, returns a directory structure with one content. Export
 * writes the model name to the file given by Out. test logs the password, the cache reset bits and
 * the default validation level, which the parent test then looks for in the child's output.
 */
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.javabridgeinterface.DataQualityObjectId;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationResult;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.BridgeOptionLiteral.BridgeOptionType;

import java.io.File;

/** A bridge for the tests: one or many models by its Multi option, and what it was given logged. */
public class TestBridge extends JavaBridge implements DualModelImport, ModelImport, MultiModelImport, ModelExport, Browse, ModelTest, GenericOperation
{
	/**
	 * Builds a STRING option literal by name alone, which is enough for the lookups below.
	 */
	private static BridgeOptionLiteral option(String name)
	{
		return new BridgeOptionLiteral(name, BridgeOptionType.STRING, null, null, null);
	}

	@Override
	public boolean isMultiModel(BridgeOptions options)
	{
		// Only the exact value "true" selects the multi-model import; a missing option gives a
		// single model.
		return "true".equals(options.getValue(option("Multi")));
	}

	@Override
	public MIRModel run(BridgeOptions options)
	{
		MIRStoreModel model = new MIRStoreModel();
		model.setName(options.getValue(option("Name")));
		return model;
	}

	@Override
	public MIRModel run(BridgeOptions options, MIRMixManager manager)
	{
		// The model holds one content named "content", so that the multi-model file has something
		// to write.
		MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		MIRStoreContent content = new MIRStoreContent();
		content.setName("content");
		model.addContent(content);
		return model;
	}

	@Override
	public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager manager)
	{
		// The Out option must name a file; the parent test reads "exported " followed by the model
		// name back from it.
		FileUtil.writeContent(new File(options.getValue(option("Out"))), "exported " + model.getName(), FileUtil.UTF8);
	}

	@Override
	public MIRDirectoryStructureModel browse(String browseParameter, BridgeOptions options)
	{
		MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		model.setName(browseParameter);
		return model;
	}

	@Override
	public boolean test(BridgeOptions options) throws MIRException
	{
		// A Wait option of any value keeps the test running for 60 seconds, long enough for the
		// shutdown-file test to end it from outside.
		if (options.hasOption(option("Wait")))
		{
			try
			{
				Thread.sleep(60000);
			}
			catch (InterruptedException e)
			{
				throw new MIRException(e);
			}
		}
		MIRLogger.getLogger().info("Password=" + options.getValue(option("Password")) + " xmi=" + MIMBCache.isResetXmiCache() + " native="
				+ MIMBCache.isResetNativeCache() + " validation=" + MIRValidationLevel.getDefaultLevel().getName());
		// Fails the test only for the password "bad"; a missing password passes.
		return !"bad".equals(options.getValue(option("Password")));
	}

	@Override
	public void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions operationOptions) throws MIRException
	{
		// The request must carry DataQuality options; each object id gets a SUCCESSFUL result file
		// in the output folder.
		for (DataQualityObjectId id : ((DataQualityOptions) operationOptions).getObjectIds())
			new MimbGenericOperationResult(id.getMimbObjectId(), id.getMmObjectId(), "DataQuality", MimbGenericOperationResult.Status.SUCCESSFUL)
					.send(operationOptions.getOutputDir());
	}

	/** A bridge that implements no operation. */
	public static class Bare extends JavaBridge
	{
	}
}
