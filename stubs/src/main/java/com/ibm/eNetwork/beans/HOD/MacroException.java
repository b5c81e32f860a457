// Stand-in for the terminal beans' macro exception.
package com.ibm.eNetwork.beans.HOD;

public class MacroException extends Exception {

   public MacroException(String stringMessage) {
      super(stringMessage);
   }
}
