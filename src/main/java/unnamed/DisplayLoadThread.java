package unnamed;

final class DisplayLoadThread extends Thread {
   private final MainController controller;

   DisplayLoadThread(MainController controller) {
      this.controller = controller;
   }

   /**
    * Resets the main menu before showing it. Any ProcessException is logged as
    * code/message/detail and replaced by the general error.
    */
   public final void run() {
      try {
         MainController.getClient(this.controller).initialize();
         MainController.getMainMenu(this.controller).reset();
         MainController.getDisplay(this.controller).setCurrent(MainController.getMainMenu(this.controller));
      } catch (ProcessException e) {
         System.err.println(new StringBuffer().append(e.getCode()).append("/").append(e.getMessage()).append("/")
               .append(e.getDetail()).toString());
         this.controller.showError(Messages.generalError);
      }

   }
}
