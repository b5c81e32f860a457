// Stand-in for the terminal beans' macro screen: one screen element of the macro.
package com.ibm.eNetwork.beans.HOD;

import org.w3c.dom.Element;

public class MacroScreen {

   final Element element;

   MacroScreen(Element element) {
      this.element = element;
   }

   public String getName() {
      return element.getAttribute("name");
   }
}
