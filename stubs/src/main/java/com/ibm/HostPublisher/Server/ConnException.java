// Stand-in for the runtime's connection exception.
package com.ibm.HostPublisher.Server;

public class ConnException extends Exception {

   public ConnException(String message) {
      super(message);
   }
}
