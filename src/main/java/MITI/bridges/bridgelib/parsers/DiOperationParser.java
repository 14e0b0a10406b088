/*
 * Turns the names found in parsed SQL statements into elements of a DI model, finding existing
 * tables, columns, parameters, files, stages and stored procedures, or creating them when they are
 * unknown. The overridden getSrcElements methods resolve source names by the node's destination
 * element type, and getDstClassifier and getDstFeature build the targets a statement writes to.
 * getOutput then adjusts the classifier map the superclass produced. State builds up across the
 * statements of one script: tables created by CREATE TABLE go into fullyDefinedTables, synonyms
 * are recorded by getOutput, type declarations go into tableTypes, and a nested parameter set
 * lives until the next startStatement. An EXECUTE with a constant string is handed to a second
 * parser that shares the parameters, the predefined classifiers and the synonym map.
 */
package MITI.bridges.bridgelib.parsers;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.decoration.MIRDecorUtil;
import MITI.messages.MIRExpressionLib.EXPLIB;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRConstantNode;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDelimiterNode;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROperation;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIROperatorNode;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryFilter;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * parser for operations.
 */
public class DiOperationParser extends DiParser {

  /**
   * Name of the single column added to the result data set of a stored procedure that
   * getSrcElements creates for a call found outside a classifier context.
   */
  private static final String SP_RETURNVALUE = "ReturnValue";
  /**
   * Appended to a procedure name to name its parameters data set, e.g. procedure "FOO" gets
   * "FOO_params".
   */
  private static final String SP_PARAMETERS_SUFFIX = "_params";
  /**
   * Native type written by setTemporary; a fully defined table carrying it matches a lookup from
   * any connection package, not only its own.
   */
  private static final String TEMPORARY = "Temporary";
  /**
   * Container for parameter features (destination element type 24) unless nestedParamsDataSet is
   * set; getDstClassifier casts it to MIRDataSet to reach the enclosing stored procedure.
   */
  protected MIRClassifier paramsDataSet;
  /**
   * Parameters data set of a procedure created within the current statement; it takes priority
   * over paramsDataSet until startStatement clears it.
   */
  protected MIRClassifier nestedParamsDataSet;
  /**
   * Classifiers whose columns or attributes are known beforehand; the constructor replaces this
   * empty default only when it is given a non-null set, and a nested EXECUTE parser receives the
   * same set.
   */
  private Collection<MIRClassifier> predefinedClassifiers = new HashSet<>();
  /**
   * Query tables defined by CREATE TABLE in this script, in creation order, so name lookups can
   * reach an earlier definition and a later one can override it.
   */
  private List<MIRQueryTable> fullyDefinedTables = new LinkedList<>();
  /**
   * Elements matching the old name of a table rename; filled when position 0 of the rename node is
   * resolved and renamed when position 1 arrives, so the two positions must be resolved in that
   * order.
   */
  List<MIRNamespaceElement> namespaceElementsToRename = new ArrayList<>();
  /**
   * Class types from parsed type declarations, keyed by the last name part exactly as written
   * rather than by its canonical form.
   */
  private Map<String, MIRClassType> tableTypes = new HashMap<>();
  /**
   * The synonyms of one script: a nested parser started for EXECUTE shares its parent's map.
   * Entries written by getOutput stay visible to later statements, and a key is never removed.
   */
  private Map<String, MIRQueryTable> synonyms = new HashMap<>();
  /**
   * Prefix for destination features that have no name, e.g. an unnamed feature at position 3 is
   * named "Output_3".
   */
  private static final String OUTPUT = "Output_";

  /**
   * class constructor.
   * @param model DI model.
   * @param schema schema.
   * @param parserType see parser type in DiParser.
   * @param databaseType database type.
   * @param paramsDataSet the MIRClassifier that represents the parameters of the current statement.
   * @param predefinedClassifiers classes and tables for which we have the expected columns or
   * attributes.
   */
  public DiOperationParser(MIRDiModel model, MIRNamespaceElement schema, int parserType,
      int databaseType, MIRClassifier paramsDataSet, Set<MIRClassifier> predefinedClassifiers) {
    // The logger comes from MIRLogger; model, schema, parser type and database type are kept by
    // the superclass.
    super(MIRLogger.getLogger(), model, schema, parserType, databaseType);
    this.paramsDataSet = paramsDataSet;
    // Recovery from syntax errors is turned on, so parsing carries on past statements the grammar
    // rejects.
    setRecoverFromSyntaxErrors(true);
    if (predefinedClassifiers != null) {
      this.predefinedClassifiers = predefinedClassifiers;
    }
  }

  /**
   * Called before each statement: it clears the nested parameter set, and for a USE statement
   * under database type 11 it moves defaultSchema to the named schema in the default catalog (an
   * empty catalog name when there is none); it always returns true.
   */
  public boolean startStatement(MIRStatementNode statementNode) {
    nestedParamsDataSet = null;
    if (statementNode.getStatementType() == MIRStatementNodeType.USE
        && getDatabaseType() == 11) {
      // Assumes the USE statement's first expression is a delimiter node that wraps an element
      // node; any other shape makes the cast fail.
      final MIRDelimiterNode del = (MIRDelimiterNode) statementNode.getExpressionNodeByPosition()
          .get(0);
      final MIRElementNode elementNode = (MIRElementNode) del.getExpressionNodeByPosition().get(0);
      final List<MIRElementNamePart> list = elementNode.getElementNamePartByPosition();
      // Only the last name part names the schema, e.g. USE a.b switches to schema "b" and keeps
      // its quoting.
      final MIRElementNamePart last = list.get(elementNode.getElementNamePartCount() - 1);
      final String schemaName = last.getName();
      final ParserBase.QualifiedName qualifiedName =
          new ParserBase.QualifiedName(null, false, (defaultCatalog != null ? defaultCatalog.getName() : ""),
              false, schemaName, last.getQuoted());
      defaultSchema = getDataPackage(qualifiedName, true);
    }
    return true;
  }

  /**
   * Wraps the node in LookupOptions and delegates to the overload below, so both entry points
   * resolve names the same way.
   */
  @Override
  public void getSrcElements(MIRElementNode aNode, Collection<MIRClassifier> aStartingNodes,
      Collection<MIRElement> returnValue) {
    getSrcElements(new LookupOptions(aNode, false), aStartingNodes, returnValue);
  }

  /**
   * Gives the same new name to every element gathered for the rename; an empty list renames
   * nothing.
   */
  private void renameTables(final String name) {
    for (MIRNamespaceElement rename : namespaceElementsToRename) {
      rename.setName(name);
    }
  }

