// Stand-in for the terminal beans' connection to a host: its code page.
package com.ibm.eNetwork.ECL;

public class ECLConnection {

   final int intCodePage;

   public ECLConnection(int intCodePage) {
      this.intCodePage = intCodePage;
   }

   public int GetCodePage() {
      return intCodePage;
   }
}
