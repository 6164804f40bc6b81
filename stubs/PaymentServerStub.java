/*
 * Stand-in for the payment server, which cannot be had: a small HTTP server on this machine that
 * answers the program's client. It checks each request's user and password against the accounts
 * of stubs/server-data.txt, keeps each account's balance in memory, debits payments and gives
 * them new transaction ids. Answers are XML in the layout ResponseParser reads: body first,
 * status second. Start it from the project's folder:
 *    java stubs/PaymentServerStub.java [port, 8080] [latest version, 1.0.0]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class PaymentServerStub {
   // Rows of the data file, split at ';', without their first word.
   static String[][] accounts;
   static String[][] services;
   static String latestVersion;
   static int lastTransactionId = 100000;

   public static void main(String[] args) throws IOException {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
      latestVersion = args.length > 1 ? args[1] : "1.0.0";
      String[] lines = new String(Files.readAllBytes(Paths.get("stubs", "server-data.txt")), StandardCharsets.UTF_8).split("\r?\n");
      accounts = rows(lines, "account");
      services = rows(lines, "service");
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      server.createContext("/", PaymentServerStub::handle);
      server.start();
      System.out.println("Payment server stand-in on http://127.0.0.1:" + port + "/, latest version " + latestVersion);
   }

   static String[][] rows(String[] lines, String kind) {
      String[][] rows = new String[lines.length][];
      int count = 0;
      for(String line : lines) {
         if(line.startsWith(kind + ";")) {
            rows[count++] = line.substring(kind.length() + 1).split(";", -1);
         }
      }
      String[][] result = new String[count][];
      System.arraycopy(rows, 0, result, 0, count);
      return result;
   }

   static synchronized void handle(HttpExchange exchange) throws IOException {
      String action = exchange.getRequestURI().getPath().substring(1);
      Properties query = new Properties();
      String raw = exchange.getRequestURI().getRawQuery();
      for(String pair : raw == null ? new String[0] : raw.split("&")) {
         int equals = pair.indexOf('=');
         if(equals > 0) {
            query.setProperty(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
         }
      }
      String[] account = null;
      for(String[] row : accounts) {
         if(row[0].equals(query.getProperty("user")) && row[1].equals(query.getProperty("password"))) {
            account = row;
         }
      }
      String answer;
      if(action.equals("version")) {
         answer = latestVersion;
      } else if(action.equals("update")) {
         answer = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + latestVersion;
      } else if(!action.matches("login|initialize|balance|transaction")) {
         exchange.sendResponseHeaders(404, -1);
         exchange.close();
         return;
      } else if(account == null) {
         answer = xml("", "error", "Wrong user name or password");
      } else if(action.equals("balance")) {
         answer = xml("<balance>" + account[3] + "</balance>", "success", "OK");
      } else if(action.equals("transaction")) {
         answer = transaction(account, query.getProperty("service", ""), query.getProperty("account", ""), query.getProperty("amount", ""));
      } else {
         answer = merchant(account);
      }
      System.out.println(action + " " + query.getProperty("user") + ": " + answer);
      byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      OutputStream body = exchange.getResponseBody();
      body.write(bytes);
      body.close();
   }

   // The login and initialize answer: result code, merchant name, receipt footer, services and
   // receipt lines.
   static String merchant(String[] account) {
      StringBuilder body = new StringBuilder("<code>00</code><merchant>" + escape(account[2]) + "</merchant><footer>"
            + escape(account[4]) + "</footer><services>");
      for(String[] service : services) {
         body.append("<service SERVICE_ID=\"" + service[0] + "\" SERVICENAME=\"" + escape(service[1])
               + "\" SERVICEBALANCE=\"" + service[2] + "\">");
         for(String value : service[3].isEmpty() ? new String[0] : service[3].split("\\|")) {
            body.append("<value VALUE=\"" + escape(value) + "\"/>");
         }
         for(String category : service[4].isEmpty() ? new String[0] : service[4].split("\\|")) {
            String[] parts = category.split(":");
            body.append("<category CATNAME=\"" + escape(parts[0]) + "\" CATID=\"" + parts[1] + "\"/>");
         }
         body.append("</service>");
      }
      body.append("</services><receipt>");
      for(String line : account[5].split("\\|")) {
         body.append("<line>" + escape(line) + "</line>");
      }
      return xml(body.append("</receipt>").toString(), "success", "OK");
   }

   // Debits the account and answers the new transaction id and result code, or refuses.
   static String transaction(String[] account, String serviceId, String accountNumber, String amount) {
      String refusal = null;
      boolean known = false;
      for(String[] service : services) {
         known |= service[0].equals(serviceId);
      }
      BigDecimal value = null;
      if(!known) {
         refusal = "Unknown service";
      } else if(accountNumber.isEmpty() || amount.isEmpty()) {
         refusal = "Enter the account number and the amount";
      } else if(!accountNumber.matches("[0-9]+")) {
         refusal = "The account number must be digits only";
      } else {
         try {
            value = new BigDecimal(amount);
         } catch (NumberFormatException e) {
         }
         BigDecimal balance = new BigDecimal(account[3]);
         if(value == null || value.signum() <= 0 || value.scale() > 2) {
            refusal = "Invalid amount";
         } else if(value.compareTo(balance) > 0) {
            refusal = "Insufficient balance";
         } else {
            account[3] = balance.subtract(value).setScale(2).toPlainString();
         }
      }
      if(refusal != null) {
         return xml("<id/><code>05</code>", "error", refusal);
      }
      return xml("<id>" + ++lastTransactionId + "</id><code>00</code>", "success", "Approved");
   }

   static String xml(String body, String type, String message) {
      return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n<body>" + body + "</body>\n<status type=\"" + type + "\">"
            + escape(message) + "</status>\n</response>\n";
   }

   static String escape(String text) {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }
}
