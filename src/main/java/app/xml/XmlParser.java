package app.xml;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Holds a parsed document and reads the text of the first element with a given tag, falling back
 * to a default.
 */
public class XmlParser {
	
	public org.w3c.dom.Document doc;
	
	public XmlParser(){
		
	}
	
	/**
	 * Returns the first text child of the first matching element; a missing tag, an empty element
	 * or an unparsed document gives pDefaultValue.
	 */
	public String getString(String pTag, String pDefaultValue) {
		String res = pDefaultValue;
		try {
			org.w3c.dom.Node node = this.doc.getElementsByTagName(pTag).item(0);
			node = node.getChildNodes().item(0);
			res = node.getNodeValue();
		} catch (final Exception e) {
			res = pDefaultValue;
		}
		return res;

	}
	
	public final org.w3c.dom.Document parseDocument(String xml) throws IOException, ParserConfigurationException,
	SAXException {
		javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
		// Las entidades externas se resuelven como contenido vacío
		builder.setEntityResolver(new org.xml.sax.EntityResolver() {
			@Override
			public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {
				return new org.xml.sax.InputSource(new java.io.StringReader(""));
			}
		});
		org.xml.sax.InputSource inputSource = new org.xml.sax.InputSource(new java.io.StringReader(xml));
		return builder.parse(inputSource);
	}
	
	public int getInt(String pTag, int pDefaultValue) {
		// The initial 0 is always replaced, either by the parsed value or by pDefaultValue.
		int res = 0;
		try {
			org.w3c.dom.Node node = this.doc.getElementsByTagName(pTag).item(0);
			node = node.getChildNodes().item(0);
			res = Integer.parseInt(node.getNodeValue());
		} catch (final Exception e) {
			res = pDefaultValue;
		}
		return res;

	}
	
	/**
	 * Transforma la cadena con el xml devuelto por el servicio en un objeto de tipo Document y lo guarda.
	 * 
	 * @param xml
	 *            la cadena con el xml recibido desde el servicio.
	 */
	public void parseXml(String xml) {
		// On a parse error doc stays as it was, null for a new parser, so every later read returns
		// its default.
		try {
			this.doc = this.parseDocument(xml);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
