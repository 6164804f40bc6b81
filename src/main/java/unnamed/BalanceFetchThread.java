/*
 * Runs the balance request off the user-interface thread. The client call returns an error text or
 * null, which the controller keeps as its last error. The user then sees either the balance or
 * that error, with the main form as the screen to return to.
 */
package unnamed;

final class BalanceFetchThread extends Thread {
   private final MainController controller;

   BalanceFetchThread(MainController controller) {
      this.controller = controller;
   }

   public final void run() {
      try {
         MainController.setLastError(this.controller, MainController.getClient(this.controller).requestBalance());
         if(MainController.getLastError(this.controller) == null) {
            // Shows the balance that parseBalance stored in ResponseParser.balanceText.
            MainController.showSuccess(this.controller, Messages.successMessage(ResponseParser.balanceText), Messages.successTitle,
                  MainController.getMainForm(this.controller));
         } else {
            // The server's error text is shown as it is, under the error title.
            MainController.showInfo(this.controller, MainController.getLastError(this.controller), Messages.errorTitle,
                  MainController.getMainForm(this.controller));
         }
      } catch (ProcessException e) {
         System.err.println(new StringBuffer().append(e.getCode()).append("/").append(e.getMessage()).append("/")
               .append(e.getDetail()).toString());
         // Processing failures show only the general error; the code, message and detail go to the
         // error log above.
         this.controller.showErrorAndReturn(Messages.generalError, MainController.getMainForm(this.controller));
      }

   }
}
