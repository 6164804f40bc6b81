/*
 * Shared public static status values; no pending action and a retry limit of two at start.
 */
package unnamed;

public final class AppStatus {
   public static String title = "";
   public static String message = "";
   public static String pendingAction = null;
   public static String sessionToken = "";
   public static int errorCount = 0;
   public static int maxRetries = 2;
}
