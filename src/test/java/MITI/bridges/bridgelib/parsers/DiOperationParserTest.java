/*
 * Drives DiOperationParser over SQL scripts attached to classifier maps of a data-integration
 * model and checks the lineage it records. Each instance builds a model named JOB with one store
 * connection DW. That connection holds a connection package DW, which is the default schema, and
 * there is also a params data set that receives bind variables. parse attaches a fresh classifier
 * map carrying the SQL and requires the parser to accept it. output then finds the transformation
 * named after a statement kind, and lineage renders one destination column's sources as sorted
 * Classifier.Feature text.
 */
package MITI.bridges.bridgelib.parsers;

import static org.junit.jupiter.api.Assertions.*;

import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.expression.MIRStatementNodeType;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRTransformationDataSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Data-integration operation lineage: DiOperationParser over the SQL of an operation.
 */
class DiOperationParserTest
{
	/**
	 * JUnit's default lifecycle creates a new instance per test method, so each test starts from
	 * an empty model; within one test every parse adds to it.
	 */
	private final MIRDiModel model = new MIRDiModel();
	private final MIRConnectionPackage schema = new MIRConnectionPackage();
	/**
	 * Bind variables found in a script become features here; for example :MIN becomes feature MIN,
	 * which lineage then shows as params.MIN.
	 */
	private final MIRDataSet params = new MIRDataSet();

	/**
	 * The package is added to the connection under the connection's own name, which is what
	 * table("DW", ...) relies on when it looks both up.
	 */
	DiOperationParserTest()
	{
		model.setName("JOB");
		MIRStoreConnection connection = new MIRStoreConnection();
		connection.setName("DW");
		model.addStoreConnection(connection);
		schema.setName("DW");
		connection.addConnectionPackage(schema);
		params.setName("params");
	}

	/**
	 * Each call adds another classifier map to the same model, so repeated statement kinds keep
	 * counting across calls: after a script yielding INSERT and INSERT_1, the next INSERT is
	 * INSERT_2.
	 */
	private MIRClassifierMap parse(String sql, int databaseType, MIRClassifier... predefined) throws Exception
	{
		MIRClassifierMap map = new MIRClassifierMap();
		model.addClassifierMap(map);
		map.setOperation(sql);
		// A rejected script fails the test here, before any lineage is read.
		assertTrue(new DiOperationParser(model, schema, 0, databaseType, params, new HashSet<MIRClassifier>(Arrays.asList(predefined))).parse(map));
		return map;
	}

	private MIRClassifier table(String connection, String name)
	{
		// The package name is the connection name with everything up to its last dot removed:
		// "SRV.DW" gives DW, and "DW" stays DW.
		MIRConnectionPackage connectionPackage = model.getStoreConnection(connection).getConnectionPackage(connection.replaceAll(".*\\.", ""));
		MIRClassifier table = (MIRClassifier) connectionPackage.getNamespaceElement(name);
		// Falls back to an exact-name scan of the package's classifiers when the namespace lookup
		// misses, and yields null if neither finds the table.
		return table != null ? table : connectionPackage.getClassifiers().stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
	}

	/** The classifier map the transformation named after a statement kind writes through. */
	private MIRClassifierMap output(String transformation)
	{
		MIREmbeddedTransformation query = model.getTransformation(transformation);
		// Reports the missing transformation name rather than failing later with a
		// NullPointerException.
		assertNotNull(query, transformation);
		// Reads only the first classifier map of the transformation; each statement's
		// transformation is expected to write through one.
		return query.getClassifierMaps().first();
	}

	/**
	 * Returns the sources of the first feature map whose destination column has exactly this name,
	 * sorted by the TreeSet and joined with ", ". Returns null when no map targets the column, and
	 * an empty string when a map exists but has no sources.
	 */
	private static String lineage(MIRClassifierMap map, String column)
	{
		for (MIRFeatureMap featureMap : map.getFeatureMaps()) {
			if (featureMap.getDestinationFeature().getName().equals(column)) {
				Set<String> sources = new TreeSet<String>();
				for (MIRFeature source : featureMap.getSourceFeatures()) {
					sources.add(source.getClassifier().getName() + "." + source.getName());
				}
				return String.join(", ", sources);
			}
		}
		return null;
	}

