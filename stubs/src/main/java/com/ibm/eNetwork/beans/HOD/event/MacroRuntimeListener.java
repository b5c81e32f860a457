// Stand-in for the terminal beans' listener of a macro's play.
package com.ibm.eNetwork.beans.HOD.event;

public interface MacroRuntimeListener {

   void macroErrorEvent(MacroErrorEvent event);

   void macroExtractEvent(MacroExtractEvent event);

   void macroMessageEvent(MacroMessageEvent event);

   void macroPromptEvent(MacroPromptEvent event);

   void macroStateEvent(MacroStateEvent event);

   void macroTraceEvent(MacroTraceEvent event);
}
