// Stand-in for the terminal beans' listener of a macro's parse.
package com.ibm.eNetwork.beans.HOD.event;

public interface MacroParseListener {

   void parseFailed(MacroParseEvent event);

   void parsePassed();
}
