package MITI.bridges.bridgelib;

import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Types of a model: base types by logical name, look-up by name and element type, and merging
 * of equal types.
 */
public final class MIRTypeLib
{
	private MIRTypeLib()
	{
	}

	/** The model's base type of that logical name, created when absent. */
	public static MIRBaseType getBaseType(MIRModel model, String logicalName)
	{
		MIRType type = getType(model, logicalName, (short) 4);
		if (type == null) {
			type = new MIRBaseType();
			type.setName(logicalName);
			type.setDataType(MIRBaseTypeList.getDataType(logicalName));
			model.addType(type);
		}
		return (MIRBaseType) type;
	}

	/** The model's base type that stands for an undefined type. */
	public static MIRBaseType getUndefinedBaseType(MIRModel model)
	{
		return getBaseType(model, MIRBaseTypeList.UNDEFINED);
	}

	/** The model's type of that name and exact element type, or null. */
	public static MIRType getType(MIRModel model, String name, short elementType)
	{
		for (MIRType type : model.getTypes()) {
			if (type.getElementType() == elementType && type.getName().equals(name)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Merges the model's types that are equal (same element type, attribute values and base
	 * type or associated class): the features of a duplicate move to the first one and the
	 * duplicate is deleted.
	 */
	public static void factorizeTypes(MIRModel model)
	{
		Map<String, MIRType> kept = new HashMap<String, MIRType>();
		List<MIRType> types = new ArrayList<MIRType>(model.getTypes());
		// base types first, so that derived types compare by their kept base
		types.sort((a, b) -> Boolean.compare(!(a instanceof MIRBaseType), !(b instanceof MIRBaseType)));
		for (MIRType type : types) {
			String key = type.getElementType() + "|" + type.getValues() + "|" + baseKey(type);
			MIRType first = kept.putIfAbsent(key, type);
			if (first != null) {
				for (MIRFeature feature : type.getTypedElements()) {
					feature.removeType();
					feature.addType(first);
				}
				if (type instanceof MIRConcreteType) {
					for (MIRDerivedType derived : ((MIRConcreteType) type).getDerivedTypes()) {
						derived.removeDerivedFromConcreteType();
						derived.addDerivedFromConcreteType((MIRConcreteType) first);
					}
				}
				type.delete();
			}
		}
	}

	private static String baseKey(MIRType type)
	{
		if (type instanceof MIRDerivedType && ((MIRDerivedType) type).getDerivedFromConcreteType() != null) {
			return String.valueOf(((MIRDerivedType) type).getDerivedFromConcreteType().getId());
		}
		// class types of the same name stay apart when they stand for other classes
		if (type instanceof MIRClassType && ((MIRClassType) type).getAssociatedClass() != null) {
			return String.valueOf(((MIRClassType) type).getAssociatedClass().getId());
		}
		return "";
	}
}
