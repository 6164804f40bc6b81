package unnamed;

/**
 * Receives the choices made on MainMenu.
 */
public interface MenuListener {
   void onItemSelected(int index);

   void exit();
}
