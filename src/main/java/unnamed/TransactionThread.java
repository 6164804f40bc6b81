/*
 * Submits one transaction for a service, account and amount off the user-interface thread. The
 * client's error text or null is stored as the controller's last error. The user then sees either
 * the transaction id or the error, returning to the main form.
 */
package unnamed;

final class TransactionThread extends Thread {
   private final int serviceId;
   private final String accountNumber;
   private final String amount;
   private final MainController controller;

   TransactionThread(MainController controller, int serviceId, String accountNumber, String amount) {
      this.controller = controller;
      this.serviceId = serviceId;
      this.accountNumber = accountNumber;
      this.amount = amount;
   }

   public final void run() {
      try {
         // The service id goes to the client as decimal text, so 14 is sent as "14".
         MainController.setLastError(this.controller, MainController.getClient(this.controller)
               .requestTransaction(String.valueOf(this.serviceId), this.accountNumber, this.amount));
         if(MainController.getLastError(this.controller) == null) {
            MainController.showSuccess(this.controller, Messages.successMessage(ResponseParser.transactionId), Messages.successTitle,
                  MainController.getMainForm(this.controller));
         } else {
            MainController.showResult(this.controller, MainController.getLastError(this.controller), Messages.errorTitle,
                  MainController.getMainForm(this.controller));
         }
      } catch (ProcessException e) {
         System.err.println(new StringBuffer().append(e.getCode()).append("/").append(e.getMessage()).append("/")
               .append(e.getDetail()).toString());
         // Here the exception's own message reaches the user, not the general error.
         this.controller.showErrorAndReturn(e.getMessage(), MainController.getMainForm(this.controller));
      }

   }
}
