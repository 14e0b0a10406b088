/*
 * Normalizes the store connections of a model from bridge option text. It names each connection
 * from its connection or server, catalog or database and schema properties; splits connections
 * that hold several schema packages or remapped file paths into separate connections; merges
 * connections whose computed names coincide; and applies system type casts. A process-wide
 * singleton holds helper objects that _init builds from the parsed options, and the options in
 * effect are those of the last init call, or none before the first. processConnections first
 * splits, then renames and merges, then casts, and the split and merge steps share the naming
 * rules of the merge helper. Static accessors read and write the connection properties on each
 * system package.
 */
package MITI.bridges.bridgelib;

import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRMappingModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRSystemPackage;
import MITI.util.MiscParams;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class MIRConnectionManager {

	private GuiderConnectionMerge guiderConnectionMerge;
	private GuiderConnectionSplit guiderConnectionSplit;
	private GuiderFileConnectionSplit guiderFileConnectionSplit;
	private GuiderConnectionCast guiderConnectionCast;
	private GuiderConnectionCollation guiderConnectionCollation;
	/**
	 * Set when the options contain -purview or -ms; while it is set getServerName returns the
	 * stored server name as is instead of uppercasing it.
	 */
	private boolean isPurview;
	/**
	 * Set by the -Informatica option; while it is set the property setters write nothing,
	 * splitConnection is not run, and the name builders neither uppercase nor append a schema to a
	 * catalog.
	 */
	private boolean isLegacyMode;
	
	/**
	 * The option text last parsed by _init; an equal string on a later call skips reparsing.
	 */
	protected String miscString;		
	/**
	 * How many name parts make up a connection name; read from -connection.level, SCHEMA when
	 * absent or unknown.
	 */
	protected ConnectionLevel connectionLevel;
				
	/**
	 * Maps a connection name to a system type taken from the -connection.cast option pairs;
	 * processConnections applies it after renaming.
	 */
	private static class GuiderConnectionCast {

		protected TreeMap<String, String> imvMap = new TreeMap<String, String>();	
		
			// load parameters and prepare structures	
		public GuiderConnectionCast(MiscParams mpMiscParams) {
			// Null options leave the map empty, so getType returns the default for every name.
			if (mpMiscParams != null){
				Map<String,String> moMap = mpMiscParams.getMappedValues("-connection.cast");	
					if (moMap != null) {
						for (Entry<String,String> voEntry : moMap.entrySet()){
							imvMap.put(voEntry.getKey(),voEntry.getValue());
						}
					}	
			}		
		}			
			
		public String getType(String vsName, String vsDefType) {
			String vsString = imvMap.get(vsName);	
			// A missing or empty cast falls back to vsDefType; processConnections passes null so
			// that connections without a cast keep their type.
			return vsString != null && !vsString.isEmpty() ? vsString : vsDefType; 
		}		
	}
	
	/**
	 * Holds the rename table from the merge options, the default server and database, and the
	 * builders that join catalog, schema and connection into a dotted connection name.
	 */
	private static class GuiderConnectionMerge {

		protected TreeMap<String, String> imvMrgCnnct = new TreeMap<String, String>();	
		protected boolean imvIsQuestion = false;
		protected String imvDefaultServer;
		protected String imvDefaultDatabase;
		
			// load parameters and prepare structures	
		public GuiderConnectionMerge(MiscParams mpMiscParams) {				
					// get mappings
			Map<String,String> moMap = mpMiscParams.getMappedValues("-connection.merge");
			// Rename pairs are added to the merge pairs, so for the same key the
			// -connection.rename value wins; with no merge map the rename map is used alone.
			if (mpMiscParams.contains("-connection.rename")) {
				if (moMap != null) {
					moMap.putAll(mpMiscParams.getMappedValues("-connection.rename"));
				} else {
					moMap = mpMiscParams.getMappedValues("-connection.rename");
				}
			}
			imvDefaultServer = mpMiscParams.getValue("-default.server");
			imvDefaultDatabase = mpMiscParams.getValue("-default.database");
			// The short -cm option is read only when neither long option gave pairs.
			if (moMap == null) {
				moMap = mpMiscParams.getMappedValues("-cm");
			}			
			if (moMap != null) {
				for (Entry<String,String> voEntry : moMap.entrySet()){
					// A key of ? switches getMrgName to return names unchanged, whatever other
					// pairs exist.
					imvIsQuestion = imvIsQuestion || voEntry.getKey().trim().equals("?");
					if (voEntry.getValue() != null) {
						// Each comma-separated piece is put under the same key, so the key ends up
						// mapped to the last piece; a key with a null value is not stored.
						String vasTable[] = voEntry.getValue().split(",");
						for (String vas_tab : vasTable) {
							imvMrgCnnct.put(voEntry.getKey(),vas_tab);
						}
					}
				}
			}
									// reporting
			if (imvMrgCnnct.size() > 0) { 
				BLIB.DBG_DEBUG.log("Merge connections entries. Question mark = " + imvIsQuestion + ":");
				for (String vas_key : imvMrgCnnct.keySet()) {
					String vas_value = imvMrgCnnct.get(vas_key);
					BLIB.DBG_DEBUG.log(vas_key + " = " + vas_value);
				}
			}
		}

		/**
		 * Joins two parts with a dot; the four-argument form below holds the rules.
		 */
		private String getConnectionName(String vasNamePart1, String vasNamePart2, boolean isCaseInsensitive) {
			return getConnectionName(vasNamePart1, vasNamePart2, isCaseInsensitive, ".");
		}
		
		/**
		 * Returns part2 + separator + part1 when both are non-empty, otherwise whichever is
		 * non-empty, otherwise part1 as given, null or empty. Outside legacy mode a
		 * case-insensitive call uppercases the parts it uses. Example: part1 sales, part2 srv,
		 * case-insensitive, not legacy gives SRV.SALES; with part1 empty it gives srv unchanged,
		 * because part2 is only uppercased when part1 is non-empty.
		 */
		private String getConnectionName(String vasNamePart1, String vasNamePart2, boolean isCaseInsensitive, String connectionSeparator) {
			String vasConnectionNameSegment1 = vasNamePart1 != null && !MIRConnectionManager.getInstance().isLegacyMode && isCaseInsensitive? vasNamePart1.toUpperCase() : vasNamePart1;
			String vasConnectionNameSegment2 = null != vasNamePart2 && !vasNamePart2.isEmpty() && vasConnectionNameSegment1 != null && !vasConnectionNameSegment1.isEmpty() ? vasNamePart2 != null && !MIRConnectionManager.getInstance().isLegacyMode && isCaseInsensitive ? vasNamePart2.toUpperCase() : vasNamePart2 : vasNamePart2;
			return null != vasConnectionNameSegment2 && !(vasConnectionNameSegment2.isEmpty()) && vasConnectionNameSegment1 != null && !vasConnectionNameSegment1.isEmpty()?vasConnectionNameSegment2+connectionSeparator+vasConnectionNameSegment1: null != vasConnectionNameSegment2 && !vasConnectionNameSegment2.isEmpty()?vasConnectionNameSegment2: vasConnectionNameSegment1;
		}
		
		/**
		 * Builds the catalog segment first: catalog.schema outside legacy mode, the bare catalog
		 * in legacy mode, the schema alone when there is no catalog (empty instead in legacy mode
		 * when a connection is given), and empty when both are empty; the connection is then
		 * prefixed. Example: catalog db, schema dbo, connection srv, not legacy, case-sensitive
		 * gives srv.db.dbo; the same call case-insensitive gives SRV.DB.DBO.
		 */
		private String getConnectionName(String vasCatalog,String vasSchema,String vasConnection, boolean isCaseInsensitive) {			
			String vasConnectionNameSegment1 = null != vasCatalog && !vasCatalog.isEmpty() || null != vasSchema && !vasSchema.isEmpty() ? null != vasCatalog && !vasCatalog.isEmpty() ? vasCatalog+(!MIRConnectionManager.getInstance().isLegacyMode && vasSchema != null && !vasSchema.isEmpty() ? "."+vasSchema : "") : null != vasConnection && !vasConnection.isEmpty() && MIRConnectionManager.getInstance().isLegacyMode ? "" : vasSchema: "";
			return getConnectionName(vasConnectionNameSegment1,vasConnection, isCaseInsensitive);
		}

		/**
		 * Returns the rename target for a name, or the name itself when it has no pair or when the
		 * ? key was given.
		 */
		public String getMrgName(String vsNameIn) {
			String vasNameOut = imvMrgCnnct.get(vsNameIn);
			return imvIsQuestion ? vsNameIn : vasNameOut == null ? vsNameIn : vasNameOut;
		}
	}

	/**
	 * Decides into which connection a namespace of a connection is split, from the
	 * -connection.split or -cs pairs. splitMap maps a connection name to a map from qualifier to
	 * target name; a null inner map marks a connection whose namespaces all split into
	 * connection.qualifier.
	 */
	private static class GuiderConnectionSplit {

		protected TreeMap<String, TreeMap<String, String>> splitMap = new TreeMap<String, TreeMap<String, String>>();	
		
			// load parameters and prepare structures	
		public GuiderConnectionSplit(MiscParams mpMiscParams) {
			Map<String,String> moMap = mpMiscParams.getMappedValues("-connection.split");
			if (moMap == null) {
				moMap = mpMiscParams.getMappedValues("-cs");
			}			
			if (moMap != null) {
				// A lone * key, with or without a value, means every connection is split; it is
				// stored with a null inner map.
				if (moMap.size() == 1 && moMap.containsKey("*")) {
					if (splitMap.get("*") == null){
						splitMap.put("*", null);     // to strictly determine the all connection splitting case
					}
				} else {
					for (Entry<String,String> voEntry : moMap.entrySet()){
						String vasVal = voEntry.getValue();
						String vasKey = voEntry.getKey();
						if (vasKey != null && !vasKey.isEmpty()) {
							// A key with no value splits that connection by qualifier without
							// explicit targets.
							if (null == vasVal) {
								splitMap.put(vasKey, null);
							} else {
								String vasQualifier = "";
								// The text after the last dot is the qualifier and the rest is the
								// connection; a key without a dot, or whose only dot is the first
								// character, gets the empty qualifier. Example: ORA.HR=ORA_HR
								// stores ORA -> {HR -> ORA_HR}.
								int vilPointIndex = vasKey.lastIndexOf(".");
								if (vilPointIndex > 0) {
									vasQualifier = vasKey.substring(vilPointIndex+1);
									vasKey = vasKey.substring(0,vilPointIndex);
								}
								TreeMap<String,String> voMap = splitMap.get(vasKey);
								if (voMap == null) {
									voMap = new TreeMap<String,String>();
									splitMap.put(vasKey,voMap);
								}
								voMap.put(vasQualifier, vasVal);
							}
						}						
					}
				}					
			}
								// reporting
			if (splitMap.size() > 0) { 
				BLIB.DBG_DEBUG.log("Split connections entries:");
				for (String vas_key : splitMap.keySet()) {
					TreeMap<String, String> voMap = splitMap.get(vas_key);
					if (voMap == null) {
						BLIB.DBG_DEBUG.log("''='" + vas_key + "'.''");
					} else {
						for (String vas_mapkey : voMap.keySet()) {
							BLIB.DBG_DEBUG.log("'"+voMap.get(vas_mapkey) + "'='" + vas_key+"'.'"+vas_mapkey+"'");
						}
					}
				}
			}
		}
			
			// interface method
		public String getGrnConnectionName(String vsName, String vsQualifier) {
			// With the ORA -> {HR -> ORA_HR} entry: (ORA, HR) gives ORA_HR, (ORA, FIN) gives
			// ORA.FIN, (PG, X) gives PG since PG has no entry, and with * present (PG, X) gives
			// PG.X. A null or empty qualifier adds no suffix.
			String vasNewName = "";
			String vasConnectionPostfix = (vsQualifier != null && !vsQualifier.isEmpty() ? "." + vsQualifier : "");
			// Any * key, even alongside other pairs, turns on splitting for every connection.
			if (splitMap.keySet().contains("*")) {
				vasNewName = vsName + vasConnectionPostfix;
			} else {
				if (splitMap.containsKey(vsName)) {
					TreeMap<String,String> voMap = splitMap.get(vsName);
					String vasCnn = null;
					if (voMap != null && vsQualifier != null && (vasCnn = voMap.get(vsQualifier)) != null && !vasCnn.isEmpty()) {
						vasNewName = vasCnn;
					} else {
						vasNewName = vsName + vasConnectionPostfix;
					}
				} else {
					vasNewName = vsName; 							
				}
			}
			return vasNewName;
		}
		
	}

	/**
	 * Rewrites file paths by the -connection.map or -cd from=>to prefix pairs, comparing paths
	 * element by element after splitting them into name and separator pieces.
	 */
	private static class GuiderFileConnectionSplit {
	
		/**
		 * A piece of a split path: names are compared during matching, separators are copied
		 * through.
		 */
		protected abstract class cPathElement {
			public String imvValue;
			public cPathElement(String vsValue) { imvValue = vsValue; }
		}
		
		protected class cPathElementName extends cPathElement {
			public cPathElementName(String vsValue) { super(vsValue); }
		}

		protected class cPathElementSeparator extends cPathElement {
			public cPathElementSeparator(String vsValue) { super(vsValue); }
		}
		
		/**
		 * The from/to pairs with non-null targets, kept in the iteration order of the option map
		 * so that mapPath applies them in that order.
		 */
		protected ArrayList<Map.Entry<String, String>> imvCdParamVals = new ArrayList<Map.Entry<String,String>>();	
		
			// load parameters and prepare structures	
		public GuiderFileConnectionSplit(MiscParams mpMiscParams) {	
			if (mpMiscParams != null){															
						// get mappings
				Map<String, String> imCdMap = mpMiscParams.getMappedValues("-connection.map");
				if (imCdMap == null) {
					imCdMap = mpMiscParams.getMappedValues("-cd");
				}				
						// create a vector of simple objects from the parameter values in order to save the -cd parameters order
				if (imCdMap != null) {
					for (Entry<String,String> voEntry : imCdMap.entrySet()){
						if (null == voEntry.getValue()) {
							continue;
						}
						imvCdParamVals.add(new AbstractMap.SimpleEntry<String, String>(voEntry.getKey(),voEntry.getValue()));
					}					
										// reporting
					if (imvCdParamVals.size() > 0) { 
						BLIB.DBG_DEBUG.log("Split file connections entries:");
						for (Entry<String, String> voEntry : imCdMap.entrySet()) {
							BLIB.DBG_DEBUG.log(String.format("%s => %s",voEntry.getKey(),voEntry.getValue()));
						}
					}					
				}
				
			}
		}	

			// returns the index after the element, or -1 if the element is not found
		protected int splitPathElement(String vasPath, int vilIndex, String vasElement,ArrayList<cPathElement> voElements) {
			
			// Searches from vilIndex, so pieces must appear in order; any text skipped before the
			// match becomes a separator piece. Example: path C:\a, index 2, element a adds
			// separator \ and name a and returns 4.
			int vilIndexNext = vasPath.indexOf(vasElement,vilIndex);
			if (vilIndexNext != -1) {
				if (vilIndex < vilIndexNext) {
					voElements.add(new cPathElementSeparator(vasPath.substring(vilIndex,vilIndexNext)));
				}
				voElements.add(new cPathElementName(vasElement));
				vilIndexNext += vasElement.length();
			}
			return vilIndexNext;
		}
		
		public ArrayList<cPathElement> splitPath(String vasPath) {
		
			ArrayList<cPathElement> voElements = new ArrayList<cPathElement>();
			int vilIndex = 0;
						
			// The library splits the path into its connection, directory part and file name;
			// splitPath then locates each in the original text to keep the exact separators.
			MIRBridgeLib.FileConnectionOptions com_options = new MIRBridgeLib.FileConnectionOptions();
			StringBuilder mdir_out_path = new StringBuilder();
			StringBuilder mdir_out_filepart = new StringBuilder();
			
			String vasConnection = MIRBridgeLib.getFileConnectionName(vasPath,mdir_out_path,mdir_out_filepart,com_options);
			String vasPathPart = mdir_out_path.toString();
			String vasFileName = mdir_out_filepart.toString();

			if (vilIndex >= 0 && vasConnection != null && !vasConnection.isEmpty()) {
				// A three-character drive root such as C:\ is cut to C:, so its backslash becomes
				// a separator piece, which matching ignores.
				if (vasConnection.length() == 3 && vasConnection.endsWith("\\") && vasConnection.charAt(1) == ':') {
					vasConnection = vasConnection.substring(0,2);
				}
				vilIndex = splitPathElement(vasPath, vilIndex, vasConnection, voElements);
			}
			
			// Directory names are split on both slash kinds; empty names from doubled or leading
			// slashes are skipped.
			for (String vasElement : vasPathPart.toString().split("[/\\\\]")) {
				if (vilIndex >= 0 && !vasElement.isEmpty()) {
					vilIndex = splitPathElement(vasPath, vilIndex, vasElement, voElements);
				}
			}
			
			if (vilIndex >= 0 && !vasFileName.isEmpty()) {
				vilIndex = splitPathElement(vasPath, vilIndex, vasFileName, voElements);
			}
									
			// Whatever follows the last found piece, such as a trailing slash, becomes a final
			// separator.
			if (vilIndex >= 0 && vilIndex < vasPath.length()) {
				voElements.add(new cPathElementSeparator(vasPath.substring(vilIndex,vasPath.length())));
				vilIndex = vasPath.length();
			}

			// Null means some piece was not found in order, and mapPath then leaves the path
			// unchanged.
			return vilIndex == vasPath.length() ? voElements : null;
		}		

	
		/**
		 * Only name pieces at equal positions are compared; separator positions and
		 * name-versus-separator pairs count as matching. On a match the result is the to pieces
		 * followed by the source pieces after the from prefix. Example: if source, from and to
		 * split as [C:, \, a, \, b.txt], [C:, \, a] and [D:, \, x, \], they match and the result
		 * is D:\x\b.txt.
		 */
		private String mapPath(String vasSource, String vasFrom, String vasTo, boolean isCaseSensitive) {
			
			String vasReturn = vasSource;
			
			ArrayList<cPathElement> vasSourceElements = splitPath(vasSource);
			ArrayList<cPathElement> vasFromElements = splitPath(vasFrom);
			ArrayList<cPathElement> vasToElements = splitPath(vasTo);
						
			if (vasSourceElements == null || vasFromElements == null || vasToElements == null) {
				BLIB.DBG_DEBUG.log("Can not map the connection path: '" + vasSource + "'");
				
			} else {
				
				boolean visMatch = true;
				
				for (int vilFromIndex = 0;vilFromIndex < vasFromElements.size();vilFromIndex++) {
					if (vilFromIndex >= vasSourceElements.size()) {
						visMatch = false;
						break;
					}					
					cPathElement voElementSrc = vasSourceElements.get(vilFromIndex);
					cPathElement voElementFrom = vasFromElements.get(vilFromIndex);
					if (voElementSrc instanceof cPathElementName && voElementFrom instanceof cPathElementName) {
						if (isCaseSensitive) {
							if (!voElementSrc.imvValue.equals(voElementFrom.imvValue)) {
								visMatch = false;
								break;
							}
						} else if (!voElementSrc.imvValue.equalsIgnoreCase(voElementFrom.imvValue)) {
							visMatch = false;
							break;
						}
					}
				}
	
				// When the remaining source starts with a separator and the target already ends
				// with one, the source separator is dropped so the result has a single separator.
				if (visMatch) {
					int vilSourceIndex = vasFromElements.size();
					if (vasFromElements.size() < vasSourceElements.size() && vasSourceElements.get(vasFromElements.size()) instanceof cPathElementSeparator 
							&& vasToElements.get(vasToElements.size()-1) instanceof cPathElementSeparator) {
						vilSourceIndex++;
					}
					vasReturn="";
					
					for (int vilToIndex = 0;vilToIndex < vasToElements.size();vilToIndex++) {
						vasReturn+=vasToElements.get(vilToIndex).imvValue;
					}
					
					for (int vilSrcIndex = vilSourceIndex;vilSrcIndex < vasSourceElements.size();vilSrcIndex++) {
						vasReturn+= vasSourceElements.get(vilSrcIndex).imvValue;
					}
					
					BLIB.DBG_DEBUG.log("Mapped connection path: '" + vasSource + "' to:'" +vasReturn);
				}				
			}
			
			return vasReturn;		
		}
	
			// interface method
		public String mapPath(String vasSource, boolean isCaseSensitive) {
			
			// Pairs are applied one after another, each to the result of the previous one, so a
			// later pair can rewrite an earlier rewrite; a path that no pair matches comes back
			// unchanged.
			String vasReturn = vasSource;
			if (imvCdParamVals.size() > 0) {
				for (Map.Entry<String, String> voEntry : imvCdParamVals) {
					vasReturn = this.mapPath(vasReturn, voEntry.getKey() , voEntry.getValue(),isCaseSensitive);
				}
			}		
			return vasReturn;
		}
	}
	
	/**
	 * Which parts build a connection name; getStoreContentName and copyConnectionProperties read
	 * it through getConnectionLevel.
	 */
	public enum ConnectionLevel {
		CONNECTION, SERVER, DATABASE, CATALOG, SCHEMA;
		
		/**
		 * Matches ignoring case; null or an unknown name yields SCHEMA.
		 */
		public static ConnectionLevel getByName(String value) {
			for (ConnectionLevel level : values()) {
				if (level.name().equalsIgnoreCase(value)) {
					return level;
				}
			}
			return SCHEMA;
		}
	};
	
	/**
	 * Sets of connection names given by the case options. A null set means the option was absent,
	 * and isCaseSensitive or isCaseInsensitive then answer false; an empty set makes them answer
	 * true for every non-empty name.
	 */
	private static class GuiderConnectionCollation {
	
		private Set<String> caseSensitiveConnections;
		private Set<String> caseInsensitiveConnections;
		
		GuiderConnectionCollation(MiscParams params) {
			Map<String, String> map = params.getMappedValues("-connection.casesensitive");
			if (map != null) {
				caseSensitiveConnections = new HashSet<String>();
				// At CATALOG level a name without a dot is stored as name.* so that it covers
				// every catalog of that server; for example srv becomes srv.*.
				if (MIRConnectionManager.getInstance().getConnectionLevel() == ConnectionLevel.CATALOG) {
					caseSensitiveConnections.addAll(map.keySet().stream().map(connection -> connection.contains(".") ? connection : (connection + ".*")).collect(Collectors.toList()));
				} else {
					caseSensitiveConnections.addAll(map.keySet());
				}
			}
						
			Map<String, String> insensitiveMap = params.getMappedValues("-connection.caseinsensitive");
			if (insensitiveMap != null) {
				caseInsensitiveConnections = new HashSet<String>();
				if (MIRConnectionManager.getInstance().getConnectionLevel() == ConnectionLevel.CATALOG) {
					caseInsensitiveConnections.addAll(insensitiveMap.keySet().stream().map(connection -> connection.contains(".") ? connection : (connection + ".*")).collect(Collectors.toList()));
				} else {
					caseInsensitiveConnections.addAll(insensitiveMap.keySet());
				}
			}
		}
	}
	
	/**
	 * Holder class: the JVM creates the single instance once, on the first getInstance or init
	 * call.
	 */
	private static class MIRConnectionManagerHolder {
		static final MIRConnectionManager SINGLE_INSTANCE = new MIRConnectionManager();
	};
	
	private MIRConnectionManager() {
		// Loads the defaults of an empty option string so the helpers exist before any init call.
		_init("");
	}

	public static MIRConnectionManager getInstance() {
		return MIRConnectionManagerHolder.SINGLE_INSTANCE;
	}
	
	/**
	 * Reconfigures the one shared instance, so every caller sees the new options.
	 */
	public static void init(String miscString) {
		MIRConnectionManagerHolder.SINGLE_INSTANCE._init(miscString);
	}
	
	/**
	 * An empty name falls back to -default.server; nothing is written when that is also empty or
	 * in legacy mode.
	 */
	public void setServerName(MIRSystemPackage connection, String serverName) {
		if (serverName == null || serverName.isEmpty()) {
			serverName = guiderConnectionMerge.imvDefaultServer;
		} 

		if (serverName != null && !serverName.isEmpty() && !getInstance().isLegacyMode) {
			MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Server", (byte) 0, "Connection", "", "SQL_VARCHAR", true, "");
			MIRUdpLib.setPropertyValue(type, serverName, connection);
		}
	}
	
	/**
	 * Returns null for a null connection or when the fetch returns no Server type; outside
	 * -purview mode the value is uppercased, so srv01 becomes SRV01.
	 */
	public static String getServerName(MIRSystemPackage connection) {
		String serverName = null;
		
		if (connection == null) {
			return serverName;
		}
		
		MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Server", (byte) 0, "Connection", "", "SQL_VARCHAR", false, "");
		if (type != null) {
			serverName = MIRUdpLib.getPropertyValueValue(type, connection);
		}
		
		if (serverName != null && !getInstance().isPurview) {
			serverName = serverName.toUpperCase();
		}
		
		return serverName;
	}

	/**
	 * Database and Catalog are kept exclusive: writing a database removes any Catalog value, and
	 * setCatalogName does the reverse. An empty name first falls back to -default.database; a null
	 * result removes the Database value, while an empty one or legacy mode changes nothing.
	 */
	public void setDatabaseName(MIRSystemPackage connection, String databaseName) {
		if (databaseName == null || databaseName.isEmpty()) {
			databaseName = guiderConnectionMerge.imvDefaultDatabase;
		}
		
		if (databaseName != null && !databaseName.isEmpty() && !getInstance().isLegacyMode) {
			removePropertyValue("Catalog", connection);
			MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Database", (byte) 0, "Connection", "", "SQL_VARCHAR", true, "");
			MIRUdpLib.setPropertyValue(type, databaseName, connection);
		} else if (databaseName == null) {
			removePropertyValue("Database", connection);
		}
	}

	public static String getDatabaseName(MIRSystemPackage connection) {
		String databaseName = null;
		
		if (connection == null) {
			return databaseName;
		}
		
		MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Database", (byte) 0, "Connection", "", "SQL_VARCHAR", false, "");
		if (type != null) {
			databaseName = MIRUdpLib.getPropertyValueValue(type, connection);
		}
		
		return databaseName;
	}
	
	/**
	 * A null name removes the Catalog value; an empty name or legacy mode leaves the properties as
	 * they are.
	 */
	public static void setCatalogName(MIRSystemPackage connection, String catalogName) {
		if (catalogName != null && !catalogName.isEmpty() && !getInstance().isLegacyMode) {
			removePropertyValue("Database", connection);
			MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Catalog", (byte) 0, "Connection", "", "SQL_VARCHAR", true, "");
			MIRUdpLib.setPropertyValue(type, catalogName, connection);
		} else if (catalogName == null) {
			removePropertyValue("Catalog", connection);
		}
	}
	
	public static String getCatalogName(MIRSystemPackage connection) {
		String catalogName = null;
		
		if (connection == null) {
			return catalogName;
		}
		
		MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Catalog", (byte) 0, "Connection", "", "SQL_VARCHAR", false, "");
		if (type != null) {
			catalogName = MIRUdpLib.getPropertyValueValue(type, connection);
		}
		
		return catalogName;
	}
	
	/**
	 * Same rules as setCatalogName, for the Schema property, without touching other properties.
	 */
	public static void setSchemaName(MIRSystemPackage connection, String schemaName) {
		if (schemaName != null && !schemaName.isEmpty() && !getInstance().isLegacyMode) {
			MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Schema", (byte) 0, "Connection", "", "SQL_VARCHAR", true, "");
			MIRUdpLib.setPropertyValue(type, schemaName, connection);
		} else if (schemaName == null) {
			removePropertyValue("Schema", connection);
		}
	}
	
	public static String getSchemaName(MIRSystemPackage connection) {
		String schemaName = null;
		
		if (connection == null) {
			return schemaName;
		}
		
		MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Schema", (byte) 0, "Connection", "", "SQL_VARCHAR", false, "");
		if (type != null) {
			schemaName = MIRUdpLib.getPropertyValueValue(type, connection);
		}
		
		return schemaName;
	}
	
	/**
	 * Unlike the other setters, null never removes the Connection value.
	 */
	public static void setConnectionName(MIRSystemPackage connection, String connectionName) {
		if (connectionName != null && !connectionName.isEmpty() && !getInstance().isLegacyMode) {
			MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Connection", (byte) 0, "Connection", "", "SQL_VARCHAR", true, "");
			MIRUdpLib.setPropertyValue(type, connectionName, connection);
		}
	}
	
	public static String getConnectionName(MIRSystemPackage connection) {
		String connectionName = null;
		
		if (connection == null) {
			return connectionName;
		}
		
		MIRPropertyType type = MIRUdpLib.fetchPropertyType(connection.getRootModel(), connection.getElementType(), "Connection", (byte) 0, "Connection", "", "SQL_VARCHAR", false, "");
		if (type != null) {
			connectionName = MIRUdpLib.getPropertyValueValue(type, connection);
		}		
		return connectionName;
	}
	
	/**
	 * Builds the name of a store connection from its properties at the configured level, or
	 * returns the physical name. Example at SCHEMA level with Catalog db, Schema dbo, Connection
	 * srv and a case-sensitive collation: srv.db.dbo.
	 */
	public static String getStoreContentName(MIRStoreConnection connection) {
		String physicalName = MIRBridgeLib.getPhysicalName(connection);
		// Store types other than 0 and names that are targets of a merge pair keep their physical
		// name.
		if (connection.getStoreType() != 0 || getInstance().guiderConnectionMerge.imvMrgCnnct.containsValue(physicalName)) {
			return physicalName;
		}
		
		ConnectionLevel level = getInstance().getConnectionLevel();
		// The schema is used only at SCHEMA level, and the catalog, or the database when no
		// catalog is set, only at SCHEMA, DATABASE or CATALOG level; at CONNECTION or SERVER level
		// only the connection part remains.
		String schema = level == ConnectionLevel.SCHEMA ? getSchemaName(connection) : null;
		String catalog = "";
		if (level == ConnectionLevel.SCHEMA || level == ConnectionLevel.DATABASE || level == ConnectionLevel.CATALOG) {
			catalog = getCatalogName(connection);
			if (catalog == null) {
				catalog = getDatabaseName(connection);
			}
		}
		
		// Uses the collation of the system type, not the case options.
		boolean caseInsensitive = isCaseInsensitive(connection);
		String connectionName = getConnectionName(connection);
		// The Server property is used when the Connection property is missing.
		if (connectionName == null || connectionName.isEmpty()) {
			connectionName = getServerName(connection);
		}
		
		if (connectionName == null || connectionName.isEmpty()) {
			if ((catalog == null || catalog.isEmpty()) && (schema == null || schema.isEmpty())) {
				return physicalName;
			}
			// When the formatted name without a connection already equals the physical name there
			// is nothing to add.
			if (physicalName.equals(getInstance().getFormattedConnectionName(catalog, schema, connectionName, caseInsensitive))) {
				return physicalName;
			}
			// without a connection name the physical name serves as the connection part
			if (level == ConnectionLevel.SCHEMA) {
				connectionName = physicalName;
			}
		}
		
		return getInstance().getFormattedConnectionName(catalog, schema, connectionName, caseInsensitive);
	}
	
	/**
	 * Null is treated as empty; the early return needs both an equal option string and built
	 * helpers.
	 */
	private void _init(String miscString) {
		if (miscString == null) {
			miscString = "";
		}
		
		if (miscString.equals(this.miscString) && guiderConnectionCast != null) {
			return;
		}
		this.miscString = miscString;

				// parse parameters
		MiscParams mpMiscParams = MiscParams.parse(miscString);

		connectionLevel = ConnectionLevel.getByName(mpMiscParams.getValue("-connection.level"));
		isPurview = mpMiscParams.contains("-purview") || mpMiscParams.contains("-ms");
		isLegacyMode = mpMiscParams.contains("-Informatica");
		// Each helper reads its own options from the same parsed set and replaces the previous
		// helper, which drops names added earlier through addCaseInsensitiveConnections.
		guiderConnectionCast = new GuiderConnectionCast(mpMiscParams);
		guiderConnectionMerge = new GuiderConnectionMerge(mpMiscParams);	
		guiderConnectionSplit = new GuiderConnectionSplit(mpMiscParams);
		guiderFileConnectionSplit = new GuiderFileConnectionSplit(mpMiscParams);	
		guiderConnectionCollation = new GuiderConnectionCollation(mpMiscParams);
	}
	
	public String mapPath(String vasSource, boolean isCaseSensitive) {
		return guiderFileConnectionSplit.mapPath(vasSource,isCaseSensitive);
	}
	
	public String getMergeName(String vsNameIn) {
		return guiderConnectionMerge.getMrgName(vsNameIn);
	}	
	
	public boolean isMergeQuestion() {
		return guiderConnectionMerge.imvIsQuestion;
	}
	
	public ConnectionLevel getConnectionLevel() {
		return connectionLevel;
	}
	
	/**
	 * Two-argument form: the catalog becomes part1 and the schema the prefix, so db and dbo give
	 * dbo.db.
	 */
	public String getFormattedConnectionName(String vasCatalog, String vasSchema) {
		return guiderConnectionMerge.getConnectionName(vasCatalog, vasSchema, false);
	}
	
	public String getFormattedConnectionName(String vasCatalog, String vasSchema, String vasConnection) {
		return guiderConnectionMerge.getConnectionName(vasCatalog, vasSchema, vasConnection, false);	
	}	
	
	public String getFormattedConnectionName(String vasCatalog, String vasSchema, String vasConnection, boolean isCaseInsensitive) {
		return guiderConnectionMerge.getConnectionName(vasCatalog, vasSchema, vasConnection, isCaseInsensitive);	
	}

	/**
	 * Split target for a connection and namespace, by the rules of getGrnConnectionName.
	 */
	public String getConnectionName(String vasConnection, String vasNamespace) {
		return guiderConnectionSplit.getGrnConnectionName(vasConnection, vasNamespace);
	}

	public String getType(String vsConnectionName, String vsDefType) {
		return guiderConnectionCast.getType(vsConnectionName,vsDefType);
	}
	
	public boolean getIsLegacyMode() {
		return this.isLegacyMode;
	}
	
	/**
	 * Looks up the property type with the same arguments the getters use and removes the element's
	 * value of it.
	 */
	private static void removePropertyValue(String name, MIRElement element) {
		MIRPropertyType type = MIRUdpLib.fetchPropertyType(element.getRootModel(), element.getElementType(), name, (byte) 0, "Connection", "", "SQL_VARCHAR", false, "");
		MIRPropertyValue propertyValue = MIRUdpLib.getPropertyValue(type, element);
		element.removePropertyValue(propertyValue);
	}
	
	/**
	 * Adds names to the case-insensitive set, creating it if the option was absent, which turns on
	 * the check for those names; null or empty input changes nothing. The names are stored as
	 * given, without the .* suffix added at CATALOG level.
	 */
	public void addCaseInsensitiveConnections(List<String> caseInsensitiveConnections) {
		if (caseInsensitiveConnections == null || caseInsensitiveConnections.isEmpty()) {
			return;
		}
		
		if (guiderConnectionCollation.caseInsensitiveConnections == null) {
			guiderConnectionCollation.caseInsensitiveConnections = new HashSet<String>();
		}
		
		for (String name : caseInsensitiveConnections) {
			guiderConnectionCollation.caseInsensitiveConnections.add(name);
		}
	}
	
	/**
	 * Matches the exact name or the server wildcard: srv.db is found through srv.db or srv.*, the
	 * server being the text before the first dot.
	 */
	public boolean isCaseInsensitive(String connectionName) {
		if (connectionName == null || connectionName.isEmpty()) {
			return false;
		}
		
		if (guiderConnectionCollation.caseInsensitiveConnections == null) {
			return false;
		}
		
		if (guiderConnectionCollation.caseInsensitiveConnections.isEmpty()) {
			return true;
		}
		
		if (guiderConnectionCollation.caseInsensitiveConnections.contains(connectionName)) {
			return true;
		}
		
		int pointIndex = connectionName.indexOf('.');
		String server = pointIndex != -1 ? connectionName.substring(0, pointIndex) : connectionName;
		String serverWithWildcard = server + ".*";
		
		if (guiderConnectionCollation.caseInsensitiveConnections.contains(serverWithWildcard)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Same rules as isCaseInsensitive, applied to the -connection.casesensitive set.
	 */
	public boolean isCaseSensitive(String connectionName) {
		if (connectionName == null || connectionName.isEmpty()) {
			return false;
		}
		
		if (guiderConnectionCollation.caseSensitiveConnections == null) {
			return false;
		}
		
		if (guiderConnectionCollation.caseSensitiveConnections.isEmpty()) {
			return true;
		}
		
		if (guiderConnectionCollation.caseSensitiveConnections.contains(connectionName)) {
			return true;
		}
		
		int pointIndex = connectionName.indexOf('.');
		String server = pointIndex != -1 ? connectionName.substring(0, pointIndex) : connectionName;
		String serverWithWildcard = server + ".*";
		
		if (guiderConnectionCollation.caseSensitiveConnections.contains(serverWithWildcard)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Runs in three passes over the store connections: split, then rename and merge, then cast.
	 */
	public void processConnections(final MIRModel model) {
		
		BLIB.DBG_START_PROCESSING_CONNECTIONS.log();
		
		// A copy is iterated because splitConnection adds and deletes store connections of the
		// model.
		List<MIRStoreConnection> connections = new LinkedList<MIRStoreConnection>(model.getStoreConnections());
		
		/*
		 * split shared connection data packages
		 */
		if (!isLegacyMode) {
			for (MIRStoreConnection storeConnection : connections) {
				splitConnection(storeConnection);
			}
		}
		
		// Reloaded so that connections created by the split are renamed too.
		connections = new LinkedList<MIRStoreConnection>(model.getStoreConnections());
		
		for (MIRStoreConnection storeConnection : connections) {
			String connectionName = getConnectionName(storeConnection);
			if (connectionName == null || connectionName.isEmpty()) {
				connectionName = getServerName(storeConnection);
			}
			
			String schema = getSchemaName(storeConnection);
			String catalog = getCatalogName(storeConnection);
			
			// The collation of the system type guides how a merge compares names.
			CollationMode mode = MIRParserOptions.getCollationMode(MIRExpressionAnalyzer.getExpressionDatabaseType(storeConnection.getSystemType()), 0);
			// Case handling here comes from the static overload on the connection's collation, not
			// from the case options.
			boolean ignoreCase = isCaseInsensitive(storeConnection);
			String name;
		
			// Without schema or catalog the current name is kept if it already equals the
			// connection name, ignoring case when the collation allows; otherwise the connection
			// name is put in front, so store name sales with connection srv becomes srv.sales.
			if ((schema == null || schema.isEmpty()) && (catalog == null || catalog.isEmpty())) {
				if (storeConnection.getName() != null && (storeConnection.getName().equals(connectionName) || ignoreCase && storeConnection.getName().equalsIgnoreCase(connectionName))) {
					name = storeConnection.getName();
				} else {
					name = guiderConnectionMerge.getConnectionName(storeConnection.getName(), connectionName, ignoreCase);
				}
			} else {
				name = guiderConnectionMerge.getConnectionName(catalog, schema, connectionName, ignoreCase);
			}
			
			// The rename table is applied last, so merge pairs use fully built names as keys.
			name = getMergeName(name);
			
			if (!storeConnection.getName().equals(name)) {
				MIRStoreConnection existStoreConnection = model.getStoreConnection(name);
				// A free name is taken directly; an existing connection of that name absorbs this
				// one.
				if (existStoreConnection == null) {
					storeConnection.setName(name);
				} else {
					// When the merge succeeds in a mapping model, the surviving connection takes
					// over the source or destination role of the absorbed one if it lacks that
					// role.
					if (MIRStoreConnectionSummarizer.mergeStoreConnections(storeConnection, existStoreConnection, mode) && model instanceof MIRMappingModel) {
						final MIRMappingModel mappingModel = (MIRMappingModel) model;
						if (storeConnection.getSourceOfMappingModel() != null && existStoreConnection.getSourceOfMappingModel() == null) {
							existStoreConnection.addSourceOfMappingModel(mappingModel);
						}
						if (storeConnection.getDestinationOfMappingModel() != null && existStoreConnection.getDestinationOfMappingModel() == null) {
							existStoreConnection.addDestinationOfMappingModel(mappingModel);
						}
					}
				}
			}
		}
	
		// Casts are looked up by the final names, after renaming and merging.
		for (MIRStoreConnection storeConnection : connections) {
			String type = getType(storeConnection.getName(), null);
			if (type != null) {
				storeConnection.setSystemType(type);
			}
		}
			
		BLIB.DBG_STOP_PROCESSING_CONNECTIONS.log();
	}
	
	/**
	 * Only store type 0 can be case-insensitive, and it is when the system type's collation is
	 * CaseInsensitive or QuotedCaseSensitive.
	 */
	private static boolean isCaseInsensitive(MIRStoreConnection connection) {
		boolean caseInsensitive = false;
		CollationMode mode = MIRParserOptions.getCollationMode(MIRExpressionAnalyzer.getExpressionDatabaseType(connection.getSystemType()), 0);
		if (connection.getStoreType() == 0) {
			caseInsensitive = mode == CollationMode.CaseInsensitive || mode == CollationMode.QuotedCaseSensitive;
		}
		return caseInsensitive;
	}
	
	/**
	 * Copies every non-empty property value of sqlSm onto element, creating matching property
	 * types on the target. When element passes the 159 type check it is content, and its model
	 * receives the values too.
	 */
	public static void copyConnectionProperties(final MIRSystemPackage sqlSm, final MIRElement element) {
		List<MIRElement> elements = new LinkedList<MIRElement>();
		elements.add(element);		
		
		if (element.isInstanceOf((short) 159)) {
			elements.add(((MIRContent) element).getModel());

			// At CONNECTION level Database and Catalog are cleared first, and at DATABASE or
			// CATALOG level Schema is, so the targets keep no stale parts below the level.
			ConnectionLevel level = MIRConnectionManager.getInstance().getConnectionLevel();

			switch (level) {
			case CONNECTION:
				for (MIRElement el : elements) {
					removePropertyValue("Database", el);
					removePropertyValue("Catalog", el);
				}
				break;
			case DATABASE:
			case CATALOG:
				for (MIRElement el : elements) {
					removePropertyValue("Schema", el);
				}			
				break;
			default:
				break;
			}
		}

		for (MIRPropertyValue propertyValue : sqlSm.getPropertyValues()) {
			MIRPropertyType propertyType = propertyValue.getPropertyType();

			if (propertyValue.getValue() == null || propertyValue.getValue().isEmpty()) {
				continue;
			}

			if (element.isInstanceOf((short) 159)) {
				ConnectionLevel level = MIRConnectionManager.getInstance().getConnectionLevel();
				String name = propertyType.getName();
				// The same parts are skipped while copying, so they stay cleared on content
				// targets.
				switch (level) {
				case CONNECTION:
					if (name.equals("Schema") || name.equals("Database") || name.equals("Catalog")) {
						continue;
					}
					break;
				case DATABASE:
				case CATALOG:
					if (name.equals("Schema")) {
						continue;
					}
					break;
				default:
					break;
				}
			}

			for (MIRElement el : elements) {

				// The type is fetched on each target's own root model with the source definition,
				// so targets in other models get an equal property.
				MIRPropertyType dpt = MIRUdpLib.fetchPropertyType(el.getRootModel(), el.getElementType(), propertyType.getName(),
						propertyType.getDesignLevel(), propertyType.getUsage(), propertyType.getGroup(), propertyType.getDataType(),
						true, propertyType.getInitialValue());

				MIRUdpLib.setPropertyValue(dpt, propertyValue.getValue(), el);
			}
		}
	}
	
	/**
	 * Splits one store connection. Store types 2 and 5 move classifiers whose mapped file path
	 * differs to the connection of the new path; store type 0 moves each connection package into a
	 * store connection of its own.
	 */
	private void splitConnection(MIRStoreConnection storeConnection) {
		
		MIRModel model = storeConnection.getRootModel();
		if (storeConnection.getStoreType() == 2 || storeConnection.getStoreType() == 5) {
			for (MIRClassifier classifier : getClassifiers(storeConnection)) {
				String filePath = MIRBridgeLib.getFilePath(classifier);
				// Case-sensitive matching of the file path against the map pairs.
				String newPath = guiderFileConnectionSplit.mapPath(filePath, true);
				
				if (!filePath.equals(newPath)) {
					// Only classifiers whose path actually changed are moved, into the namespace
					// for the new path.
					MIRConnectionNamespace sourceNamespace = MIRBridgeLib.getConnectionNamespace(model, newPath, null);
					if (sourceNamespace != null) {
						MIRConnectionDataPackage connectionDataPackage = classifier.getConnectionDataPackage();
						// The old data package is kept in a local so that cleanup can delete it
						// and its empty parents once the classifier has left.
						classifier.removeConnectionDataPackage();
						sourceNamespace.addClassifier(classifier);
						// Climbs to the outermost namespace, whose parent is the store connection
						// of the new path.
						while (sourceNamespace.getParent() instanceof MIRConnectionNamespace) {
							sourceNamespace = (MIRConnectionNamespace) sourceNamespace.getParent();
						}
						
						MIRStoreConnection targetStoreConnection = sourceNamespace.getParent() instanceof MIRStoreConnection ? (MIRStoreConnection) sourceNamespace.getParent() : null;
						targetStoreConnection.setNativeType(storeConnection.getNativeType());
						
						if (model instanceof MIRMappingModel) {
							if (classifier.getSourceOfClassifierMapCount() > 0 && targetStoreConnection.getSourceOfMappingModel() == null) {
								((MIRMappingModel) model).addSourceStoreConnection(targetStoreConnection);
							}
							if (classifier.getDestinationOfClassifierMapCount() > 0 && targetStoreConnection.getDestinationOfMappingModel() == null) {
								((MIRMappingModel) model).addDestinationStoreConnection(targetStoreConnection);
							}				
						}
						
						// The new connection inherits the properties of the one the classifier
						// came from.
						copyConnectionProperties(storeConnection, targetStoreConnection);
						
						cleanup(connectionDataPackage);
					}
				}
			}
		} else if (storeConnection.getStoreType() == 0) {

			String schema = getSchemaName(storeConnection);
			// A connection with a schema and at most one package needs no split.
			if (schema != null && !schema.isEmpty() && storeConnection.getConnectionPackageCount() < 2) {
				return;
			}
			
			/*
			 * need to split connection package
			 */
			List<MIRConnectionPackage> connectionPackages = new LinkedList<MIRConnectionPackage>(storeConnection.getConnectionPackages());
			
			String catalog = getCatalogName(storeConnection);
			
			String connection = getConnectionName(storeConnection);
			if (connection == null || connection.isEmpty()) {
				connection = getServerName(storeConnection);
			}
			
			CollationMode collationMode = MIRParserOptions.getCollationMode(MIRExpressionAnalyzer.getExpressionDatabaseType(storeConnection.getSystemType()), 0);
			boolean caseInsensitive = isCaseInsensitive(storeConnection);
			
			for (MIRConnectionPackage connectionPackage : connectionPackages) {
				// Each package is named from catalog, schema and connection; without a schema the
				// package name fills the schema part. Example: catalog db, no schema, package hr,
				// connection srv, case-sensitive gives srv.db.hr. An empty result falls back to
				// the store name qualified by the package name.
				String newConnectionName = getFormattedConnectionName(catalog, (schema == null || schema.isEmpty() ? connectionPackage.getName() : schema), connection, caseInsensitive);
				String connectionName = (newConnectionName != null && !newConnectionName.isEmpty()) ? guiderConnectionSplit.getGrnConnectionName(newConnectionName, null) : guiderConnectionSplit.getGrnConnectionName(storeConnection.getName(), connectionPackage.getName());
				
				// Skipped when the only package already carries the store's name or the computed
				// name is the store itself.
				if ((connectionPackages.size() == 1 && storeConnection.getName().equals(connectionPackage.getName())) || storeConnection.getName().equals(connectionName)) {
					continue;
				}
				
				// Looked up with the collation, so a connection that differs only in case is
				// reused and renamed to the computed spelling.
				MIRStoreConnection newStoreConnection = MIRExpressionAnalyzerHelper.getItem(
						connectionName, false, model.getStoreConnections(), collationMode);
				if (newStoreConnection != null) {
					newStoreConnection.setName(connectionName);
				} else {
					// A new connection copies this one, takes its mapping roles and properties,
					// and gets the package name as its Schema.
					newStoreConnection = new MIRStoreConnection(storeConnection);
					newStoreConnection.setName(connectionName);
					newStoreConnection.setNativeType(storeConnection.getNativeType());
					model.addStoreConnection(newStoreConnection);

					if (model instanceof MIRMappingModel) {
						MIRMappingModel mappingModel = (MIRMappingModel) model;
						if (storeConnection.getSourceOfMappingModel() != null) {
							newStoreConnection.addSourceOfMappingModel(mappingModel);
						}
						if (storeConnection.getDestinationOfMappingModel() != null) {
							newStoreConnection.addDestinationOfMappingModel(mappingModel);
						}								
					}
					
					copyConnectionProperties(storeConnection, newStoreConnection);
					
					setSchemaName(newStoreConnection, connectionPackage.getName());
				}

				// A package with the same physical name already under the target is merged into,
				// and the moved one is deleted; otherwise the package itself is moved.
				MIRConnectionPackage newPackage = newStoreConnection.getConnectionPackage(MIRBridgeLib.getPhysicalName(connectionPackage));
								
				if (newPackage == null) {
					connectionPackage.removeStoreConnection();
					newStoreConnection.addConnectionPackage(connectionPackage);
				}
				else if (storeConnection != newStoreConnection) {
					MIRStoreConnectionSummarizer.mergeConnectionDataPackage(connectionPackage, newPackage, collationMode);
					connectionPackage.removeStoreConnection();
					connectionPackage.delete();
				}
			}

			// The original is deleted once every package and classifier has moved away.
			if (storeConnection.getConnectionPackageCount() == 0 && storeConnection.getConnectionClassifierCount() == 0) {
				storeConnection.delete();
			}
		}
		
	}

	/**
	 * Collects the classifiers of all nested connection namespaces breadth first; the linked set
	 * drops repeats and keeps first-seen order.
	 */
	private Collection<MIRClassifier> getClassifiers(MIRStoreConnection connection) {
		Collection<MIRClassifier> classifiers = new LinkedHashSet<MIRClassifier>();
		
		List<MIRConnectionNamespace> namespaces = new LinkedList<MIRConnectionNamespace>(connection.getConnectionNamespaces());
		while (!namespaces.isEmpty()) {
			MIRConnectionNamespace namespace = namespaces.remove(0);
			for (MIRClassifier classifier : namespace.getClassifiers()) {
				classifiers.add(classifier);
			}
			for (MIRNamespaceElement element : namespace.getNamespaceElements()) {
				if (element instanceof MIRConnectionNamespace) {
					namespaces.add((MIRConnectionNamespace) element);
				}
			}
		}
		
		return classifiers;
	}

	/**
	 * Deletes the data package if it is empty and walks up through empty parent packages; when it
	 * reaches a store connection left without namespaces, deletes that too.
	 */
	private void cleanup(MIRConnectionDataPackage connectionDataPackage) {
		
		MIRConnectionDataPackage dataPackage = connectionDataPackage; 
		
		while (dataPackage != null && dataPackage.getClassifierCount() == 0 
				&& dataPackage.getNamespaceElementCount() == 0 && dataPackage.getImportedNamespaceElementCount() == 0) {
			// The parent is read before delete so the walk can continue upward.
			MIRObject parent = dataPackage.getParent();
			dataPackage.delete();
			
			if (parent instanceof MIRConnectionDataPackage) {
				dataPackage = (MIRConnectionDataPackage) parent;
			} else {
				dataPackage = null;
				if (parent instanceof MIRStoreConnection && ((MIRStoreConnection) parent).getConnectionNamespaceCount() == 0) {
					parent.delete();
				}
			}
		}
	}
}