  /**
   * Resolves a source name by the node's destination element type: 75 gives tables, 24 gives
   * parameters, 77 gives columns and 209 gives files or stages; any other type adds nothing to
   * returnValue.
   */
  @Override
  public void getSrcElements(final LookupOptions option,
      final Collection<MIRClassifier> nodesToConsume, final Collection<MIRElement> returnValue) {
    final MIRElementNode aNode = option.getNode();
    // Canonical form of the name, which depends on quoting and database type; every name
    // comparison in this method uses it.
    final String id = MIRExpressionAnalyzerHelper.getCanonicalName(option.getName(),
        option.isQuoted(), getDatabaseType());
    if (aNode.getDestinationElementType() == 75) {
      // TABLE SCOPE
      if (MIRExpressionAnalyzerHelper.isCreateSynonym(aNode)) {
        // nothing to resolve for a synonym definition
      } else {
        // Connection package named by the node's qualifiers; the true flag is passed to
        // getConnectionPackage on every lookup in this method.
        final MIRConnectionPackage connectionPackage = getConnectionPackage(aNode, true);
        MIRElement classifier = null;
        if (MIRExpressionAnalyzerHelper.isRenameTable(aNode)) {
          if (aNode.getPosition() == 0) {
            // old name
            namespaceElementsToRename.clear();
            // Collects matches from the package's own namespace elements, its imported namespace
            // elements and its classifiers, so a table found in more than one of these is renamed
            // in each place.
            namespaceElementsToRename =
                getItems(id, option.isQuoted(), connectionPackage.getNamespaceElements());
            namespaceElementsToRename
                .addAll(getItems(id, option.isQuoted(), connectionPackage.getImportedNamespaceElements()));
            namespaceElementsToRename
                .addAll(getItems(id, option.isQuoted(), connectionPackage.getClassifiers()));
          } else if (aNode.getPosition() == 1) {
            // new name
            final MIRElementNamePart last = MIRDecorUtil.getLastPart(aNode);
            // The new name is taken as written from the last name part, without canonicalizing it,
            // and nothing is added to returnValue for either position.
            renameTables(last.getName());
          }
        } else {
          // Lookup order: synonyms first, then the connection package, then a %ROWTYPE item
          // lookup, then fully defined tables, then creation; the first step that finds something
          // wins.
          if (!synonyms.isEmpty()) {
            classifier = synonyms.get(id);
          }
          if (classifier == null) {
            classifier = getClassifier(id, option.isQuoted(), connectionPackage);
          }
          String TYPE ="%ROWTYPE";
          // Only for a %ROWTYPE data type (matched without case) is the wider search of own,
          // imported and classifier elements tried.
          if (classifier == null && TYPE.equalsIgnoreCase(aNode.getDataType())) {
            classifier = getItem(connectionPackage, id, option.isQuoted());
          }
          if (classifier == null) {
            final MIRClassifier typeClass = getItem(id, option.isQuoted(), fullyDefinedTables);
            if (typeClass != null) {
              // A CREATE TABLE definition counts only if it is temporary or belongs to this
              // connection package, e.g. a temporary table created under another schema still
              // resolves here.
              if (TEMPORARY.equals(typeClass.getNativeType())
                  || typeClass.getConnectionDataPackage() == connectionPackage) {
                classifier = typeClass;
              }
            }
          }
          // Last resort: find or create a connection data set named id in each candidate package
          // and return them all. Alternative packages are added only when no predefined classifier
          // has this name; the connection package joins last, and the LinkedHashSet drops repeats.
          if (classifier == null) {
            final List<MIRClassifier> solves = new LinkedList<>();
            final Set<MIRDataPackage> packages = new LinkedHashSet<>();
            final MIRClassifier extern = getItem(id, option.isQuoted(), predefinedClassifiers);
            if (extern == null) {
              packages.addAll(Arrays.asList(getAlternativeDataPackages(aNode)));
            }
            if (connectionPackage != null) {
              packages.add(connectionPackage);
            }
            for (MIRDataPackage mirDataPackage : packages) {
              MIRClassifier tbl;
              // Every candidate package is cast to MIRConnectionPackage, so
              // getAlternativeDataPackages must return only such packages.
              MIRElement element = getItem(id, option.isQuoted(),
                      ((MIRConnectionPackage) mirDataPackage).getNamespaceElements());
              if (element instanceof MIRClassifier) {
                tbl = (MIRClassifier) element;
              } else {
                tbl = new MIRConnectionDataSet();
                tbl.setName(id);
                // Lineage option 1 marks a created data set whose id is a reserved classifier
                // keyword or whose name was resolved against more than one candidate package.
                if (getOptions().isReservedClassifierKeyword(id) || packages.size() > 1) {
                  tbl.setLineageOption(1);
                }
                mirDataPackage.addNamespaceElement(tbl);
                setCollationLineageOption(tbl, option.isQuoted());
              }
              final MIRStoreConnection store =
                      ((MIRConnectionPackage) mirDataPackage).getStoreConnection();
              // The package's store connection becomes a source store connection of the model only
              // when it is not already tied to a mapping model.
              if (store.getSourceOfMappingModel() == null) {
                model.addSourceStoreConnection(store);
              }
              solves.add(tbl);
            }
            // Returns at once with every candidate, so the single-classifier add below is skipped.
            if (!solves.isEmpty()) {
              returnValue.addAll(solves);
              return;
            }
          }
        }
        // A null classifier adds nothing, which is the result for both positions of a rename.
        if (classifier != null) {
          returnValue.add(classifier);
        }
      }
    } else if (aNode.getDestinationElementType() == 24) {
      // Parameters: a feature is looked up or created in the nested parameter set if there is one,
      // else in paramsDataSet.
      short pos = 0;
      MIRFeature feature = null;
      MIRClassifier container = nestedParamsDataSet != null ? nestedParamsDataSet : paramsDataSet;
      // Position-based parameters are found by position or created as ":N", e.g. position 2 gives
      // ":2", carrying the container's lineage options plus 512.
      if (option.isPositionBased()) {
        pos = (short) option.getPosition();
        feature = getFeatureByPosition(container, option.getPosition());
        if (feature == null) {
          feature = createFeature(container);
          feature.setPosition(pos);
          feature.setLineageOption(container.getLineageOptions());
          feature.setLineageOption(512);
          feature.setName(":" + String.valueOf(option.getPosition()));
          container.addFeature(feature);
        }
      } else {
        // Name-based parameters are found by canonical id; a new one takes as its position the
        // feature count after it is added, e.g. the third parameter gets position 3, and an empty
        // id is named "$" plus the option's position.
        feature = container.getFeature(id);
        if (feature == null) {
          feature = createFeature(container);
          String name = id;
          if (name.isEmpty()) {
            name = "$" + String.valueOf(option.getPosition());
          }

          feature.setName(name);
          container.addFeature(feature);
          pos = (short) container.getFeatureCount();
          feature.setPosition(pos);
          feature.setLineageOption(container.getLineageOptions());
          setCollationLineageOption(feature, option.isQuoted());
        }
      }
      returnValue.add(feature);
    } else if (aNode.getDestinationElementType() == 77) {
      // With package support, a PACK.FUNC call, or a bare FUNC inside a package's own statement,
      // makes the package entity the only classifier consumed below.
      if (getOptions().supportPackages()) {
        // CHECK if we have a package member scope call
        final List<MIRElementNamePart> parts = aNode.getElementNamePartByPosition();
        MIRElementNamePart classifierName = MIRDecorUtil.getClassifierPart(aNode);
        MIRElementNamePart functionName = MIRDecorUtil.getFeaturePart(aNode);

        if ((parts.size() >= 2 && classifierName != null && functionName != null
            && !functionName.getName().isEmpty())
            || (parts.size() == 1 && (functionName != null && !functionName.getName().isEmpty()))) {
          // package function like PACK.FUNC or unqualified calls like PACK_METHODx when the current
          // statement is a member within PACK
          String packageSyntaxName = null;
          boolean packageIsQuoted = false;
          if (parts.size() > 1) { // PACK.FUNC
            packageSyntaxName = classifierName.getName();
            packageIsQuoted = classifierName.getQuoted();
          } else {
            // check if FUNC is a member of THIS package
            final String[] modelNameComponents = model.getName().split("\\.");
            // The model name must have exactly three dot-separated components, the middle one
            // taken as package name, e.g. "A.PKG.B" gives "PKG"; otherwise the package name stays
            // null.
            if (modelNameComponents.length == 3) {
              packageSyntaxName = modelNameComponents[1];
              packageIsQuoted = false;
            }
          }

          MIRClass pckClass = null;
          final MIRElement pck = getItem(packageSyntaxName, packageIsQuoted, predefinedClassifiers);
          // Only a predefined MIRClass whose native type is PACKAGE counts, and the function must
          // be one of its features.
          if (pck instanceof MIRClass && "PACKAGE".equals(pck.getNativeType())) {
            pckClass = (MIRClass) pck;
          }

          MIRFeature packageFunction = null;
          if (pckClass != null) {
            packageFunction = getItem(functionName.getName(),
                functionName.getQuoted(), pckClass.getFeatures());
          }

          if (pckClass != null && packageFunction != null) {
            // The schema part of the name chooses the connection package, where the package entity
            // is found or created as a connection data set.
            final MIRConnectionPackage connector = (MIRConnectionPackage) getDataPackage(
                getSchemaFullName(parts, true), true);
            final MIRStoreConnection store = connector.getStoreConnection();
            if (store.getSourceOfMappingModel() == null) {
              store.addSourceOfMappingModel(model);
            }
            MIRElement pack = getItem(packageSyntaxName, packageIsQuoted,
                connector.getNamespaceElements());
            MIRClassifier entity;
            if (pack instanceof MIRClassifier) {
              entity = (MIRClassifier) pack;
            } else {
              entity = new MIRConnectionDataSet();
              entity.setName(packageSyntaxName);
              connector.addNamespaceElement(entity);
            }
            // The caller's collection is replaced in place, so both the steps below and the caller
            // see only the package entity.
            nodesToConsume.clear();
            nodesToConsume.add(entity);
          }
        }
      }

      final List<MIRFeature> result = new LinkedList<>();
      // Three lookup modes: a star takes each table's first feature flagged 256, a position takes
      // the feature at that position in each table, and otherwise features are matched by name
      // across all tables.
      if (option.hasStar()) {
        // select * from table;
        for (MIRClassifier table : nodesToConsume) {
          for (MIRFeature attr : table.getFeatures()) {
            if (attr.hasLineageOption(256)) {
              result.add(attr);
              break;
            }
          }
        }
      } else if (option.isPositionBased()) {
        // select table.2 from table;
        for (MIRClassifier table : nodesToConsume) {
          MIRFeature feature = getFeatureByPosition(table, option.getPosition());
          if (feature != null) {
            result.add(feature);
          }
        }
      } else {
        // select table.attr from table;
        result.addAll(getFeatures(id, option.isQuoted(), nodesToConsume));
      }
      // check if the attrName is an unknown column
      if (result.isEmpty()) {
        // When nothing matched, a feature is created on each consumed table. With several tables,
        // a table gets one only when featureDoesNotExistInPredefinedClassifiers returns false for
        // it; with one table it always gets one.
        boolean processUnkownFeature = true;
        boolean containsUnkownClassifiers =
            nodesToConsume.size() > 1 ? true : false;
        for (MIRClassifier o : nodesToConsume) {
          if (containsUnkownClassifiers) {
            if (featureDoesNotExistInPredefinedClassifiers(id, o)) {
              processUnkownFeature = false;
            } else {
              processUnkownFeature = true;
            }
          }
          if (processUnkownFeature) {
            MIRFeature feature;
            // Flat files get a MIRAttribute flagged 512 with its type from getType and its
            // position from getPosition; an empty id names it ":" plus that position, e.g. ":2".
            if (o instanceof MIRFlatTextFile) {
              feature = new MIRAttribute();
              feature.setLineageOption(512);
              final MIRType type = getType(option);
              feature.addType(type);
              feature.setPosition(getPosition(o, option));
              if (!id.isEmpty()) {
                // select required column names from file;
                feature.setName(id);
              } else {
                // select $2 from applications.csv"
                // select 1 from applications.csv"
                feature.setName(":" + String.valueOf(feature.getPosition()));
              }
              // Added with a unique name, so a name that clashes with an existing attribute of the
              // file is altered rather than duplicated.
              o.addFeatureUniqueName(feature);
            } else {
              // For other classifiers createFeature chooses the feature class; a positional
              // reference gives ":N" at position N flagged 512, and otherwise the canonical id is
              // used.
              feature = createFeature(o);
              if (option.isPositionBased()) {
                feature.setPosition((short) option.getPosition());
                feature.setLineageOption(512);
                feature.setName(":" + String.valueOf(option.getPosition()));
              } else {
                feature.setName(id);
              }
              o.addFeature(feature);
            }
            setCollationLineageOption(feature, option.isQuoted());
            // Lineage option 1 marks a column created while several tables were candidates, or one
            // whose name is a reserved feature keyword.
            if (containsUnkownClassifiers || getOptions().isReservedFeatureKeyword(feature.getName())) {
              feature.setLineageOption(1);
            }
            // A column created on a temporary table (lineage option 1024, set by setTemporary)
            // inherits that flag.
            if (o.hasLineageOption(1024)) {
              feature.setLineageOption(1024);
            }
            result.add(feature);
          }
        }
      }
      returnValue.addAll(result);
    } else if (aNode.getDestinationElementType() == 209) {
      String fileName = option.getName();
      // Under database type 20 a name starting with "@" is a stage reference, split by
      // getStageNameParts into catalog, schema and stage.
      if (getDatabaseType() == 20
          && aNode != null && aNode.getName() != null
          && aNode.getName().startsWith("@")) {
        String[] nameparts = getStageNameParts(aNode);
        final String catalog = nameparts[0];
        final String schema = nameparts[1];
        final String stage = nameparts[2];
        MIRDataPackage connector =
            getDataPackage(new ParserBase.QualifiedName(null, false, catalog, false, schema, false), true);
        // An unknown stage is created: as a connection data set in a connection package; in a
        // database schema as a TABLE STAGE class for a "%" or "@%" prefix or a USER STAGE class
        // for "@~". Any other prefix in a schema yields nothing.
        MIRElement tbl = getClassifier(stage, option.isQuoted(), connector);
        if (connector != null && tbl == null) {
          if (connector instanceof MIRConnectionPackage) {
            final MIRClassifier dataSet = new MIRConnectionDataSet();
            dataSet.setName(stage);
            connector.addNamespaceElement(dataSet);
            setCollationLineageOption(dataSet, option.isQuoted());
            tbl = dataSet;
          } else {
            if (connector instanceof MIRDatabaseSchema) {
              if (stage.startsWith("@%") || stage.startsWith("%")) {
                // table stage
                final MIRClassifier stageClass = new MIRClass();
                stageClass.setName(stage);
                stageClass.setNativeType("TABLE STAGE");
                connector.addNamespaceElement(stageClass);
                setCollationLineageOption(stageClass, option.isQuoted());
                tbl = stageClass;
              } else {
                if (stage.startsWith("@~")) {
                  // user stage
                  final MIRClassifier stageClass = new MIRClass();
                  stageClass.setName(stage);
                  stageClass.setNativeType("USER STAGE");
                  connector.addNamespaceElement(stageClass);
                  setCollationLineageOption(stageClass, option.isQuoted());
                  tbl = stageClass;
                }
              }

            }
          }
        }
        if (tbl != null) {
          returnValue.add(tbl);
        }
      } else {
        // A trailing slash is dropped so "dir/" and "dir" resolve to the same namespace element.
        if (fileName.endsWith("/")) {
          fileName = fileName.substring(0, fileName.length() - 1);
        }
        final StringBuilder className = new StringBuilder();
        // getConnectionNamespace writes the element name into className; getFileConnection then
        // makes sure the namespace's store connection is set up as a flat-file source.
        final MIRConnectionNamespace namespace = MIRBridgeLib.getConnectionNamespace(model,
            fileName, className);
        getFileConnection(MIRBridgeLib.getStoreConnection(namespace).getName());
        MIRNamespaceElement tbl = namespace.getNamespaceElement(className.toString());
        // A flat file with a delimited descriptor is created only on the first reference to its
        // name and reused afterwards.
        if (tbl == null) {
          final MIRFlatTextFile file = new MIRFlatTextFile();
          file.setName(className.toString());
          setFlatFileDescriptor(file);
          namespace.addNamespaceElement(file);
          tbl = file;
        }
        returnValue.add(tbl);
      }
    }

  }

