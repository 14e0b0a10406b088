package MITI.bridges.bridgelib.parsers;

import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * SQL view lineage: SQLViewParser over a store model with schemas SALES and HR.
 */
class SQLViewParserTest
{
	private final MIRStoreModel model = new MIRStoreModel();
	private final MIRDatabaseSchema sales = schema("SALES");
	private final MIRDatabaseSchema hr = schema("HR");
	private final MIRClass orders = table(sales, "ORDERS", "ID", "AMOUNT", "CUSTOMER_ID");
	private final MIRClass customers = table(sales, "CUSTOMERS", "ID", "NAME");
	private final MIRClass emp = table(hr, "EMP", "ID", "NAME");

	SQLViewParserTest()
	{
		model.setName("DB");
		model.setSystemType("ODBC");
	}

	private MIRDatabaseSchema schema(String name)
	{
		MIRDatabaseSchema schema = new MIRDatabaseSchema();
		schema.setName(name);
		model.addDataPackage(schema);
		return schema;
	}

	private static MIRClass table(MIRDataPackage schema, String name, String... columns)
	{
		MIRClass table = new MIRClass();
		table.setName(name);
		schema.addNamespaceElement(table);
		short position = 0;
		for (String column : columns) {
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(column);
			attribute.setPosition(++position);
			table.addFeature(attribute);
		}
		return table;
	}

	private MIRSQLViewEntity view(String name, String sql)
	{
		MIRSQLViewEntity view = new MIRSQLViewEntity();
		view.setName(name);
		view.setViewStatement(sql);
		sales.addNamespaceElement(view);
		return view;
	}

	private void parse(boolean allowCreating) throws Exception
	{
		SQLViewParser.processSqlViewAssociations(MIRLogger.getLogger(), model, allowCreating, true, true, 0, 9);
	}

	/** "column <- TABLE.SOURCE, ..." of a view column's feature map. */
	private static String lineage(MIRClassifier view, String column)
	{
		MIRFeature feature = view.getFeature(column);
		assertNotNull(feature, column);
		MIRFeatureMap map = feature.getDestinationOfFeatureMap();
		Set<String> sources = new TreeSet<String>();
		for (MIRFeature source : map.getSourceFeatures()) {
			sources.add(source.getClassifier().getName() + "." + source.getName());
		}
		return String.join(", ", sources);
	}

	private static Set<String> sources(MIRClassifierMap map)
	{
		Set<String> names = new TreeSet<String>();
		for (MIRClassifier classifier : map.getSourceClassifiers()) {
			names.add(classifier.getName());
		}
		return names;
	}

	@Test
	void viewLineage() throws Exception
	{
		MIRSQLViewEntity join = view("V_JOIN", "-- big orders\nSELECT o.ID, c.NAME, o.AMOUNT * 2 AS DOUBLE_AMOUNT FROM ORDERS o JOIN CUSTOMERS c ON o.CUSTOMER_ID = c.ID WHERE o.AMOUNT > 100");
		MIRSQLViewEntity star = view("V_STAR", "SELECT * FROM HR.EMP");
		MIRSQLViewEntity union = view("V_UNION", "SELECT ID, NAME FROM CUSTOMERS UNION SELECT e.ID, UPPER(e.NAME) FROM HR.EMP e");
		parse(false);

		assertEquals(Set.of("CUSTOMERS", "ORDERS"), sources(join.getClassifierMap()));
		assertEquals("ORDERS.ID", lineage(join, "ID"));
		assertEquals("CUSTOMERS.NAME", lineage(join, "NAME"));
		assertEquals("ORDERS.AMOUNT", lineage(join, "DOUBLE_AMOUNT"));
		assertEquals("CUSTOMERS.ID, ORDERS.AMOUNT, ORDERS.CUSTOMER_ID", lineage(join, "SQL CONDITION"));
		assertEquals("big orders", join.getDescription());
		assertEquals(2, join.getDestinationOfSQLViewAssociationCount());
		assertSame(orders.getFeature("ID"), ((MITI.sdk.MIRSQLViewAttribute) join.getFeature("ID")).getSourceFeature());

		assertEquals(Set.of("EMP"), sources(star.getClassifierMap()));
		assertEquals("EMP.ID", lineage(star, "ID"));
		assertEquals("EMP.NAME", lineage(star, "NAME"));

		assertEquals("CUSTOMERS.ID, EMP.ID", lineage(union, "ID"));
		assertEquals("CUSTOMERS.NAME, EMP.NAME", lineage(union, "NAME"));
		assertNull(join.getClassifierMap().getExpression());
	}
}
