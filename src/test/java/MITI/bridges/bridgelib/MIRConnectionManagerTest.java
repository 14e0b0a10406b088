package MITI.bridges.bridgelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import MITI.sdk.MIRClass;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRMappingModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;

import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Connection options on models built in code.
 */
class MIRConnectionManagerTest
{
	@AfterEach
	void reset()
	{
		MIRConnectionManager.init("");
	}

	/** A database connection on server SRV with the given schemas, each holding one table. */
	static MIRStoreConnection connection(MIRMappingModel model, String name, String systemType, String... schemas)
	{
		MIRStoreConnection connection = new MIRStoreConnection();
		connection.setName(name);
		connection.setSystemType(systemType);
		model.addStoreConnection(connection);
		model.addSourceStoreConnection(connection);
		MIRConnectionManager.getInstance().setServerName(connection, "SRV");
		for (String schema : schemas) {
			MIRConnectionPackage connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(schema);
			connection.addConnectionPackage(connectionPackage);
			MIRClass table = new MIRClass();
			table.setName("T_" + schema);
			connectionPackage.addClassifier(table);
		}
		return connection;
	}

	static String names(MIRMappingModel model)
	{
		return model.getStoreConnections().stream().map(MIRObject::getName).collect(Collectors.joining(","));
	}

	@Test
	void splitsRenamesAndCasts()
	{
		MIRMappingModel model = new MIRMappingModel();
		connection(model, "SRV", "ORACLE", "SALES", "HR");
		MIRConnectionManager.init("");
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("SRV.SALES,SRV.HR", names(model));
		MIRStoreConnection sales = model.getStoreConnection("SRV.SALES");
		assertEquals("SALES", MIRConnectionManager.getSchemaName(sales));
		assertNotNull(sales.getSourceOfMappingModel());
		assertEquals("T_SALES", sales.getConnectionPackage("SALES").getClassifiers().first().getName());

		MIRConnectionManager.init("-connection.rename SRV.HR=SRV.SALES -connection.cast SRV.SALES=POSTGRESQL");
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("SRV.SALES", names(model));
		assertEquals(2, model.getStoreConnection("SRV.SALES").getConnectionPackageCount());
		assertEquals("POSTGRESQL", model.getStoreConnection("SRV.SALES").getSystemType());
	}
}
