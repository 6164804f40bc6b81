/*
 * Holds payment flags and an application code as public static fields, plus two text helpers that
 * lay out words for a narrow display. Both helpers first count runs of spaces to size a word
 * array. They then split the text into that array and rebuild lines word by word.
 */
package unnamed;

public final class PaymentConfig {
   public static boolean enabled = true;
   public static String appCode = "P25_004033_01";

   static {
      // Payment gateway endpoints; the array is never read.
      String[] gatewayUrls = new String[]{"https://gate.payments.example/SmartPayments/transact.asmx", "https://secure1.paymotion.com/SmartPayments/transact.asmx", "https://www.sagepayments.net/cgi-bin/eftBankcard.dll"};
   }

   // Word-wraps text once a line passes 22 characters; continuation lines start with a space.
   public static String wrapText(String text, int option, boolean flag) {
      // Only the empty string is special-cased; text made only of spaces still yields empty words,
      // so "   " returns two spaces.
      if(text.equals("")) {
         return "";
      } else {
         String separator = " ";
         String indent = " ";
         boolean inSpace = false;
         // Starts at 1 because n runs of spaces separate n+1 words; a leading or trailing run adds
         // an empty word at that end.
         int wordCount = 1;

         for(int i = 0; i < text.length(); ++i) {
            if(text.charAt(i) == ' ') {
               if(!inSpace) {
                  ++wordCount;
               }

               inSpace = true;
            } else {
               inSpace = false;
            }
         }

         String[] words = new String[wordCount];
         String word = "";
         int wordIndex = 0;
         inSpace = false;

         for(int i = 0; i < text.length(); ++i) {
            if(text.charAt(i) == ' ') {
               if(!inSpace) {
                  words[wordIndex] = word;
                  word = "";
                  ++wordIndex;
               }

               inSpace = true;
            } else {
               word = new StringBuffer().append(word).append(text.charAt(i)).toString();
               inSpace = false;
            }
         }

         words[wordIndex] = word;
         String line = "";
         String result = "";

         // Each word adds a space plus itself to line, and result gets the same space as
         // separator, so result always begins with a space. Example: words of 10, 10 and 2 letters
         // bring line to 11, then 22, then 25, so only the third word starts a new line after a
         // newline and one space.
         for(int i = 0; i < wordCount; ++i) {
            line = new StringBuffer().append(line).append(" ").append(words[i]).toString();
            if(line.length() > 22) {
               result = new StringBuffer().append(result).append("\n").append(indent).append(words[i]).toString();
               // The new line is measured from indent plus the wrapped word, so the next check
               // already counts that word.
               line = new StringBuffer().append(indent).append(words[i]).toString();
            } else {
               result = new StringBuffer().append(result).append(separator).append(words[i]).toString();
            }
         }

         return result;
      }
   }

   // Breaks text into lines once they pass 18 characters and pads each to a width of 23:
   // centred when alignment is 0, right-aligned otherwise.
   public static String alignText(String text, int alignment) {
      String word = "";
      String result = "";
      boolean inSpace = false;
      int spaceRuns = 0;

      for(int i = 0; i < text.length(); ++i) {
         if(text.charAt(i) == ' ') {
            if(!inSpace) {
               ++spaceRuns;
            }

            inSpace = true;
         } else {
            inSpace = false;
         }
      }

      // One slot per run of spaces, plus one for the last word.
      String[] words = new String[spaceRuns + 1];
      int wordIndex = 0;
      inSpace = false;

      for(int i = 0; i < text.length(); ++i) {
         if(text.charAt(i) == ' ') {
            if(!inSpace) {
               words[wordIndex] = word;
               word = "";
               ++wordIndex;
            }

            inSpace = true;
         } else {
            word = new StringBuffer().append(word).append(text.charAt(i)).toString();
            inSpace = false;
         }
      }

      words[wordIndex] = word;
      int count = words.length;
      String line = "";
      boolean pendingLine = false;
      boolean singleLine = true;

      for(int i = 0; i < count; ++i) {
         // trim drops the leading space that each new line would otherwise start with.
         line = new StringBuffer().append(line).append(" ").append(words[i]).toString().trim();
         if(line.length() > 18) {
            int padding;
            // Centring halves the spare width, rounding down: a 19-character line gets 2 spaces
            // when centred and 4 when right-aligned. Lines over 23 characters get none because the
            // pad loop never runs.
            if(alignment == 0) {
               padding = (23 - line.length()) / 2;
            } else {
               padding = 23 - line.length();
            }

            String spaces = "";
            for(int j = 1; j <= padding; ++j) {
               spaces = new StringBuffer().append(spaces).append(" ").toString();
            }

            // A line closed by the last word ends the text, so it gets no newline and nothing is
            // left pending.
            if(i == count - 1) {
               result = new StringBuffer().append(result).append(spaces).append(line).toString();
               pendingLine = false;
               singleLine = false;
            } else {
               result = new StringBuffer().append(result).append(spaces).append(line).append("\n").toString();
               pendingLine = true;
               singleLine = false;
            }

            line = "";
         }
      }

      // No line passed 18 characters, so the whole text is joined with single spaces and padded
      // once: "hello" gets 9 spaces when centred and 18 when right-aligned.
      if(singleLine) {
         String joined = "";
         for(int i = 0; i < words.length; ++i) {
            joined = new StringBuffer().append(joined).append(" ").append(words[i]).toString();
         }

         line = joined.trim();
         int padding;
         if(alignment == 0) {
            padding = (23 - line.length()) / 2;
         } else {
            padding = 23 - line.length();
         }

         String spaces = "";
         for(int j = 1; j <= padding; ++j) {
            spaces = new StringBuffer().append(spaces).append(" ").toString();
         }

         result = new StringBuffer().append(spaces).append(line).toString();
      }

      // Words after the last emitted line are still held in line and are padded as the final line.
      if(pendingLine) {
         int padding;
         if(alignment == 0) {
            padding = (23 - line.length()) / 2;
         } else {
            padding = 23 - line.length();
         }

         String spaces = "";
         for(int j = 1; j <= padding; ++j) {
            spaces = new StringBuffer().append(spaces).append(" ").toString();
         }

         result = new StringBuffer().append(result).append(spaces).append(line).toString();
      }

      return result;
   }
}
