// Stand-in for the runtime's settings: reads runtime.properties beside this class; a system
// property of the same name overrides each setting.
package com.ibm.HostPublisher.Server;

import java.io.InputStream;
import java.util.Properties;

public class Runtime {

   static final Properties settings = new Properties();

   static {
      try (InputStream in = Runtime.class.getResourceAsStream("runtime.properties")) {
         settings.load(in);
      }
      catch (Exception e) {
         throw new ExceptionInInitializerError(e);
      }
   }

   public static String getSetting(String key, String defaultValue) {
      return System.getProperty(key, settings.getProperty(key, defaultValue));
   }

   // The directory that holds the integration objects' macro files.
   public static String getBeansDir() {
      return getSetting("hpub.beansDir", "target/classes");
   }
}
