package MITI.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The element type table: each id with its name and the id of its parent type. The class of an
 * id is MITI.sdk.MIR + name. The ids tested by number in the bridges keep their values.
 */
public final class MIRElementType
{
	private static final Map<Short, String> NAMES = new TreeMap<Short, String>();
	private static final Map<Short, Short> PARENTS = new HashMap<Short, Short>();
	private static final Map<String, Short> IDS = new HashMap<String, Short>();

	static
	{
		type(77, "Element", 0);
		type(216, "Model", 267);
		type(2, "StoreModel", 216);
		type(219, "MappingModel", 216);
		type(220, "DiModel", 219);
		type(221, "DirectoryStructureModel", 216);
		type(30, "NamespaceElement", 77);
		type(31, "Namespace", 30);
		type(144, "Package", 31);
		type(9, "DesignPackage", 144);
		type(141, "DataPackage", 144);
		type(72, "DatabaseSchema", 141);
		type(73, "OlapSchema", 141);
		type(207, "FileDirectory", 141);
		type(321, "ConnectionNamespace", 141);
		type(356, "ConnectionDataPackage", 321);
		type(215, "ConnectionPackage", 356);
		type(267, "SystemPackage", 77);
		type(218, "StoreConnection", 267);
		type(75, "Classifier", 30);
		type(13, "Class", 75);
		type(25, "SQLViewEntity", 13);
		type(106, "DataSet", 75);
		type(254, "ConnectionDataSet", 106);
		type(209, "FlatTextFile", 106);
		type(243, "QueryTable", 75);
		type(108, "TransformationDataSet", 106);
		type(49, "Synonym", 30);
		type(67, "StoredProcedure", 23);
		type(24, "Feature", 77);
		type(99, "StructuralFeature", 24);
		type(14, "Attribute", 99);
		type(26, "SQLViewAttribute", 14);
		type(107, "DataAttribute", 14);
		type(255, "ConnectionDataAttribute", 107);
		type(244, "QueryColumn", 107);
		type(84, "Condition", 24);
		type(333, "QueryFilter", 24);
		type(334, "QueryJoinCondition", 24);
		type(335, "QueryHavingCondition", 24);
		type(23, "Operation", 30);
		type(60, "Type", 77);
		type(61, "ConcreteType", 60);
		type(4, "BaseType", 61);
		type(5, "DerivedType", 61);
		type(66, "ClassType", 60);
		type(159, "Content", 77);
		type(160, "StoreContent", 159);
		type(170, "Connection", 77);
		type(180, "ClassifierMap", 77);
		type(181, "FeatureMap", 77);
		type(190, "PropertyType", 77);
		type(191, "PropertyValue", 0);
		type(192, "MetadataOrigin", 0);
		type(324, "FlatFileDescriptor", 77);
		type(325, "DelimitedFileDescriptor", 324);
		type(326, "FixedWidthFileDescriptor", 324);
		type(330, "ConnectedTransformation", 77);
		type(331, "EmbeddedTransformation", 77);
		type(332, "SqlQuery", 331);
		type(27, "SQLViewAssociation", 30);
		type(130, "ExpressionNode", 0);
		type(131, "ElementNode", 130);
		type(132, "OperationNode", 130);
		type(133, "ConstantNode", 130);
		type(134, "StatementNode", 130);
		type(135, "OperatorNode", 130);
		type(136, "DelimiterNode", 130);
		type(137, "ElementNamePart", 0);
	}

	private MIRElementType()
	{
	}

	private static void type(int id, String name, int parent)
	{
		NAMES.put((short) id, name);
		PARENTS.put((short) id, (short) parent);
		IDS.put(name, (short) id);
	}

	/** The name of an element type, "" when unknown. */
	public static String getName(short elementType)
	{
		String name = NAMES.get(elementType);
		return name == null ? "" : name;
	}

	/** The id of a type name, 0 when unknown. */
	public static short getId(String name)
	{
		Short id = IDS.get(name);
		return id == null ? 0 : id;
	}

	/** The parent type id, 0 at the top. */
	public static short getParent(short elementType)
	{
		Short parent = PARENTS.get(elementType);
		return parent == null ? 0 : parent;
	}

	/** The id of a model class: of its own name, else of its nearest listed superclass. */
	public static short getElementType(Class<?> type)
	{
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			String name = c.getSimpleName();
			if (name.startsWith("MIR")) {
				Short id = IDS.get(name.substring(3));
				if (id != null) {
					return id;
				}
			}
		}
		return 0;
	}

	/** Whether the type is the other one or descends from it. */
	public static boolean isInstanceOf(short elementType, short otherType)
	{
		for (short type = elementType; type != 0; type = getParent(type)) {
			if (type == otherType) {
				return true;
			}
		}
		return false;
	}

	/** The class of an element type, null when it has none. */
	public static Class<?> getClass(short elementType)
	{
		try {
			return Class.forName("MITI.sdk.MIR" + getName(elementType));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
