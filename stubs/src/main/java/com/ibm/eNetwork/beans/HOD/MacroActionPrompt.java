// Stand-in for the terminal beans' prompt action: its name, default, the value given and
// whether it is skipped.
package com.ibm.eNetwork.beans.HOD;

public class MacroActionPrompt {

   final String stringName;
   final String stringDefault;
   String stringValue = null;
   boolean booleanSkip = false;

   MacroActionPrompt(String stringName, String stringDefault) {
      this.stringName = stringName;
      this.stringDefault = stringDefault;
   }

   public String getName() {
      return stringName;
   }

   public void setSkip(boolean booleanSkip) {
      this.booleanSkip = booleanSkip;
   }
}
