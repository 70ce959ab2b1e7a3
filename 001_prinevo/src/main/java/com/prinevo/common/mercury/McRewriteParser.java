/*
 * Reads the XML that McRewriteFileConfig names from the classpath and keeps the trimmed text of
 * each file element, in document order, in a list that getElementsList returns.
 */
package com.prinevo.common.mercury;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 解析需要重写的文件列表.
 */
public class McRewriteParser {
	private final List<String> elementsList = new ArrayList<String>();

	public McRewriteParser(McRewriteFileConfig config) throws SAXException, IOException {
		InputStream in = McRewriteParser.class.getClassLoader().getResourceAsStream(config.getConfigFile());
		// A missing resource throws FileNotFoundException with its name before any parsing starts.
		if (in == null) {
			throw new FileNotFoundException(config.getConfigFile());
		}
		try {
			NodeList files = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("file");
			for (int i = 0; i < files.getLength(); i++) {
				elementsList.add(files.item(i).getTextContent().trim());
			}
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		} finally {
			// Runs even when parsing throws SAXException, so the stream is closed in every case.
			in.close();
		}
	}

	/**
	 * 需要重写的文件路径.
	 */
	public List<String> getElementsList() {
		// Returns the field itself, not a copy.
		return elementsList;
	}
}
