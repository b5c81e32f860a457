// Stand-in for the terminal beans' event of a macro prompt action, which its listeners answer.
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.MacroException;
import com.ibm.eNetwork.beans.HOD.MacroPrompts;

public class MacroPromptEvent {

   MacroPrompts macroPrompts;

   public MacroPromptEvent(MacroPrompts macroPrompts) {
      this.macroPrompts = macroPrompts;
   }

   public MacroPrompts getPrompts() {
      return macroPrompts;
   }

   public void setPrompts(MacroPrompts macroPrompts) throws MacroException {
      this.macroPrompts = macroPrompts;
   }
}
