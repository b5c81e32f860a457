// Stand-in for the terminal beans' prompts of a prompt event.
package com.ibm.eNetwork.beans.HOD;

import java.util.Vector;

public class MacroPrompts extends Vector<MacroActionPrompt> {

   // The default of the first prompt of that name, or null.
   public String getPromptDefault(String stringName) {
      for (MacroActionPrompt prompt : this) {
         if (prompt.stringName.equals(stringName)) {
            return prompt.stringDefault;
         }
      }
      return null;
   }

   public void setPromptValue(String stringName, String stringValue) {
      for (MacroActionPrompt prompt : this) {
         if (prompt.stringName.equals(stringName)) {
            prompt.stringValue = stringValue;
         }
      }
   }
}
