package unnamed;

/**
 * A request that could not be completed: the server could not be reached or its answer not read.
 */
public class ProcessException extends Exception {
   private final int code;
   private final String detail;

   public ProcessException(int code, String message, String detail) {
      super(message);
      this.code = code;
      this.detail = detail;
   }

   // Wraps any exception; its class name becomes the detail.
   public ProcessException(Exception e) {
      this(0, e.getMessage(), e.getClass().getName());
   }

   public int getCode() {
      return this.code;
   }

   public String getDetail() {
      return this.detail;
   }
}
