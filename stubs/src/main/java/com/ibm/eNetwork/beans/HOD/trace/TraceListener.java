// Stand-in for the terminal beans' trace listener.
package com.ibm.eNetwork.beans.HOD.trace;

public interface TraceListener {

   void traceEvent(TraceEvent event);
}
