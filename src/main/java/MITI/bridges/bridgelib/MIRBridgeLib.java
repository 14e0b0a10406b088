package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.util.XmlUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Helpers the bridges share: physical and quoted names, file connections and their paths,
 * classifier and feature maps, temporary and XML files.
 */
public final class MIRBridgeLib
{
	/** The native type of the connection namespace that holds files at the root of a file connection. */
	public static final String FAKE_ROOT = "Fake Root";

	private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_$#@]*");
	private static final Pattern FILE_CONNECTION = Pattern.compile("^([A-Za-z]:[\\\\/]?|\\\\\\\\[^\\\\/]+[\\\\/][^\\\\/]+|[A-Za-z][A-Za-z0-9+.-]+://(?:[^/]+|/)|/)");

	/** Options of the file connection name split (none but the defaults yet). */
	public static class FileConnectionOptions
	{
	}

	private MIRBridgeLib()
	{
	}

	/** The physical name of an element, else its name. */
	public static String getPhysicalName(MIRObject object)
	{
		if (object instanceof MIRElement && !((MIRElement) object).getPhysicalName().isEmpty()) {
			return ((MIRElement) object).getPhysicalName();
		}
		return object.getName();
	}

	/** The physical name, in double quotes unless it is a plain identifier. */
	public static String getQuotedPhysicalName(MIRObject object)
	{
		return getQuotedString(getPhysicalName(object));
	}

	/** The text in double quotes (inner quotes doubled) unless it is a plain identifier. */
	public static String getQuotedString(String text)
	{
		if (PLAIN_NAME.matcher(text).matches()) {
			return text;
		}
		return "\"" + text.replace("\"", "\"\"") + "\"";
	}

	/** The name without enclosing double quotes, brackets or back quotes. */
	public static String removeQuotes(String name)
	{
		if (name != null && name.length() >= 2) {
			char first = name.charAt(0);
			char last = name.charAt(name.length() - 1);
			if ((first == '"' && last == '"') || (first == '[' && last == ']') || (first == '`' && last == '`')) {
				return name.substring(1, name.length() - 1);
			}
		}
		return name;
	}

	/**
	 * Splits a file path into its connection (a drive such as "C:\", a UNC share, a URL's
	 * scheme and host, "file:///" for a URL without host, or "/"; empty for a relative path),
	 * its directory part and its file name. Returns the connection.
	 */
	public static String getFileConnectionName(String path, StringBuilder directory, StringBuilder fileName, FileConnectionOptions options)
	{
		Matcher matcher = FILE_CONNECTION.matcher(path);
		String connection = matcher.find() ? matcher.group(1) : "";
		String rest = path.substring(connection.length());
		int last = Math.max(rest.lastIndexOf('/'), rest.lastIndexOf('\\'));
		directory.append(rest, 0, last + 1);
		fileName.append(rest.substring(last + 1));
		return connection;
	}

	/**
	 * The connection namespace of a file path's directory in the model, created with its file
	 * store connection when absent. The file name is appended to className when given. Files at
	 * the connection root go to a namespace of native type "Fake Root".
	 */
	public static MIRConnectionNamespace getConnectionNamespace(MIRModel model, String path, StringBuilder className)
	{
		StringBuilder directory = new StringBuilder();
		StringBuilder fileName = new StringBuilder();
		String connectionName = getFileConnectionName(path, directory, fileName, new FileConnectionOptions());
		if (className != null) {
			className.append(fileName);
		}
		MIRStoreConnection connection = model.getStoreConnection(connectionName);
		if (connection == null) {
			connection = new MIRStoreConnection();
			connection.setName(connectionName);
			connection.setStoreType((byte) 2);
			model.addStoreConnection(connection);
		}
		List<String> folders = new ArrayList<String>();
		for (String folder : directory.toString().split("[/\\\\]")) {
			if (!folder.isEmpty()) {
				folders.add(folder);
			}
		}
		if (folders.isEmpty()) {
			folders.add(FAKE_ROOT);
		}
		MIRConnectionNamespace namespace = connection.getConnectionNamespace(folders.get(0));
		if (namespace == null) {
			namespace = newFolder(folders.get(0));
			connection.addConnectionNamespace(namespace);
		}
		for (String folder : folders.subList(1, folders.size())) {
			MIRConnectionNamespace child = (MIRConnectionNamespace) namespace.getNamespaceElement(folder);
			if (child == null) {
				child = newFolder(folder);
				namespace.addNamespaceElement(child);
			}
			namespace = child;
		}
		return namespace;
	}

