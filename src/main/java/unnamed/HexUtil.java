/*
 * Formats bytes as lowercase hex text and reads big-endian ints from byte arrays. A table built
 * once at class load maps each byte value to its padded text, so the dump methods only look
 * entries up while walking the array.
 */
package unnamed;

public final class HexUtil {
   // Two-digit hex text followed by a space for every byte value.
   private static String[] hexBytes = new String[256];

   static {
      // The first loop pads 0 to 15 with a leading zero; the second carries on from 16, so value
      // keeps its count between them.
      int value;
      for(value = 0; value < 16; ++value) {
         hexBytes[value] = new StringBuffer().append("0").append(Integer.toHexString(value)).append(" ").toString();
      }

      for(; value < 256; ++value) {
         hexBytes[value] = new StringBuffer().append(Integer.toHexString(value)).append(" ").toString();
      }

   }

   // Reads a big-endian int from the four bytes that start at offset.
   public static int readInt(byte[] data, int offset) {
      // Each byte is lifted into 0..255 before shifting; bytes 01 02 FF 80 give 0x0102FF80, and a
      // first byte of 0x80 or more gives a negative int.
      return ((data[offset] < 0 ? data[offset] + 256 : data[offset]) << 24)
            + ((data[offset + 1] < 0 ? data[offset + 1] + 256 : data[offset + 1]) << 16)
            + ((data[offset + 2] < 0 ? data[offset + 2] + 256 : data[offset + 2]) << 8)
            + (data[offset + 3] < 0 ? data[offset + 3] + 256 : data[offset + 3]);
   }

   public static String dumpHex(String prefix, byte[] data) {
      return dumpHexRange(prefix, data, 0, data.length, true);
   }

   public static String dumpHexLines(String prefix, byte[] data, boolean flag) {
      return dumpHexRange(prefix, data, 0, data.length, false);
   }

   // Dumps length bytes from offset on; rows are counted from offset.
   public static String dumpHexRange(String prefix, byte[] data, int offset, int length, boolean lineBreaks) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(prefix);

      for(int i = 0; i < length; ++i) {
         // A row break comes right after the prefix and before every 16th byte, and a three-space
         // gap follows the eighth byte of each row: 20 bytes give 8, gap, 8, then a row of 4.
         if(i % 16 == 0) {
            if(lineBreaks) {
               buffer.append("\r\n");
            }
         } else if(i % 8 == 0 && lineBreaks) {
            buffer.append("   ");
         }

         int value = data[offset + i] < 0 ? data[offset + i] + 256 : data[offset + i];
         buffer.append(hexBytes[value]);
      }

      return buffer.toString();
   }

   /**
    * Packs two hex digits per byte with no separators, so bytes 0A FF give "0aff".
    */
   public static String toHexString(byte[] data, int offset, int length) {
      StringBuffer buffer = new StringBuffer();

      for(int i = offset; i < length + offset; ++i) {
         int value = data[i] < 0 ? data[i] + 256 : data[i];
         String hex;
         if(value < 16) {
            hex = new StringBuffer().append("0").append(Integer.toHexString(value)).toString();
         } else {
            hex = Integer.toHexString(value);
         }

         buffer.append(hex);
      }

      return buffer.toString();
   }
}
