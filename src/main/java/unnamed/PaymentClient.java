/*
 * Sends each request as an HTTP GET of the server URL plus a path, reads the whole answer into
 * memory and hands it to a ResponseParser method, whose static fields then hold the result.
 * request adds the stored user name and password to every action, so login stores them first and
 * later calls reuse them. succeeded reads the status that ResponseParser left after request
 * cleared it. An unreadable answer throws, while an error status gives false or the server's
 * message. The version and update paths skip parsing and return the trimmed text.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Talks to the payment server over HTTP. Each request names its action in the path and carries
 * the user's name and password; XML answers are read with ResponseParser.
 */
public final class PaymentClient {
   private final String serverUrl;
   private String username = "";
   private String password = "";

   public PaymentClient(String serverUrl) {
      this.serverUrl = serverUrl;
   }

   public boolean login(String username, String password) throws ProcessException {
      // These are stored before the request so the login call carries them. They stay even when
      // the server refuses them, and every later call sends them again.
      this.username = username;
      this.password = password;
      ResponseParser.parseServices(this.request("login", ""));
      // A status other than "success" returns false rather than throwing.
      return this.succeeded();
   }

   public String getAccountName() {
      return ResponseParser.merchantName;
   }

   // Loads the merchant data again: name, services, receipt lines and footer.
   public void initialize() throws ProcessException {
      ResponseParser.parseServices(this.request("initialize", ""));
      if(!this.succeeded()) {
         throw new ProcessException(0, ResponseParser.responseMessage, "initialize");
      }
   }

   // Null on success, else the server's message.
   public String requestBalance() throws ProcessException {
      ResponseParser.parseBalance(this.request("balance", ""));
      return this.succeeded() ? null : ResponseParser.responseMessage;
   }

   // Null on success, else the server's message.
   public String requestTransaction(String serviceId, String accountNumber, String amount) throws ProcessException {
      // The path becomes e.g.
      // "transaction?user=...&password=...&service=20&account=0612345678&amount=10%2e50", since
      // encode escapes the point in "10.50".
      ResponseParser.parseTransactionResult(this.request("transaction", new StringBuffer().append("&service=")
            .append(encode(serviceId)).append("&account=").append(encode(accountNumber)).append("&amount=")
            .append(encode(amount)).toString()));
      return this.succeeded() ? null : ResponseParser.responseMessage;
   }

   public String getLatestVersion() throws ProcessException {
      // new String decodes with the default charset, and trim drops the surrounding whitespace and
      // newlines.
      return new String(this.fetch("version")).trim();
   }

   public String getUpdateUrl() throws ProcessException {
      return new String(this.fetch("update")).trim();
   }

   // A parse that failed leaves responseType null, since request clears it.
   private boolean succeeded() throws ProcessException {
      if(ResponseParser.responseType == null) {
         throw new ProcessException(0, "The server's answer could not be read", this.serverUrl);
      }

      return ResponseParser.responseType.equals("success");
   }

   private DataInputStream request(String action, String parameters) throws ProcessException {
      // Clearing it first stops a failed parse from leaving the previous answer's status for
      // succeeded to read.
      ResponseParser.responseType = null;
      return new DataInputStream(new ByteArrayInputStream(this.fetch(new StringBuffer().append(action).append("?user=")
            .append(encode(this.username)).append("&password=").append(encode(this.password)).append(parameters)
            .toString())));
   }

   // Sends a GET for path below the server address and returns the answer's bytes.
   private byte[] fetch(String path) throws ProcessException {
      HttpConnection connection = null;
      try {
         connection = (HttpConnection)Connector.open(new StringBuffer().append(this.serverUrl).append(path).toString());
         if(connection.getResponseCode() != HttpConnection.HTTP_OK) {
            // Any status other than 200 becomes a ProcessException that carries the code, the
            // server's message and the path as detail.
            throw new ProcessException(connection.getResponseCode(), connection.getResponseMessage(), path);
         }

         InputStream stream = connection.openInputStream();
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         int value;
         // Reads one byte at a time until end of stream, keeping the whole body in memory.
         while((value = stream.read()) != -1) {
            buffer.write(value);
         }

         stream.close();
         return buffer.toByteArray();
      } catch (IOException e) {
         // An IOException from opening, the status call or reading becomes a ProcessException. The
         // finally block closes the connection and ignores a failing close.
         throw new ProcessException(e);
      } finally {
         try {
            if(connection != null) {
               connection.close();
            }
         } catch (IOException e) {
         }
      }

   }

   // Percent-encodes every character but letters and digits, as UTF-8.
   private static String encode(String text) {
      StringBuffer buffer = new StringBuffer();
      byte[] bytes;
      try {
         bytes = text.getBytes("UTF-8");
      } catch (IOException e) {
         // Falls back to the default encoding if UTF-8 is not supported.
         bytes = text.getBytes();
      }

      for(int i = 0; i < bytes.length; ++i) {
         // Masking maps negative bytes to 128..255, so they fall to the escape branch: "é" (bytes
         // C3 A9) becomes "%c3%a9" and a space becomes "%20".
         int value = bytes[i] & 0xff;
         if(value >= '0' && value <= '9' || value >= 'A' && value <= 'Z' || value >= 'a' && value <= 'z') {
            buffer.append((char)value);
         } else {
            buffer.append('%').append(HexUtil.toHexString(bytes, i, 1));
         }
      }

      return buffer.toString();
   }
}
