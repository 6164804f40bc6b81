/*
 * Stand-in for the receipt printer, a device that cannot be had: it listens on a port of this
 * machine, as the printer does, and prints each receipt it receives to its output. Start it from
 * the project's folder:
 *    java stubs/PrinterStub.java [port, 9100]
 */
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PrinterStub {
   public static void main(String[] args) throws IOException {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
      ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      System.out.println("Printer stand-in on socket://127.0.0.1:" + port);
      while(true) {
         try(Socket socket = server.accept()) {
            byte[] data = socket.getInputStream().readAllBytes();
            System.out.println("----- receipt, " + data.length + " bytes -----");
            System.out.println(new String(data, StandardCharsets.ISO_8859_1));
            System.out.println("----- end of receipt -----");
         }
      }
   }
}
