/*
 * Feeds ResponseParser hand-built answers shaped like the server's and checks the static fields
 * each parse method sets. answer wraps a body and a status type in a response element, with
 * whitespace between the elements. Results live in static fields, so each test reads them right
 * after its own parse. A later parse can leave an earlier value in place, as the balance test
 * shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.junit.Test;

public class ResponseParserTest {
   // An answer as the server sends it: body first, status second, with whitespace between.
   static DataInputStream answer(String body, String type) throws Exception {
      return new DataInputStream(new ByteArrayInputStream(new StringBuffer().append("<response>\n<body>").append(body)
            .append("</body>\n<status type=\"").append(type).append("\">Message</status>\n</response>").toString().getBytes("UTF-8")));
   }

   @Test
   public void productsKeepOnlyCompleteGroupsOfFive() throws Exception {
      StringBuffer body = new StringBuffer();
      for(int i = 1; i <= 12; ++i) {
         body.append("<p>v").append(i).append("</p>");
      }

      // Twelve values make two full groups of five, v1-v5 and v6-v10. v11 and v12 are dropped, so
      // the second product runs from v6 to v10.
      ResponseParser.parseProducts(answer(body.toString(), "success"));
      assertEquals(2, ResponseParser.products.length);
      assertEquals("v6", ResponseParser.products[1].first);
      assertEquals("v10", ResponseParser.products[1].fifth);
   }

   @Test
   public void balanceIsTrimmedAndAnErrorStatusKeepsIt() throws Exception {
      ResponseParser.parseBalance(answer("<balance> 12.50 </balance>", "success"));
      assertEquals("12.50", ResponseParser.balanceText);
      // With status "error" the body's 99.00 is not stored, so balanceText keeps 12.50 while the
      // type and message are still read.
      ResponseParser.parseBalance(answer("<balance>99.00</balance>", "error"));
      assertEquals("error", ResponseParser.responseType);
      assertEquals("Message", ResponseParser.responseMessage);
      assertEquals("12.50", ResponseParser.balanceText);
   }

   @Test
   public void servicesCarryValuesAndCategoriesOnlyForIds14To99() throws Exception {
      String item = "<v VALUE=\"5\"/><c CATNAME=\"Prepaid\" CATID=\"7\"/>";
      // Ids 13 and 100 lie outside 14..99, so only the service with id 14 gets the value and the
      // category.
      ResponseParser.parseServices(answer("<code>00</code><name>Corner Shop</name><footer>Thanks</footer><services>"
            + "<s SERVICE_ID=\"13\" SERVICENAME=\"Water\" SERVICEBALANCE=\"0\">" + item + "</s>"
            + "<s SERVICE_ID=\"14\" SERVICENAME=\"Top-up\" SERVICEBALANCE=\"0\">" + item + "</s>"
            + "<s SERVICE_ID=\"100\" SERVICENAME=\"Gas\" SERVICEBALANCE=\"0\">" + item + "</s>"
            + "</services><receipt><l>123456789</l><l>12345678</l></receipt>", "success"));
      assertEquals("Corner Shop", ResponseParser.merchantName);
      assertEquals("Thanks", ResponseParser.receiptFooter);
      assertEquals(0, ResponseParser.services[0].getValues().size() + ResponseParser.services[0].getCategories().size());
      assertEquals("5", ResponseParser.services[1].getValues().elementAt(0));
      assertEquals(7, ((ServiceCategory)ResponseParser.services[1].getCategories().elementAt(0)).id);
      assertEquals(0, ResponseParser.services[2].getValues().size() + ResponseParser.services[2].getCategories().size());
      // The nine-digit receipt line gains a leading zero, making ten digits, while the eight-digit
      // line is kept as it came.
      assertEquals("0123456789", ResponseParser.receiptLines[0]);
      assertEquals("12345678", ResponseParser.receiptLines[1]);
      assertEquals("Top-up", ResponseParser.getServiceName(14));
      // An id that no service has gives the empty string, not null.
      assertEquals("", ResponseParser.getServiceName(15));
   }

   @Test
   public void transactionVoucherAmountAndReferenceReadTheBodyWhateverTheStatus() throws Exception {
      // An empty id element leaves transactionId null, and the code is still read under an error
      // status.
      ResponseParser.parseTransactionResult(answer("<id/><code>05</code>", "error"));
      assertNull(ResponseParser.transactionId);
      assertEquals("05", ResponseParser.resultCode);
      // The voucher answer reads the element's text as the transaction id and its VOUCHER
      // attribute as the voucher number.
      ResponseParser.parseVoucherResponse(answer("<t VOUCHER=\"V-9\">T-2</t><code>00</code>", "success"));
      assertEquals("T-2", ResponseParser.transactionId);
      assertEquals("V-9", ResponseParser.voucherNumber);
      ResponseParser.parseAmountResponse(answer("<auth>A1</auth><amount>5.00</amount>", "error"));
      assertEquals("A1", ResponseParser.authCode);
      assertEquals("5.00", ResponseParser.amount);
      // This parse overwrites amount, so the 5.00 from the previous answer becomes 6.00.
      ResponseParser.parseReferenceResponse(answer("<ref>R7</ref><amount>6.00</amount><state>paid</state>", "success"));
      assertEquals("R7", ResponseParser.referenceId);
      assertEquals("6.00", ResponseParser.amount);
      assertEquals("paid", ResponseParser.statusText);
   }
}
