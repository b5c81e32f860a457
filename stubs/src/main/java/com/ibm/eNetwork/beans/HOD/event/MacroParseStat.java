// Stand-in for the terminal beans' parse status line of a macro that does not parse.
package com.ibm.eNetwork.beans.HOD.event;

public class MacroParseStat {

   final int intLineNum;
   final String stringLineText;
   final String stringStatMessage;

   public MacroParseStat(int intLineNum, String stringLineText, String stringStatMessage) {
      this.intLineNum = intLineNum;
      this.stringLineText = stringLineText;
      this.stringStatMessage = stringStatMessage;
   }

   public int getLineNum() {
      return intLineNum;
   }

   public String getLineText() {
      return stringLineText;
   }

   public String getStatMessage() {
      return stringStatMessage;
   }
}