  /**
   * Compares by unquoted name with the predefined classifiers: the first one in a namespace of the
   * same name decides, returning true when it lacks feature id. With no such match it returns true
   * if any predefined classifier has the name and false if none does, e.g. a table with no
   * predefined definition gives false.
   */
  private boolean featureDoesNotExistInPredefinedClassifiers(String id, MIRClassifier o) {
    List<MIRClassifier> classifications = getItems(o.getName(), false, predefinedClassifiers);
    for (MIRClassifier c : classifications) {
      if (c.getNamespace().getName().equals(o.getNamespace().getName())) {
        return c.getFeature(id) == null;
      }
    }
    return classifications.isEmpty() ? false : true;
  }

  /**
   * Picks a feature class matching the classifier kind, testing MIRDataSet first; data sets, flat
   * files and classes get the model's undefined base type, while query columns and connection
   * attributes get no type here.
   */
  private MIRFeature createFeature(MIRClassifier o) {
    MIRFeature feature = null;
    if (o instanceof MIRDataSet) {
      feature = new MIRDataAttribute();
      feature.addType(MIRTypeLib.getUndefinedBaseType(model));
    } else if (o instanceof MIRQueryTable) {
      feature = new MIRQueryColumn();
    } else if (o instanceof MIRFlatTextFile) {
      feature = new MIRAttribute();
      feature.addType(MIRTypeLib.getUndefinedBaseType(model));
    } else if (o instanceof MIRClass) {
      feature = new MIRAttribute();
      feature.addType(MIRTypeLib.getUndefinedBaseType(model));
    } else {
      feature = new MIRConnectionDataAttribute();
    }
    return feature;
  }

