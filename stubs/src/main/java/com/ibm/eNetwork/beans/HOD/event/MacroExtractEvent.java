// Stand-in for the terminal beans' event of a macro extract action: its name and its rows.
package com.ibm.eNetwork.beans.HOD.event;

public class MacroExtractEvent {

   final String stringExtractName;
   final String[] stringRows;

   public MacroExtractEvent(String stringExtractName, String[] stringRows) {
      this.stringExtractName = stringExtractName;
      this.stringRows = stringRows;
   }

   public String getExtractName() {
      return stringExtractName;
   }

   public String[] getData() {
      return stringRows;
   }
}