	@Test
	void scriptLineage() throws Exception
	{
		// T1 is created and later dropped, yet the INSERT's lineage stops at T1 (T1.AMOUNT for
		// TOTAL) rather than reaching back to ORDERS.
		parse("CREATE TEMPORARY TABLE T1 AS SELECT ID, AMOUNT FROM SALES.ORDERS WHERE AMOUNT > :MIN; "
				+ "INSERT INTO DW.FACT (ID, TOTAL) SELECT ID, SUM(AMOUNT) FROM T1 GROUP BY ID; DROP TABLE T1;", 0);
		MIRClassifierMap create = output("CREATE TABLE");
		MIRClassifier t1 = create.getDestinationClassifier();
		assertEquals("T1", t1.getName());
		assertEquals("Temporary", t1.getNativeType());
		assertTrue(t1.hasLineageOption(1024));
		assertEquals("ORDERS.ID", lineage(create, "ID"));
		assertEquals("ORDERS.AMOUNT", lineage(create, "AMOUNT"));
		// Filter columns are gathered under the pseudo column SQL CONDITION, together with the
		// bind variable.
		assertEquals("ORDERS.AMOUNT, params.MIN", lineage(create, "SQL CONDITION"));
		assertNotNull(params.getFeature("MIN"));

		MIRClassifierMap insert = output("INSERT");
		MIRClassifier fact = insert.getDestinationClassifier();
		assertEquals("FACT", fact.getName());
		assertEquals("DW", fact.getConnectionDataPackage().getName());
		assertEquals("T1.ID", lineage(insert, "ID"));
		assertEquals("T1.AMOUNT", lineage(insert, "TOTAL"));
		assertEquals(Set.of(t1), insert.getSourceClassifiers());
		// Naming SALES.ORDERS creates a SALES store connection whose mapping model is this model.
		assertSame(model, model.getStoreConnection("SALES").getSourceOfMappingModel());
	}

	@Test
	void callsAndDynamicSql() throws Exception
	{
		MIRSqlQuery script = new MIRSqlQuery();
		script.setName(MIRStatementNodeType.getName(36));
		model.addTransformationUniqueName(script);
		MIRTransformationDataSet out = new MIRTransformationDataSet();
		out.setName("OUT");
		script.addOutputTransformationDataSet(out);
		// The quoted EXECUTE IMMEDIATE text is parsed as an INSERT of its own, TABLE(SALES.F2(1))
		// reads F2 as a source, and the word IMMEDIATE must not become a table in the default
		// schema.
		parse("CALL SALES.PROC1(:A, 2); EXECUTE IMMEDIATE 'INSERT INTO X SELECT * FROM Y'; EXECUTE IMMEDIATE V_SQL; INSERT INTO Z SELECT ID FROM TABLE(SALES.F2(1))", 0);

		MIRStoredProcedure procedure = (MIRStoredProcedure) model.getStoreConnection("SALES").getConnectionPackage("SALES").getNamespaceElement("PROC1");
		MIRClassifierMap call = output("EXECUTE");
		assertSame(procedure.getParametersDataSet(), call.getDestinationClassifier());
		// The CALL's first argument :A feeds the procedure parameter :1.
		assertEquals("params.A", lineage(call, ":1"));
		assertNotNull(procedure.getResultDataSet().getFeature("ReturnValue"));

		MIRClassifierMap insert = output("INSERT");
		assertEquals("Y.*", lineage(insert, "*"));
		// An INSERT ... SELECT * is kept as one * to * feature map flagged Bulk.
		assertEquals("true", insert.getFeatureMaps().first().getValue("Bulk"));
		assertEquals("F2.ID", lineage(output("INSERT_1"), "ID"));
		assertNull(schema.getNamespaceElement("IMMEDIATE"));
	}