  /**
   * Resolves a call node to a stored procedure: an EXECUTE string is re-parsed, a known procedure
   * is returned, and an unknown one is created in the connection package or in the current package
   * class.
   */
  public void getSrcElements(MIROperationNode aNode, Collection<MIRElement> returnValue) {

    final List<MIRElementNamePart> parts = aNode.getElementNamePartByPosition();
    // The last name part is the procedure name and its quoting drives canonicalization.
    MIRElementNamePart id = parts.get(parts.size() - 1);

    boolean quoted = id.getQuoted();
    final String name = MIRExpressionAnalyzerHelper.getCanonicalName(id.getName(), quoted,
        getDatabaseType());
    // check if this is a call within a schema context, such as:
    // journal.account();
    // journal..account();
    MIROperatorNode operatorNode = aNode.getRightOfOperatorNode();
    // A call on the right of a "." operator is not resolved here and adds nothing.
    if (operatorNode != null) {
      final String operator = operatorNode.getName();
      if (".".equals(operator)) {
        return;
      }
    }
    final MIRStatementNode statement = aNode.getStatementNode();
    // EXECUTE (sql_statement)
    if (statement != null && name.toUpperCase().equals("EXECUTE")
        && statement.getStatementType() == MIRStatementNodeType.EXECUTE) {
      if (aNode.getExpressionNodeCount() != 0) {
        MIRExpressionNode node = aNode.getExpressionNodeByPosition().get(0);
        if (node instanceof MIRConstantNode) {
          // parse the string!
          String statementToParse = ((MIRConstantNode) node).getName();
          MIRClassifierMap cm = new MIRClassifierMap();
          cm.setOperation(statementToParse);
          MIRClassifier outputDataSet = (MIRClassifier) model
              .getTransformation(MIRStatementNodeType.getName(MIRStatementNodeType.SCRIPT))
              .getOutputTransformationDataSets().first();
          model.addClassifierMap(cm);
          cm.addDestinationClassifier(outputDataSet);
          try {
            BLIB.DBG_DEBUG.log("Parsing the statement EXECUTE IMMEDIATE '" + statementToParse
                + "'.");
            // The nested parser shares paramsDataSet, the predefined classifiers and, through the
            // assignment below, this parser's synonym map, so synonyms defined on either side are
            // seen by both. A parse failure is only logged, and the method returns without adding
            // anything either way.
            final DiOperationParser parser =
                new DiOperationParser(model, defaultSchema, getParserType(), getDatabaseType(),
                                      paramsDataSet, (Set<MIRClassifier>) predefinedClassifiers);
            parser.synonyms = synonyms;
            parser.parse(cm);
          } catch (MIRException e) {
            BLIB.DBG_DEBUG
                .log("The statement EXECUTE IMMEDIATE '" + statementToParse + "' is not parsed.");
          }
          return;
        }
      }
    }
    // A predefined classifier of native type TYPE with this name ends the lookup with nothing
    // added.
    MIRClassifier existingType = getItem(name, quoted, predefinedClassifiers);
    if (existingType != null && "TYPE".equals(existingType.getNativeType())) {
      return;
    }
    final MIRConnectionPackage connectionPackage = getConnectionPackage(aNode, true);
    // The package name taken from the node prefixes the operation name, e.g. "PKG" and "FOO" give
    // "PKG.FOO".
    final String prefix = getPackageName(aNode);
    final String operationName = (prefix != null ? prefix + "." : "") + name;
    MIRNamespaceElement operation = connectionPackage.getNamespaceElement(operationName);
    MIRClass pckClass = null;
    // When the operation is not in the connection package, a function of the model's own package
    // (the middle component of a three-part model name) is looked up as an operation of the
    // same-named class in the connection package.
    if (operation == null && getOptions().supportPackages()) {
      final String[] modelNameComponents = model.getName().split("\\.");
      if (modelNameComponents.length == 3) {
        final String packageSyntaxName = modelNameComponents[1];
        final MIRElement pck = getItem(packageSyntaxName, false, predefinedClassifiers);
        if (pck instanceof MIRClass && "PACKAGE".equals(pck.getNativeType())) {
          // check if FUNC is a member of THIS package
          final MIROperation function = getItem(name, quoted,
                  ((MIRClass) pck).getOperations());
          if (function != null) {
            final MIRNamespaceElement pack = connectionPackage.getNamespaceElement(packageSyntaxName);
            if (pack instanceof MIRClass) {
              pckClass = (MIRClass) pack;
              operation = pckClass.getOperation(operationName);
            }
          }
        }
      }
    }
    MIRStoredProcedure sp = null;
    // An existing element that is not a stored procedure leaves sp null, which is logged below as
    // an operation that cannot be found.
    if (operation != null) {
      // definition for SP already exists
      if (operation instanceof MIRStoredProcedure) {
        sp = (MIRStoredProcedure) operation;
      }
    } else {
      // A new procedure gets an empty parameters data set "<name>_params" and a result data set
      // named after the procedure.
      sp = new MIRStoredProcedure();
      sp.setName(operationName);
      // store parameter set
      final MIRDataSet pp = new MIRDataSet();
      pp.setName(name + SP_PARAMETERS_SUFFIX);
      sp.addParametersDataSet(pp);
      // result set
      final MIRDataSet result = new MIRDataSet();
      result.setName(name);
      // support user defined functions in transformation mappings like:
      // INSERT INTO TMP SELECT UDF.TEST();
      if (!MIRExpressionAnalyzerHelper.isInClassifierContext(aNode)) {
        final MIRFeature attr = createFeature(result);
        attr.setPosition((short) 1);
        attr.setName(DiOperationParser.SP_RETURNVALUE);
        attr.setLineageOption(512);
        attr.setLineageOption(1);
        result.addFeature(attr);
      }
      sp.addResultDataSet(result);
      // The new procedure goes under the package class when one was found, otherwise into the
      // connection package.
      if (pckClass == null) {
        connectionPackage.addNamespaceElement(sp);
      } else {
        pckClass.addOperation(sp);
      }

    }
    if (sp != null) {
      returnValue.add(sp);
    } else {
      EXPLIB.DBG_CANNOT_FIND_SRC_OPERATION.log(getLog(), aNode.getName());
    }
  }

