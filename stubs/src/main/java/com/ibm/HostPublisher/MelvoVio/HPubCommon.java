// Stand-in for the runtime's base of every integration object: its settings, the session
// manager, error reporting, tracing and the requestComplete event set.
package com.ibm.HostPublisher.MelvoVio;

import com.ibm.HostPublisher.Server.HodConn;
import com.ibm.HostPublisher.Server.Ras;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

public abstract class HPubCommon implements Serializable {

   public String hPubStartPoolName = null;
   public String hPubStartChainName = null;
   // 0 takes a connection from the pool hPubStartPoolName, 1 the one saved under hPubStartChainName
   public int hPubStartType = 0;
   public String hPubEndChainName = null;
   // 0 hands the connection back to its pool, 1 saves it under hPubEndChainName
   public int hPubEndType = 0;
   public String hPubBeanType = null;
   public int hPubErrorOccurred = 0;
   public Exception hPubErrorException = null;
   public boolean HPubTracingOn = false;
   public transient HttpServletRequest oHttpServletRequest = null;
   transient Vector vReqCompleteListeners = new Vector();

   public abstract void DoTheWork();

   public void run() {
      DoTheWork();
      HPubRequestCompleteEvent event = new HPubRequestCompleteEvent(this);
      Vector vListeners = (Vector) vReqCompleteListeners.clone();
      for (int i = 0; i < vListeners.size(); i++) {
         ((HPubReqCompleteListener) vListeners.elementAt(i)).hPubReqComplete(event);
      }
   }

   public void processRequest() {
      run();
   }

   // The request is kept for the run, so that chains live in its web session.
   public void doHPTransaction(HttpServletRequest request) {
      oHttpServletRequest = request;
      processRequest();
   }

   // Starts the work when another object's run has ended.
   public void hPubStartPerformed(HPubRequestCompleteEvent event) {
      processRequest();
   }

   public void addHPubReqCompleteListener(HPubReqCompleteListener listener) {
      vReqCompleteListeners.addElement(listener);
   }

   public void removeHPubReqCompleteListener(HPubReqCompleteListener listener) {
      vReqCompleteListeners.removeElement(listener);
   }

   public Object acquireSessionFromSessionManager(String stringBeanName) {
      HodConn oConn = (hPubStartType == 0) ? HodConn.acquireFromPool(hPubStartPoolName)
            : HodConn.acquireFromWebsession(oHttpServletRequest, hPubStartChainName);
      if (oConn == null) {
         String key = (hPubStartType == 0) ? "Pool_Error_1" : "Chain_Error_1";
         HPubErrorsToLog errorsToLog = new HPubErrorsToLog();
         errorsToLog.stringToLog((hPubStartType == 0) ? hPubStartPoolName : hPubStartChainName);
         errorsToLog.handleMessage(oHttpServletRequest, stringBeanName, getClass().getName(),
               "acquireSessionFromSessionManager", key, HPubTracingOn);
         hPubErrorOccurred = 1;
         responseWithErrorKey(key);
      }
      return oConn;
   }

   public void cleanupHPubCommon() {
      oHttpServletRequest = null;
   }

   public void responseWithErrorKey(String key) {
      hPubErrorException = new Exception(HPubErrorsToLog.textOf(key));
   }

   public void allowTracing() {
      if (Ras.isTracing()) {
         HPubTracingOn = true;
      }
   }

   public String getHPubStartPoolName() {
      return hPubStartPoolName;
   }

   public void setHPubStartPoolName(String stringPoolName) {
      hPubStartPoolName = stringPoolName;
   }

   public String getHPubStartChainName() {
      return hPubStartChainName;
   }

   public String getHPubEndChainName() {
      return hPubEndChainName;
   }

   public int getHPubStartType() {
      return hPubStartType;
   }

   public int getHPubEndType() {
      return hPubEndType;
   }

   public Exception getHPubErrorException() {
      return hPubErrorException;
   }

   // The object's readable properties, this one left out, as a small XML text; an array gives
   // one element a value.
   public String getHPubXMLProperties() {
      StringBuilder xml = new StringBuilder("<hPubXMLProperties>");
      // a property that a superclass names again is read once
      Set<String> setRead = new HashSet<>(Arrays.asList("getClass", "getHPubXMLProperties"));
      try {
         for (PropertyDescriptor property : Introspector.getBeanInfo(getClass()).getPropertyDescriptors()) {
            Method read = property.getReadMethod();
            if ((read == null) || !setRead.add(read.getName())) {
               continue;
            }
            Object value = read.invoke(this);
            for (Object item : (value instanceof Object[]) ? (Object[]) value : new Object[] {value}) {
               String text = (item == null) ? "" : item.toString();
               xml.append('<').append(property.getName()).append('>')
                     .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                     .append("</").append(property.getName()).append('>');
            }
         }
      }
      catch (Exception e) {
         throw new IllegalStateException(e);
      }
      return xml.append("</hPubXMLProperties>").toString();
   }
}
