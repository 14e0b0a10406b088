package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRAllClasses;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.util.XmlUtil;
import MITI.util.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes and reads model files: one XML element per object, named by its element type, with its
 * attribute values as XML attributes, owned objects nested (the owning role in "role") and other
 * links as link elements naming the role and the id of the object. Objects linked from the model
 * that no model owns follow the model element. The model of a store content of a directory
 * structure model goes to a file of its own beside the model file.
 */
public class MIRMixManager
{
	private static final String MODEL_FILE = "model.xml";
	private static final String MULTI_MODEL_FILE = "multimodel.xml";
	private static final String STORE_FILE_ATTRIBUTE = "ModelFile";

	private final File directory;
	private final byte mode;

	/** A manager whose store content files go to the model directory (or the model file's directory). */
	public MIRMixManager(File modelFile)
	{
		this(modelFile, (byte) 0);
	}

	/** The mode is how the caller opens the models; the format does not depend on it. */
	public MIRMixManager(File modelFile, byte mode)
	{
		this.directory = modelFile.isDirectory() || modelFile.getParentFile() == null ? modelFile : modelFile.getParentFile();
		this.mode = mode;
	}

	public byte getMode()
	{
		return mode;
	}

	/** The single model file inside a directory. */
	public static File getModelFile(File directory)
	{
		return new File(directory, MODEL_FILE);
	}

	/** The multi-model (directory structure model) file inside a directory. */
	public static File getMultiModelFile(File directory)
	{
		return new File(directory, MULTI_MODEL_FILE);
	}