  /**
   * Takes the superclass's map and adjusts it by destination element type: 66 gives null, 49
   * records a synonym, and 23 may be redirected to the result data set of a stored procedure.
   */
  @Override
  public MIRClassifierMap getOutput(MIRElementNode aNode, Collection<MIRClassifier> aNodesToConsume,
      byte aResolverType) {
    MIRClassifierMap output = super.getOutput(aNode, aNodesToConsume, aResolverType);
    if (aNode.getDestinationElementType() == 66) {
      // data types produce no output
      output = null;
    } else if (aNode.getDestinationElementType() == 49) {
      final MIRElementNamePart part = MIRDecorUtil.getLastPart(aNode);
      // The loop keeps the last matching fully defined table, so a later CREATE TABLE with the
      // same name wins. The synonym is stored under the canonical name of its last part, the id
      // that getSrcElements looks it up by.
      List<MIRQueryTable> items = getItems(MIRExpressionAnalyzerHelper.getSynonymReferencedTable(aNode),
          part.getQuoted(), fullyDefinedTables);
      MIRQueryTable table = null;
      if (items != null) {
        for (MIRQueryTable c : items) {
          table = c;
        }
      }
      // A synonym for a name with no fully defined table is not recorded, so later references fall
      // back to the normal lookups in getSrcElements.
      if (table != null) {
        synonyms.put(MIRExpressionAnalyzerHelper.getCanonicalName(part.getName(), part.getQuoted(),
            getDatabaseType()), table);
      }
    } else if (aNode.getDestinationElementType() == 23
        && output.getDestinationClassifier().getSourceOfClassifierMapCount() > 0) {
      // When the destination already feeds other maps, the first of them decides: if its
      // destination is the result data set of a stored procedure, this output writes to that data
      // set directly, and the earlier map is deleted unless it is the current map cm.
      final MIRClassifierMap old = output.getDestinationClassifier()
          .getSourceOfClassifierMaps().first();
      final MIRClassifier destClass = old.getDestinationClassifier();
      if (destClass instanceof MIRDataSet) {
        if (((MIRDataSet) destClass).getResultOfStoredProcedure() != null) {
          if (old != cm) {
            old.delete();
          }
          output.removeDestinationClassifier();
          output.addDestinationClassifier(destClass);
        }
      }
    }

    return output;
  }

  /**
   * get a data type defined by a parsed type declaration.
   * @param name name.
   * @return the registered type, or null.
   */
  public MIRType getDataType(String name) {
    return tableTypes.get(name);
  }

  /**
   * Always the model's undefined base type; the option is not consulted.
   */
  MIRType getType(LookupOptions option) {
    return MIRTypeLib.getUndefinedBaseType(model);
  }

  /**
   * Each call adds another delimited descriptor to the file.
   */
  void setFlatFileDescriptor(MIRFlatTextFile file) {
    file.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
  }

  void setFlatFileDescriptor(MIRQueryTable file) {
    file.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
  }

  /**
   * The position comes straight from the lookup option, narrowed to short.
   */
  short getPosition(MIRClassifier destClassifier, LookupOptions option) {
    return (short) option.getPosition();
  }

  // get or create the flat file store connection
  private MIRStoreConnection getFileConnection(String connectionPath) {
    MIRStoreConnection connection = model.getStoreConnection(connectionPath);
    if (connection == null) {
      connection = new MIRStoreConnection();
      connection.setName(connectionPath);
      model.addStoreConnection(connection);
    }
    connection.setStoreType((byte) 2);
    connection.setSystemType("Flat file");
    if (connection.getSourceOfMappingModel() == null) {
      model.addSourceStoreConnection(connection);
    }
    return connection;
  }

  /**
   * Linear scan returning the first feature at position i, or null when none has it.
   */
  private MIRFeature getFeatureByPosition(MIRClassifier table, int i) {
    for (MIRFeature feature : table.getFeatures()) {
      if (feature.getPosition() == i) {
        return feature;
      }
    }
    return null;
  }

