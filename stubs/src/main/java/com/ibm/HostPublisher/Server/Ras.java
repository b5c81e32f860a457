// Stand-in for the runtime's tracing: writes trace lines to the trace log (the logger hpub.trace)
// while the setting hpub.trace is true.
package com.ibm.HostPublisher.Server;

import java.util.logging.Logger;

public class Ras {

   public static final Logger traceLog = Logger.getLogger("hpub.trace");

   public static boolean isTracing() {
      return Boolean.parseBoolean(Runtime.getSetting("hpub.trace", "false"));
   }

   public static void traceEntry(String className, String methodName, Object... args) {
      trace(className, methodName, "Entry", args);
   }

   public static void traceExit(String className, String methodName) {
      trace(className, methodName, "Exit");
   }

   public static void trace(String className, String methodName, Object... parts) {
      if (isTracing()) {
         StringBuilder line = new StringBuilder(className).append('.').append(methodName);
         appendParts(line, parts);
         traceLog.info(line.toString());
      }
   }

   static void appendParts(StringBuilder line, Object[] parts) {
      for (Object part : parts) {
         if (part instanceof Object[]) {
            appendParts(line, (Object[]) part);
         }
         else {
            line.append(' ').append(part);
         }
      }
   }
}
