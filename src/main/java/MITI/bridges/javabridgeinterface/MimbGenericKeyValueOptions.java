package MITI.bridges.javabridgeinterface;

import MITI.mimb.driver.operation.GenericOperationOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a generic operation that has no options class of its own, kept as given.
 */
public class MimbGenericKeyValueOptions extends MimbGenericOperationOptions {
	private final String name;
	private final List<GenericOperationOption> options = new ArrayList<GenericOperationOption>();

	public MimbGenericKeyValueOptions(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<GenericOperationOption> getOptions() {
		return options;
	}

	@Override
	public void valueOf(List<GenericOperationOption> options) {
		this.options.addAll(options);
	}
}