  /**
   * @param dstClassifier
   * @param option.
   * @return feature.
   */
  public MIRFeature getDstFeature(MIRClassifier dstClassifier, LookupOptions option) {
    MIRFeature feature = null;
    String id;
    short pos = 0;
    if (option.hasStar()) {
      id = option.getName() != null && !option.getName().isEmpty() ? option.getName() : "*";
      for (MIRFeature f : dstClassifier.getFeatures()) {
        // pos is still 0 in the star case, so only a 256-flagged feature at position 0 is reused.
        if (f.getPosition() == pos && f.hasLineageOption(256)) {
          feature = f;
          break;
        }
      }
      if (feature == null) {
        feature = createFeature(dstClassifier);
        feature.setName(id);
        feature.setLineageOption(256);
        dstClassifier.addFeatureUniqueName(feature);
      }
    } else if (option.isPositionBased()) {
      pos = (short) option.getPosition();
      id = ":" + String.valueOf(pos);
      feature = getFeatureByPosition(dstClassifier, pos);
    } else {
      id = MIRExpressionAnalyzerHelper.getCanonicalName(option.getName(), option.isQuoted(),
          getDatabaseType());
      feature = getItem(id, option.isQuoted(), dstClassifier.getFeatures());
    }
    if (feature == null && option.getNode() != null
        && option.getNode().getDestinationElementType() == 24) {
      // first check the paramsDataSet if the destination is a parameter
      feature = getItem(id, option.isQuoted(),
          (nestedParamsDataSet != null ? nestedParamsDataSet : paramsDataSet).getFeatures());
    }
    if (feature == null) {
      feature = createFeature(dstClassifier);
      if (option.isPositionBased()) {
        feature.setPosition(pos);
        feature.setLineageOption(512);
      }
      // An empty id names the new feature "Output_" plus pos, e.g. "Output_0" for a name-based
      // lookup with no name.
      if (id.isEmpty()) {
        id = DiOperationParser.OUTPUT + pos;
        feature.setName(id);
        dstClassifier.addFeatureUniqueName(feature);
      } else {
        feature.setName(id);
        dstClassifier.addFeatureUniqueName(feature);
        setCollationLineageOption(feature, option.isQuoted());
      }
      // Only columns of a CREATE TABLE definition, or of the current map's destination, take the
      // option's position; other new features keep what was set above.
      if (fullyDefinedTables.contains(dstClassifier)
          || getClassifierMap().getDestinationClassifier() == dstClassifier) {
        feature.setPosition((short) option.getPosition());
      }
    }
    // The 1024 flag of a temporary classifier is copied onto the result, including a feature taken
    // from the parameter set.
    if (dstClassifier.hasLineageOption(1024)) {
      feature.setLineageOption(1024);
    }
    return feature;
  }

  /**
   * get destination condition feature.
   * @param dstClassifier destination MIR classifier.
   * @return feature.
   */
  public MIRFeature getDstCondition(MIRClassifier dstClassifier) {
    final String name = "SQL CONDITION";
    MIRFeature returnValue = dstClassifier.getFeature(name);
    if (returnValue == null || !returnValue.isInstanceOf((short) 333)) {
      final MIRQueryFilter filter = new MIRQueryFilter();
      filter.setName(name);
      dstClassifier.addFeatureUniqueName(filter, '_');
      filter.setPosition((short) 0x7fff);
      filter.setLineageOption(128);
      returnValue = filter;
    }
    return returnValue;
  }

  private String removeAt(String str) {
    if (str.startsWith("@")) {
      return str.substring(1);
    }
    return str;
  }

  /**
   * Text of the default catalog's name before its first dot, e.g. "CAT.X" gives "CAT"; a name
   * without a dot is returned whole.
   */
  private String getCatalogName() {
    final String cname = defaultCatalog.getName();
    final int beginIndex = cname.indexOf(".");
    if (beginIndex != -1) {
      return cname.substring(0, beginIndex);
    }
    return cname;
  }

  private String[] getStageNameParts(final MIRElementNode aNode) {
    final List<MIRElementNamePart> parts = aNode.getElementNamePartByPosition();
    final MIRElementNamePart last = parts.get(parts.size() - 1);
    String catalog = null;
    String schema = null;
    String stage = null;
    String pathName = null;
    if (last.getName().startsWith("/")) {
      if (parts.size() == 2) {
        catalog = getCatalogName();
        schema = defaultSchema.getName();
        stage = parts.get(0).getName();
      } else {
        if (parts.size() == 3) {
          catalog = getCatalogName();
          schema = removeAt(parts.get(0).getName());
          stage = "@" + parts.get(1).getName();
        } else {
          if (parts.size() == 4) {
            catalog = removeAt(parts.get(0).getName());
            schema = parts.get(1).getName();
            stage = "@" + parts.get(2).getName();
          }
        }
      }
      pathName = last.getName();
    } else {
      if (parts.size() == 1) {
        catalog = getCatalogName();
        schema = defaultSchema.getName();
        stage = parts.get(0).getName();
      } else {
        if (parts.size() == 2) {
          catalog = getCatalogName();
          schema = removeAt(parts.get(0).getName());
          stage = "@" + parts.get(1).getName();
        } else {
          if (parts.size() == 3) {
            catalog = removeAt(parts.get(0).getName());
            schema = parts.get(1).getName();
            stage = "@" + parts.get(2).getName();
          }
        }
      }
    }
    return new String[] { catalog, schema, stage, pathName };
  }

