// Stand-in for the terminal beans' presentation space error.
package com.ibm.eNetwork.ECL;

public class ECLErr extends Exception {

   public ECLErr(String stringMessage) {
      super(stringMessage);
   }

   public String GetMsgText() {
      return getMessage();
   }
}
