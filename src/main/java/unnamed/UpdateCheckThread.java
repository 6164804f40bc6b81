/*
 * Compares the application's Jar-Version property with the latest version the client reports. A
 * match shows a freshly reset login screen, and a mismatch asks the platform to open the update
 * URL. Any failure is logged through a ProcessException and returns to the login screen with the
 * general error.
 */
package unnamed;

final class UpdateCheckThread extends Thread {
   private final MainController controller;

   UpdateCheckThread(MainController controller) {
      this.controller = controller;
   }

   public final void run() {
      // Read outside the try, so a failure here is not caught below.
      MainController.setJarVersion(this.controller, MainController.getMidlet(this.controller).getAppProperty("Jar-Version"));

      try {
         // Same version as the server: go to the login screen; otherwise open the update URL.
         if(MainController.getJarVersion(this.controller).equals(MainController.getClient(this.controller).getLatestVersion())) {
            MainController.getLoginScreen(this.controller).reset();
            MainController.getDisplay(this.controller).setCurrent(MainController.getLoginScreen(this.controller));
         } else {
            MainController.getMidlet(this.controller).platformRequest(MainController.getClient(this.controller).getUpdateUrl());
         }
      } catch (Exception e) {
         ProcessException error = new ProcessException(e);
         System.err.println(new StringBuffer().append(error.getCode()).append("/").append(error.getMessage()).append("/")
               .append(error.getDetail()).toString());
         this.controller.showErrorAndReturn(Messages.generalError, MainController.getLoginScreen(this.controller));
      }

   }
}
