package unnamed;

import org.kxml2.io.KXmlParser;

/**
 * The XML pull tokenizer that XmlParser reads from: kxml2's parser under the name the files use.
 */
public class XmlReader extends KXmlParser {
}
