// Stand-in for the runtime's listener type of the requestComplete event set.
package com.ibm.HostPublisher.MelvoVio;

import java.util.EventListener;

public interface HPubReqCompleteListener extends EventListener {

   void hPubReqComplete(HPubRequestCompleteEvent event);
}
