package MITI.bridges.bridgelib.parsers;

import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRStoreConnection;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Data-integration operation lineage: DiOperationParser over the SQL of an operation.
 */
class DiOperationParserTest
{
	private final MIRDiModel model = new MIRDiModel();
	private final MIRConnectionPackage schema = new MIRConnectionPackage();
	private final MIRDataSet params = new MIRDataSet();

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

	private MIRClassifierMap parse(String sql, int databaseType) throws Exception
	{
		MIRClassifierMap map = new MIRClassifierMap();
		model.addClassifierMap(map);
		map.setOperation(sql);
		assertTrue(new DiOperationParser(model, schema, 0, databaseType, params, null).parse(map));
		return map;
	}

	/** The classifier map the transformation named after a statement kind writes through. */
	private MIRClassifierMap output(String transformation)
	{
		MIREmbeddedTransformation query = model.getTransformation(transformation);
		assertNotNull(query, transformation + " in " + model.getTransformations());
		return query.getClassifierMaps().first();
	}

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
		parse("CREATE TEMPORARY TABLE T1 AS SELECT ID, AMOUNT FROM SALES.ORDERS WHERE AMOUNT > :MIN; "
				+ "INSERT INTO DW.FACT (ID, TOTAL) SELECT ID, SUM(AMOUNT) FROM T1 GROUP BY ID; DROP TABLE T1;", 0);
		MIRClassifierMap create = output("CREATE TABLE");
		MIRClassifier t1 = create.getDestinationClassifier();
		assertEquals("T1", t1.getName());
		assertEquals("Temporary", t1.getNativeType());
		assertTrue(t1.hasLineageOption(1024));
		assertEquals("ORDERS.ID", lineage(create, "ID"));
		assertEquals("ORDERS.AMOUNT", lineage(create, "AMOUNT"));
		assertEquals("ORDERS.AMOUNT, params.MIN", lineage(create, "SQL CONDITION"));
		assertNotNull(params.getFeature("MIN"));

		MIRClassifierMap insert = output("INSERT");
		MIRClassifier fact = insert.getDestinationClassifier();
		assertEquals("FACT", fact.getName());
		assertEquals("DW", fact.getConnectionDataPackage().getName());
		assertEquals("T1.ID", lineage(insert, "ID"));
		assertEquals("T1.AMOUNT", lineage(insert, "TOTAL"));
		assertEquals(Set.of(t1), insert.getSourceClassifiers());
		assertTrue(model.getSourceStoreConnections().size() >= 1);
	}
}
