/*
 * Checks that generic-operation options survive being written into an ImportGenericOperation
 * request and read back, for DataQuality, AccessHistory and plain key-value options. roundTrip
 * serialises the options with the host's XML helper, turns the document into text and parses it
 * again, then fills a fresh options object with setOutputPath followed by valueOf. The operation
 * name and output folder are checked there; each test checks its own fields.
 */
package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.mimb.driver.operation.GenericOperationOption;
import MITI.util.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class GenericOperationOptionsTest {

	/** Writes the options into a request as the host does and reads them back as the bridge does. */
	private static <T extends MimbGenericOperationOptions> T roundTrip(MimbGenericOperationOptions written, T read) {
		// The root element is never written to disk; it only holds the GenericOperation element
		// while it is serialised.
		Element e = XmlUtil.parseString("<ImportGenericOperation/>");
		Element ep = XmlUtil.appendNewElement(e, "GenericOperation");
		ep.setAttribute("name", written.getName());
		ep.setAttribute("path", written.getOutputDir().getAbsolutePath());
		MITI.mimb.message.XmlUtil.addGenericOperationOptions(ep, written.getOptions());

		// Going through text and parsing again makes the check cover the XML as written, not just
		// the DOM in memory.
		Element ge = XmlUtil.getFirstElement(XmlUtil.parseString(XmlUtil.getString(e)), "GenericOperation");
		List optionElements = MITI.mimb.message.XmlUtil.getGenericOperationOptions(ge);
		// The output path is set from the attribute before valueOf reads the option elements.
		read.setOutputPath(ge.getAttribute("path"));
		read.valueOf(optionElements);
		assertEquals(written.getName(), ge.getAttribute("name"));
		// Compared as absolute files because the written path may be relative, such as "results".
		assertEquals(written.getOutputDir().getAbsoluteFile(), read.getOutputDir());
		return read;
	}

	@Test
	void dataQualityRoundTrip() {
		DataQualityOptions dq = new DataQualityOptions();
		dq.setOutputPath("results");
		dq.setDataSamplingEnabled(true);
		dq.setSamplingRowLimit(500);
		dq.setProfilingRowLimit(70);
		dq.setOperationalMetadataEnabled(true);
		dq.getObjectIds().add(new DataQualityObjectId(new String[] { "db", "sales", "orders" }, "mm-1"));
		// An empty object path must come back as an empty array, not as null.
		dq.getObjectIds().add(new DataQualityObjectId(new String[0], "mm-2"));

		DataQualityOptions back = roundTrip(dq, new DataQualityOptions());
		assertEquals(dq.toString(), back.toString());
		// Profiling stays off because it was never enabled, yet its row limit of 70 still
		// round-trips.
		assertFalse(back.isDataProfilingEnabled());
		assertEquals(70, back.getProfilingRowLimit());
		assertArrayEquals(new String[] { "db", "sales", "orders" }, back.getObjectIds().get(0).getMimbObjectId());
		assertEquals(0, back.getObjectIds().get(1).getMimbObjectId().length);
	}

	@Test
	void accessHistoryRoundTrip() {
		AccessHistoryOptions ah = new AccessHistoryOptions();
		ah.setOutputPath(new File("out").getAbsolutePath());
		ah.setObjectId("mm-7");
		ah.setDays(30);
		// The empty filter entry is dropped on the way back, leaving hr and sales in sorted order.
		ah.setFilter(new TreeSet<>(List.of("sales", "", "hr")));

		AccessHistoryOptions back = roundTrip(ah, new AccessHistoryOptions());
		assertEquals("mm-7", back.getObjectId());
		assertEquals(30, back.getDays());
		assertEquals(List.of("hr", "sales"), new ArrayList<>(back.getFilter()));
	}

	@Test
	void otherOperationsKeepTheirOptions() {
		GenericOperationOption option = new GenericOperationOption("Scope");
		option.addValue("table", "orders");
		// A null value must come back as a key that is present and maps to null.
		option.addValue("column", null);
		MimbGenericKeyValueOptions kv = new MimbGenericKeyValueOptions("Lineage");
		kv.setOutputPath("out");
		kv.valueOf(List.of(option));

		List<GenericOperationOption> back = roundTrip(kv, new MimbGenericKeyValueOptions("Lineage")).getOptions();
		assertEquals(1, back.size());
		assertEquals("Scope", back.get(0).getName());
		Map<String, String> values = back.get(0).getValues();
		// Keys keep the order they were added in: table before column.
		assertEquals(List.of("table", "column"), new ArrayList<>(values.keySet()));
		assertEquals("orders", values.get("table"));
		assertTrue(values.containsKey("column"));
		assertNull(values.get("column"));
		// An object option without the host's id is dropped.
		assertNull(DataQualityObjectId.valueOf(Map.of("mimbObjectId", "a")));
	}
}
