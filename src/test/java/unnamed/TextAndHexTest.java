/*
 * Checks the byte and text helpers on small inputs whose results can be worked out by hand: an
 * integer read at an offset, hex strings and dumps, and the receipt's wrapping and alignment
 * widths.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextAndHexTest {
   @Test
   public void hexHelpersReadFromTheGivenOffset() {
      byte[] data = new byte[]{9, 9, 0, 0, 1, (byte)0xff, 0x0a};
      // From offset 2 the bytes 00 00 01 ff read big-endian as 0x000001ff = 511.
      assertEquals(511, HexUtil.readInt(data, 2));
      assertEquals("> 01 ff 0a ", HexUtil.dumpHexRange("> ", data, 4, 3, false));
      assertEquals("01ff0a", HexUtil.toHexString(data, 4, 3));
   }

   @Test
   public void hexDumpBreaksRowsOfSixteenWithAGapBeforeTheNinth() {
      byte[] data = new byte[17];
      for(int i = 0; i < data.length; ++i) {
         data[i] = (byte)i;
      }

      // Seventeen bytes fill one row of sixteen, with a wider gap after the eighth, then "10 "
      // starts a second row. Each row begins with CRLF.
      assertEquals("H\r\n00 01 02 03 04 05 06 07    08 09 0a 0b 0c 0d 0e 0f \r\n10 ", HexUtil.dumpHex("H", data));
      assertEquals("H00 01 02 03 04 05 06 07 08 09 0a 0b 0c 0d 0e 0f 10 ", HexUtil.dumpHexLines("H", data, true));
   }

   @Test
   public void wrapTextBreaksPast22CharactersWithALeadingSpace() {
      assertEquals("", PaymentConfig.wrapText("", 0, false));
      // The double space collapses to one, and the line gains a leading space.
      assertEquals(" alpha beta", PaymentConfig.wrapText("alpha  beta", 0, false));
      assertEquals(" Thank you for your\n payment. Please keep\n this receipt.",
            PaymentConfig.wrapText("Thank you for your payment. Please keep this receipt.", 0, false));
   }

   @Test
   public void alignTextBreaksPast18CharactersAndPadsTo23() {
      assertEquals("      Corner Shop", PaymentConfig.alignText("Corner Shop", 0));
      assertEquals("            Corner Shop", PaymentConfig.alignText("Corner Shop", 1));
      assertEquals("           ", PaymentConfig.alignText("", 0));
      // The text past 18 characters breaks after "payment". "to us" is then centred with (23-5)/2
      // = 9 spaces in mode 0, or right-aligned with 18 spaces in mode 1.
      assertEquals("Receipt of your payment\n         to us", PaymentConfig.alignText("Receipt of your payment to us", 0));
      assertEquals("Receipt of your payment\n                  to us", PaymentConfig.alignText("Receipt of your payment to us", 1));
   }
}
