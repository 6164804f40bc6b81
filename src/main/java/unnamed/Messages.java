/*
 * Holds the screens' texts as public static, non-final strings, so they can be changed at run
 * time. successMessage puts "Completed successfully : " before a value.
 */
package unnamed;

/**
 * The texts that the screens show.
 */
public final class Messages {
   public static String successTitle = "Success";
   public static String errorTitle = "Error";
   public static String generalError = "The request could not be completed. Please try again.";
   public static String welcomeLabel = "Welcome";
   public static String loginTitle = "Login";
   public static String loginFailed = "Login failed: wrong user name or password.";

   public static String successMessage(String value) {
      return new StringBuffer().append("Completed successfully : ").append(value).toString();
   }
}
