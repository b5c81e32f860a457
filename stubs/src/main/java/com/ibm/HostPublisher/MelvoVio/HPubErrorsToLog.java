// Stand-in for the runtime's message log writer: gathers lines and writes them as one entry to
// the message log (the logger hpub.messages).
package com.ibm.HostPublisher.MelvoVio;

import com.ibm.HostPublisher.Server.Ras;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class HPubErrorsToLog {

   public static final Logger messageLog = Logger.getLogger("hpub.messages");

   Vector vLines = new Vector();

   static String textOf(String key) {
      return ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources",
            Locale.getDefault()).getString(key);
   }

   public void concatAndAddStrings(String stringFirst, String stringSecond) {
      vLines.addElement(stringFirst + stringSecond);
   }

   public void stringToLog(String stringLine) {
      vLines.addElement(stringLine);
   }

   public void addHttpServletRequestInformation(HttpServletRequest request) {
      if (request != null) {
         vLines.addElement(request.getMethod() + " " + request.getRequestURI());
      }
   }

   // Writes the gathered lines as one entry; a severity of 4 or more is an error.
   public void log(long severity, String stringBeanName, String stringClassName) {
      StringBuilder entry = new StringBuilder(stringBeanName).append(" (").append(stringClassName).append(')');
      for (int i = 0; i < vLines.size(); i++) {
         entry.append('\n').append(vLines.elementAt(i));
      }
      vLines.removeAllElements();
      messageLog.log(severity >= 4 ? Level.SEVERE : Level.INFO, entry.toString());
   }

   public void handleMessage(String stringBeanName, String stringClassName, String stringMethodName,
         String key, boolean booleanTracing) {
      handleMessage(null, stringBeanName, stringClassName, stringMethodName, key, booleanTracing);
   }

   public void handleMessage(HttpServletRequest request, String stringBeanName, String stringClassName,
         String stringMethodName, String key, boolean booleanTracing) {
      handleException(null, request, stringBeanName, stringClassName, stringMethodName, key, booleanTracing);
   }

   public void handleException(Exception e, HttpServletRequest request, String stringBeanName,
         String stringClassName, String stringMethodName, boolean booleanTracing) {
      handleException(e, request, stringBeanName, stringClassName, stringMethodName, null, booleanTracing);
   }

   public void handleException(Exception e, HttpServletRequest request, String stringBeanName,
         String stringClassName, String stringMethodName, String key, boolean booleanTracing) {
      addHttpServletRequestInformation(request);
      String stringMessage = stringMethodName + ": " + ((key == null) ? "" : key + " " + textOf(key));
      stringToLog(stringMessage);
      if (e != null) {
         stringToLog(e.toString());
      }
      if (booleanTracing) {
         Ras.trace(stringClassName, stringMethodName, stringMessage, e);
      }
      log(4L, stringBeanName, stringClassName);
   }
}
