package MITI.sdk.util;

import MITI.sdk.MIRObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A depth traversal visitor that collects the objects of the given element types (or of types
 * derived from them).
 */
public class ObjectCollector implements Consumer<MIRObject>
{
	private final short[] elementTypes;
	private final List<MIRObject> objects = new ArrayList<MIRObject>();

	public ObjectCollector(short[] elementTypes)
	{
		this.elementTypes = elementTypes;
	}

	@Override
	public void accept(MIRObject object)
	{
		for (short elementType : elementTypes) {
			if (object.isInstanceOf(elementType)) {
				objects.add(object);
				return;
			}
		}
	}

	public List<MIRObject> getObjects()
	{
		return objects;
	}
}
