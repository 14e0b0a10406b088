package MITI.statistics;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixCache;
import MITI.util.log.MIRLogger;

import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the objects of a model by element type, with the store content models of a directory
 * structure model, and logs the counts.
 */
public class ProfileStatistics
{
	private final MIRModel model;
	private final MIRMixCache cache;
	private final Map<String, Integer> counts = new TreeMap<String, Integer>();

	public ProfileStatistics(MIRModel model, MIRMixCache cache)
	{
		this.model = model;
		this.cache = cache;
	}

	public void compute() throws MIRException
	{
		counts.clear();
		count(model);
		if (model instanceof MIRDirectoryStructureModel) {
			for (MIRObject object : model.getOwnedObjects()) {
				// a model already in memory was counted with the directory structure model
				if (!(object instanceof MIRStoreContent) || ((MIRStoreContent) object).getModel() != null) {
					continue;
				}
				MIRModel storeModel = cache.getModel((MIRStoreContent) object);
				if (storeModel != null) {
					count(storeModel);
				}
			}
		}
	}

	private void count(MIRModel counted)
	{
		counted.depthTraversal(object -> counts.merge(MIRElementType.getName(object.getElementType()), 1, Integer::sum));
	}

	/** The number of objects of each element type name. */
	public Map<String, Integer> getCounts()
	{
		return counts;
	}

	public void print(MIRLogger logger)
	{
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			logger.info("Model statistics: " + entry.getKey() + " = " + entry.getValue());
		}
	}
}
