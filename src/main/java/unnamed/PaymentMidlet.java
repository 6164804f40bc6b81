package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it hands itself to MainController, which runs the version
 * check.
 */
public final class PaymentMidlet extends MIDlet {
   MainController controller;

   protected void startApp() {
      // startApp runs again after a pause; the program starts only once.
      if(this.controller == null) {
         this.controller = new MainController(this);
         this.controller.start();
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }
}
