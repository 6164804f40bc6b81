package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One node of the tree XmlParser builds: an element with its attributes and children, or a text
 * node whose text is set.
 */
public final class XmlElement {
   public Vector children = new Vector();
   public String text;
   Hashtable attributes = new Hashtable();

   // Null when the element has no such attribute.
   public String getAttribute(String name) {
      return (String)this.attributes.get(name);
   }
}
