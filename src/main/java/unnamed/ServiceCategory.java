package unnamed;

/**
 * A category entry of a service.
 */
public final class ServiceCategory {
   final String name;
   final int id;

   public ServiceCategory(String name, int id) {
      this.name = name;
      this.id = id;
   }
}