	@Test
	void hiveUseChangesTheDefaultSchema() throws Exception
	{
		// USE SALES moves the default schema, so the unqualified target T lands in SALES rather
		// than DW.
		parse("USE SALES; INSERT INTO T SELECT A FROM S", 11);
		MIRClassifierMap insert = output("INSERT");
		assertEquals("SALES", insert.getDestinationClassifier().getConnectionDataPackage().getName());
		assertEquals("S.A", lineage(insert, "A"));
	}

	@Test
	void scriptDefinedTables() throws Exception
	{
		// The broken SELECT FROM BROKEN is skipped while the statements after it still parse. The
		// rename carries T2's two columns to T3, and the synonym, CREATE TABLE AS and the view all
		// resolve through T3.
		parse("CREATE TABLE T2 (A INT, B VARCHAR(10)); INSERT INTO T2 VALUES (1, ?); SELECT FROM BROKEN; "
				+ "ALTER TABLE T2 RENAME TO T3; CREATE SYNONYM SYN3 FOR T3; INSERT INTO X SELECT A FROM SYN3; CREATE TABLE T4 AS SELECT * FROM T3; CREATE VIEW V5 AS SELECT B FROM T3; "
				+ "MERGE INTO T4 USING S ON (T4.A = S.A) WHEN NOT MATCHED THEN INSERT VALUES (S.A, S.C)", 0);
		MIRClassifierMap values = output("INSERT");
		// The positional ? becomes params.:1.
		assertEquals("params.:1", lineage(values, "B"));
		assertNotNull(lineage(values, "A"));
		MIRClassifier t3 = table("DW", "T3");
		assertEquals(2, t3.getFeatureCount());
		assertEquals("T3.A", lineage(output("INSERT_1"), "A"));
		MIRClassifierMap move = output("CREATE TABLE_1");
		assertEquals("T3.A", lineage(move, "A"));
		assertEquals("T3.B", lineage(move, "B"));
		// T3 is marked Temporary even though T2 was created without TEMPORARY.
		assertEquals("Temporary", t3.getNativeType());
		// MERGE insert values map by position: S.C is second, so it feeds T4's second column B,
		// which T4 inherited from T3.
		assertEquals("S.C", lineage(output("MERGE"), "B"));
		assertEquals("T3.B", lineage(output("CREATE VIEW"), "B"));
	}

	@Test
	void synonymsBelongToTheirScript() throws Exception
	{
		// Oracle: the unquoted synonym is found under its upper-case name
		parse("create table t8 (a int); create synonym syn8 for t8; insert into x select a from syn8", 1);
		assertEquals("T8.A", lineage(output("INSERT"), "A"));
		// A second instance has its own model, so SYN8 is unknown there and is read as a table of
		// its own.
		DiOperationParserTest other = new DiOperationParserTest();
		other.parse("INSERT INTO Y SELECT A FROM SYN8", 1);
		assertEquals("SYN8.A", lineage(other.output("INSERT"), "A"));
	}

	@Test
	void legacyModeWithoutADefaultCatalog() throws Exception
	{
		// The global manager setting lasts only for this test; the finally block resets it so
		// later tests see the normal mode.
		MIRConnectionManager.init("-Informatica");
		try {
			// This default package is attached to no store connection, and the predefined
			// classifier set is null.
			MIRConnectionPackage loose = new MIRConnectionPackage();
			loose.setName("DW");
			MIRClassifierMap map = new MIRClassifierMap();
			model.addClassifierMap(map);
			map.setOperation("INSERT INTO S.T SELECT A FROM S.U");
			assertTrue(new DiOperationParser(model, loose, 0, 0, params, null).parse(map));
			assertEquals("U.A", lineage(output("INSERT"), "A"));
		} finally {
			MIRConnectionManager.init("");
		}
	}

