// Stand-in for the terminal beans' event of a macro that does not parse.
package com.ibm.eNetwork.beans.HOD.event;

import java.util.Enumeration;
import java.util.Vector;

public class MacroParseEvent {

   final Vector<MacroParseStat> vParseStats = new Vector<>();

   public MacroParseEvent(MacroParseStat macroParseStat) {
      vParseStats.addElement(macroParseStat);
   }

   public Enumeration parseStats() {
      return vParseStats.elements();
   }
}
