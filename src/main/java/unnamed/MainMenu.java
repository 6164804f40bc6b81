package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {
   private Command okCommand;
   private Command exitCommand;
   private MenuListener controller;

   public MainMenu(MenuListener controller) {
      // Type 3 is List.IMPLICIT, so choosing an entry fires the SCREEN-type select command handled
      // below.
      super("Main Menu", 3);
      this.controller = controller;
      // Type 4 is Command.OK and type 7 is Command.EXIT.
      this.okCommand = new Command("  Ok", 4, 1);
      this.exitCommand = new Command("Exit", 7, 1);
      this.append("Print Demo (Both)", null);
      this.addCommand(this.okCommand);
      this.addCommand(this.exitCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Command type 1 is SCREEN, sent when a list entry is chosen.
      if(command.getCommandType() == 1) {
         int selectedIndex = this.getSelectedIndex();
         this.controller.onItemSelected(selectedIndex);
      } else if(command.equals(this.okCommand)) {
         int selectedIndex = this.getSelectedIndex();
         this.controller.onItemSelected(selectedIndex);
      } else if(command.equals(this.exitCommand)) {
         this.controller.exit();
      }

   }

   // Selects the first entry again.
   public final void reset() {
      this.setSelectedIndex(0, true);
   }
}
