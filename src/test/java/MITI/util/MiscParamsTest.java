/*
 * Checks MiscParams.parse on options with single values, name=value maps, repeats and options with
 * no value, and on -java.parameters taking the rest of the line.
 */
package MITI.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MiscParamsTest
{
	@Test
	void optionsValuesQuotesAndRepeats()
	{
		MiscParams params = MiscParams.parse("-connection.cast \"My Database\"=\"MICROSOFT SQL SERVER\" -model.name \"My Model\""
				+ " -connection.rename A=X -connection.rename B=X -connection.casesensitive DB1 -connection.split -cache.clear"
				+ " -java.parameters -Dhttp.proxyHost=127.0.0.1 -Xms1G -model.name ignored");
		// Quotes are removed on both sides of the =.
		assertEquals("MICROSOFT SQL SERVER", params.getMappedValues("-connection.cast").get("My Database"));
		// The second -model.name lies inside the -java.parameters text, so the first value stands.
		assertEquals("My Model", params.getValue("-model.name"));

		Map<String, String> renames = new LinkedHashMap<>();
		renames.put("A", "X");
		renames.put("B", "X");
		// Repeated options add to one map in input order; both A and B map to X.
		assertEquals(renames, params.getMappedValues("-connection.rename"));

		// A value without = becomes a key with a null value. An option given no value yields an
		// empty map, and an absent option yields null from both getters.
		assertTrue(params.getMappedValues("-connection.casesensitive").containsKey("DB1"));
		assertNull(params.getMappedValues("-connection.casesensitive").get("DB1"));
		assertTrue(params.getMappedValues("-connection.split").isEmpty());
		assertTrue(params.contains("-cache.clear"));
		assertEquals("", params.getValue("-cache.clear"));
		assertNull(params.getValue("-absent"));
		assertNull(params.getMappedValues("-absent"));

		// -java.parameters takes the rest of the string as written
		assertEquals("-Dhttp.proxyHost=127.0.0.1 -Xms1G -model.name ignored", params.getValue("-java.parameters"));
		// parse(null) gives parameters that contain no options.
		assertFalse(MiscParams.parse(null).contains("-x"));
	}
}
