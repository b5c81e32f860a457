// Stand-in for the terminal beans' macro state event: the state, the macro screen and, on a
// play error, its ECLErr.
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.beans.HOD.MacroScreen;

public class MacroStateEvent {

   final int intState;
   final MacroScreen macroScreen;
   final ECLErr eclErr;

   public MacroStateEvent(int intState, MacroScreen macroScreen, ECLErr eclErr) {
      this.intState = intState;
      this.macroScreen = macroScreen;
      this.eclErr = eclErr;
   }

   public int getState() {
      return intState;
   }

   public MacroScreen getMacroScreen() {
      return macroScreen;
   }

   public ECLErr getECLErr() {
      return eclErr;
   }
}
