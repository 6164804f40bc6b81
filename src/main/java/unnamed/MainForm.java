/*
 * Shows the payment form: a popup of service names, account and amount fields, and four commands.
 * Every command except Exit starts a worker thread with the controller, so network work stays off
 * the UI thread. Pay passes the chosen service's id and the two typed strings. The popup's
 * positions match ResponseParser.services only because clear fills the popup from that array in
 * order. The two can therefore differ if the array is parsed again without clear running
 * afterwards.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form shown after login: pay a service for a customer account, ask the balance, or open the
 * Main Menu.
 */
public final class MainForm extends Form implements CommandListener {
   private final MainController controller;
   private final ChoiceGroup serviceChoice = new ChoiceGroup("Service", ChoiceGroup.POPUP);
   /**
    * NUMERIC allows only digits. DECIMAL allows a point, so "1.005" can be typed; the tests expect
    * the server to reject it.
    */
   private final TextField accountField = new TextField("Account number", "", 20, TextField.NUMERIC);
   private final TextField amountField = new TextField("Amount", "", 12, TextField.DECIMAL);
   private final Command payCommand = new Command("Pay", Command.OK, 1);
   private final Command balanceCommand = new Command("Balance", Command.SCREEN, 2);
   private final Command menuCommand = new Command("Main Menu", Command.SCREEN, 3);
   private final Command exitCommand = new Command("Exit", Command.EXIT, 1);

   public MainForm(MainController controller) {
      super("Payment");
      this.controller = controller;
      this.append(this.serviceChoice);
      this.append(this.accountField);
      this.append(this.amountField);
      this.addCommand(this.payCommand);
      this.addCommand(this.balanceCommand);
      this.addCommand(this.menuCommand);
      this.addCommand(this.exitCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.payCommand) {
         // The selected position is used as an index into services, which relies on clear having
         // appended the names in array order.
         new TransactionThread(this.controller, ResponseParser.services[this.serviceChoice.getSelectedIndex()].getId(),
               this.accountField.getString(), this.amountField.getString()).start();
      } else if(command == this.balanceCommand) {
         new BalanceFetchThread(this.controller).start();
      } else if(command == this.menuCommand) {
         new DisplayLoadThread(this.controller).start();
      } else if(command == this.exitCommand) {
         this.controller.exit();
      }

   }

   // Empties the fields and lists the services of the last login answer.
   public final void clear() {
      this.accountField.setString("");
      this.amountField.setString("");
      // Old entries are removed first, so a second login does not add the names twice.
      this.serviceChoice.deleteAll();
      for(int i = 0; i < ResponseParser.services.length; ++i) {
         this.serviceChoice.append(ResponseParser.services[i].getName(), null);
      }

   }
}
