/*
 * Runs a login off the user-interface thread. On success it clears the main form and greets the
 * user with the account name the client reports. A rejected login or a processing failure shows an
 * error and returns to the login screen.
 */
package unnamed;

final class LoginThread extends Thread {
   private final MainController controller;
   private final String username;
   private final String password;

   LoginThread(MainController controller, String username, String password) {
      this.controller = controller;
      this.username = username;
      this.password = password;
   }

   public final void run() {
      try {
         if(MainController.getClient(this.controller).login(this.username, this.password)) {
            // The main form is cleared before it is passed as the screen behind the welcome
            // message.
            MainController.getMainForm(this.controller).clear();
            MainController.showInfo(this.controller, new StringBuffer(Messages.welcomeLabel).append(" : ")
                  .append(MainController.getClient(this.controller).getAccountName()).toString(), Messages.loginTitle,
                  MainController.getMainForm(this.controller));
         } else {
            this.controller.showErrorAndReturn(Messages.loginFailed, MainController.getLoginScreen(this.controller));
         }
      } catch (ProcessException e) {
         System.err.println(new StringBuffer().append(e.getCode()).append("/").append(e.getMessage()).append("/")
               .append(e.getDetail()).toString());
         // Failure details go only to the error log; the user sees the general error.
         this.controller.showErrorAndReturn(Messages.generalError, MainController.getLoginScreen(this.controller));
      }

   }
}
