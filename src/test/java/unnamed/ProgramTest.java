/*
 * Runs the MIDlet end to end in the emulator. startProgram picks a free port for the server
 * process and opens a printer socket. It then writes a copy of the JAD with both addresses
 * pointing at these ports and starts the Headless host on it. Tests call the worker threads' run
 * directly, so each finishes before its assertions, which then read the Display. Methods run in
 * name order, so the job tests share one MIDlet, client and server. The client's last login
 * carries over into the next test. Host messages are collected so the update URL can be found.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The phone jobs in the order a user takes them: the MIDlet runs in MicroEmulator's Headless host with
 * the JAD, pointed at the payment server stand-in started as the README starts it and at a
 * printer socket that the test opens. Exit runs last, as it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramTest {
   static int serverPort;
   static Process server;
   static ServerSocket printer;
   static PaymentMidlet midlet;
   static MainController controller;
   static Display display;
   static StringBuffer hostMessages = new StringBuffer();

   @BeforeClass
   public static void startProgram() throws Exception {
      // Port 0 makes the system choose a free port; closing the probe frees it for the server
      // process.
      ServerSocket probe = new ServerSocket(0);
      serverPort = probe.getLocalPort();
      probe.close();
      startServer("1.0.0");
      printer = new ServerSocket(0);
      printer.setSoTimeout(10000);
      String jad = new String(Files.readAllBytes(Paths.get("Program.jad")), "UTF-8")
            .replace("127.0.0.1:8080", "127.0.0.1:" + serverPort).replace("127.0.0.1:9100", "127.0.0.1:" + printer.getLocalPort());
      Files.write(Paths.get("target", "test.jad"), jad.getBytes("UTF-8"));
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable throwable) {
            hostMessages.append(text).append("\n");
         }
      });
      // Loading the MIDlet with the system class loader keeps it among the test's own classes,
      // which the cast to PaymentMidlet and the read of its controller field need.
      Headless.main(new String[]{"--appclassloader", "system", "unnamed.PaymentMidlet", "--propertiesjad", "target/test.jad"});
      midlet = (PaymentMidlet)MIDletBridge.getCurrentMIDlet();
      controller = midlet.controller;
      display = Display.getDisplay(midlet);
   }

   @AfterClass
   public static void stopServer() throws Exception {
      server.destroy();
      printer.close();
   }

   // Starts stubs/PaymentServerStub.java on serverPort, as the README does, and waits until it answers.
   static void startServer(String latestVersion) throws Exception {
      server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PaymentServerStub.java",
            String.valueOf(serverPort), latestVersion).redirectErrorStream(true)
            .redirectOutput(new File("target/server-stand-in.log")).start();
      // Tries to connect up to 300 times, 100 ms apart (about 30 seconds), and fails only after
      // the last attempt.
      for(int i = 0; i < 300; ++i) {
         try {
            new Socket("127.0.0.1", serverPort).close();
            return;
         } catch (IOException e) {
            Thread.sleep(100);
         }
      }

      fail("the payment server stand-in did not start");
   }

   static Displayable await(Class type) throws Exception {
      // Polls up to 100 times, 100 ms apart (about 10 seconds); on timeout the assertion message
      // names the screen actually shown.
      for(int i = 0; i < 100 && !type.isInstance(display.getCurrent()); ++i) {
         Thread.sleep(100);
      }

      assertTrue(String.valueOf(display.getCurrent()), type.isInstance(display.getCurrent()));
      return display.getCurrent();
   }

   // The alert on screen shows text, and leads to next once dismissed.
   static void assertAlert(String text, Displayable next) throws Exception {
      assertEquals(text, ((Alert)await(Alert.class)).getString());
      // The alert's next screen is read by reflection, and get(null) reads it as a static field.
      Field field = Alert.class.getDeclaredField("nextDisplayable");
      field.setAccessible(true);
      assertSame(next, field.get(null));
   }

   static void login(String username, String password) {
      // Calls run rather than start, so the login has finished when this returns.
      new LoginThread(controller, username, password).run();
   }

   // Unreachable, a path the server does not have, and an answer that is not XML.
   @Test
   public void clientFailuresAreProcessExceptions() throws Exception {
      // Opening then closing a socket leaves a port nothing listens on. The second URL names a
      // path the server lacks. The third makes the request "version?login?user=...", whose answer
      // is version text and not XML.
      ServerSocket closed = new ServerSocket(0);
      closed.close();
      String[] urls = new String[]{"http://127.0.0.1:" + closed.getLocalPort() + "/", "http://127.0.0.1:" + serverPort + "/missing/",
            "http://127.0.0.1:" + serverPort + "/version?"};
      for(int i = 0; i < urls.length; ++i) {
         try {
            new PaymentClient(urls[i]).login("merchant", "secret");
            fail(urls[i]);
         } catch (ProcessException e) {
         }
      }

   }

   @Test
   public void job1StartChecksTheVersion() throws Exception {
      assertSame(MainController.getLoginScreen(controller), await(LoginScreen.class));
      server.destroy();
      server.waitFor();
      // With the server stopped, the check is expected to end in the general error, leading back
      // to the login screen.
      new UpdateCheckThread(controller).run();
      assertAlert(Messages.generalError, MainController.getLoginScreen(controller));
      startServer("2.0.0");
      new UpdateCheckThread(controller).run();
      // Waits up to 5 seconds for the host to report the download URL of version 2.0.0.
      for(int i = 0; i < 50 && hostMessages.indexOf("/download/2.0.0") < 0; ++i) {
         Thread.sleep(100);
      }

      assertTrue(hostMessages.toString(), hostMessages.indexOf("http://127.0.0.1:" + serverPort + "/download/2.0.0") >= 0);
      server.destroy();
      server.waitFor();
      // Restarts with version 1.0.0 so later jobs run against the same server as at startup.
      startServer("1.0.0");
   }

   @Test
   public void job2LogIn() throws Exception {
      login("merchant", "wrong");
      assertAlert(Messages.loginFailed, MainController.getLoginScreen(controller));
      login("merchant", "secret");
      assertAlert(Messages.welcomeLabel + " : Corner Shop", MainController.getMainForm(controller));
   }

   @Test
   public void job3Balance() throws Exception {
      login("merchant", "secret");
      new BalanceFetchThread(controller).run();
      assertAlert(Messages.successMessage("1000.00"), MainController.getMainForm(controller));
      // The client now holds a password that the server refuses: its message is shown.
      login("merchant", "wrong");
      new BalanceFetchThread(controller).run();
      assertAlert("Wrong user name or password", MainController.getMainForm(controller));
   }

   @Test
   public void job4PayAService() throws Exception {
      login("kiosk", "kiosk42");
      // The expected balance afterwards is 239.50, so the account held 250.00 before this 10.50
      // payment. A payment of 240 then exceeds it, and "1.005" has three decimals.
      new TransactionThread(controller, 20, "0612345678", "10.50").run();
      assertAlert(Messages.successMessage("100001"), MainController.getMainForm(controller));
      new BalanceFetchThread(controller).run();
      assertAlert(Messages.successMessage("239.50"), MainController.getMainForm(controller));
      new TransactionThread(controller, 20, "", "5").run();
      assertAlert("Enter the account number and the amount", MainController.getMainForm(controller));
      new TransactionThread(controller, 20, "0612345678", "240").run();
      assertAlert("Insufficient balance", MainController.getMainForm(controller));
      new TransactionThread(controller, 20, "0612345678", "1.005").run();
      assertAlert("Invalid amount", MainController.getMainForm(controller));
   }

   @Test
   public void job5OpenTheMainMenu() throws Exception {
      login("merchant", "secret");
      new DisplayLoadThread(controller).run();
      assertSame(MainController.getMainMenu(controller), await(MainMenu.class));
      // The menu opens with its first entry selected.
      assertEquals(0, MainController.getMainMenu(controller).getSelectedIndex());
      login("merchant", "wrong");
      // Puts the form back on screen, because the error alert is expected to lead back to whatever
      // screen is current.
      display.setCurrent(MainController.getMainForm(controller));
      await(MainForm.class);
      new DisplayLoadThread(controller).run();
      assertAlert(Messages.generalError, MainController.getMainForm(controller));
   }

   @Test
   public void job6PrintDemo() throws Exception {
      login("merchant", "secret");
      MainMenu menu = MainController.getMainMenu(controller);
      // Sends the List's select command as a tap would. accept then waits up to the 10-second
      // socket timeout for the print thread to connect.
      menu.commandAction(List.SELECT_COMMAND, menu);
      Socket socket = printer.accept();
      // readAllBytes returns once the print thread closes its stream, and ISO-8859-1 maps each
      // byte to one character.
      String receipt = new String(socket.getInputStream().readAllBytes(), "ISO-8859-1");
      socket.close();
      // Counted in 23 columns: "Corner Shop" centred gets (23-11)/2 = 6 spaces and "DEMO RECEIPT"
      // (23-12)/2 = 5. "0212345678" right-aligned gets 13 spaces, then comes the wrapped footer
      // and three newlines.
      assertEquals("      Corner Shop\n     DEMO RECEIPT\n             0212345678\n                5550100\n"
            + " Thank you for your\n payment. Please keep\n this receipt.\n\n\n", receipt);
   }

   @Test
   public void job7Exit() throws Exception {
      controller.exit();
      // After notifyDestroyed the host no longer reports this MIDlet as current.
      assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
   }
}
