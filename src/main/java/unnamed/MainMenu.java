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
      // Choosing an entry of an implicit list fires the SCREEN-type select command handled below.
      super("Main Menu", List.IMPLICIT);
      this.controller = controller;
      this.okCommand = new Command("  Ok", Command.OK, 1);
      this.exitCommand = new Command("Exit", Command.EXIT, 1);
      this.append("Print Demo (Both)", null);
      this.addCommand(this.okCommand);
      this.addCommand(this.exitCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // A SCREEN command is sent when a list entry is chosen.
      if(command.getCommandType() == Command.SCREEN) {
         this.controller.onItemSelected(this.getSelectedIndex());
      } else if(command.equals(this.okCommand)) {
         this.controller.onItemSelected(this.getSelectedIndex());
      } else if(command.equals(this.exitCommand)) {
         this.controller.exit();
      }

   }

   // Selects the first entry again.
   public final void reset() {
      this.setSelectedIndex(0, true);
   }
}
