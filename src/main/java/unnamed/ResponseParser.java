/*
 * Reads XML server replies into public static fields that callers read afterwards, as the threads
 * here do with balanceText and transactionId. Every parse method wraps the stream as UTF-8 for a
 * kXML pull parser and builds an element tree with XmlParser. It takes the root's second child as
 * the status element and its first child as the body, then copies body children by position. Any
 * exception is printed and swallowed, so fields set before the failure keep their new values and
 * the rest keep their old ones.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.kxml2.io.KXmlParser;

public final class ResponseParser {
   /**
    * The status element's type attribute; the products, balance and services parsers read the body
    * only when it equals "success".
    */
   public static String responseType;
   public static String responseMessage;
   /**
    * Replaced only by a successful parseProducts.
    */
   public static ProductInfo[] products;
   public static String balanceText;
   public static ServiceInfo[] services;
   public static String merchantName;
   public static String receiptFooter;
   public static String[] receiptLines;
   public static String resultCode;
   public static String referenceId;
   /**
    * The only field given a starting value, so it is empty rather than null before
    * parseReferenceResponse runs.
    */
   public static String statusText = "";
   public static String transactionId;
   public static String voucherNumber;
   public static String authCode;
   public static String amount;

   // Products come as a flat list of child elements, five per product.
   static void parseProducts(DataInputStream stream) {
      try {
         InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
         KXmlParser xmlReader = new KXmlParser();
         xmlReader.setInput(reader);
         XmlParser parser = new XmlParser();
         XmlElement root = parser.parse(xmlReader, true);
         XmlElement status = (XmlElement)root.children.elementAt(1);
         responseType = status.getAttribute("type");
         responseMessage = firstValue(status);
         if(responseType.equals("success")) {
            XmlElement body = (XmlElement)root.children.elementAt(0);
            int size = body.children.size();
            // Children come in groups of five, so 10 children give 2 products, built from children
            // 0-4 and 5-9.
            products = new ProductInfo[size / 5];
            int productIndex = 0;
            XmlElement field;

            // The four ++i calls inside the loop plus the loop's own step move i on by five per
            // product.
            for(int i = 0; i < size && (field = (XmlElement)body.children.elementAt(i)) != null; ++i) {
               String first = firstValue(field);
               String second = firstValue((XmlElement)body.children.elementAt(++i));
               String third = firstValue((XmlElement)body.children.elementAt(++i));
               String fourth = firstValue((XmlElement)body.children.elementAt(++i));
               String fifth = firstValue((XmlElement)body.children.elementAt(++i));
               products[productIndex++] = new ProductInfo(first, second, third, fourth, fifth);
            }
         } else {
            firstValue(status);
         }
      } catch (Exception e) {
         System.out.println(e.getMessage());
      }

   }

   public static void parseBalance(DataInputStream stream) {
      try {
         InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
         KXmlParser xmlReader = new KXmlParser();
         xmlReader.setInput(reader);
         XmlParser parser = new XmlParser();
         XmlElement root = parser.parse(xmlReader, true);
         XmlElement status = (XmlElement)root.children.elementAt(1);
         responseType = status.getAttribute("type");
         responseMessage = firstValue(status);
         if(responseType.equals("success")) {
            XmlElement body = (XmlElement)root.children.elementAt(0);
            // Only the body's first child is read, trimmed of surrounding white space;
            // BalanceFetchThread shows this value.
            balanceText = firstValue((XmlElement)body.children.elementAt(0)).trim();
         } else {
            firstValue(status);
         }
      } catch (Exception e) {
         System.out.println(e.getMessage());
      }

   }

   public static void parseServices(InputStream stream) {
      try {
         InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
         KXmlParser xmlReader = new KXmlParser();
         xmlReader.setInput(reader);
         XmlParser parser = new XmlParser();
         XmlElement root = parser.parse(xmlReader, true);
         XmlElement status = (XmlElement)root.children.elementAt(1);
         responseType = status.getAttribute("type");
         responseMessage = firstValue(status);
         if(responseType.equals("success")) {
            XmlElement body = (XmlElement)root.children.elementAt(0);
            // Body children by position: result code, merchant name, receipt footer, service list,
            // receipt lines.
            resultCode = firstValue((XmlElement)body.children.elementAt(0));
            merchantName = firstValue((XmlElement)body.children.elementAt(1));
            receiptFooter = firstValue((XmlElement)body.children.elementAt(2));
            XmlElement serviceList = (XmlElement)body.children.elementAt(3);
            // An empty service list leaves services as it was from any earlier call rather than
            // emptying it.
            if(serviceList.children.size() > 0) {
               services = new ServiceInfo[serviceList.children.size()];

               for(int i = 0; i < services.length; ++i) {
                  XmlElement serviceNode = (XmlElement)serviceList.children.elementAt(i);
                  // SERVICE_ID must be a decimal number; otherwise parseInt throws, and the catch
                  // below ends the parse with later services null and the receipt lines unread.
                  services[i] = new ServiceInfo(Integer.parseInt(serviceNode.getAttribute("SERVICE_ID")),
                        serviceNode.getAttribute("SERVICENAME"), serviceNode.getAttribute("SERVICEBALANCE"));
                  // Only services with ids 14..99 carry value and category entries.
                  if(services[i].getId() > 13 && services[i].getId() < 100) {
                     for(int j = 0; j < serviceNode.children.size(); ++j) {
                        XmlElement item = (XmlElement)serviceNode.children.elementAt(j);
                        String value = item.getAttribute("VALUE");
                        // A child with a VALUE attribute is a value; any other child is read as a
                        // category and needs a numeric CATID.
                        if(value != null) {
                           services[i].getValues().addElement(value);
                        } else {
                           services[i].getCategories().addElement(new ServiceCategory(item.getAttribute("CATNAME"),
                                 Integer.parseInt(item.getAttribute("CATID"))));
                        }
                     }
                  }
               }
            }

            XmlElement receiptList = (XmlElement)body.children.elementAt(4);
            receiptLines = new String[receiptList.children.size()];

            for(int i = 0; i < receiptLines.length; ++i) {
               String line = firstValue((XmlElement)receiptList.children.elementAt(i));
               // Lines longer than 8 characters get a leading "0", so a 9-character line becomes
               // 10 characters; shorter lines are kept as they are.
               if(line.length() > 8) {
                  receiptLines[i] = new StringBuffer().append("0").append(line).toString();
               } else {
                  receiptLines[i] = line;
               }
            }
         } else {
            firstValue(status);
         }
      } catch (Exception e) {
         System.out.println(e.getMessage());
      }

   }

   /**
    * Stores transactionId, which TransactionThread shows on success, and resultCode.
    */
   static void parseTransactionResult(DataInputStream stream) {
      try {
         InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
         KXmlParser xmlReader = new KXmlParser();
         xmlReader.setInput(reader);
         XmlParser parser = new XmlParser();
         XmlElement root = parser.parse(xmlReader, true);
         XmlElement status = (XmlElement)root.children.elementAt(1);
         responseType = status.getAttribute("type");
         responseMessage = firstValue(status);
         // Unlike the first three parsers, this one reads the body whatever the status type is.
         XmlElement body = (XmlElement)root.children.elementAt(0);
         transactionId = firstValue((XmlElement)body.children.elementAt(0));
         resultCode = firstValue((XmlElement)body.children.elementAt(1));
      } catch (Exception e) {
         System.out.println(e.getMessage());
      }

   }

   /**
    * Also writes transactionId and resultCode, overwriting values left by parseTransactionResult.
    */
   static void parseVoucherResponse(DataInputStream stream) {
      try {
         InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
         KXmlParser xmlReader = new KXmlParser();
         xmlReader.setInput(reader);
         XmlParser parser = new XmlParser();
         XmlElement root = parser.parse(xmlReader, true);
         XmlElement status = (XmlElement)root.children.elementAt(1);
         responseType = status.getAttribute("type");
         responseMessage = firstValue(status);
         XmlElement body = (XmlElement)root.children.elementAt(0);
         XmlElement transaction = (XmlElement)body.children.elementAt(0);
         // The transaction element's text is the transaction id, and its VOUCHER attribute is the
         // voucher number.
         transactionId = firstValue(transaction);
         voucherNumber = transaction.getAttribute("VOUCHER");
         resultCode = firstValue((XmlElement)body.children.elementAt(1));
      } catch (Exception e) {
         System.out.println(e.getMessage());
      }

   }

   public static void parseAmountResponse(DataInputStream stream) {
      try {
         InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
         KXmlParser xmlReader = new KXmlParser();
         xmlReader.setInput(reader);
         XmlParser parser = new XmlParser();
         XmlElement root = parser.parse(xmlReader, true);
         XmlElement status = (XmlElement)root.children.elementAt(1);
         responseType = status.getAttribute("type");
         responseMessage = firstValue(status);
         XmlElement body = (XmlElement)root.children.elementAt(0);
         // Body children by position fill authCode, then amount, a field that
         // parseReferenceResponse also writes.
         authCode = firstValue((XmlElement)body.children.elementAt(0));
         amount = firstValue((XmlElement)body.children.elementAt(1));
      } catch (Exception e) {
         System.out.println(e.getMessage());
      }

   }

   public static void parseReferenceResponse(DataInputStream stream) {
      try {
         InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
         KXmlParser xmlReader = new KXmlParser();
         xmlReader.setInput(reader);
         XmlParser parser = new XmlParser();
         XmlElement root = parser.parse(xmlReader, true);
         XmlElement status = (XmlElement)root.children.elementAt(1);
         responseType = status.getAttribute("type");
         responseMessage = firstValue(status);
         XmlElement body = (XmlElement)root.children.elementAt(0);
         // Fills referenceId, amount and statusText from the first three body children.
         referenceId = firstValue((XmlElement)body.children.elementAt(0));
         amount = firstValue((XmlElement)body.children.elementAt(1));
         statusText = firstValue((XmlElement)body.children.elementAt(2));
      } catch (Exception e) {
         System.out.println(e.getMessage());
      }

   }

   public static String getServiceName(int serviceId) {
      // Linear search over the array from the last parseServices that had services. It returns the
      // name for the first matching id and "" when none matches; a null array throws
      // NullPointerException.
      for(int i = 0; i < services.length; ++i) {
         if(services[i].getId() == serviceId) {
            return services[i].getName();
         }
      }

      return "";
   }

   // Text of the element's first child, or null when it has no children.
   private static String firstValue(XmlElement element) {
      if(element.children.size() > 0) {
         return ((XmlElement)element.children.elementAt(0)).text;
      }

      return null;
   }
}