  /**
   * Builds the query table a statement writes to: a file or stage for type 209, a type declaration
   * for 66, and otherwise a table whose CREATE, DROP or procedure-creation role decides where it
   * is registered.
   */
  @Override
  protected MIRClassifier getDstClassifier(MIRElementNode aNode) {
    // create an classifier for an inverse mapping
    MIRQueryTable tbl = new MIRQueryTable();

    final List<MIRElementNamePart> parts = aNode.getElementNamePartByPosition();
    final MIRElementNamePart last = parts.get(parts.size() - 1);
    if (aNode.getDestinationElementType() == 209) {
      // The node's full name serves as the file path or stage reference.
      String comment = aNode.getName();
      if (comment.startsWith("@") && getDatabaseType() == 20) {
        String[] nameparts = getStageNameParts(aNode);
        final String catalog = nameparts[0];
        final String schema = nameparts[1];
        final String stage = nameparts[2];
        MIRDataPackage connector =
            getDataPackage(new ParserBase.QualifiedName(null, false, catalog, false, schema, false), true);
        // The stage table is attached only under a connection package; otherwise the table is
        // returned without a container.
        if (connector != null && connector instanceof MIRConnectionPackage) {
          tbl.setName(stage);
          setCollationLineageOption(tbl, last.getQuoted());
          ((MIRConnectionPackage) connector).addClassifier(tbl);
        }
      } else {
        final StringBuilder className = new StringBuilder();
        if (comment.endsWith("/")) {
          comment = comment.substring(0, comment.length() - 1);
        }
        final MIRConnectionNamespace container = MIRBridgeLib.getConnectionNamespace(model, comment,
            className);
        getFileConnection(MIRBridgeLib.getStoreConnection(container).getName());
        tbl.setName(className.toString());
        setFlatFileDescriptor(tbl);
        container.addClassifier(tbl);
      }
    } else if (aNode.getDestinationElementType() == 66) {
      // Type declaration: a TYPE query table joins the connection package, and a MIRClassType
      // associated with a new TYPE class is registered in tableTypes under the last name part.
      final MIRConnectionPackage connector = getConnectionPackage(aNode, false);
      tbl.setNativeType("TYPE");
      final String lname = last.getName();
      tbl.setName(lname);
      connector.addClassifier(tbl);
      final MIRClass newClazz = new MIRClass();
      newClazz.setNativeType("TYPE");
      newClazz.setName(lname);
      final MIRClassType type = new MIRClassType();
      type.setName(lname);
      type.addAssociatedClass(newClazz);
      tableTypes.put(lname, type);
    } else {
      MIRConnectionPackage connector = getConnectionPackage(aNode, false);
      String id = MIRExpressionAnalyzerHelper.getCanonicalName(last.getName(), last.getQuoted(),
          getDatabaseType());
      tbl.setName(id);
      // The first earlier CREATE TABLE definition that is temporary or in the same package is the
      // extent.
      final List<MIRQueryTable> items = getItems(tbl.getName(), last.getQuoted(), fullyDefinedTables);
      MIRQueryTable extent = null;
      if (items != null) {
        for (MIRQueryTable e : items) {
          if (TEMPORARY.equals(e.getNativeType())
              || e.getConnectionDataPackage() == connector) {
            extent = e;
            break;
          }
        }
      }
      if (extent != null) {
        // handle distinct connections of temporary tables
        if (TEMPORARY.equals(extent.getNativeType())) {
          connector = null;
          tbl = extent;
        } else {
          tbl.setLineageOptions(extent.getLineageOptions());
          copyFeatures(extent, tbl);
        }
      }
      // Creating a procedure or function adds a new stored procedure unless one of the same name
      // already exists in the enclosing class (when the current procedure has one) or in the
      // default schema.
      if (MIRExpressionAnalyzerHelper.isCreateOperation(aNode)) {
        // create a new procedure and append a classifier map ...
        final List<MIRElementNamePart> idParts = aNode.getElementNamePartByPosition();
        final MIRElementNamePart idPart = idParts.get(aNode.getElementNamePartCount() - 1);
        boolean quoted = idPart.getQuoted();
        id = MIRExpressionAnalyzerHelper.getCanonicalName(idPart.getName(), quoted, getDatabaseType());
        // check if we can add a new operation to the current parameters data set
        // we do this by asking the current parameter data set whether it is within a
        // procedure or within a declare
        MIRStoredProcedure scp = ((MIRDataSet) paramsDataSet).getParametersOfStoredProcedure();
        MIRClass declareHost = scp.getAssociatedClass() != null ? scp
            .getAssociatedClass() : null;
        if ((declareHost != null
            && getItems(id, quoted, declareHost.getOperations()).isEmpty())
            || (declareHost == null && getItems(id, quoted,
                defaultSchema.getNamespaceElements()).isEmpty())) {
          // create a new stored procedure
          final MIRStoredProcedure proc = new MIRStoredProcedure();
          proc.setName(id);
          // The procedure's semantics are the full text of the creating statement.
          proc.setSemantics(getStatementMetaInfo(aNode).getText());
          if (declareHost != null) {
            declareHost.addOperation(proc);
          } else {
            defaultSchema.addNamespaceElement(proc);
          }
          // create a new classifier map to present the result of stored procedure
          final MIRDataSet result = new MIRDataSet();
          result.setName(proc.getName());
          result.setLineageOption(1024);
          proc.addResultDataSet(result);
          final MIRClassifierMap map = new MIRClassifierMap();
          result.addClassifierMap(map);
          map.addDestinationClassifier(result);
          map.addSourceClassifier(tbl);
          // add a parameter set
          final MIRDataSet params = new MIRDataSet();
          params.setName(proc.getName() + SP_PARAMETERS_SUFFIX);
          params.setLineageOption(1024);
          proc.addParametersDataSet(params);
          // anchor the new parameter data set for the rest of the current statement;
          // startStatement resets it
          nestedParamsDataSet = params;
          setTemporary(tbl);
        } else if (MIRExpressionAnalyzerHelper.match(id, quoted, scp,
            getCollationMode())) {
          // the current procedure itself: attach the table to the current classifier map
          cm.addSourceClassifier(tbl);
        }

      } else if (MIRExpressionAnalyzerHelper.isCreateTable(aNode)) {
        // A temporary CREATE TABLE is detached from the connector; every created table is appended
        // to fullyDefinedTables, which later lookups and getDstFeature's positioning depend on.
        if (MIRExpressionAnalyzerHelper.isCreateTmpTable(aNode, getDatabaseType())) {
          connector = null;
          setTemporary(tbl);
        }
        fullyDefinedTables.add(tbl);
      } else if (MIRExpressionAnalyzerHelper.isDropTable(aNode)) {
        // Dropping a table defined earlier marks every same-named classifier in the connector
        // temporary, and a same-named connection data set as well; the dropped table itself is
        // always marked.
        if (connector != null) {
          if (extent != null) {
            // the dropped table was defined before: mark all its classifiers as temporary
            for (MIRClassifier tmp : getItems(tbl.getName(), last.getQuoted(),
                connector.getClassifiers())) {
              setTemporary(tmp);
            }
          }
          MIRNamespaceElement ns = connector.getNamespaceElement(tbl.getName());
          if (ns instanceof MIRConnectionDataSet) {
            setTemporary((MIRConnectionDataSet) ns);
          }
        }
        setTemporary(tbl);
      }
      MIRStoredProcedure proc = null;
      // For type 23 inside a procedure that belongs to a class, the table is not added to the
      // connector; with no such procedure it is added whenever a connector remains.
      if (aNode.getDestinationElementType() == 23
          && paramsDataSet instanceof MIRDataSet) {
        proc = ((MIRDataSet) paramsDataSet).getParametersOfStoredProcedure();
      }
      if (connector != null && (proc == null || proc.getAssociatedClass() == null)) {
        connector.addClassifier(tbl);
      }
      setCollationLineageOption(tbl, last.getQuoted());
    }
    return tbl;
  }

  /**
   * Flags the classifier and each feature it has now with 1024 and sets its native type; features
   * created later get 1024 through the checks in getSrcElements and getDstFeature.
   */
  private void setTemporary(MIRClassifier tbl) {
    tbl.setLineageOption(1024);
    tbl.setNativeType(TEMPORARY);
    for (MIRFeature feature : tbl.getFeatures()) {
      feature.setLineageOption(1024);
    }
  }

