// Stand-in for the terminal beans' presentation space: 24 rows of 80 columns, numbered from 1.
// On a double-byte code page a double-byte character fills its column and the next one.
package com.ibm.eNetwork.ECL;

import java.util.Arrays;

public class ECLPS {

   static final int ROWS = 24;
   static final int COLS = 80;
   // marks the second column of a double-byte character
   static final char SECOND_COLUMN = '\0';

   final boolean booleanDBCS;
   final char[] charCells = new char[ROWS * COLS];

   public ECLPS(boolean booleanDBCS) {
      this.booleanDBCS = booleanDBCS;
      clear();
   }

   public int GetSizeRows() {
      return ROWS;
   }

   public int GetSizeCols() {
      return COLS;
   }

   // Copies the characters of count columns from row and col on into buffer, at most length of
   // them, and returns how many it copied.
   public int GetString(char[] buffer, int length, int row, int col, int count) throws ECLErr {
      int start = position(row, col, count);
      int copied = 0;
      for (int i = start; (i < start + count) && (copied < length); i++) {
         if (charCells[i] != SECOND_COLUMN) {
            buffer[copied++] = charCells[i];
         }
      }
      return copied;
   }

   public String getText(int row, int col, int count) throws ECLErr {
      char[] buffer = new char[count];
      return new String(buffer, 0, GetString(buffer, count, row, col, count));
   }

   // Writes text over count columns from row and col on, blanks after it; what does not fit is
   // left out.
   public void setText(int row, int col, int count, String text) throws ECLErr {
      int start = position(row, col, count);
      Arrays.fill(charCells, start, start + count, ' ');
      int i = start;
      for (char ch : text.toCharArray()) {
         int width = (booleanDBCS && isDoubleByte(ch)) ? 2 : 1;
         if (i + width > start + count) {
            break;
         }
         charCells[i] = ch;
         if (width == 2) {
            charCells[i + 1] = SECOND_COLUMN;
         }
         i += width;
      }
   }

   public void clear() {
      Arrays.fill(charCells, ' ');
   }

   int position(int row, int col, int count) throws ECLErr {
      if ((row < 1) || (row > ROWS) || (col < 1) || (col > COLS) || (count < 0) || (col - 1 + count > COLS)) {
         throw new ECLErr("Row " + row + ", column " + col + ", " + count + " columns lie outside the screen");
      }
      return (row - 1) * COLS + col - 1;
   }

   static boolean isDoubleByte(char ch) {
      return ((ch >= 0x3000) && (ch <= 0x9fff)) || ((ch >= 0xac00) && (ch <= 0xd7a3))
            || ((ch >= 0xff01) && (ch <= 0xff60));
   }
}
