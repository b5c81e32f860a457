// Stand-in for the terminal beans' event of a macro action that cannot be done.
package com.ibm.eNetwork.beans.HOD.event;

public class MacroErrorEvent {

   final String stringMessage;

   public MacroErrorEvent(String stringMessage) {
      this.stringMessage = stringMessage;
   }

   public String getMessage() {
      return stringMessage;
   }
}
