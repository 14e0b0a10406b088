package MITI.bridges.datatypelib;

import MITI.MIRException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One native type name of a store type for an ANSI/ODBC data type, as listed in the plain data
 * file ExportDataTypeInfo.txt beside this class.
 */
public class ExportDataTypeInfo
{
	private static List<ExportDataTypeInfo> all;

	private final String storeType;
	private final String dataType;
	private final String storeDatatype;

	public ExportDataTypeInfo(String storeType, String dataType, String storeDatatype)
	{
		this.storeType = storeType;
		this.dataType = dataType;
		this.storeDatatype = storeDatatype;
	}

	public String getStoreType()
	{
		return storeType;
	}

	/** The ANSI/ODBC data type. */
	public String getDataType()
	{
		return dataType;
	}

	/** The native type name of the store. */
	public String getStoreDatatype()
	{
		return storeDatatype;
	}

	/** Every entry of the data file. */
	static synchronized List<ExportDataTypeInfo> getAll() throws MIRException
	{
		if (all == null) {
			List<ExportDataTypeInfo> entries = new ArrayList<ExportDataTypeInfo>();
			try (InputStream in = ExportDataTypeInfo.class.getResourceAsStream("ExportDataTypeInfo.txt")) {
				if (in == null) {
					throw new MIRException("The data type file ExportDataTypeInfo.txt is missing.");
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] fields = line.split("\\|");
					if (!line.startsWith("#") && fields.length == 3) {
						entries.add(new ExportDataTypeInfo(fields[0].trim(), fields[1].trim(), fields[2].trim()));
					}
				}
			} catch (IOException e) {
				throw new MIRException("Cannot read the data type file ExportDataTypeInfo.txt.", e);
			}
			all = Collections.unmodifiableList(entries);
		}
		return all;
	}
}
