package MITI.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DOM helpers. Parsing and writing errors are programming or data errors here, so they come out
 * as IllegalArgumentException.
 */
public final class XmlUtil
{
	private XmlUtil()
	{
	}

	private static final String NOT_XML = "[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]";

	/** A parser that refuses DOCTYPE declarations and throws its errors instead of printing them. */
	public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		return builder;
	}

	/** The text with each character that XML 1.0 cannot hold replaced by U+FFFD. */
	public static String toXmlCharacters(String text)
	{
		return text.replaceAll(NOT_XML, "\uFFFD");
	}

	/** The root element of an XML text; a leading byte order mark is skipped. */
	public static Element parseString(String xml)
	{
		try
		{
			if (xml.startsWith("\uFEFF"))
				xml = xml.substring(1);
			return newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** The element and its content as XML text, without the XML declaration. */
	public static String getString(Element element)
	{
		try
		{
			StringWriter writer = new StringWriter();
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(element), new StreamResult(writer));
			return writer.toString();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** The child elements of an element, all of them; none for a null element. */
	public static ArrayList<Element> getChildElements(Element parent)
	{
		return getChildElements(parent, null);
	}

	/** The child elements with the given tag name; none for a null element. */
	public static ArrayList<Element> getChildElements(Element parent, String name)
	{
		ArrayList<Element> result = new ArrayList<>();
		if (parent != null)
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && (name == null || name.equals(((Element) n).getTagName())))
					result.add((Element) n);
		return result;
	}

	/** The first child element with the given tag name, or null. */
	public static Element getFirstElement(Element parent, String name)
	{
		ArrayList<Element> children = getChildElements(parent, name);
		return children.isEmpty() ? null : children.get(0);
	}

	public static String getElementValue(Element element)
	{
		return element == null ? null : element.getTextContent();
	}

	public static void setElementValue(Element element, String value)
	{
		element.setTextContent(value);
	}

	public static Element appendNewElement(Element parent, String name)
	{
		Element child = parent.getOwnerDocument().createElement(name);
		parent.appendChild(child);
		return child;
	}
}
