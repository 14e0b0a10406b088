package MITI.bridges.javabridgeinterface;

import MITI.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object whose data quality is asked for: its path of bridge object ids and the id the host
 * gives it, the id its MimbGenericOperationResult is sent under.
 */
public class DataQualityObjectId {
	private static final String KEY_MIMB_OBJECT_ID = "mimbObjectId";
	private static final String KEY_MM_OBJECT_ID = "mmObjectId";
	// The separator MimbGenericOperationResult uses for the same ids.
	private static final String SEPARATOR = "\u2028";

	private final String[] mimbObjectId;
	private final String mmObjectId;

	public DataQualityObjectId(String[] mimbObjectId, String mmObjectId) {
		this.mimbObjectId = mimbObjectId;
		this.mmObjectId = mmObjectId;
	}

	public String[] getMimbObjectId() {
		return mimbObjectId;
	}

	public String getMmObjectId() {
		return mmObjectId;
	}

	/**
	 * The id held by an option's values, or null when they have no mmObjectId.
	 */
	public static DataQualityObjectId valueOf(Map<String, String> values) {
		String mmObjectId = values.get(KEY_MM_OBJECT_ID);
		if (mmObjectId == null || mmObjectId.isEmpty()) {
			return null;
		}
		String mimbObjectId = values.get(KEY_MIMB_OBJECT_ID);
		return new DataQualityObjectId(mimbObjectId == null || mimbObjectId.isEmpty() ? new String[0] : mimbObjectId.split(SEPARATOR), mmObjectId);
	}

	public Map<String, String> getOptionValues() {
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put(KEY_MIMB_OBJECT_ID, StringUtil.join(mimbObjectId, SEPARATOR));
		values.put(KEY_MM_OBJECT_ID, mmObjectId);
		return values;
	}

	@Override
	public String toString() {
		return mmObjectId + " (" + StringUtil.join(mimbObjectId, ".") + ")";
	}
}
