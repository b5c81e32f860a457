// Stand-in for the terminal beans' trace event: its message type and text.
package com.ibm.eNetwork.beans.HOD.trace;

public class TraceEvent {

   final int intMsgType;
   final String stringMessage;

   public TraceEvent(int intMsgType, String stringMessage) {
      this.intMsgType = intMsgType;
      this.stringMessage = stringMessage;
   }

   public int getMsgType() {
      return intMsgType;
   }

   public String getMessage() {
      return stringMessage;
   }
}
