// Stand-in for the runtime's pooled connection: one terminal Session of a pool, which the pool
// settings in runtime.properties create on first use. A connection saved in a web session goes
// back to its pool when the web session lets it go without a chain taking it.
package com.ibm.HostPublisher.Server;

import com.ibm.eNetwork.beans.HOD.Session;
import com.ibm.eNetwork.beans.HOD.trace.TraceEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class HodConn implements HttpSessionBindingListener {

   static final Map<String, Vector<HodConn>> freeConnections = new HashMap<>();

   final String stringPoolName;
   final Session sessionHost;
   boolean booleanSavedInWebsession = false;

   HodConn(String stringPoolName, Session sessionHost) {
      this.stringPoolName = stringPoolName;
      this.sessionHost = sessionHost;
   }

   static String poolSetting(String stringPoolName, String key) {
      return Runtime.getSetting("hpub.pool." + stringPoolName + "." + key,
            Runtime.getSetting("hpub.pool." + key, null));
   }

   // Takes a free connection of the pool, or null when all are in use.
   public static synchronized HodConn acquireFromPool(String stringPoolName) {
      Vector<HodConn> vFree = freeConnections.get(stringPoolName);
      if (vFree == null) {
         vFree = new Vector<>();
         int intConnections = Integer.parseInt(poolSetting(stringPoolName, "connections"));
         for (int i = 0; i < intConnections; i++) {
            vFree.addElement(new HodConn(stringPoolName, new Session(
                  poolSetting(stringPoolName, "host"),
                  poolSetting(stringPoolName, "sessionType"),
                  Integer.parseInt(poolSetting(stringPoolName, "codePage")),
                  poolSetting(stringPoolName, "luName"),
                  poolSetting(stringPoolName, "hostData"))));
         }
         freeConnections.put(stringPoolName, vFree);
      }
      return vFree.isEmpty() ? null : vFree.remove(0);
   }

   // Takes the connection saved under the chain name in the request's web session, or null.
   public static HodConn acquireFromWebsession(HttpServletRequest request, String stringChainName) {
      HttpSession httpSession = (request == null) ? null : request.getSession(false);
      if ((httpSession == null) || (stringChainName == null)
            || !(httpSession.getAttribute(stringChainName) instanceof HodConn)) {
         return null;
      }
      HodConn oConn = (HodConn) httpSession.getAttribute(stringChainName);
      oConn.booleanSavedInWebsession = false;
      httpSession.removeAttribute(stringChainName);
      return oConn;
   }

   public Session getConnection() {
      return sessionHost;
   }

   // Back to the pool, the host at its first screen again.
   public void releaseConnectionToSource(HttpServletRequest request, Object owner) {
      sessionHost.reset();
      synchronized (HodConn.class) {
         freeConnections.get(stringPoolName).addElement(this);
      }
   }

   public void saveConnectionInWebsession(HttpServletRequest request, String stringChainName, Object owner)
         throws ConnException {
      if ((request == null) || (stringChainName == null)) {
         throw new ConnException("A chain needs a web request and a chain name: " + stringChainName);
      }
      booleanSavedInWebsession = true;
      request.getSession(true).setAttribute(stringChainName, this);
   }

   public void traceEvent(TraceEvent te) {
      Ras.traceLog.info("Macro trace " + te.getMsgType() + ": " + te.getMessage());
   }

   public void valueBound(HttpSessionBindingEvent event) {
   }

   public void valueUnbound(HttpSessionBindingEvent event) {
      if (booleanSavedInWebsession) {
         booleanSavedInWebsession = false;
         releaseConnectionToSource(null, this);
      }
   }
}
