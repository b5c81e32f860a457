// Stand-in for the terminal beans' session: a terminal on the book catalogue host stand-in,
// which reads its host data file (a file, else a class path resource) when the session is made.
// A session whose host data cannot be read is not connected.
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLSession;
import host.BookCatalogue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class Session {

   final String stringHost;
   final String stringSessionType;
   final String stringLUName;
   final ECLSession eclSession;
   BookCatalogue bookCatalogue = null;

   public Session(String stringHost, String stringSessionType, int intCodePage, String stringLUName,
         String stringHostData) {
      this.stringHost = stringHost;
      this.stringSessionType = stringSessionType;
      this.stringLUName = stringLUName;
      eclSession = new ECLSession(intCodePage);
      try (InputStream in = new File(stringHostData).isFile() ? new FileInputStream(stringHostData)
            : Session.class.getResourceAsStream(stringHostData)) {
         if (in == null) {
            throw new FileNotFoundException(stringHostData);
         }
         bookCatalogue = new BookCatalogue(in);
         bookCatalogue.start(eclSession.GetPS());
      }
      catch (Exception e) {
         bookCatalogue = null;
      }
   }

   public ECLSession getECLSession() {
      return eclSession;
   }

   public String getHost() {
      return stringHost;
   }

   public String getSessionType() {
      return stringSessionType;
   }

   public String getLUName() {
      return stringLUName;
   }

   // The macro plays on the session that it was added to.
   public void addCommListener(Macro macro) {
      macro.sessionHost = this;
   }

   public void removeCommListener(Macro macro) {
      if ((macro != null) && (macro.sessionHost == this)) {
         macro.sessionHost = null;
      }
   }

   boolean isConnected() {
      return bookCatalogue != null;
   }

   void sendEnter() throws ECLErr {
      bookCatalogue.enter(eclSession.GetPS());
   }

   // Shows the host's first screen again.
   public void reset() {
      try {
         if (isConnected()) {
            bookCatalogue.start(eclSession.GetPS());
         }
      }
      catch (ECLErr e) {
         throw new IllegalStateException(e);
      }
   }
}
