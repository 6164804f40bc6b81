package unnamed;

import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds an XmlElement tree from the events of an XML pull parser.
 */
public final class XmlParser {
   // Returns the document's root element. With skipWhitespace, text that is only whitespace is
   // left out of the tree.
   public XmlElement parse(XmlPullParser reader, boolean skipWhitespace) throws XmlPullParserException, IOException {
      reader.nextTag();
      return this.readElement(reader, skipWhitespace);
   }

   // Reads from the element's start tag to its end tag.
   private XmlElement readElement(XmlPullParser reader, boolean skipWhitespace) throws XmlPullParserException, IOException {
      XmlElement element = new XmlElement();
      for(int i = 0; i < reader.getAttributeCount(); ++i) {
         element.attributes.put(reader.getAttributeName(i), reader.getAttributeValue(i));
      }

      int event;
      while((event = reader.next()) != XmlPullParser.END_TAG) {
         if(event == XmlPullParser.START_TAG) {
            element.children.addElement(this.readElement(reader, skipWhitespace));
         } else if(event == XmlPullParser.TEXT && !(skipWhitespace && reader.isWhitespace())) {
            XmlElement text = new XmlElement();
            text.text = reader.getText();
            element.children.addElement(text);
         }
      }

      return element;
   }
}