	@Test
	void updatesDeletesMergesAndPredefinedColumns() throws Exception
	{
		MIRClass orders = new MIRClass();
		orders.setName("ORDERS");
		for (String column : new String[] { "ID", "AMOUNT" }) {
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(column);
			// The position is the feature count plus one, taken before the add, so ID gets 1 and
			// AMOUNT gets 2; with these columns, SELECT * FROM ORDERS expands column by column.
			attribute.setPosition((short) (orders.getFeatureCount() + 1));
			orders.addFeature(attribute);
		}
		// The statements are numbered per kind in script order: the three updates become UPDATE,
		// UPDATE_1 and UPDATE_2, and the three inserts become INSERT through INSERT_2.
		parse("UPDATE T SET A = S.B + 1 FROM S WHERE T.ID = S.ID; DELETE FROM T WHERE C = 2; UPDATE U JOIN S ON U.ID = S.ID SET U.A = S.B; INSERT INTO X SELECT * FROM ORDERS; WITH W AS (SELECT B FROM S) INSERT INTO Y SELECT B FROM W; INSERT INTO Z SELECT d.E FROM (SELECT * FROM R) d; "
				+ "MERGE INTO M USING S ON (M.ID = S.ID) WHEN MATCHED THEN UPDATE SET M.A = S.A WHEN NOT MATCHED THEN INSERT (ID, A) VALUES (S.ID, S.B); UPDATE V SET (P, Q) = (SELECT A, B FROM S)", 0, orders);
		MIRClassifierMap update = output("UPDATE");
		assertEquals("S.B", lineage(update, "A"));
		// The UPDATE ... FROM join condition reaches SQL CONDITION from both tables.
		assertEquals("S.ID, T.ID", lineage(update, "SQL CONDITION"));
		assertEquals("T.C", lineage(output("DELETE"), "SQL CONDITION"));
		assertEquals("S.B", lineage(output("UPDATE_1"), "A"));
		assertEquals("S.ID, U.ID", lineage(output("UPDATE_1"), "SQL CONDITION"));
		MIRClassifierMap insert = output("INSERT");
		assertEquals("ORDERS.ID", lineage(insert, "ID"));
		assertEquals("ORDERS.AMOUNT", lineage(insert, "AMOUNT"));
		assertEquals("S.B", lineage(output("INSERT_1"), "B"));
		assertEquals("R.E", lineage(output("INSERT_2"), "E"));
		MIRClassifierMap merge = output("MERGE");
		// MERGE column A collects both the matched UPDATE source S.A and the not-matched INSERT
		// source S.B.
		assertEquals("S.A, S.B", lineage(merge, "A"));
		assertEquals("M.ID, S.ID", lineage(merge, "SQL CONDITION"));
		// In (P, Q) = (SELECT A, B ...), Q pairs by position with B.
		assertEquals("S.B", lineage(output("UPDATE_2"), "Q"));
	}

	@Test
	void procedureBodiesAndFiles() throws Exception
	{
		MIRStoredProcedure main = new MIRStoredProcedure();
		main.setName("MAIN");
		schema.addNamespaceElement(main);
		// MAIN owns params as its parameter data set.
		main.addParametersDataSet(params);
		// a bad statement after it costs only itself
		parse("CREATE PROCEDURE P2 (X INT) AS BEGIN INSERT INTO T SELECT A FROM S WHERE A > :X; UPDATE T SET A = :X; END; INSERT INTO BAD SELECT FROM;\n"
			+ "INSERT INTO F SELECT A FROM '/data/f.csv'", 0);
		MIRStoredProcedure p2 = (MIRStoredProcedure) schema.getNamespaceElement("P2");
		assertTrue(p2.getValue("Semantics").startsWith("CREATE PROCEDURE P2"));
		// Inside P2, :X resolves to P2's own P2_params data set, so params gains no X.
		assertEquals("P2_params.X, S.A", lineage(output("INSERT"), "SQL CONDITION"));
		assertNull(params.getFeature("X"));
		MIRClassifierMap file = output("INSERT_1");
		// A quoted file path becomes a flat text file source named after its last path segment.
		assertEquals("f.csv.A", lineage(file, "A"));
		assertTrue(file.getSourceClassifiers().first() instanceof MITI.sdk.MIRFlatTextFile);
		// After INSERT and INSERT_1 from the first script, this is the third INSERT in the model,
		// hence INSERT_2.
		parse("CREATE PROCEDURE P4 AS BEGIN INSERT INTO [T4] SELECT [A] FROM [S4]; END", 2);
		assertEquals("S4.A", lineage(output("INSERT_2"), "A"));
	}
}
