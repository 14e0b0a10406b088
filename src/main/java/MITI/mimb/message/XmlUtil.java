package MITI.mimb.message;

import MITI.mimb.driver.operation.GenericOperationOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Writes generic operation options under an XML element and reads them back: one Option element
 * per option (attribute name), holding one Value element per pair (attributes key and value).
 */
public final class XmlUtil {
	private static final String XML_OPTION = "Option";
	private static final String XML_VALUE_ELEMENT = "Value";
	private static final String XML_NAME = "name";
	private static final String XML_KEY = "key";
	private static final String XML_VALUE = "value";

	private XmlUtil() {
	}

	public static void addGenericOperationOptions(Element parent, List<GenericOperationOption> options) {
		for (GenericOperationOption option : options) {
			Element optionElem = MITI.util.XmlUtil.appendNewElement(parent, XML_OPTION);
			optionElem.setAttribute(XML_NAME, option.getName());
			for (Map.Entry<String, String> value : option.getValues().entrySet()) {
				// A null value is written without its attribute and read back as null.
				Element valueElem = MITI.util.XmlUtil.appendNewElement(optionElem, XML_VALUE_ELEMENT);
				valueElem.setAttribute(XML_KEY, value.getKey());
				if (value.getValue() != null) {
					valueElem.setAttribute(XML_VALUE, value.getValue());
				}
			}
		}
	}

	/**
	 * The options written by addGenericOperationOptions under the element, in document order.
	 */
	public static List<GenericOperationOption> getGenericOperationOptions(Element parent) {
		List<GenericOperationOption> options = new ArrayList<GenericOperationOption>();
		for (Element optionElem : MITI.util.XmlUtil.getChildElements(parent, XML_OPTION)) {
			GenericOperationOption option = new GenericOperationOption(optionElem.getAttribute(XML_NAME));
			for (Element valueElem : MITI.util.XmlUtil.getChildElements(optionElem, XML_VALUE_ELEMENT)) {
				option.addValue(valueElem.getAttribute(XML_KEY), valueElem.hasAttribute(XML_VALUE) ? valueElem.getAttribute(XML_VALUE) : null);
			}
			options.add(option);
		}
		return options;
	}
}