  /**
   * Searches own namespace elements, then imported ones, then classifiers, returning the first
   * match or null.
   */
  private MIRNamespaceElement getItem(MIRConnectionPackage connectionNs, String id,
      boolean usingBrackets) {
    // search definitions with the same qualifying schema name

    MIRNamespaceElement proc;
    proc = getItem(id, usingBrackets, connectionNs.getNamespaceElements());
    if (proc == null) {
      proc = getItem(id, usingBrackets, connectionNs.getImportedNamespaceElements());
    }
    if (proc == null) {
      proc = (MIRNamespaceElement) getItem(id, usingBrackets, connectionNs.getClassifiers());
    }
    return proc;
  }

  /**
   * Every source feature is cast to MIRQueryColumn and cloned, flagged 512 and 1024, and added
   * under a unique name.
   */
  private void copyFeatures(MIRClassifier from, MIRClassifier toClassifier) {
    // clone the columns as position-based metadata columns
    for (MIRFeature feature : from.getFeatures()) {
      final MIRQueryColumn clonedColumn = new MIRQueryColumn((MIRQueryColumn) feature);
      clonedColumn.setLineageOption(512);
      clonedColumn.setLineageOption(1024);
      toClassifier.addFeatureUniqueName(clonedColumn);
    }
  }

  /**
   * Returns false only for null. A fully defined table is accepted as is; a table with a
   * predefined definition gains each missing column (matched by name, then by position) under its
   * predefined name and position; otherwise a "*" feature flagged 256 is added unless a 512- or
   * 256-flagged feature already exists.
   */
  public boolean isClassifierDefined(MIRClassifier o) {
    if (o == null) {
      return false;
    }

    if (fullyDefinedTables.contains(o)) {
      return true;
    }
    final String name = MIRBridgeLib.getPhysicalName(o);
    // Lineage option 4096 on the classifier serves as the quoting flag for the name lookup, as it
    // does in move.
    final MIRClassifier tableFromExtern = getItem(name,
        o.hasLineageOption(4096), predefinedClassifiers);
    if (tableFromExtern != null && tableFromExtern.getFeatureCount() > 0) {
      for (MIRFeature f : tableFromExtern.getFeatureByPosition()) {
        final String attrName = MIRBridgeLib.getPhysicalName(f);
        final MIRFeature feature = getItem(MIRBridgeLib.getPhysicalName(f),
            f.hasLineageOption(4096), o.getFeatures());
        if (feature == null) {
          // check if we have an attr|col contained in a predefined table
          MIRFeature e = null;
          if (feature == null && f.getPosition() > 0) {
            // check first by position
            e = getFeatureByPosition(o, f.getPosition());
          }
          if (e == null) {
            e = createFeature(o);
            e.setPosition(f.getPosition());
            e.setName(attrName);
            o.addFeature(e);
          }
        }
      }
      return true;
    } else {
      for (MIRFeature f : o.getFeatures()) {
        if (f.hasLineageOption(512)
            || f.hasLineageOption(256)) {
          return true;
        }
      }
      // add a star feature standing for the unknown columns
      final MIRFeature e = createFeature(o);
      e.setName("*");
      e.setLineageOption(256);
      o.addFeature(e);
      return true;
    }
  }

  /**
   * True only when old is true and the feature has a position above 0 or carries the 256 flag,
   * e.g. old=false always gives false.
   */
  public boolean isStarCandidate(MIRFeature feature, boolean old) {
    return old && (feature.getPosition() > 0 || feature.hasLineageOption(256));
  }

  /**
   * Always true, so constant expressions are kept during analysis.
   */
  public boolean captureConstantExpressions() {
    return true;
  }

  /**
   * Always true, so function calls are resolved through getSrcElements for operation nodes.
   */
  public boolean supportFunctionCalls() {
    return true;
  }

  /**
   * Fills an empty target with one query column per feature of from, each mapped back through a
   * feature map, after first completing from with columns found on same-named classifiers in its
   * package; from is then marked temporary if a CREATE TABLE of its name exists.
   */
  public void move(MIRClassifier from, MIRClassifier toClassifier) {
    if (toClassifier != null && toClassifier.getFeatureCount() == 0) {
      // create attributes
      List<MIRFeature> attributes = new LinkedList<>();
      // Assumes from lives in a MIRConnectionDataPackage, whose classifiers of the same name are
      // searched for columns.
      MIRConnectionDataPackage dataPackage = (MIRConnectionDataPackage) from.getNamespace();
      List<MIRClassifier> tables = getItems(from.getName(), from.hasLineageOption(4096),
          dataPackage.getClassifiers());
      Iterator<MIRClassifier> it = tables.iterator();
      while (it.hasNext()) {
        MIRClassifier fragment = it.next();
        for (MIRFeature feature : fragment.getFeatures()) {
          if (feature.getPosition() > 0) {
            attributes.add(feature);
          }
        }
        // The first same-named classifier with positioned features supplies them all; later ones
        // are not read.
        if (!attributes.isEmpty()) {
          break;
        }
      }

      // With no positioned features anywhere, the first 256-flagged feature of from is used, or a
      // new "*" feature is added to from.
      if (attributes.isEmpty()) {
        // no position-based feature within the table: look for a star feature
        for (MIRFeature feature : from.getFeatureByPosition()) {
          if (feature.hasLineageOption(256)) {
            attributes.add(feature);
            break;
          }
        }

        // Add * if table is empty
        if (attributes.isEmpty()) {
          MIRFeature newFeature = createFeature(from);
          newFeature.setName("*");
          newFeature.setLineageOption(256);
          from.addFeature(newFeature);
          attributes.add(newFeature);

        }
      } else {
        // Supplied features that from lacks, matched by position or else by name, are copied in
        // with their name, lineage options and position.
        for (MIRFeature feature : attributes) {
          MIRFeature e = null;
          if (feature.getPosition() > 0) {
            e = getFeatureByPosition(from, feature.getPosition());
          } else {
            e = getItem(feature.getName(), feature.hasLineageOption(4096),
                from.getFeatures());
          }
          if (e == null) {
            e = createFeature(from);
            e.setName(feature.getName());
            e.setLineageOptions(feature.getLineageOptions());
            e.setPosition(feature.getPosition());
            if (feature.getPosition() > 0) {
              from.addFeatureUniqueName(e);
            } else {
              from.addFeature(e);
            }
          }
        }
      }

      // create the mapping for each attribute
      for (MIRFeature a : from.getFeatureByPosition()) {
        MIRFeature column = new MIRQueryColumn();
        column.setName(a.getName());
        column.setLineageOptions(a.getLineageOptions());
        column.setPosition(a.getPosition());
        toClassifier.addFeature(column);
        MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(column, true);
        if (a.hasLineageOption(256)) {
          fm.setBulk(true);
        }
        MIRBridgeLib.addSourceFeature(fm, a);
      }
    }
    // Runs whether or not the target was filled, so a source with a CREATE TABLE definition is
    // always marked temporary.
    List<MIRQueryTable> tables = getItems(from.getName(), from.hasLineageOption(4096),
        fullyDefinedTables);
    if (tables != null && !tables.isEmpty()) {
      setTemporary(from);
    }
  }
}
