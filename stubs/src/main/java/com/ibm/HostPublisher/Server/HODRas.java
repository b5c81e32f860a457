// Stand-in for the runtime's terminal bean tracing.
package com.ibm.HostPublisher.Server;

public class HODRas {

   public static HODRasSettings getHODRasSettings() {
      return new HODRasSettings();
   }
}
