/*
 * Wires the MIDlet, its Display, one PaymentClient and the three screens, all built once in the
 * constructor and kept for the program's life. Worker threads reach these objects through the
 * static accessors, and they store the last error and the JAR version back the same way. Every
 * alert goes through showAlert, which shows it and names the screen that follows it. Selecting the
 * Main Menu entry runs the receipt printing on a new thread. That code builds the text from
 * ResponseParser's static fields and writes it to the Printer-URL connection.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the program's screens and client, which the threads reach through its static calls, and
 * answers the Main Menu.
 */
public final class MainController implements MenuListener, Runnable {
   private final MIDlet midlet;
   private final Display display;
   private final PaymentClient client;
   private final LoginScreen loginScreen;
   private final MainForm mainForm;
   private final MainMenu mainMenu;
   private String lastError;
   private String jarVersion;

   public MainController(MIDlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
      // PaymentClient appends paths such as "login?user=..." straight onto this property, so the
      // URL must end where a path can begin, e.g. with "/".
      this.client = new PaymentClient(midlet.getAppProperty("Server-URL"));
      this.loginScreen = new LoginScreen(this);
      this.mainForm = new MainForm(this);
      this.mainMenu = new MainMenu(this);
   }

   // Checks the version, then shows the login screen.
   public final void start() {
      new UpdateCheckThread(this).start();
   }

   static PaymentClient getClient(MainController controller) {
      return controller.client;
   }

   static MIDlet getMidlet(MainController controller) {
      return controller.midlet;
   }

   static Display getDisplay(MainController controller) {
      return controller.display;
   }

   static LoginScreen getLoginScreen(MainController controller) {
      return controller.loginScreen;
   }

   static MainForm getMainForm(MainController controller) {
      return controller.mainForm;
   }

   static MainMenu getMainMenu(MainController controller) {
      return controller.mainMenu;
   }

   static void setLastError(MainController controller, String lastError) {
      controller.lastError = lastError;
   }

   static String getLastError(MainController controller) {
      return controller.lastError;
   }

   static void setJarVersion(MainController controller, String jarVersion) {
      controller.jarVersion = jarVersion;
   }

   static String getJarVersion(MainController controller) {
      return controller.jarVersion;
   }

   /**
    * The three show methods differ only by name: each passes its title and next screen unchanged
    * to showAlert.
    */
   static void showSuccess(MainController controller, String message, String title, Displayable next) {
      controller.showAlert(message, title, next);
   }

   static void showInfo(MainController controller, String message, String title, Displayable next) {
      controller.showAlert(message, title, next);
   }

   static void showResult(MainController controller, String message, String title, Displayable next) {
      controller.showAlert(message, title, next);
   }

   final void showErrorAndReturn(String message, Displayable next) {
      this.showAlert(message, Messages.errorTitle, next);
   }

   // Shows the error over the current screen.
   final void showError(String message) {
      this.showAlert(message, Messages.errorTitle, this.display.getCurrent());
   }

   private void showAlert(String message, String title, Displayable next) {
      // The alert has no image and no type; setCurrent(alert, next) shows it and moves to next
      // once it is dismissed.
      this.display.setCurrent(new Alert(title, message, null, null), next);
   }

   public final void exit() {
      this.midlet.notifyDestroyed();
   }

   // Main Menu's only entry, "Print Demo (Both)": prints off the UI thread.
   public final void onItemSelected(int index) {
      // The controller is its own Runnable, so each selection starts one run on a new thread,
      // whatever the index.
      new Thread(this).start();
   }

   // Prints a demo receipt of the merchant data that the client loaded.
   public final void run() {
      StringBuffer receipt = new StringBuffer();
      // Headings use mode 0 of alignText and receipt lines mode 1; the tests expect mode 0 to
      // centre text in 23 columns and mode 1 to right-align it.
      receipt.append(PaymentConfig.alignText(ResponseParser.merchantName, 0)).append("\n");
      receipt.append(PaymentConfig.alignText("DEMO RECEIPT", 0)).append("\n");
      for(int i = 0; i < ResponseParser.receiptLines.length; ++i) {
         receipt.append(PaymentConfig.alignText(ResponseParser.receiptLines[i], 1)).append("\n");
      }

      receipt.append(PaymentConfig.wrapText(ResponseParser.receiptFooter, 0, false)).append("\n\n\n");
      // getBytes uses the platform's default encoding.
      byte[] data = receipt.toString().getBytes();
      try {
         // The connection closes in finally even if the write fails, and the hex dump is logged
         // only after a complete write.
         StreamConnection connection = (StreamConnection)Connector.open(this.midlet.getAppProperty("Printer-URL"));
         try {
            OutputStream stream = connection.openOutputStream();
            stream.write(data);
            stream.close();
         } finally {
            connection.close();
         }

         System.out.println(HexUtil.dumpHex("Printed:", data));
      } catch (IOException e) {
         System.err.println(e.toString());
         this.showError(Messages.generalError);
      }

   }
}
