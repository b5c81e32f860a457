// Stand-in for the terminal beans' host session: a connection with its presentation space,
// whose characters take two columns on a double-byte code page.
package com.ibm.eNetwork.ECL;

import java.util.Arrays;

public class ECLSession extends ECLConnection {

   static final int[] DBCS_CODE_PAGES = {930, 933, 935, 937, 939, 942, 948, 949, 950, 964, 1381};

   final ECLPS eclps;

   public ECLSession(int intCodePage) {
      super(intCodePage);
      eclps = new ECLPS(Arrays.stream(DBCS_CODE_PAGES).anyMatch(c -> c == intCodePage));
   }

   public ECLPS GetPS() {
      return eclps;
   }
}
