package MITI.bridges.javabridgeinterface;

import MITI.mimb.driver.operation.GenericOperationOption;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the settings of a data quality operation: on/off flags and row limits for data sampling
 * and data profiling, an operational metadata flag, and a list of object ids. getOptions writes
 * them as generic operation options. Its output always starts with DataSampling, DataProfiling and
 * OperationalMetadata in that order, followed by one Object option per id. valueOf reads the same
 * names back and ignores any other option name.
 */
public class DataQualityOptions extends MimbGenericOperationOptions {

	public static final String NAME = "DataQuality";

	// Data Quality Operation Name/Attributes
	private static final String ATTR_ROW_LIMIT = "rowLimit";
	private static final String ATTR_ENABLED = "enabled";

	// Option Keys
	private static final String OPT_OPERATIONAL_METADATA = "OperationalMetadata";
	private static final String OPT_DATA_PROFILING = "DataProfiling";
	private static final String OPT_DATA_SAMPLING = "DataSampling";
	private static final String OPT_OBJECT = "Object";

	private boolean isDataSamplingEnabled;
	private long samplingRowLimit;

	private boolean isDataProfilingEnabled;
	private long profilingRowLimit;

	private boolean isOperationalMetadataEnabled;

	/**
	 * valueOf appends to this list without clearing it, so reading options twice into one instance
	 * doubles the ids.
	 */
	private List<DataQualityObjectId> objectIds = new ArrayList<DataQualityObjectId>();

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void valueOf(List<GenericOperationOption> options) {

		// A repeated DataSampling, DataProfiling or OperationalMetadata option overwrites earlier
		// values, so the last one wins; a missing enabled value reads as false and a missing or
		// bad rowLimit as 0.
		for (GenericOperationOption option : options) {
			if (OPT_DATA_PROFILING.equals(option.getName())) {
				isDataProfilingEnabled = getBooleanValue(option.getValues().get(ATTR_ENABLED));
				profilingRowLimit = getLongValue(option.getValues().get(ATTR_ROW_LIMIT));
			} else if (OPT_DATA_SAMPLING.equals(option.getName())) {
				isDataSamplingEnabled = getBooleanValue(option.getValues().get(ATTR_ENABLED));
				samplingRowLimit = getLongValue(option.getValues().get(ATTR_ROW_LIMIT));
			} else if (OPT_OPERATIONAL_METADATA.equals(option.getName())) {
				isOperationalMetadataEnabled = getBooleanValue(option.getValues().get(ATTR_ENABLED));
			} else if (OPT_OBJECT.equals(option.getName())) {
				// Object options that DataQualityObjectId.valueOf turns into null are dropped.
				DataQualityObjectId tmp = DataQualityObjectId.valueOf(option.getValues());
				if (tmp != null) {
					objectIds.add(tmp);
				}
			}
		}
	}

	@Override
	public List<GenericOperationOption> getOptions() {
		List<GenericOperationOption> options = new LinkedList<GenericOperationOption>();

		// create element for the SamplingOptions data
		GenericOperationOption samplingOpts = new GenericOperationOption(OPT_DATA_SAMPLING);
		samplingOpts.addValue(ATTR_ENABLED, getStringValue(isDataSamplingEnabled));
		// Row limits are written even when the feature is disabled, so a round trip through
		// valueOf keeps them.
		samplingOpts.addValue(ATTR_ROW_LIMIT, Long.toString(samplingRowLimit));
		options.add(samplingOpts);

		// create element for the ProfilingOptions data
		GenericOperationOption profileOpts = new GenericOperationOption(OPT_DATA_PROFILING);
		profileOpts.addValue(ATTR_ENABLED, getStringValue(isDataProfilingEnabled));
		profileOpts.addValue(ATTR_ROW_LIMIT, Long.toString(profilingRowLimit));
		options.add(profileOpts);

		// create element for the OperationalOptions data
		GenericOperationOption operationOpts = new GenericOperationOption(OPT_OPERATIONAL_METADATA);
		operationOpts.addValue(ATTR_ENABLED, getStringValue(isOperationalMetadataEnabled));
		options.add(operationOpts);

		for (DataQualityObjectId ids : objectIds) {
			GenericOperationOption opt = new GenericOperationOption(OPT_OBJECT);
			// Each id supplies its own key/value pairs through getOptionValues, and putAll copies
			// them into the option's value map.
			opt.getValues().putAll(ids.getOptionValues());
			options.add(opt);
		}

		return options;
	}

	public boolean isDataProfilingEnabled() {
		return isDataProfilingEnabled;
	}

	public void setDataProfilingEnabled(boolean enabled) {
		this.isDataProfilingEnabled = enabled;
	}

	public long getProfilingRowLimit() {
		return profilingRowLimit;
	}

	public void setProfilingRowLimit(long profilingRowLimit) {
		this.profilingRowLimit = profilingRowLimit;
	}

	public boolean isDataSamplingEnabled() {
		return isDataSamplingEnabled;
	}

	public void setDataSamplingEnabled(boolean enabled) {
		this.isDataSamplingEnabled = enabled;
	}

	public long getSamplingRowLimit() {
		return samplingRowLimit;
	}

	public void setSamplingRowLimit(long samplingRowLimit) {
		this.samplingRowLimit = samplingRowLimit;
	}

	public boolean isOperationalMetadataEnabled() {
		return isOperationalMetadataEnabled;
	}

	public void setOperationalMetadataEnabled(boolean enabled) {
		this.isOperationalMetadataEnabled = enabled;
	}

	public List<DataQualityObjectId> getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(List<DataQualityObjectId> objectIds) {
		this.objectIds = objectIds;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Operational metadata enabled: ").append(isOperationalMetadataEnabled).append('\n');
		sb.append("Data Sampling enabled: ").append(isDataSamplingEnabled).append('\n');
		// Row limits are printed only for features that are enabled.
		if (isDataSamplingEnabled) {
			sb.append("Data Sampling rows: ").append(samplingRowLimit).append('\n');
		}
		sb.append("Data Profiling enabled: ").append(isDataProfilingEnabled).append('\n');
		if (isDataProfilingEnabled) {
			sb.append("Data Profiling rows: ").append(profilingRowLimit).append('\n');
		}
		sb.append("Data Profiling Objects (" + objectIds.size() + "): ").append('\n');
		for (DataQualityObjectId id : objectIds) {
			sb.append("     ").append(id.toString()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Only the exact lowercase string "true" counts as true; "TRUE", "yes" or null give false.
	 */
	private static boolean getBooleanValue(String value) {
		return "true".equals(value);
	}

	/**
	 * Null, empty or non-numeric text gives 0, e.g. "abc" gives 0 and "250" gives 250.
	 */
	private static long getLongValue(String value) {
		long longValue = 0;
		if (value != null && !value.isEmpty()) {
			try {
				longValue = Long.valueOf(value);
			} catch (NumberFormatException e) {
				longValue = 0;
			}
		}
		return longValue;
	}

	/**
	 * Writes the lowercase literals that getBooleanValue accepts, so flags survive a
	 * getOptions/valueOf round trip.
	 */
	private static String getStringValue(boolean value) {
		return value ? "true" : "false";
	}
}
