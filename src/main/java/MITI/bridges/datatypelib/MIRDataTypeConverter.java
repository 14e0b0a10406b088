package MITI.bridges.datatypelib;

import MITI.MIRException;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRDerivedType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts ANSI/ODBC data types to the native type names of one store type and back. The store
 * takes the ODBC name of each data type it does not list; an unknown store type is an error.
 */
public class MIRDataTypeConverter
{
	private static final String ODBC = "ODBC";

	private final MIRDataStoreVersion dataStore;
	private final Map<String, ExportDataTypeInfo> exportTypes = new LinkedHashMap<String, ExportDataTypeInfo>();

	public MIRDataTypeConverter(MIRDataStoreVersion dataStore) throws MIRException
	{
		this(dataStore, "");
	}

	/** The options are not used yet. */
	public MIRDataTypeConverter(MIRDataStoreVersion dataStore, String options) throws MIRException
	{
		this.dataStore = dataStore;
		String storeType = dataStore.getDataStoreType();
		boolean known = false;
		for (ExportDataTypeInfo info : ExportDataTypeInfo.getAll()) {
			if (info.getStoreType().equalsIgnoreCase(storeType)) {
				known = true;
			}
			if (info.getStoreType().equals(ODBC)) {
				exportTypes.putIfAbsent(info.getDataType(), info);
			}
		}
		if (!known) {
			throw new MIRException("Unsupported data store type '" + storeType + "'.");
		}
		for (ExportDataTypeInfo info : ExportDataTypeInfo.getAll()) {
			if (info.getStoreType().equalsIgnoreCase(storeType)) {
				exportTypes.put(info.getDataType(), info);
			}
		}
	}

	public MIRDataStoreVersion getDataStore()
	{
		return dataStore;
	}

	/** The store's entry for a data type. */
	public ExportDataTypeInfo getExportType(String dataType) throws MIRException
	{
		ExportDataTypeInfo info = exportTypes.get(dataType);
		if (info == null) {
			throw new MIRException("No native type of '" + dataStore.getDataStoreType() + "' for data type '" + dataType + "'.");
		}
		return info;
	}

	/** The store's entry for the data type of a base type. */
	public ExportDataTypeInfo getExportType(MIRBaseType baseType) throws MIRException
	{
		return getExportType(baseType.getDataType());
	}

	/** The store's native type name for a data type. */
	public String getExportTypeName(String dataType) throws MIRException
	{
		return getExportType(dataType).getStoreDatatype();
	}

	/**
	 * A new derived type for a native type of the store, with the data type the native name
	 * stands for (the first listed), its length and scale.
	 */
	public MIRDerivedType getImportType(String storeDatatype, int length, int scale, String nativeName) throws MIRException
	{
		for (ExportDataTypeInfo info : exportTypes.values()) {
			if (info.getStoreDatatype().equalsIgnoreCase(storeDatatype)) {
				MIRDerivedType type = new MIRDerivedType();
				type.setName(nativeName);
				type.setDataType(info.getDataType());
				type.setLength(length);
				type.setScale(scale);
				type.setNativeDataType(storeDatatype);
				return type;
			}
		}
		throw new MIRException("Unknown native type '" + storeDatatype + "' of '" + dataStore.getDataStoreType() + "'.");
	}
}
