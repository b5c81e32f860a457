// Stand-in for the terminal beans' event of a macro message action.
package com.ibm.eNetwork.beans.HOD.event;

public class MacroMessageEvent {

   final String stringMessage;

   public MacroMessageEvent(String stringMessage) {
      this.stringMessage = stringMessage;
   }

   public String getMessage() {
      return stringMessage;
   }
}
