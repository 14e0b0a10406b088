/*
 * Holds the request for an access-history operation on one object: an object id, a day count and a
 * set of filter values. getOptions turns them into generic operation options, and valueOf reads
 * options of the same shape back. getOptions emits one "Object" option carrying mmObjectId and
 * days, then one "Filter" option per non-empty filter value. When objectId is null, getOptions
 * emits nothing at all.
 */
package MITI.bridges.javabridgeinterface;

import MITI.mimb.driver.operation.GenericOperationOption;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This Class contain Access History Options for an object
 * 
 * 
 */
public class AccessHistoryOptions extends MimbGenericOperationOptions {

	public static final String NAME = "AccessHistory";

	public static final String RESPONSE_ELEMENT_NAME = "name";
	public static final String RESPONSE_ELEMENT_COUNTER = "counter";
	public static final String RESPONSE_ELEMENT_LAT = "lat";
	public static final String RESPONSE_ELEMENT_LUT = "lut";
	public static final String RESPONSE_ELEMENT_VALUES = "Values";
	public static final String RESPONSE_ELEMENT_USER_NAMES = "userNames";
	public static final String RESPONSE_ELEMENT_USER_EMAILS = "userEmails";
	public static final String RESPONSE_ELEMENT_USER_ACCESSTIME = "userAccessTimes";

	// ids and filter
	private String objectId;

	/**
	 * A TreeSet keeps filter values sorted and unique, so Filter options come out in alphabetical
	 * order; a non-null set passed to setFilter replaces it as given.
	 */
	private Set<String> filter = new TreeSet<String>();
	
	private int days;

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public List<GenericOperationOption> getOptions() {
		List<GenericOperationOption> options = new LinkedList<GenericOperationOption>();

		if (objectId != null) {
			GenericOperationOption opt = new GenericOperationOption("Object");
			options.add(opt);
			opt.addValue("mmObjectId", objectId);
			opt.addValue("days", String.valueOf(days));

			for (String dataset : filter) {
				if (dataset != null && !dataset.isEmpty()) {
					GenericOperationOption filterOpt = new GenericOperationOption("Filter");
					options.add(filterOpt);
					filterOpt.addValue("value", dataset);
				}
			}
		}

		return options;
	}

	@Override
	public void valueOf(List<GenericOperationOption> options) {
		for (GenericOperationOption option : options) {
			if ("Object".equals(option.getName())) {
				objectId = option.getValues().get("mmObjectId");
				// days must hold an integer string, otherwise Integer.valueOf throws
				// NumberFormatException; Filter values are added to the existing set, so repeated
				// valueOf calls accumulate them.
				days = Integer.valueOf(option.getValues().get("days"));
			}
			else if ("Filter".equals(option.getName())) {
				filter.add(option.getValues().get("value"));
			}
		}
	}

	// getters and setters
	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setFilter(Set<String> filter) {
		if (filter != null)
			this.filter = filter;
	}

	public Set<String> getFilter() {
		return filter;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

}
