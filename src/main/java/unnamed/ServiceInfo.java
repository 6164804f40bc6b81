package unnamed;

import java.util.Vector;

/**
 * A service that can be paid, with its value (String) and category (ServiceCategory) entries.
 */
public final class ServiceInfo {
   private final int id;
   private final String name;
   final String balance;
   private final Vector values = new Vector();
   private final Vector categories = new Vector();

   public ServiceInfo(int id, String name, String balance) {
      this.id = id;
      this.name = name;
      this.balance = balance;
   }

   public int getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   public Vector getValues() {
      return this.values;
   }

   public Vector getCategories() {
      return this.categories;
   }
}
