package MITI.mimb.driver.operation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One named option of a generic operation, with its key/value pairs in the order added.
 */
public class GenericOperationOption {
	private final String name;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public GenericOperationOption(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The live map of values: changes made through it change the option.
	 */
	public Map<String, String> getValues() {
		return values;
	}

	public void addValue(String key, String value) {
		values.put(key, value);
	}
}
