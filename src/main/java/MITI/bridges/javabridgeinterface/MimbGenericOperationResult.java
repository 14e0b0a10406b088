/*
 * Holds the outcome of a generic operation (name, status, MIMB object ids, MM object id and result
 * options) and converts it to and from a flat XML element. send serializes the result and writes
 * it into an output directory under the MM object id; parse rebuilds an instance from such XML, so
 * the two must keep the same attribute names and encodings.
 */
package MITI.bridges.javabridgeinterface;

import MITI.mimb.driver.operation.GenericOperationOption;
import MITI.util.Pair;
import MITI.util.StringUtil;
import MITI.util.XmlUtil;
import MITI.util.file.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class MimbGenericOperationResult {
    private static final String XML_NAME = "name";
    private static final String XML_STATUS = "status";
    private static final String XML_MIMBOBJECTID = "mimbObjectId";
    private static final String XML_MMOBJECTID = "mmObjectId";
    private static final String XML_KEY = "key";
    private static final String XML_VALUE_ELEMENT = "Value";
    private static final String XML_VALUE = "value";
    private static final String XML_OPTION = "Option";

    /**
     * Neither parse nor serialize uses these labels; both work with the constant names such as
     * SUCCESSFUL.
     */
    public enum Status {
        SUCCESSFUL("Successful"),
        FAILED("Failed"),
        UP_TO_DATE("Uptodate");

        String label;

        Status(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private String name;
    private Status status;
    /**
     * Serialized as one attribute joined with U+2028 and split on it again in parse; an empty
     * attribute parses to an empty array.
     */
    private String[] mimbObjectId;
    private String mmObjectId;

    /**
     * getOptions returns a read-only view of this list, so entries are added only through
     * addOption, which drops nulls.
     */
    private List<GenericOperationOption> resultOptions = new LinkedList<GenericOperationOption>();

    public MimbGenericOperationResult(String[] mimbObjectId, String mmObjectId, String name, Status status) {
        this.name = name;
        this.status = status;
        this.mimbObjectId = mimbObjectId;
        this.mmObjectId = mmObjectId;
    }

    public String[] getMimbObjectId() {
        return mimbObjectId;
    }

    public String getMmObjectId() {
        return mmObjectId;
    }

    public List<GenericOperationOption> getOptions() {
        return Collections.unmodifiableList(resultOptions);
    }

    public void addOption(GenericOperationOption option) {
        if (option != null)
            resultOptions.add(option);
    }

    /**
     * Does nothing when either argument is null; each pair becomes one entry of a new option, obj1
     * as key and obj2 as value.
     */
    public void addOption(String name, List<Pair<String, String>> attrValues) {
        if (name != null && attrValues != null) {
            GenericOperationOption option = new GenericOperationOption(name);

            for (Pair<String, String> attrValue : attrValues)
                option.addValue(attrValue.obj1, attrValue.obj2);

            addOption(option);
        }
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Returns null unless name, status and mmObjectId are all non-empty; DOM getAttribute gives an
     * empty string for a missing attribute. A status that is not a constant name makes valueOf
     * throw IllegalArgumentException.
     */
    public static MimbGenericOperationResult parse(String xml) {
        MimbGenericOperationResult result = null;
        Element e = XmlUtil.parseString(xml);

        String name = e.getAttribute(XML_NAME);
        String status = e.getAttribute(XML_STATUS);
        String mimbObjectId = e.getAttribute(XML_MIMBOBJECTID);
        String mmObjectId = e.getAttribute(XML_MMOBJECTID);

        if (name != null && !name.isEmpty() &&
            status != null && !status.isEmpty() &&
            mmObjectId != null && !mmObjectId.isEmpty()) {
            result = new MimbGenericOperationResult(mimbObjectId.isEmpty() ? new String[0] : mimbObjectId.split("\u2028"), mmObjectId, name, Status.valueOf(status));

            // Every child element is read as an option and each of its children as a key/value
            // pair; the Option and Value tag names that serialize writes are not checked.
            for (Element optionElem : XmlUtil.getChildElements(e)) {
                GenericOperationOption option = new GenericOperationOption(optionElem.getAttribute(XML_NAME));

                for (Element valueElem : XmlUtil.getChildElements(optionElem)) {
                    option.addValue(valueElem.getAttribute(XML_KEY), valueElem.getAttribute(XML_VALUE));
                }

                result.addOption(option);
            }
        }

        return result;
    }

    private String serialize() {
        Element e = XmlUtil.parseString("<MimbGenericOperationResult/>");

        e.setAttribute(XML_NAME, name);
        e.setAttribute(XML_STATUS, status.name());
        e.setAttribute(XML_MIMBOBJECTID, StringUtil.join(mimbObjectId, "\u2028"));
        e.setAttribute(XML_MMOBJECTID, mmObjectId);

        for (GenericOperationOption option : resultOptions) {
            Element optionElem = e.getOwnerDocument().createElement(XML_OPTION);
            e.appendChild(optionElem);

            optionElem.setAttribute(XML_NAME, option.getName());

            for (Map.Entry<String, String> values : option.getValues().entrySet()) {
                Element valueElem = e.getOwnerDocument().createElement(XML_VALUE_ELEMENT);
                optionElem.appendChild(valueElem);

                valueElem.setAttribute(XML_KEY, values.getKey());
                valueElem.setAttribute(XML_VALUE, values.getValue());
            }
        }

        return XmlUtil.getString(e);
    }

    /**
     * Writing to the MM object id plus .tmp and then moving to the bare MM object id keeps a
     * partly written file from carrying the final name; the MM object id must therefore be a valid
     * file name in outputDir.
     */
    public void send(File outputDir) {
        String contents = serialize();

        File tmpResultFile = new File(outputDir, getMmObjectId() + ".tmp");
        FileUtil.writeContent(tmpResultFile, contents, FileUtil.UTF8);

        File resultFile = new File(outputDir, getMmObjectId());
        FileUtil.move(tmpResultFile, resultFile);
    }
}
