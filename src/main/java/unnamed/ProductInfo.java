package unnamed;

/**
 * One product of a products answer: five consecutive values, kept in the order they came.
 */
public final class ProductInfo {
   final String first;
   final String second;
   final String third;
   final String fourth;
   final String fifth;

   public ProductInfo(String first, String second, String third, String fourth, String fifth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
   }
}
