/*
 * Parses the SQL behind view entities of a store model and records lineage from the tables and
 * columns the SQL reads to the view's attributes. The static processSqlViewAssociations entry
 * points collect views of element type 25 and sort them. For each view they build a parser
 * configured by SQLViewParserParams and parse either the stored statement or a SELECT rebuilt from
 * the view's associations. During parsing, the instance methods resolve or create source
 * classifiers, source features and destination view attributes. Creating a destination attribute
 * sets redo, and if any view sets it, every parsed view is parsed again from a fresh classifier
 * map.
 */
package MITI.bridges.bridgelib.parsers;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.ExportDataTypeInfo;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.decoration.MIRDecorUtil;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.datatypes.MIRExpressionDataType;
import MITI.expression.util.Util;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRSQLViewAssociation;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRSystemPackage;
import MITI.sdk.util.ObjectCollector;
import MITI.util.StringUtil;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SQLViewParser extends RelationalParser {
	/**
	 * View whose statement is parsed; getDstFeature adds newly created attributes to it and the
	 * log messages name it.
	 */
	private final MIRSQLViewEntity view;
	/**
	 * When true, getSrcElements may create a missing package for a qualified name.
	 */
	private final boolean createSrc;
	/**
	 * When true, getDstFeature creates a view attribute for a position it cannot resolve; when
	 * false, it only logs a warning.
	 */
	private final boolean createDst;
	private final boolean applyDataTypes;
	private final boolean supportDoubleQuoteStrings;
	/**
	 * Set by getDstFeature whenever it creates a view attribute; the static driver reads it after
	 * parse to decide on a second pass.
	 */
	private boolean redo;
	
	/**
	 * Per-view options for the driver; every default returns false or null, so a subclass
	 * overrides only the options it needs.
	 */
	@SuppressWarnings("unused")
	abstract public static class SQLViewParserParams {
		public boolean supportDoubleQuoteStrings(MIRSQLViewEntity view) {
			return false;
		}
		
		public boolean createSrc(MIRSQLViewEntity view) {
			return false;
		}
		
		public boolean createDst(MIRSQLViewEntity view) {
			return false;
		}
		
		public boolean rebuildAssociations(MIRSQLViewEntity view) {
			return false;
		}

		public boolean captureComments(MIRSQLViewEntity view) {
			return false;
		}

		public boolean applyDataTypes(MIRSQLViewEntity view) {
			return false;
		}

		public String getDefaultSchema(MIRSQLViewEntity view) {
			return null;
		}

		public MIRSystemPackage getDefaultCatalog(MIRSQLViewEntity view) {
			return null;
		}

		public SqlViewPostprocessor getSqlViewPostprocessor() {
			return null;
		}
		
		public boolean isCatalogSupported() {
			return false;
		}
	}

	/**
	 * Hook run on a view after a successful parse in the first pass, but only if that parse set no
	 * redo; on the redo pass it runs after each successful reparse.
	 */
	public interface SqlViewPostprocessor {
		void postporcess(MIRSQLViewEntity view);
	}

	/**
	 * Only a non-null database replaces the inherited defaultCatalog, so a null argument keeps
	 * whatever the parent constructor set.
	 */
	private SQLViewParser(MIRLogger log, MIRStoreModel model, MIRSQLViewEntity view, MIRSystemPackage database, String defaultSchema, boolean applyDataTypes, boolean supportDoubleQuoteStrings, boolean createSrc, boolean createDst, int lookupMode, int parseMode) {
		super(log, model, view, lookupMode, parseMode, defaultSchema);
		if (database != null) {
			defaultCatalog = database;
		}
		this.createSrc = createSrc;
		this.createDst = createDst;
		this.view = view;
		this.applyDataTypes = applyDataTypes;
		this.supportDoubleQuoteStrings = supportDoubleQuoteStrings;
	}
	
	/**
	 * Answers a name lookup from the parsed SQL: destination element type 75 resolves a classifier
	 * by its last name part, 77 resolves features within the candidate classifiers, and any other
	 * type adds nothing. Missing elements may be created as placeholders, but only inside packages
	 * of element type 215.
	 */
	public void getSrcElements(LookupOptions options, Collection<MIRClassifier> classifiers, Collection<MIRElement> srcElems) {
		MIRElementNode elemNode = options.getNode();
		if (elemNode.getDestinationElementType() == 75) {
			MIRElementNamePart lastPart = MIRDecorUtil.getLastPart(elemNode);
			List<MIRElementNamePart> parts = elemNode.getElementNamePartByPosition();
			String className = lastPart.getName();
			boolean quoted = lastPart.getQuoted();
			className = MIRExpressionAnalyzerHelper.getCanonicalName(className, quoted, getDatabaseType());
			// First lookup never creates a package, so an existing one is preferred over a created
			// one.
			MIRDataPackage parent = getDataPackage(elemNode, false);
			if (parent == null) {
				// Builds the qualifier text for log messages from at most the two parts before the
				// last: parts [db, sch, T] give "db.sch", [sch, T] give "sch", and a single part
				// gives "".
				StringBuilder sb = new StringBuilder();
				if (parts.size() > 1) {
					if (parts.size() > 2) {
						sb.append(parts.get(parts.size() - 3).getName() + ".");
					}
					sb.append(parts.get(parts.size() - 2).getName());
				}
				if (createSrc) {
					parent = getDataPackage(elemNode, true);
				}
				// With no package found or created, a warning is logged and srcElems stays
				// unchanged.
				if (parent == null) {
					BLIB.WRN_CANNOT_DETECT_SCHEMA_FOR_VIEW.log(getLog(), sb.toString(), buildQualifiedName(view));
					return;
				} else {
					BLIB.MSG_NEW_SCHEMA_CREATED_FROM_SQL.log(getLog(), sb.toString(), buildQualifiedName(view));
				}
			}
			MIRElement classifier = getClassifier(className, quoted, parent);
			if (classifier == null) {
				// If none of the alternative packages holds the name, parent is left at the last
				// alternative tried, and that package decides the placeholder check below.
				for (MIRDataPackage package1 : getAlternativeDataPackages(elemNode)) {
					parent = package1;
					classifier = getClassifier(className, quoted, parent);
					if (classifier != null) {
						break;
					}
				}
			}
			// An unqualified one-part name with a non-empty default schema is retried in that
			// schema's package, which is created if needed.
			if (classifier == null && elemNode.getElementNamePartCount() == 1 && this.defaultSchemaName != null && !this.defaultSchemaName.isEmpty()) {
				parent = getDataPackage(QualifiedName.getQualifiedName(model, null, this.defaultSchemaName, true), true);
				classifier = getClassifier(className, quoted, parent);
			}
			if (classifier != null) {
				srcElems.add(classifier);
			} else if (parent.getElementType() == 215) {
				MIRNamespace parentV = view.getNamespace();
				MIRClassifier aClass = new MIRClass();
				aClass.setName(className);
				// When the view's namespace is of type 9, the class is owned by that namespace and
				// only imported into the package; otherwise the package owns it.
				if (parentV.isInstanceOf((short)9)) {
					BLIB.MSG_NEW_CLASSIFIER_CREATED_FROM_SQL.log(buildQualifiedName(parentV, className), buildQualifiedName(view));
					parentV.addNamespaceElementUniqueName(aClass);
					parent.addImportedNamespaceElement(aClass);
					// The unique-name add may rename the class on a clash, so a changed name is
					// reported, and collation is recorded only when the name was kept.
					if (!className.equals(aClass.getName())) {
						BLIB.WRN_NEW_CLASSIFIER_CREATED_FROM_SQL_RENAMED.log(getLog(), buildQualifiedName(parentV, className), aClass.getName());
					} else {
						setCollationLineageOption(aClass, quoted);
					}
				} else {
					BLIB.MSG_NEW_CLASSIFIER_CREATED_FROM_SQL.log(buildQualifiedName(parent, className), buildQualifiedName(view));
					parent.addNamespaceElementUniqueName(aClass);
					if (!className.equals(aClass.getName())) {
						BLIB.WRN_NEW_CLASSIFIER_CREATED_FROM_SQL_RENAMED.log(getLog(), buildQualifiedName(parent, className), aClass.getName());
					} else {
						setCollationLineageOption(aClass, quoted);
					}
				}
				srcElems.add(aClass);
			} else {
				BLIB.WRN_VIEW_CANNOT_FIND_SOURCE.log(className, parent.getName(), buildQualifiedName(view));
			}
		} else if (elemNode.getDestinationElementType() == 77) {
			// For database type 20 the first unqualified part is used, falling back to the last
			// part when there is none or for any other database.
			MIRElementNamePart lastPart = this.getDatabaseType() == 20 ? MIRDecorUtil.getFirstNotQualifiedPart(elemNode) : null;
			if (lastPart == null) {
				lastPart = MIRDecorUtil.getLastPart(elemNode);
			}
			List<String> names = new LinkedList<>();
			if (getOptions().supportHierarchies())
			{
				// The loop keeps overwriting startPosition, so it ends at the last part that has
				// referenced elements.
				int startPosition=0;
				List<MIRElementNamePart> parts = elemNode.getElementNamePartByPosition();
				for(int pIdx=0; pIdx < parts.size(); pIdx++) {
					if (parts.get(pIdx).getReferencedElementCount()>0) {
						startPosition = pIdx;
					}
				}
				for (int pIdx = startPosition; pIdx < parts.size(); pIdx++) {
					MIRElementNamePart elementNamePartByPosition = parts.get(pIdx);
					// Collection starts at the first part from startPosition that has source type
					// 77 or is lastPart, and every part after that is added. For example, with
					// parts [T, a, b], T referenced and a of source type 77, names becomes ["a",
					// "b"].
					if ((elementNamePartByPosition.getSourceElementType()==77) || (!names.isEmpty()) || (elementNamePartByPosition == lastPart)) {
						// we should resolve it !
						MIRElement e = null;
						// Only an unambiguous single reference is used; when it is a feature, its
						// own name is canonicalized unquoted, otherwise the written part name is
						// used with lastPart's quoting.
						if (elementNamePartByPosition.getReferencedElementCount()==1)
						{
							Iterator<MIRElement> iterator = elementNamePartByPosition.getReferencedElementIterator();
							e = iterator.next();
						}
						String canonicalName;
						if (e instanceof MIRFeature)
							canonicalName = MIRExpressionAnalyzerHelper.getCanonicalName(e.getName(), false, getDatabaseType());
						else
							canonicalName = MIRExpressionAnalyzerHelper.getCanonicalName(elementNamePartByPosition.getName(), lastPart.getQuoted(), getDatabaseType());
						names.add(canonicalName);
					}
				}
			}
			else
			{
				boolean quotedFea = lastPart.getQuoted();
					
				// With exactly one candidate classifier that compares case-insensitively, the name
				// is canonicalized as if unquoted so quoting cannot cause a miss.
				if (classifiers.size() == 1) {
					CollationMode collationMode = getCollationMode(classifiers.iterator().next());
					if (collationMode == CollationMode.CaseInsensitive) {
						quotedFea = false;
					}
				}
				String canonicalName = MIRExpressionAnalyzerHelper.getCanonicalName(lastPart.getName(), quotedFea, getDatabaseType());
				names.add(canonicalName);
			}
			boolean quotedFea = lastPart.getQuoted();
			// Position-based lookups ignore the collected names and match by the option's
			// position.
			List<MIRFeature> elements = !options.isPositionBased() ? getFeatures(names.toArray(new String[names.size()]), quotedFea, classifiers) : getFeaturesByPosition(options.getPosition(), classifiers);
			// Nothing matched, so a placeholder attribute is added to each candidate classifier in
			// a type 215 package; only classifiers of element type 13 get one.
			if (elements.isEmpty()) {
				for (MIRClassifier classifier : classifiers) {
					if (classifier.getDataPackage().getElementType() == 215) {
						MIRAttribute e = null;
						if (classifier.getElementType() == 13) {
							e = new MIRAttribute();
						} else if (classifier.getElementType() == 25) {
							assert(false);
						}
						if (e != null) {
							if (!options.isPositionBased()) {
								// A hierarchical name is stored dot-joined, for example ["a", "b"]
								// becomes "a.b"; a positional one is named after its position, for
								// example ":3" for position 3, and gets lineage option 512.
								e.setName(StringUtil.join(names, "."));
							} else {
								e.setPosition((short)options.getPosition());
								e.setLineageOption(512);
								e.setName(":" + String.valueOf(options.getPosition()) );
							}
							// More than one candidate classifier means the column's owner is
							// ambiguous, which is recorded with lineage option 1 on every copy.
							if (classifiers.size() > 1) {
								e.setLineageOption(1);
							}
							e.addType(MIRTypeLib.getUndefinedBaseType(model));
							classifier.addFeature(e);
							if (!options.isPositionBased()) {
								setCollationLineageOption(e, quotedFea);
							}
							elements.add(e);
						}
					}
				}
			}
			srcElems.addAll(elements);
		}
	}
	
	/**
	 * Resolves an operation node's last name part to a classifier in an existing package, and adds
	 * it only when its native type is "VIEW"; nothing is created here.
	 */
	public void getSrcElements(MIROperationNode opNode, Collection<MIRElement> srcElems) {
		List<MIRElementNamePart> elemNodeParts = opNode.getElementNamePartByPosition();
		MIRElementNamePart lastPart = elemNodeParts.get(elemNodeParts.size() - 1);
		boolean quoted = lastPart.getQuoted();
		String className = MIRExpressionAnalyzerHelper.getCanonicalName(lastPart.getName(), quoted, getDatabaseType());
		MIRDataPackage parent = getDataPackage(opNode, false);
		if (parent != null) {
			MIRElement classifier = getClassifier(className, quoted, parent);
			if (classifier != null && "VIEW".equals(classifier.getNativeType())) {
				srcElems.add(classifier);
			}
		}
	}
	
	/**
	 * Finds the view attribute that receives the select-list column at a 1-based position. For
	 * database type 15 it first tries the column name. When createDst is set and nothing matches,
	 * it creates the attribute and sets redo.
	 */
	public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options) {
		MIRFeature feature = null;
		if (classifier != null) {
			String name = options.getName();
			int position = options.getPosition();
			if (getDatabaseType() == 15) {
				feature = classifier.getFeature(name);
			}
			if (feature == null) {
				List<MIRFeature> featureByPosition = classifier.getFeatureByPosition();
				// Position is 1-based: position 3 reads index 2, and is tried only when at least 3
				// features exist. A feature of type 84 found there is not reused.
				if (featureByPosition.size() >= position) {
					feature = featureByPosition.get(position - 1);
					if (feature.getElementType() == 84) {
						feature = null;
					}
				}
			}
			if (feature == null) {
				if (!createDst) {
					BLIB.WRN_CANNOT_FIND_VIEWFEATURE_BY_POSITION.log(
							String.valueOf(position), buildQualifiedName(classifier));
					return null;
				}
				redo = true;
				feature = new MIRSQLViewAttribute();
				feature.setPosition((short)position);
				// An empty column name becomes "noname" before the unique-name add below.
				feature.setName(!name.isEmpty() ? name : "noname");
				// Converts the serialized expression type into a model type. It takes the base
				// type by name, maps it to the data store's export type, then imports it back with
				// the expression's length and scale. An existing model type with the same name and
				// element type is reused; otherwise the converted type is derived from its logical
				// base type and added. On failure only a warning is logged and the attribute stays
				// untyped.
				if (getApplyDataTypes() && !options.getDataType().isEmpty()) {
					try {
						MIRExpressionDataType expDataType = MIRExpressionDataType.deserialize(options.getDataType());
						MIRBaseType mirBaseType = MIRTypeLib.getBaseType(model, expDataType.getInfo().getName());
						MIRDataStoreVersion dataStoreVersion = MIRDataTypeLib.getDataStore(model);
						MIRDataTypeConverter dataTypeConverter = new MIRDataTypeConverter(dataStoreVersion);
						ExportDataTypeInfo exportedDataType = dataTypeConverter.getExportType(mirBaseType);
						MIRDerivedType converdedDerivedType = dataTypeConverter.getImportType(exportedDataType.getStoreDatatype(), expDataType.getLength(), expDataType.getScale(), exportedDataType.getStoreDatatype());
						MIRDerivedType derivedType = (MIRDerivedType)MIRTypeLib.getType(model, converdedDerivedType.getName(), converdedDerivedType.getElementType());
						if (derivedType == null) {
							converdedDerivedType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(converdedDerivedType.getDataType())));
							model.addType(converdedDerivedType);
						} else {
							converdedDerivedType = derivedType;
						}
						feature.addType(converdedDerivedType);
					} catch(MIRException e) {
						BLIB.WRN_FAILED_TO_APPLY_DATATYPE.log(options.getDataType(), buildQualifiedName(classifier), feature.getName());
					}
					
				}
				// Adding with '_' as separator can rename the attribute on a name clash; the
				// returned flag drives the warning below.
				boolean renamed = view.addFeatureUniqueName(feature, '_');
				if (!name.isEmpty() && !options.isPositionBased()) {
					setCollationLineageOption(feature, options.isQuoted());
				}
				if (renamed) {
					BLIB.WRN_RENAMED_VIEW_ATTRIBUTE.log(name, position, buildQualifiedName(view));
				}
			}
		}
		return feature;
	}

	/**
	 * Returns the feature named "SQL CONDITION" when it is of type 84. Otherwise it adds a new
	 * MIRCondition, which the unique-name add renames with '_' if a non-condition feature already
	 * has that name.
	 */
	public MIRFeature getDstCondition(MIRClassifier classifier) {
		MIRFeature feature = classifier.getFeature("SQL CONDITION");
		if (feature == null || !feature.isInstanceOf((short)84)) {
			MIRCondition condition = new MIRCondition();
			condition.setName("SQL CONDITION");
			classifier.addFeatureUniqueName(condition, '_');
			// Position is set to the largest short value, 32767.
			condition.setPosition((short)32767);
			feature = condition;
		}
		return feature;
	}

	public boolean isStarCandidate(MIRFeature feature, boolean recursive) {
		// Every feature except type 84 is expanded by a star select; recursive is ignored.
		return feature.getElementType() != 84;
	}
	
	/**
	 * Classifiers in a type 215 package are never defined. Otherwise a classifier counts as
	 * defined unless createSrc is on and it is a type 25 element with no features.
	 */
	public boolean isClassifierDefined(MIRClassifier classifier) {
		if (classifier.getNamespace().getElementType() == 215) {
			return false;
		} else {
			return !createSrc || classifier.getElementType() != 25 || classifier.getFeatureCount() > 0;
		}
	}

	public boolean getApplyDataTypes() {
		return applyDataTypes;
	}

	public boolean supportDoubleQuoteStrings() {
		return supportDoubleQuoteStrings;
	}

	/**
	 * Fixed options for the driver: destination attributes are always created, and source
	 * creation, association rebuilding and comment capture follow the flags. No catalog, schema,
	 * data types or postprocessor are set.
	 */
	public static void processSqlViewAssociations(final MIRLogger log, MIRStoreModel model, final boolean allowCreating,
													final boolean rebuildAssociations, final boolean captureComments,
													final int lookupMode, final int parseMode) throws MIRException {

		processSqlViewAssociations(log, model, lookupMode, parseMode, new SQLViewParserParams() {
			@Override
			public boolean createSrc(MIRSQLViewEntity view) {
				return allowCreating;
			}

			@Override
			public boolean createDst(MIRSQLViewEntity view) {
				return true;
			}

			@Override
			public boolean rebuildAssociations(MIRSQLViewEntity entity) {
				return rebuildAssociations;
			}

			@Override
			public boolean captureComments(MIRSQLViewEntity entity) {
				return captureComments;
			}
		});

	}

	public static void processSqlViewAssociations(MIRLogger log, MIRStoreModel model,
									   final int lookupMode, final int parseMode,
									   SQLViewParserParams params) throws MIRException {
		// Collects every element of type 25 reachable by depth traversal of the model.
		ObjectCollector objCol = new ObjectCollector(new short[] { 25 });
		model.depthTraversal(objCol);
		processSqlViewAssociations(log, model, (new LinkedList<MIRSQLViewEntity>((Collection)objCol.getObjects())), lookupMode, parseMode, params);
	}
		
	/**
	 * The caller's list is sorted in place. Views without a package, or whose classifier map
	 * already has an expression, are skipped. Views not listed by parse failure or by lacking both
	 * SQL and associations are not reparsed in the redo pass.
	 */
	public static void processSqlViewAssociations(MIRLogger log, MIRStoreModel model, List<MIRSQLViewEntity> views,
			final int lookupMode, final int parseMode, SQLViewParserParams params) throws MIRException {

		if (views.size() > 0) {
			BLIB.STS_PARSING_VIEWS.log();
		}

		List<MIRSQLViewEntity> viewsParsed = new ArrayList<>();
		boolean redo = false;
		// Orders by view name, then by package name when both packages exist, with null views
		// first, so views are processed in a repeatable order.
		Collections.sort(views, new Comparator<MIRSQLViewEntity>() {
			@Override
			public int compare(MIRSQLViewEntity view0, MIRSQLViewEntity view1) {
				if (view0 == view1) {
					return 0;
				}
				if (view0 == null) {
					return -1;
				}
				if (view1 == null) {
					return 1;
				}
				int diff = view0.getName().compareTo(view1.getName());
				if (diff == 0) {
					MIRDataPackage package0 = view0.getDataPackage();
					if (package0 != null) {
						MIRDataPackage package1 = view1.getDataPackage();
						if (package1 != null) {
							diff = package0.getName().compareTo(package1.getName());
						}
					}
				}
				return diff;
			}

		});
		for (MIRSQLViewEntity view : views) {
			MIRClassifierMap destinationOfClassifierMap = view.getClassifierMap();
			if (view.getDataPackage() == null) {
				continue;
			} else if (destinationOfClassifierMap != null && destinationOfClassifierMap.getExpression() != null) {
				continue;
			}
			SQLViewParser parser = new SQLViewParser(log, model, view, params.getDefaultCatalog(view), params.getDefaultSchema(view), params.applyDataTypes(view), params.supportDoubleQuoteStrings(view), params.createSrc(view), params.createDst(view), lookupMode, parseMode);
			parser.setIsCatalogSupported(params.isCatalogSupported());
			// The view's own statement wins; the classifier map's operation is the fallback.
			String viewStatement = getViewStatement(view);
			if (!viewStatement.isEmpty()) {
				destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, true);
				destinationOfClassifierMap.setOperation(viewStatement);
				// On failure the partial map is discarded and replaced by an empty one holding
				// only the statement text, and the view is left out of the redo pass.
				if (!parser.parse(destinationOfClassifierMap)) {
					destinationOfClassifierMap.delete();
					destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, true);
					destinationOfClassifierMap.setOperation(viewStatement);
					continue;
				}
				// Attributes get their source features before the postprocessor runs, and
				// associations are rebuilt only after comments are captured.
				if (params.rebuildAssociations(view)) {
					processSQLViewAttributes(view);
				}
				// A postprocessor is skipped when this parse set redo, because the redo pass runs
				// it after reparsing.
				if (!parser.redo && params.getSqlViewPostprocessor() != null) {
					params.getSqlViewPostprocessor().postporcess(view);
				}
				cleanupExpressions(destinationOfClassifierMap);
				viewsParsed.add(view);
				redo = redo || parser.redo;
				// Captured SQL comments replace the description. An old description is first moved
				// into an empty comment: description "X" with no comment ends as comment "X" and
				// description equal to the SQL comments.
				if (params.captureComments(view)) {
					String comment = parser.getComments();
					if (!comment.isEmpty()) {
						if (!view.getDescription().isEmpty() && view.getComment().isEmpty()) {
							view.setComment(view.getDescription());
						}
						view.setDescription(comment);
					}
				}
				
				if (params.rebuildAssociations(view)) {
					processSQLViewAssociations(view);
				}

				continue;
			} else if (view.getDestinationOfSQLViewAssociationCount() > 0) {
				String sql = computeSqlViewSelectStatement(view);
				destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, true);
				destinationOfClassifierMap.setOperation(sql);
				// Parse failed, so lineage is rebuilt by hand. Each associated classifier becomes
				// a source, and each type 26 attribute gets a feature map from its source feature
				// or, failing that, from its own expression. An expression map is deleted if it
				// does not parse.
				if (!parser.parse(destinationOfClassifierMap)) {
					destinationOfClassifierMap.removeSourceClassifiers();
					destinationOfClassifierMap.removeFeatureMaps();
					for (MIRSQLViewAssociation association : view.getDestinationOfSQLViewAssociations()) {
						MIRClassifier classifier = association.getSourceClassifier();
						if (!destinationOfClassifierMap.containsSourceClassifier(classifier)) {
							destinationOfClassifierMap.addSourceClassifier(classifier);
						}
					}
					for (MIRFeature feature : view.getFeatures()) {
						if (feature.getElementType() != 26) {
							continue;
						}
						MIRSQLViewAttribute viewAttribute = (MIRSQLViewAttribute)feature;
						MIRFeature sourceFeature = viewAttribute.getSourceFeature();
						if (sourceFeature != null) {
							MIRFeatureMap featureMap = new MIRFeatureMap();
							featureMap.addSourceFeature(sourceFeature);
							featureMap.addDestinationFeature(viewAttribute);
							destinationOfClassifierMap.addFeatureMap(featureMap);
						} else if (!viewAttribute.getExpression().isEmpty()) {
							MIRFeatureMap featureMap = new MIRFeatureMap();
							featureMap.addDestinationFeature(viewAttribute);
							featureMap.setOperation(viewAttribute.getExpression());
							destinationOfClassifierMap.addFeatureMap(featureMap);
							if (!parser.parse(featureMap)) {
								featureMap.delete();
							}
						}
					}
				} else {
					processSQLViewAttributes(view);
					cleanupExpressions(destinationOfClassifierMap);
					processSQLViewAssociations(view);
					viewsParsed.add(view);
					redo = redo || parser.redo;
				}
				continue;
			} else {
				BLIB.WRN_VIEW_WITHOUT_ASSOCIATION_OR_SQL.log(log, buildQualifiedName(view));
			}
		}
		// Second pass for every view parsed in the first pass. The old map is deleted and the
		// statement reparsed, and attributes created in the first pass are now present in the view
		// for position lookup. The new parsers' redo flags are not read.
		if (redo) {
			for (MIRSQLViewEntity view : viewsParsed) {
				String statement = getViewStatement(view);
				if (statement.isEmpty()) {
					statement = computeSqlViewSelectStatement(view);
				}
				MIRClassifierMap destinationOfClassifierMap = view.getDestinationOfClassifierMap();
				if (destinationOfClassifierMap != null) {
					destinationOfClassifierMap.delete();
				}
				destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, true);
				destinationOfClassifierMap.setOperation(statement);
				SQLViewParser parser = new SQLViewParser(log, model, view, params.getDefaultCatalog(view), params.getDefaultSchema(view), params.applyDataTypes(view), params.supportDoubleQuoteStrings(view), params.createSrc(view), params.createDst(view), lookupMode, parseMode);
				parser.setIsCatalogSupported(params.isCatalogSupported());
				if (!parser.parse(destinationOfClassifierMap)) {
					destinationOfClassifierMap.delete();
					destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, true);
					destinationOfClassifierMap.setOperation(statement);
					continue;
				}
				if (params.getSqlViewPostprocessor() != null) {
					params.getSqlViewPostprocessor().postporcess(view);
				}
				cleanupExpressions(destinationOfClassifierMap);
			}
		}
	}

	private static String getViewStatement(MIRSQLViewEntity view) {
		MIRClassifierMap destinationOfClassifierMap = view.getClassifierMap();
		String viewStatement = view.getViewStatement();
		if (viewStatement.isEmpty() && destinationOfClassifierMap != null) {
			viewStatement = destinationOfClassifierMap.getOperation();
		}
		return viewStatement;
	}

	/**
	 * Adds a view association for each source classifier of the view's classifier map that has
	 * none yet, and puts the association in the view's namespace.
	 */
	private static void processSQLViewAssociations(MIRSQLViewEntity view) {
		for (MIRClassifier classifier : MIRBridgeLib.getDestinationOfClassifierMap(view, true).getSourceClassifiers()) {
			if (getSQLViewAssociation(view, classifier) == null) {
				MIRSQLViewAssociation association = new MIRSQLViewAssociation();
				view.addDestinationOfSQLViewAssociation(association);
				association.addSourceClassifier(classifier);
				view.getNamespace().addNamespaceElement(association);
			}
		}
	}

	/**
	 * For each view attribute whose feature map is a simple expression, records the map's first
	 * source feature as the attribute's source, unless a source is already set or the map points
	 * back at the attribute itself.
	 */
	private static void processSQLViewAttributes(MIRSQLViewEntity view) {
		for (MIRFeature feature : view.getFeatures()) {
			if (feature instanceof MIRSQLViewAttribute) {
				MIRSQLViewAttribute viewAttribute = (MIRSQLViewAttribute)feature;
				MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(viewAttribute, true);
				if (Util.isSimpleExpression(featureMap)) {
					MIRFeature sourceFeature = featureMap.getSourceFeatureIterator().next();
					if (viewAttribute.getSourceFeature() == null && viewAttribute != sourceFeature) {
						viewAttribute.addSourceFeature(sourceFeature);
					}
				}
			}
		}
	}
	
	/**
	 * Matches by identity, and only returns an association whose source classifier has element
	 * type 13 or 25.
	 */
	static MIRSQLViewAssociation getSQLViewAssociation(MIRSQLViewEntity view, MIRClassifier classifier) {
		for (MIRSQLViewAssociation association : view.getDestinationOfSQLViewAssociations()) {
			MIRClassifier srcClassifier = association.getSourceClassifier();
			if (srcClassifier != null && srcClassifier == classifier) {
				if (srcClassifier.getElementType() == 13 || srcClassifier.getElementType() == 25) {
					return association;
				}
			}
		}
		return null;
	}
	
	/**
	 * Rebuilds a SELECT from the view's attributes and associations, and returns "" when there are
	 * no associations. For example, select type 2, a column x of table T in package s with alias
	 * t, and an attribute with expression 1+1 give SELECT DISTINCT t.x, 1+1 FROM s.T t, with names
	 * passed through the quoting helpers.
	 */
	static String computeSqlViewSelectStatement(MIRSQLViewEntity view) {
		if (view.getDestinationOfSQLViewAssociationCount() == 0) {
			return "";
		}
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		// Select types 1 to 4 add a keyword; any other value adds none.
		if (view.getSelectType() == 1) {
			sql.append("ALL ");
		} else if (view.getSelectType() == 2) {
			sql.append("DISTINCT ");
		} else if (view.getSelectType() == 3) {
			sql.append("DISTINCTROW ");
		} else if (view.getSelectType() == 4) {
			sql.append("UNIQUE ");
		}
		boolean firstColumn = true;
		for (MIRFeature feature : view.getFeatureByPosition()) {
			// Features not of type 26 are skipped, and firstColumn is flipped only for emitted
			// columns, so separators stay correct.
			if (!feature.isInstanceOf((short)26)) {
				continue;
			}
			if (!firstColumn) {
				sql.append(", ");
			}
			firstColumn = false;
			MIRSQLViewAttribute attribute = (MIRSQLViewAttribute)feature;
			MIRFeature sourceFeature = attribute.getSourceFeature();
			if (sourceFeature != null) {
				MIRClassifier classifier = sourceFeature.getClassifier();
				MIRSQLViewAssociation association = getSQLViewAssociation(view, classifier);
				// An aliased table is referenced by its alias; otherwise the column is qualified
				// by classifier, and by package when the package has type 72 and a non-empty
				// physical name.
				if (association != null && !association.getAliasName().isEmpty()) {
					sql.append(MIRBridgeLib.getQuotedString(association.getAliasName()) + ".");
					sql.append(MIRBridgeLib.getQuotedPhysicalName(sourceFeature));
				} else {
					MIRDataPackage package1 = classifier.getDataPackage();
					if (package1 != null) {
						if (package1.getElementType() == 72 && !MIRBridgeLib.getPhysicalName(package1).isEmpty()) {
							sql.append(MIRBridgeLib.getQuotedPhysicalName(package1) + ".");
						}
					}
					sql.append(MIRBridgeLib.getQuotedPhysicalName(classifier) + ".");
					sql.append(MIRBridgeLib.getQuotedPhysicalName(sourceFeature));
				}
			} else {
				// An attribute without a source feature contributes its stored expression text
				// unchanged.
				sql.append(attribute.getExpression());
			}
		}
		sql.append(" FROM ");
		List<MIRSQLViewAssociation> associations = new ArrayList<MIRSQLViewAssociation>();
		for (MIRSQLViewAssociation association : view.getDestinationOfSQLViewAssociations()) {
			associations.add(association);
		}
		// Tables are listed by ascending SQL table sequence, with ties broken by the source
		// classifier's name.
		Collections.sort(associations, new Comparator<MIRSQLViewAssociation>() {
			@Override
			public int compare(MIRSQLViewAssociation association0, MIRSQLViewAssociation association1) {
				int diff = association0.getSQLTableSequence() - association1.getSQLTableSequence();
				if (diff == 0) {
					diff  = association0.getSourceClassifier().getName().compareTo(association1.getSourceClassifier().getName());
				}
				return diff;
			}
			
		});
		int index = 0;
		for (MIRSQLViewAssociation association : associations) {
			MIRClassifier classifier = association.getSourceClassifier();
			MIRDataPackage package1 = classifier.getDataPackage();
			if (package1 != null) {
				if (package1.getElementType() == 72 && !MIRBridgeLib.getPhysicalName(package1).isEmpty()) {
					sql.append(MIRBridgeLib.getQuotedPhysicalName(package1) + ".");
				}
			}
			sql.append(MIRBridgeLib.getQuotedPhysicalName(classifier));
			if (!association.getAliasName().isEmpty()) {
				sql.append(" " + MIRBridgeLib.getQuotedString(association.getAliasName()));
			}
			// The comma check counts all associations, which equals the sorted list's size, so no
			// separator follows the last table.
			if (index < view.getDestinationOfSQLViewAssociationCount() - 1) {
				sql.append(", ");
			}
			index++;
		}
		// Each clause is appended verbatim, and only when non-empty.
		if (!view.getWhereClause().isEmpty()) {
			sql.append(" WHERE " + view.getWhereClause());
		}
		if (!view.getGroupByClause().isEmpty()) {
			sql.append(" GROUP BY " + view.getGroupByClause());
		}
		if (!view.getHavingClause().isEmpty()) {
			sql.append(" HAVING " + view.getHavingClause());
		}
		if (!view.getOrderByClause().isEmpty()) {
			sql.append(" ORDER BY " + view.getOrderByClause());
		}
		return sql.toString();
	}
	
	/**
	 * Builds CREATE text for the view. View types 0 to 3 choose the keyword and other values leave
	 * only "CREATE ". The optional column list holds every feature by position, each cast to
	 * MIRSQLViewAttribute. For example: CREATE VIEW s.V ( a, b )  AS followed by a newline and the
	 * body.
	 */
	static String computeSqlViewCreateStatement(MIRSQLViewEntity view) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE ");
		if (view.getViewType() == 0) {
			sql.append("VIEW ");
		} else if (view.getViewType() == 1) {
			sql.append("SNAPSHOT ");
		} else if (view.getViewType() == 2) {
			sql.append("MATERIALIZED VIEW ");
		} else if (view.getViewType() == 3) {
			sql.append("TABLE ");
		}
		MIRDataPackage package1 = view.getDataPackage();
		if (package1 != null) {
			if (package1.getElementType() == 72 && !MIRBridgeLib.getPhysicalName(package1).isEmpty()) {
				sql.append(MIRBridgeLib.getQuotedPhysicalName(package1) + ".");
			}
		}
		sql.append(MIRBridgeLib.getQuotedPhysicalName(view));
		if (view.getFeatureCount() > 0) {
			sql.append(" ( ");
			List<MIRFeature> features = view.getFeatureByPosition();
			for (int i = 0; i < view.getFeatureCount(); i++) {
				MIRSQLViewAttribute attribute = (MIRSQLViewAttribute)features.get(i);
				if (i != 0) {
					sql.append(", ");
				}
				sql.append(MIRBridgeLib.getQuotedPhysicalName(attribute));
			}
			sql.append(" ) ");
		}
		sql.append(" AS\n");
		// The stored statement is used as the body only when it is non-empty and its statement
		// type is 1; otherwise a SELECT is rebuilt from associations.
		if (!view.getViewStatement().isEmpty() && view.getViewStatementType() == 1) {
			sql.append(view.getViewStatement());
		} else {
			sql.append(computeSqlViewSelectStatement(view));
		}
		return sql.toString();
	}
}
