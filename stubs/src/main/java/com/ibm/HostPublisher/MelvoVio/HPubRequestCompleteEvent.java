// Stand-in for the runtime's event of an integration object whose run has ended.
package com.ibm.HostPublisher.MelvoVio;

import java.util.EventObject;

public class HPubRequestCompleteEvent extends EventObject {

   public HPubRequestCompleteEvent(Object source) {
      super(source);
   }
}
