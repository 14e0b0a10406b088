/*
 * Runs SQLViewParser.processSqlViewAssociations over a store model and checks the column lineage
 * it builds for SQL view entities. Field initializers run in declaration order, so the model
 * exists before schema adds to it, and the schemas exist before table fills them. Each test places
 * views in SALES through view, may change the system type, and parses the whole model once or
 * more. lineage renders a view column's incoming feature map as sorted Table.Column text, while
 * sources lists a map's source table names.
 */
package MITI.bridges.bridgelib.parsers;

import static org.junit.jupiter.api.Assertions.*;

import MITI.bridges.bridgelib.MIRConnectionManager;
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
	/**
	 * Column positions are assigned in argument order, so ORDERS has ID, AMOUNT and CUSTOMER_ID at
	 * 1, 2 and 3.
	 */
	private final MIRClass orders = table(sales, "ORDERS", "ID", "AMOUNT", "CUSTOMER_ID");
	private final MIRClass customers = table(sales, "CUSTOMERS", "ID", "NAME");
	private final MIRClass emp = table(hr, "EMP", "ID", "NAME");

	/**
	 * ODBC is the default system type; tests that need other naming rules set it before parsing.
	 */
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
		// The position is pre-incremented, so the first column gets 1.
		short position = 0;
		for (String column : columns) {
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(column);
			attribute.setPosition(++position);
			table.addFeature(attribute);
		}
		return table;
	}

	/**
	 * Every view is placed in SALES, so unqualified names such as ORDERS resolve against SALES.
	 */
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
		// Every test that uses this helper passes the same arguments except allowCreating.
		SQLViewParser.processSqlViewAssociations(MIRLogger.getLogger(), model, allowCreating, true, true, 0, 9);
	}

	/** "column <- TABLE.SOURCE, ..." of a view column's feature map. */
	private static String lineage(MIRClassifier view, String column)
	{
		// Fails with the column name when the view has no such feature.
		MIRFeature feature = view.getFeature(column);
		assertNotNull(feature, column);
		// A column without an incoming map yields null here, and the loop would then throw; tests
		// that expect no lineage therefore call assertNull on this directly.
		MIRFeatureMap map = feature.getDestinationOfFeatureMap();
		Set<String> sources = new TreeSet<String>();
		for (MIRFeature source : map.getSourceFeatures()) {
			sources.add(source.getClassifier().getName() + "." + source.getName());
		}
		return String.join(", ", sources);
	}

	/**
	 * The set is compared with Set.of, so the order of source classifiers does not matter.
	 */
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
		// The leading -- comment becomes the view description. DOUBLE_AMOUNT traces to
		// ORDERS.AMOUNT alone, since the literal 2 has no source.
		MIRSQLViewEntity join = view("V_JOIN", "-- big orders\nSELECT o.ID, c.NAME, o.AMOUNT * 2 AS DOUBLE_AMOUNT FROM ORDERS o JOIN CUSTOMERS c ON o.CUSTOMER_ID = c.ID WHERE o.AMOUNT > 100");
		MIRSQLViewEntity star = view("V_STAR", "SELECT * FROM HR.EMP");
		MIRSQLViewEntity union = view("V_UNION", "SELECT ID, NAME FROM CUSTOMERS UNION SELECT e.ID, UPPER(e.NAME) FROM HR.EMP e");
		table(sales, "CAL", "DAY", "YEAR", "QTY");
		MIRSQLViewEntity calendar = view("V_CAL", "SELECT DAY, QTY FROM CAL WHERE YEAR = 2020");
		parse(false);

		assertEquals(Set.of("CUSTOMERS", "ORDERS"), sources(join.getClassifierMap()));
		assertEquals("ORDERS.ID", lineage(join, "ID"));
		assertEquals("CUSTOMERS.NAME", lineage(join, "NAME"));
		assertEquals("ORDERS.AMOUNT", lineage(join, "DOUBLE_AMOUNT"));
		// The join and WHERE columns together make up SQL CONDITION.
		assertEquals("CUSTOMERS.ID, ORDERS.AMOUNT, ORDERS.CUSTOMER_ID", lineage(join, "SQL CONDITION"));
		assertEquals("big orders", join.getDescription());
		// Two source tables, two SQL view associations.
		assertEquals(2, join.getDestinationOfSQLViewAssociationCount());
		// A plain column copy also sets the view attribute's source feature to the very table
		// column.
		assertSame(orders.getFeature("ID"), ((MITI.sdk.MIRSQLViewAttribute) join.getFeature("ID")).getSourceFeature());

		assertEquals(Set.of("EMP"), sources(star.getClassifierMap()));
		assertEquals("EMP.ID", lineage(star, "ID"));
		assertEquals("EMP.NAME", lineage(star, "NAME"));

		// UNION combines both branches by position, and UPPER(e.NAME) still traces to EMP.NAME.
		assertEquals("CUSTOMERS.ID, EMP.ID", lineage(union, "ID"));
		assertEquals("CUSTOMERS.NAME, EMP.NAME", lineage(union, "NAME"));
		// date unit names are columns too
		assertEquals("CAL.DAY", lineage(calendar, "DAY"));
		assertEquals("CAL.YEAR", lineage(calendar, "SQL CONDITION"));
		// A view whose SQL parsed keeps no expression on its map.
		assertNull(join.getClassifierMap().getExpression());
	}

	@Test
	void namesFollowTheCollation() throws Exception
	{
		// Oracle: unquoted names fold to upper case, quoted names keep their case
		model.setSystemType("ORACLE");
		// A2's quoted lower-case amount names no column, so A2 gets a feature but no lineage.
		MIRSQLViewEntity view = view("V_CASE", "select o.id, \"AMOUNT\" a1, \"amount\" a2 from sales.orders o");
		parse(false);
		assertEquals("ORDERS.ID", lineage(view, "ID"));
		assertEquals("ORDERS.AMOUNT", lineage(view, "A1"));
		assertNull(view.getFeature("A2").getDestinationOfFeatureMap());
		// V_TREE and V_STAR are added after the first parse. The START WITH and CONNECT BY columns
		// go to SQL CONDITION, while the analytic ORDER BY column feeds RN.
		MIRSQLViewEntity tree = view("V_TREE", "select id, row_number() over (order by name) rn from hr.emp start with name is null connect by prior id = id");
		// a star keeps the stored case of the columns
		table(hr, "Mixed", "Col1");
		MIRSQLViewEntity star = view("V_STAR", "select * from hr.\"Mixed\"");
		parse(false);
		assertEquals("Mixed.Col1", lineage(star, "Col1"));
		assertEquals("EMP.ID, EMP.NAME", lineage(tree, "SQL CONDITION"));
		assertEquals("EMP.NAME", lineage(tree, "RN"));
	}

	@Test
	void starsSubqueriesAndExpressions() throws Exception
	{
		// c.* expands in place to CUSTOMERS's ID and NAME ahead of the named columns. The CASE
		// condition and the scalar subquery add their own sources to K and M.
		MIRSQLViewEntity view = view("V_SUB", "SELECT c.*, t.TOTAL, CASE WHEN t.TOTAL > 10 THEN 'A' ELSE c.NAME END AS K, "
				+ "(SELECT MAX(e.ID) FROM HR.EMP e WHERE e.NAME = c.NAME) AS M FROM CUSTOMERS c "
				+ "JOIN (SELECT CUSTOMER_ID, SUM(AMOUNT) AS TOTAL FROM ORDERS GROUP BY CUSTOMER_ID) t ON t.CUSTOMER_ID = c.ID");
		// The EXISTS filter compares NAME with the WITH column A, so both EMP.NAME and ORDERS.ID
		// reach SQL CONDITION.
		MIRSQLViewEntity with = view("V_WITH", "WITH w (A) AS (SELECT ID FROM ORDERS) SELECT A FROM w WHERE EXISTS (SELECT 1 FROM HR.EMP WHERE NAME = A)");
		parse(false);
		assertEquals("ORDERS.ID", lineage(with, "A"));
		assertEquals("EMP.NAME, ORDERS.ID", lineage(with, "SQL CONDITION"));
		// SQL CONDITION comes last in position order.
		assertEquals("[ID, NAME, TOTAL, K, M, SQL CONDITION]", view.getFeatureByPosition().stream().map(MIRFeature::getName).toList().toString());
		assertEquals("CUSTOMERS.ID", lineage(view, "ID"));
		assertEquals("ORDERS.AMOUNT", lineage(view, "TOTAL"));
		assertEquals("CUSTOMERS.NAME, ORDERS.AMOUNT", lineage(view, "K"));
		assertEquals("EMP.ID", lineage(view, "M"));
		assertEquals("CUSTOMERS.ID, CUSTOMERS.NAME, EMP.NAME, ORDERS.CUSTOMER_ID", lineage(view, "SQL CONDITION"));
		assertEquals(Set.of("CUSTOMERS", "EMP", "ORDERS"), sources(view.getClassifierMap()));
	}

	@Test
	void unknownSourcesAreCreatedOnlyWhenAllowed() throws Exception
	{
		// Without creation, the unknown OTHER.T gives no sources and no store connection.
		MIRSQLViewEntity view = view("V_NEW", "SELECT T.X FROM OTHER.T");
		parse(false);
		assertTrue(sources(view.getClassifierMap()).isEmpty());
		assertEquals(0, model.getStoreConnections().size());

		// The map is deleted so the second parse rebuilds it with creation allowed.
		view.getClassifierMap().delete();
		parse(true);
		assertEquals("T.X", lineage(view, "X"));
		MIRClassifier created = view.getClassifierMap().getSourceClassifiers().first();
		// The created table may hang off a connection data package or a data package, so the name
		// is taken from whichever is set.
		assertEquals("OTHER", created.getConnectionDataPackage() != null ? created.getConnectionDataPackage().getName() : created.getDataPackage().getName());
	}

	@Test
	void brokenSqlKeepsItsText() throws Exception
	{
		MIRSQLViewEntity view = view("V_BAD", "SELECT ID FROM WHERE");
		// Taking this snapshot before parsing lets the loop check only threads started during the
		// parse, giving each non-daemon one up to 5 seconds.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		parse(true);
		// the parser leaves no thread that keeps the program from ending
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && !thread.isDaemon()) {
				thread.join(5000);
				assertFalse(thread.isAlive(), thread.getName());
			}
		}
		MIRClassifierMap map = view.getClassifierMap();
		// The failed view keeps its SQL as the map's operation but gains no sources, feature maps
		// or columns.
		assertEquals("SELECT ID FROM WHERE", map.getOperation());
		assertEquals(0, map.getSourceClassifierCount());
		assertEquals(0, map.getFeatureMapCount());
		assertEquals(0, view.getFeatureCount());
	}

	@Test
	void viewWithoutSqlIsComputedFromItsAssociations() throws Exception
	{
		// With empty SQL, a SELECT is built from the attribute's source feature and the
		// association's source table, and that SELECT is then parsed.
		MIRSQLViewEntity view = view("V_ASSOC", "");
		MITI.sdk.MIRSQLViewAttribute attribute = new MITI.sdk.MIRSQLViewAttribute();
		attribute.setName("AMT");
		attribute.setPosition((short) 1);
		attribute.addSourceFeature(orders.getFeature("AMOUNT"));
		view.addFeature(attribute);
		MITI.sdk.MIRSQLViewAssociation association = new MITI.sdk.MIRSQLViewAssociation();
		association.addSourceClassifier(orders);
		view.addDestinationOfSQLViewAssociation(association);
		sales.addNamespaceElement(association);
		parse(false);
		assertTrue(view.getClassifierMap().getOperation().matches("SELECT .*ORDERS.*AMOUNT FROM .*ORDERS.*"), view.getClassifierMap().getOperation());
		assertEquals("ORDERS.AMOUNT", lineage(view, "AMT"));
	}

	@Test
	void newColumnsTakeTheCastDataType() throws Exception
	{
		MIRSQLViewEntity view = view("V_TYPED", "SELECT CAST(AMOUNT AS DECIMAL(10,2)) AS A, ID FROM ORDERS");
		// Uses the params form instead of parse, so createDst and applyDataTypes answer true.
		SQLViewParser.processSqlViewAssociations(MIRLogger.getLogger(), model, 0, 9, new SQLViewParser.SQLViewParserParams()
		{
			@Override
			public boolean createDst(MIRSQLViewEntity entity)
			{
				return true;
			}

			@Override
			public boolean applyDataTypes(MIRSQLViewEntity entity)
			{
				return true;
			}
		});
		MITI.sdk.MIRType type = view.getFeature("A").getType();
		assertEquals("DECIMAL", type.getName());
		assertEquals("10", type.getValue("Length"));
		assertEquals("2", type.getValue("Scale"));
		// ID has no CAST, so no type is set.
		assertNull(view.getFeature("ID").getType());
		assertEquals("ORDERS.AMOUNT", lineage(view, "A"));
	}

	@Test
	void newViewColumnsTriggerOneReparse() throws Exception
	{
		// A_VIEW is parsed first, while Z_VIEW has no columns yet
		MIRSQLViewEntity first = view("A_VIEW", "SELECT * FROM Z_VIEW");
		// Z_VIEW.ID can only be found once Z_VIEW has columns, so the lineage asserted below needs
		// a second pass over A_VIEW.
		view("Z_VIEW", "SELECT ID FROM ORDERS");
		parse(false);
		assertEquals("Z_VIEW.ID", lineage(first, "ID"));
	}

	@Test
	void theReparseKeepsTheCatalogSupport() throws Exception
	{
		// Oracle with catalogs: CAT.SALES.ORDERS is catalog CAT, the model's database
		model.setSystemType("ORACLE");
		// CAT is registered as the model's database name, so the first part of the three-part name
		// matches it.
		MIRConnectionManager.getInstance().setDatabaseName(model, "CAT");
		MIRSQLViewEntity view = view("V_CAT", "SELECT ID FROM CAT.SALES.ORDERS");
		SQLViewParser.processSqlViewAssociations(MIRLogger.getLogger(), model, 0, 9, new SQLViewParser.SQLViewParserParams()
		{
			@Override
			public boolean createDst(MIRSQLViewEntity entity)
			{
				return true;
			}

			@Override
			public boolean isCatalogSupported()
			{
				return true;
			}
		});
		// Reaching ORDERS.ID shows the three-part name resolved with catalog support in every
		// pass.
		assertEquals("ORDERS.ID", lineage(view, "ID"));
	}

	@Test
	void unparsableComputedSqlFallsBackToTheColumnExpressions() throws Exception
	{
		model.setSystemType("MICROSOFT SQL SERVER");
		MIRSQLViewEntity view = view("V_EXPR", "");
		// BROKEN's expression ID + cannot parse, so the computed SELECT fails. The column
		// expressions are then used one by one, and DOUBLE still traces to ORDERS.AMOUNT.
		String[][] columns = { { "DOUBLE", "[ORDERS].[AMOUNT] * 2" }, { "BROKEN", "ID +" } };
		for (String[] column : columns) {
			MITI.sdk.MIRSQLViewAttribute attribute = new MITI.sdk.MIRSQLViewAttribute();
			attribute.setName(column[0]);
			attribute.setPosition((short) (view.getFeatureCount() + 1));
			attribute.setValue("Expression", column[1]);
			view.addFeature(attribute);
		}
		MITI.sdk.MIRSQLViewAssociation association = new MITI.sdk.MIRSQLViewAssociation();
		association.addSourceClassifier(orders);
		view.addDestinationOfSQLViewAssociation(association);
		sales.addNamespaceElement(association);
		parse(false);
		assertEquals(Set.of("ORDERS"), sources(view.getClassifierMap()));
		assertEquals("ORDERS.AMOUNT", lineage(view, "DOUBLE"));
		// The unparsable column simply gets no map.
		assertNull(view.getFeature("BROKEN").getDestinationOfFeatureMap());
	}

	@Test
	void hivePathsReadTheirColumn() throws Exception
	{
		model.setSystemType("HIVE");
		table(hr, "PEOPLE", "ADDR");
		// A dotted path beyond the column, such as p.addr.city or addr.zip, reads the column ADDR,
		// and the output column takes the path's last part.
		MIRSQLViewEntity view = view("V_PATH", "SELECT p.addr.city, addr.zip FROM hr.people p");
		parse(false);
		assertEquals("PEOPLE.ADDR", lineage(view, "city"));
		assertEquals("PEOPLE.ADDR", lineage(view, "zip"));
	}

	@Test
	void unqualifiedNamesFallBackToTheAlternativeSchemas() throws Exception
	{
		// SQL Server: a table not in the view's schema is looked up in dbo, names in brackets
		model.setSystemType("MICROSOFT SQL SERVER");
		table(schema("dbo"), "RATES", "CODE", "RATE");
		// RATES lies in dbo, not in the view's schema SALES. C = r.CODE names the output column C.
		MIRSQLViewEntity view = view("V_RATES", "SELECT [r].[RATE], C = r.CODE FROM RATES r");
		// an APPLY subquery sees the tables before it
		MIRSQLViewEntity apply = view("V_APPLY", "SELECT x.ID FROM RATES r CROSS APPLY (SELECT ID FROM ORDERS o WHERE o.ID = r.CODE) x");
		parse(false);
		assertEquals("RATES.RATE", lineage(view, "RATE"));
		assertEquals("RATES.CODE", lineage(view, "C"));
		assertEquals("ORDERS.ID, RATES.CODE", lineage(apply, "SQL CONDITION"));
	}
}