	private static MIRConnectionNamespace newFolder(String name)
	{
		MIRConnectionDataPackage folder = new MIRConnectionDataPackage();
		folder.setName(name);
		if (name.equals(FAKE_ROOT)) {
			folder.setNativeType(FAKE_ROOT);
		}
		return folder;
	}

	/** The store connection above a connection namespace, or null. */
	public static MIRStoreConnection getStoreConnection(MIRObject namespace)
	{
		MIRObject object = namespace;
		while (object != null && !(object instanceof MIRStoreConnection)) {
			object = object.getParent();
		}
		return (MIRStoreConnection) object;
	}

	/**
	 * The file path of a classifier or folder of a file connection: the connection name, then
	 * each folder (but a "Fake Root") and the name, joined with the connection's separator.
	 */
	public static String getFilePath(MIRObject object)
	{
		List<String> names = new ArrayList<String>();
		MIRObject current = object;
		while (current != null && !(current instanceof MIRStoreConnection) && !(current instanceof MIRModel)) {
			if (!(current instanceof MIRConnectionNamespace && FAKE_ROOT.equals(((MIRConnectionNamespace) current).getNativeType()))) {
				names.add(0, getPhysicalName(current));
			}
			current = current.getParent();
		}
		String connection = current instanceof MIRStoreConnection ? getPhysicalName(current) : "";
		String separator = connection.contains("\\") || connection.matches("[A-Za-z]:") ? "\\" : "/";
		StringBuilder path = new StringBuilder(connection);
		for (String name : names) {
			if (path.length() > 0 && !path.toString().endsWith(separator) && !path.toString().endsWith("/")) {
				path.append(separator);
			}
			path.append(name);
		}
		return path.toString();
	}

	/** The first feature of the classifier at that position, or null. */
	public static MIRFeature getFeatureByPosition(MIRClassifier classifier, short position)
	{
		for (MIRFeature feature : classifier.getFeatures()) {
			if (feature.getPosition() == position) {
				return feature;
			}
		}
		return null;
	}

	/** The map that has the classifier as destination, created in its model when asked. */
	public static MIRClassifierMap getDestinationOfClassifierMap(MIRClassifier classifier, boolean create)
	{
		MIRClassifierMap map = classifier.getDestinationOfClassifierMap();
		if (map == null && create) {
			map = new MIRClassifierMap();
			map.setName(classifier.getName());
			classifier.getRootModel().addClassifierMap(map);
			map.addDestinationClassifier(classifier);
		}
		return map;
	}

	/** The map that has the feature as destination, created under its classifier's map when asked. */
	public static MIRFeatureMap getDestinationOfFeatureMap(MIRFeature feature, boolean create)
	{
		MIRFeatureMap map = feature.getDestinationOfFeatureMap();
		if (map == null && create) {
			map = new MIRFeatureMap();
			map.setName(feature.getName());
			getDestinationOfClassifierMap(feature.getClassifier(), true).addFeatureMap(map);
			map.addDestinationFeature(feature);
		}
		return map;
	}

	/** Adds a source feature to the map, and its classifier to the sources of the classifier map. */
	public static void addSourceFeature(MIRFeatureMap map, MIRFeature feature)
	{
		map.addSourceFeature(feature);
		MIRClassifierMap classifierMap = map.getClassifierMap();
		if (classifierMap != null && feature.getClassifier() != null) {
			classifierMap.addSourceClassifier(feature.getClassifier());
		}
	}

	/** A new empty temporary file in the directory. */
	public static File makeTempFile(File directory, String prefix, String suffix) throws MIRException
	{
		try {
			if (directory != null) {
				directory.mkdirs();
			}
			return File.createTempFile(prefix, suffix, directory);
		} catch (IOException e) {
			throw new MIRException("Cannot create a temporary file in " + directory, e);
		}
	}

	/**
	 * The parsed XML file, with DOCTYPE declarations refused. The logger hears of the file being
	 * read; a file that cannot be read or parsed throws.
	 */
	public static Document parseXmlFile(File file, MIRLogger logger) throws IOException, ParserConfigurationException, SAXException
	{
		logger.log(MIRLogger.DEBUG, "Parsing the XML file " + file, null);
		return XmlUtil.newDocumentBuilder().parse(file);
	}
}