	/**
	 * Writes the model to the file; the loaded models of the store contents of a directory
	 * structure model (connection store contents and other contents alike) are saved first.
	 */
	public void writeFile(File file, MIRModel model) throws MIRException
	{
		if (model instanceof MIRDirectoryStructureModel) {
			for (MIRObject content : model.getOwnedObjects()) {
				if (content instanceof MIRStoreContent) {
					saveModel((MIRStoreContent) content);
				}
			}
		}
		Set<MIRObject> objects = new LinkedHashSet<MIRObject>();
		collect(model, objects);
		List<MIRObject> roots = new ArrayList<MIRObject>();
		roots.add(model);
		// objects linked from the model that no model owns (such as the temporary tables of a data
		// integration model) are written after it with what they own, so the links to them stay
		List<MIRObject> pending = new ArrayList<MIRObject>(objects);
		for (int i = 0; i < pending.size(); i++) {
			for (String role : pending.get(i).getLinkRoles()) {
				for (MIRObject other : pending.get(i).getLinkedObjects(role)) {
					MIRObject top = other;
					while (top.getParent() != null) {
						top = top.getParent();
					}
					if (!objects.contains(top) && !(top instanceof MIRModel)) {
						Set<MIRObject> added = new LinkedHashSet<MIRObject>();
						collect(top, added);
						roots.add(top);
						objects.addAll(added);
						pending.addAll(added);
					}
				}
			}
		}
		Element root = XmlUtil.parseString("<MIRModelFile/>");
		for (MIRObject top : roots) {
			write(root, top, objects);
		}
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			FileUtil.writeContent(file, XmlUtil.getString(root), FileUtil.UTF8);
		} catch (Exception e) {
			throw new MIRException("Cannot write the model file " + file, e);
		}
	}

	/** Reads the model of a file written by writeFile. */
	public MIRModel readFile(File file) throws MIRException
	{
		Element root;
		try {
			root = XmlUtil.parseString(FileUtil.readContent(file, FileUtil.UTF8));
		} catch (Exception e) {
			throw new MIRException("Cannot read the model file " + file, e);
		}
		List<Element> elements = XmlUtil.getChildElements(root);
		if (elements.isEmpty()) {
			throw new MIRException("The model file " + file + " holds no model.");
		}
		MIRObject model = read(elements);
		if (!(model instanceof MIRModel)) {
			throw new MIRException("The model file " + file + " holds no model.");
		}
		return (MIRModel) model;
	}

	/** Writes the model of a store content to its own file, named in the content. */
	public void saveModel(MIRStoreContent content) throws MIRException
	{
		MIRModel model = content.getModel();
		if (model == null) {
			return;
		}
		String fileName = content.getValue(STORE_FILE_ATTRIBUTE);
		if (fileName.isEmpty()) {
			String base = "store-" + content.getName().replaceAll("[^A-Za-z0-9._-]", "_");
			fileName = base + ".xml";
			for (int i = 1; new File(directory, fileName).exists(); i++) {
				fileName = base + "-" + i + ".xml";
			}
			content.setValue(STORE_FILE_ATTRIBUTE, fileName);
		}
		writeFile(new File(directory, fileName), model);
	}

	/** The model of a store content: the one in memory, else the one read from its file (null without file). */
	public MIRModel loadModel(MIRStoreContent content) throws MIRException
	{
		if (content.getModel() != null) {
			return content.getModel();
		}
		String fileName = content.getValue(STORE_FILE_ATTRIBUTE);
		File file = new File(directory, fileName);
		if (fileName.isEmpty() || !file.isFile()) {
			return null;
		}
		MIRModel model = readFile(file);
		content.addModel(model);
		return model;
	}

	/** The objects written with the model: it and what it owns, without the models of store contents. */
	private static void collect(MIRObject object, Set<MIRObject> objects)
	{
		objects.add(object);
		for (MIRObject child : object.getOwnedObjects()) {
			if (!(object instanceof MIRStoreContent && child instanceof MIRModel)) {
				collect(child, objects);
			}
		}
	}

	private static void write(Element parent, MIRObject object, Set<MIRObject> objects)
	{
		Element element = XmlUtil.appendNewElement(parent, MIRElementType.getName(object.getElementType()));
		element.setAttribute("id", String.valueOf(object.getId()));
		if (object.getParentRole() != null && objects.contains(object.getParent())) {
			element.setAttribute("role", object.getParentRole());
		}
		for (Map.Entry<String, String> value : object.getValues().entrySet()) {
			// characters XML 1.0 cannot hold would make the file unreadable: they become U+FFFD
			element.setAttribute(value.getKey(), XmlUtil.toXmlCharacters(value.getValue()));
		}
		for (String role : object.getLinkRoles()) {
			for (MIRObject other : object.getLinkedObjects(role)) {
				if (MIRObject.isOwningRole(role) && other.getParent() == object) {
					if (objects.contains(other)) {
						write(element, other, objects);
					}
				} else if (other != object.getParent() && objects.contains(other)) {
					Element link = XmlUtil.appendNewElement(element, "link");
					link.setAttribute("role", role);
					link.setAttribute("ref", String.valueOf(other.getId()));
				}
			}
		}
	}

	/**
	 * Creates the objects of the top elements (the model first) in the order of their written ids
	 * (their creation order), then links them. Returns the model.
	 */
	private static MIRObject read(List<Element> topElements) throws MIRException
	{
		List<Element> elements = new ArrayList<Element>();
		for (Element topElement : topElements) {
			gather(topElement, elements);
		}
		elements.sort((a, b) -> Long.compare(Long.parseLong(a.getAttribute("id")), Long.parseLong(b.getAttribute("id"))));
		Map<String, MIRObject> byId = new HashMap<String, MIRObject>();
		for (Element element : elements) {
			MIRObject object = MIRAllClasses.createMIRObject(MIRElementType.getId(element.getTagName()));
			if (object == null) {
				throw new MIRException("Unknown model element " + element.getTagName());
			}
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node attribute = attributes.item(i);
				if (!attribute.getNodeName().equals("id") && !attribute.getNodeName().equals("role")) {
					object.setValue(attribute.getNodeName(), attribute.getNodeValue());
				}
			}
			byId.put(element.getAttribute("id"), object);
		}
		for (Element element : elements) {
			MIRObject object = byId.get(element.getAttribute("id"));
			if (element.hasAttribute("role")) {
				byId.get(((Element) element.getParentNode()).getAttribute("id")).addLink(element.getAttribute("role"), object);
			}
		}
		for (Element element : elements) {
			MIRObject object = byId.get(element.getAttribute("id"));
			for (Element link : XmlUtil.getChildElements(element, "link")) {
				MIRObject other = byId.get(link.getAttribute("ref"));
				if (other != null) {
					object.addLink(link.getAttribute("role"), other);
				}
			}
		}
		return byId.get(topElements.get(0).getAttribute("id"));
	}

	private static void gather(Element element, List<Element> elements)
	{
		elements.add(element);
		for (Element child : XmlUtil.getChildElements(element)) {
			if (!child.getTagName().equals("link")) {
				gather(child, elements);
			}
		}
	}
}
