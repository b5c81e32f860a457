// Stand-in for the terminal beans' macro trace event.
package com.ibm.eNetwork.beans.HOD.event;

public class MacroTraceEvent {

   final String stringData;

   public MacroTraceEvent(String stringData) {
      this.stringData = stringData;
   }

   public String getData() {
      return stringData;
   }
}
