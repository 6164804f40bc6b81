/*
 * Builds the login form from a user-name field, a password field, and Login and Exit commands, and
 * listens to its own commands. Login hands the two typed strings to a new LoginThread, so the
 * request runs off the UI thread. Exit goes to the controller, and reset empties both fields.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class LoginScreen extends Form implements CommandListener {
   private final MainController controller;
   private final TextField usernameField = new TextField("User name", "", 32, TextField.ANY);
   private final TextField passwordField = new TextField("Password", "", 32, TextField.PASSWORD);
   private final Command loginCommand = new Command("Login", Command.OK, 1);
   private final Command exitCommand = new Command("Exit", Command.EXIT, 1);

   public LoginScreen(MainController controller) {
      super("Login");
      this.controller = controller;
      this.append(this.usernameField);
      this.append(this.passwordField);
      this.addCommand(this.loginCommand);
      this.addCommand(this.exitCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.loginCommand) {
         // The strings are read here, on the UI thread, so the thread works with the values as
         // they were when Login was pressed.
         new LoginThread(this.controller, this.usernameField.getString(), this.passwordField.getString()).start();
      } else if(command == this.exitCommand) {
         this.controller.exit();
      }

   }

   public final void reset() {
      this.usernameField.setString("");
      this.passwordField.setString("");
   }
}
