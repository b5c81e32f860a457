// Stand-in for the runtime's macro tracing settings.
package com.ibm.HostPublisher.Server;

public class HODRasSettings {

   public int getMacroTracingLevel() {
      return Integer.parseInt(Runtime.getSetting("hpub.macroTracingLevel", "0"));
   }
}
