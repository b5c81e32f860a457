/*
 * Plays the Chaining2 macro on a host session and exposes what the macro extracts. DoTheWork takes
 * a connection from the session manager, loads the macro file from the beans directory into a
 * Macro bean and registers this object as its runtime, parse and trace listener. It then waits on
 * its own monitor until macroStateEvent reports the macro ready, plays it, and waits again until
 * the play ends. While it waits, the listener callbacks fill the HAOVariable list from extracts,
 * answer prompts from input variables, and record screen names, messages and error keys.
 * intMacroState is the handshake between DoTheWork and macroStateEvent, and every path through
 * DoTheWork calls releaseSessionToSessionManager.
 */
package MelvoVio;

import com.ibm.HostPublisher.MelvoVio.HAOVariable;
import com.ibm.HostPublisher.MelvoVio.HPubCommon;
import com.ibm.HostPublisher.MelvoVio.HPubErrorsToLog;
import com.ibm.HostPublisher.Server.ConnException;
import com.ibm.HostPublisher.Server.HODRas;
import com.ibm.HostPublisher.Server.HODRasSettings;
import com.ibm.HostPublisher.Server.HodConn;
import com.ibm.HostPublisher.Server.Ras;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.Macro;
import com.ibm.eNetwork.beans.HOD.MacroActionPrompt;
import com.ibm.eNetwork.beans.HOD.MacroException;
import com.ibm.eNetwork.beans.HOD.MacroPrompts;
import com.ibm.eNetwork.beans.HOD.MacroScreen;
import com.ibm.eNetwork.beans.HOD.Session;
import com.ibm.eNetwork.beans.HOD.event.MacroErrorEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroExtractEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroMessageEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseListener;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.eNetwork.beans.HOD.event.MacroPromptEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;
import com.ibm.eNetwork.beans.HOD.event.MacroStateEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroTraceEvent;
import com.ibm.eNetwork.beans.HOD.trace.TraceEvent;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

// The Chaining2 integration object continues the session that Chaining1 saved under
// chain1_stop, plays the Chaining2 macro on it and exposes the book information extracted
// from the host screens.
//

public class Chaining2 extends HPubCommon implements MacroRuntimeListener, MacroParseListener, TraceListener, Serializable, Runnable {

   /**
    * These are values of intMacroState, not of the macro bean's own states, which macroStateEvent
    * reads as 1 to 8. A normal run goes INSTANTIATED, READY_TO_PLAY on the first stop or empty
    * event, PLAYING just before play(), then PLAY_FINISHED. PARSE_ERROR, set by parseFailed, also
    * leads to PLAY_FINISHED.
    */
   public static final int MACRO_STATE_NOT_INSTANTIATED = 0;
   public static final int MACRO_STATE_INSTANTIATED = 1;
   public static final int MACRO_STATE_READY_TO_PLAY = 2;
   public static final int MACRO_STATE_PLAYING = 3;
   public static final int MACRO_STATE_PARSE_ERROR = 4;
   public static final int MACRO_STATE_PLAY_FINISHED = 5;
   /**
    * DoTheWork and macroStateEvent change this value under the object's monitor, and the waits in
    * DoTheWork test it before sleeping. parseFailed writes it without the lock.
    */
   int intMacroState = MACRO_STATE_NOT_INSTANTIATED;
   static String staticstringFileSeparator = 
      new String(System.getProperty("file.separator"));

   /**
    * The first run skips resetCurrentVariableValues because the variables are still fresh. Later
    * runs must reset, since extracts append to simple values and add elements to arrays.
    */
   boolean booleanFirstTimeHere = true;
   /**
    * This holds the two variables added by the constructor. macroExtractEvent, macroPromptEvent
    * and resetCurrentVariableValues all walk it in order.
    */
   Vector vHAOVariables = new Vector();
   /**
    * This is non-null from a successful acquire until releaseSessionToSessionManager gives the
    * connection up. traceEvent forwards only while it is set.
    */
   HodConn oConn = null;

   Macro macroBean = null;
   Session sessionHost = null;
   String stringMacroName = null;
   ECLSession eclsessionHost = null;
   int intCodePage = 0;
   String stringCodePage = null;
   /**
    * Decides whether pullStringFromIndexes counts screen columns with double-byte widths. It is
    * set again on every run from the host's code page.
    */
   boolean booleanDBCSCodePageInUse = false;

   public String hPubScreenState = null;
   public String hPubMacroMessage = null;
   /**
    * A resource key set by the callbacks while the macro runs. DoTheWork clears it at the start
    * and turns it into the error response only after the normal release at the end.
    */
   public String stringHODMacroError = null;

   /**
    * An output variable. Extracts fill it and getBook_information reads it.
    */
   HAOVariable book_information = new HAOVariable(
                  "",
                  "book_information",
                  "book_information",
                  false,
                  "",
                  0,
                  0,
                  80,
                  3,
                  0);
   /**
    * An input variable. setNumber_input sets it, and macroPromptEvent hands its value to the
    * matching macro prompt.
    */
   HAOVariable number_input = new HAOVariable(
                  "number_input",
                  "null",
                  "number_input",
                  true,
                  "",
                  0,
                  0,
                  4,
                  0,
                  0);
   public static final String stringHODMacroFilename = "Chaining2.macro";
   public String stringBeanName = new String("Chaining2");

   /**
    * The code pages isDBCSCodePage treats as double-byte. They are compared as ints, so "930"
    * matches, and leading zeros in the string make no difference.
    */
   public static final int[] DBCSCodePages = new int[] {930, 939, 933, 937, 935, 942, 949, 950, 948, 964, 1381};

   /**
    * Inclusive character ranges that IsDBCSChar tests in order. The final {'\0','\0'} row only
    * ends the scan and is never tested itself.
    */
   private static final char[][] dbrange = new char[][] {{'\u00b0', '\u00ff'}, 
      {'\u0100', '\u01ff'}, {'\u02b0', '\u02e9'}, {'\u0370', '\u04ff'}, {0x2000, 0x27be}, {0x3000, 0x33fe}, 
         {0x4e00, 0x9fff}, {0x00ac00, 0x00d7a3}, {0x00e000, 0x00f8ff}, {63744, 64255}, 
         {0x00fe30, 0x00fe4f}, {0x00fe50, 0x00fe6f}, {'\uff01', '\uff5e'}, {65504, 65510}, {'\0', '\0'}};

   /**
    * Registers both variables, so extract and prompt handling can find them. With hPubEndType 0, a
    * successful run returns the connection through releaseConnectionToSource instead of saving it.
    * hPubEndChainName is used only for end type 1.
    */
   public Chaining2() {
      vHAOVariables.addElement(book_information);
      vHAOVariables.addElement(number_input);
      hPubBeanType = new String("HOD");
      hPubStartPoolName = new String("chain_pool");
      hPubStartChainName = new String("chain1_stop");
      hPubStartType = 1;
      hPubEndChainName = null;
      hPubEndType = 0;
   }

// --------------------------------------------------------------------------
// DoTheWork performs the work of the integration object:
// - acquire a session from the session manager
// - instantiate a HOD macro bean and load the macro file into it
// - add the event listeners, particularly 'macroStateEvent'
// - wait until the macro is ready, play it and wait for it to finish
// - release the session
// --------------------------------------------------------------------------

   public void DoTheWork() {

      // Collects the macro file's text before it is passed to setMacro.
      StringBuffer stringbufferReturnString = new StringBuffer();

      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "DoTheWork");
      }
      // The error state of the previous run is cleared first, so a run that fails early reports
      // only its own error.
      hPubErrorException = null;
      hPubErrorOccurred = 0;
      stringHODMacroError = null;
      // Output values are cleared only from the second run on. Input values such as number_input
      // survive the reset.
      if (booleanFirstTimeHere) {
         booleanFirstTimeHere = false;
      }
      else {
         resetCurrentVariableValues();
      }
      try {
         oConn = (HodConn) acquireSessionFromSessionManager(stringBeanName);
         // Nothing was acquired, so the method returns at once without calling
         // releaseSessionToSessionManager.
         if (oConn == null) {
            new HPubErrorsToLog().handleMessage(stringBeanName,
					this.getClass().getName(), "DoTheWork", "HodConn_Error_1", HPubTracingOn);
				if (HPubTracingOn) {
					 Ras.traceExit(this.getClass().getName(), "DoTheWork");
					}
				return;
         }
         sessionHost = oConn.getConnection();
         // The pooled connection carries no session. End type 0 hands the connection back to its
         // source before the error is reported.
         if (sessionHost == null) {
            new HPubErrorsToLog().handleMessage(oHttpServletRequest, stringBeanName,
                    this.getClass().getName(), "DoTheWork", "BeanConn_Error_3", HPubTracingOn);
            releaseSessionToSessionManager(0);
            hPubErrorOccurred = 1;
            responseWithErrorKey("BeanConn_Error_3");
            if (HPubTracingOn) {
               Ras.traceExit(this.getClass().getName(), "DoTheWork");
            }
            return;
         }
// Determine the host code page and whether it is a DBCS code page.
         eclsessionHost = sessionHost.getECLSession();
         intCodePage = eclsessionHost.GetCodePage();
         // 0x25 is 37, which Integer.toString would write as "37", so this branch writes "037"
         // instead. Either form parses to 37 in checkCodePages, which is not in DBCSCodePages.
         if (intCodePage == 0x25) {
            stringCodePage = new String("037");
         }
         else {
            stringCodePage = Integer.toString(intCodePage);
         }
         if (isDBCSCodePage(stringCodePage)) {
            booleanDBCSCodePageInUse = true;
         }
         else {
            booleanDBCSCodePageInUse = false;
         }

         // For example, a beans directory "/beans" with separator "/" gives
         // "/beans/Chaining2.macro".
         StringBuffer stringbufferMacroFilename = 
            new StringBuffer(com.ibm.HostPublisher.Server.Runtime.getBeansDir());
         stringbufferMacroFilename.append(staticstringFileSeparator);
         stringbufferMacroFilename.append(stringHODMacroFilename);
         FileInputStream fisHODMacro;
         // The file is opened before any Macro is created, so a missing file fails before
         // listeners are attached. The log names the full path after the Macro_File_Name text.
         try {
            fisHODMacro =
               new FileInputStream(stringbufferMacroFilename.toString());
         }
         catch (Exception e) {
            ResourceBundle rb = ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources", Locale.getDefault());
            HPubErrorsToLog errorsToLogTranslated = new HPubErrorsToLog();
            errorsToLogTranslated.concatAndAddStrings(
                  new String(rb.getString("Macro_File_Name")),
                  stringbufferMacroFilename.toString());
            errorsToLogTranslated.handleException(e, oHttpServletRequest,
                  stringBeanName, this.getClass().getName(), "DoTheWork",
                  "Internal_Error_1", HPubTracingOn);
            releaseSessionToSessionManager(0);
            hPubErrorOccurred = 
               1;
            responseWithErrorKey("Internal_Error_1");
            if (HPubTracingOn) {
               Ras.traceExit(this.getClass().getName(), "DoTheWork");
            }
            return;
         }
         if (HPubTracingOn) {
            Ras.trace(this.getClass().getName(), "DoTheWork",
                  "Instantiate a HOD Macro object");
         }
         macroBean = new Macro();
         intMacroState = 
            Chaining2.MACRO_STATE_INSTANTIATED;
         stringMacroName = new String(stringHODMacroFilename);
         // The listeners are attached and the macro loaded while this thread holds the monitor. A
         // state event on another thread blocks at macroStateEvent's synchronized block until
         // wait() releases the monitor, so its notify cannot come before the wait. An event fired
         // on this thread during setMacro re-enters the lock and changes intMacroState before the
         // check below.
         synchronized (this) {
	         try {
	            macroBean.addMacroRuntimeListener(this);
	            macroBean.addMacroParseListener(this);
	// allow tracing in macros 
	            HODRasSettings rasSettings = HODRas.getHODRasSettings();
	            // The trace level is set only when HOD tracing settings exist. A vetoed level
	            // keeps the bean's default.
	            try {
		            if (rasSettings != null) {
		               macroBean.setTraceLevel(rasSettings.getMacroTracingLevel());
		               macroBean.addTraceListener(this);
		            }
	            } catch (PropertyVetoException pve) {
	            	// do nothing
	            }
	            BufferedReader brInput = 
	               new BufferedReader(new InputStreamReader(fisHODMacro));
	            String stringInputLine;
	            
	            // readLine drops line endings, so the macro reaches setMacro as one line. For
	            // example, "<HAScript>" and "</HAScript>" on two lines become
	            // "<HAScript></HAScript>".
	            while ((stringInputLine = brInput.readLine()) != null) {
	               stringbufferReturnString.append(stringInputLine);
	            }
	            brInput.close();
	            macroBean.setMacro(stringbufferReturnString.toString());
	            sessionHost.addCommListener(macroBean);
	            // The thread waits only if no state event has moved the state yet. On waking, the
	            // state is READY_TO_PLAY after a stop or empty event, or PLAY_FINISHED after a
	            // parse error or a disconnect.
	            if (intMacroState == 
	               Chaining2.MACRO_STATE_INSTANTIATED) {
	               if (HPubTracingOn) {
	                  Ras.trace(this.getClass().getName(), "DoTheWork",
	                        "Waiting for macro state event STATE_STOPPED to fire");
	               }
	              
	                  wait();
	              
	            }
	            else {
	               if (HPubTracingOn) {
	                  Ras.trace(this.getClass().getName(), "DoTheWork",
	                        "Ready to play macro");
	               }
	            }
	         }
	         catch (InterruptedException e) {
	            // An interrupted wait gives the connection back with end type 0 and reports
	            // Interrupted_Error_1.
	            new HPubErrorsToLog().handleException(e, oHttpServletRequest,
	                  stringBeanName, this.getClass().getName(), "DoTheWork",
	                  "Interrupted_Error_1", HPubTracingOn);
	            releaseSessionToSessionManager(0);
	            hPubErrorOccurred = 1;
	            responseWithErrorKey("Interrupted_Error_1");
	            if (HPubTracingOn) {
	               Ras.traceExit(this.getClass().getName(), "DoTheWork");
	            }
	            return;
	         }
         } // end synchronized block
				// Play happens only from READY_TO_PLAY. Any other state goes straight to the
				// release below, where stringHODMacroError becomes the response.
				if (intMacroState == 
               Chaining2.MACRO_STATE_READY_TO_PLAY) {
               if (HPubTracingOn) {
                  Ras.trace(this.getClass().getName(), "DoTheWork",
                        "Call Macro.play()");
               }
               // PLAYING is set before play(), so the closing STOPPED event maps to PLAY_FINISHED
               // rather than READY_TO_PLAY. If that event has already fired by the time the lock
               // is taken, the check below skips the wait.
               intMacroState = 
                  Chaining2.MACRO_STATE_PLAYING;
               macroBean.play();
               synchronized (this) {
                  if (intMacroState != 
                        Chaining2.MACRO_STATE_PLAY_FINISHED) {
                     try {
                        wait();
                     }
                     catch (InterruptedException e) {
                        new HPubErrorsToLog().handleException(e,
                              oHttpServletRequest, stringBeanName,
                              this.getClass().getName(), "DoTheWork",
                              "Interrupted_Error_1", HPubTracingOn);
                        releaseSessionToSessionManager(0);
                        hPubErrorOccurred = 1;
                        responseWithErrorKey("Interrupted_Error_1");
                        if (HPubTracingOn) {
                           Ras.traceExit(this.getClass().getName(), "DoTheWork");
                        }
                        return;
                     }
                  }
               } // end synchronized block
            }
      }
      catch (MacroException e) {
         // Any MacroException from loading or playing ends the run with end type 0 and
         // HOD_Macro_Error_1. The except block below does the same with Internal_Error_1 for other
         // exceptions.
         new HPubErrorsToLog().handleException(e, oHttpServletRequest, stringBeanName,
					this.getClass().getName(), "DoTheWork", "HOD_Macro_Error_1", HPubTracingOn);
				releaseSessionToSessionManager(0);
				hPubErrorOccurred = 1;
				responseWithErrorKey("HOD_Macro_Error_1");
				if (HPubTracingOn) {
					 Ras.traceExit(this.getClass().getName(), "DoTheWork");
					}
				return;
         }
         catch (Exception e) {
         	new HPubErrorsToLog().handleException(e, oHttpServletRequest, stringBeanName,
					this.getClass().getName(), "DoTheWork", "Internal_Error_1", HPubTracingOn);
         	releaseSessionToSessionManager(0);
         	hPubErrorOccurred = 1;
         	responseWithErrorKey("Internal_Error_1");
         	if (HPubTracingOn) {
         		Ras.traceExit(this.getClass().getName(), "DoTheWork");
         	}
         	return;
         }
         // The normal end uses hPubEndType, which the play-error event sets to 0 beforehand, so a
         // failed play never saves the session in the web session.
         releaseSessionToSessionManager(hPubEndType);
         // Errors the callbacks recorded are reported only after the release, so the connection is
         // given up even when the macro failed.
         if (stringHODMacroError != null) {
         	hPubErrorOccurred = 1;
         	responseWithErrorKey(stringHODMacroError);
         }
         if (HPubTracingOn) {
         	Ras.traceExit(this.getClass().getName(), "DoTheWork");
         }
      }

//  isDBCSChar ---------------------------------------------------------------
//
//  Determine if a character is DBCS.
//
//  ------------------------------------------------------------------------------
   public boolean IsDBCSChar(char ch) {
      boolean inRange = false;

      // The Won and Euro signs both fall inside the 0x2000–0x27be range, so they are ruled out
      // before the table is scanned.
      if (ch == '₩') { // the Won sign is not treated as DBCS
         return inRange;
      }


      if (ch == '€') { // the Euro sign is not treated as DBCS
         return inRange;
      }

      // Stops at the first range that holds ch, or at the terminator row.
      for (int i = 0; dbrange[i][0] != '\0'; i++) {
         if ((dbrange[i][0] <= ch) && (dbrange[i][1] >= ch)) {
            inRange = true;
            break;
         }
      }

      // These five characters lie below 0x00b0, outside every range in dbrange, so they are added
      // to the double-byte set here.
      if (!inRange && ((ch == '¡') || (ch == '¤') || (ch == '§') || (ch == '¨') ||(ch == 'ª')))
      {
    	  inRange = true;
      }

      return (inRange);
   }

//  checkCodePages -----------------------------------------------------------
//
//  Check to see if the code page is found in the array.
//
//  ------------------------------------------------------------------------------
   private boolean checkCodePages(int[] codePages, int value) {
      boolean found = false;

      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "checkCodePages");
      }
      // A linear scan that stops at the first match. An empty array gives false.
      for (int i = 0; i < codePages.length; i++) {
         if (codePages[i] == value) {
            found = true;
            if (HPubTracingOn) {
               Ras.traceExit(this.getClass().getName(), "checkCodePages");
            }
            return found;
         }
      }
      if (HPubTracingOn) {
         Ras.traceExit(this.getClass().getName(), "checkCodePages");
      }
      return found;
   }

//  checkCodePages -----------------------------------------------------------
//
//  Check to see if the code page is found in the array.
//
//  ------------------------------------------------------------------------------
   private boolean checkCodePages(int[] codePages, String valueAsString) {
      boolean found = false;

      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "checkCodePages");
      }
      // Null input gives false without parsing.
      if ((codePages == null) || (valueAsString == null)) {
         if (HPubTracingOn) {
            Ras.traceExit(this.getClass().getName(), "checkCodePages");
         }
         return found;
      }

      try {
         // For example, "930" gives true and "037" parses to 37, giving false. "" or "abc" throws
         // NumberFormatException, which also ends in false.
         int value = Integer.valueOf(valueAsString).intValue();

         found = checkCodePages(codePages, value);
         if (HPubTracingOn) {
            Ras.traceExit(this.getClass().getName(), "checkCodePages");
         }
         return found;
      }
      catch (NumberFormatException e) {
         if (HPubTracingOn) {
            Ras.traceExit(this.getClass().getName(), "checkCodePages");
         }
         return found;
      }
   }

 //  finalize -----------------------------------------------------------------
   //
   //  Called by the garbage collector; releases any session this object
   //  still holds.
   //
   //  ------------------------------------------------------------------------------
   protected void finalize() {
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "finalize");
      }
      // End type 0 returns any connection still held to its source. On an already released object,
      // sessionHost, macroBean and oConn are all null and nothing is released.
      releaseSessionToSessionManager(0);
      if (HPubTracingOn) {
         Ras.traceExit(this.getClass().getName(), "finalize");
      }
   }

//  getBook_information -------------------------------------------------------
//
//  getter for simple type
//
//  ---------------------------------------------------------------
   public String getBook_information() {
      // Every getter here, and setNumber_input, resets hPubErrorOccurred to 0, so a caller must
      // read the flag before calling any of them.
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getBook_information simple: ",
            book_information.stringValue);
      }
      // This is null after a reset until an extract with this variable's extract name fills it.
      return book_information.stringValue;
   }

//  getNumber_input ------------------------------------------------------
//
//  getter simple type
//
//  ---------------------------------------------------------------
   public String getNumber_input() {
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getNumber_input simple: ",
            number_input.stringValue);
      }
      // The value survives resetCurrentVariableValues, because that method leaves input simple
      // variables untouched.
      return number_input.stringValue;
   }

//  getHPubMacroMessage --------------------------------------------------------
//
//  Returns the last message sent by the macro.
//
//--------------------------------------------------------------------------------
   public String getHPubMacroMessage() {
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getHPubMacroMessage: ", hPubMacroMessage);
      }
      // Neither resetCurrentVariableValues nor DoTheWork clears this, so a run whose macro sends
      // no message keeps the previous run's text.
      return hPubMacroMessage;
   }

//  getHPubScreenState --------------------------------------------------------
//
//  Returns the name of the last macro screen seen.
//
//--------------------------------------------------------------------------------
   public String getHPubScreenState() {
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getHPubScreenState: ", hPubScreenState);
      }
      // Set by the stop, playing and play-error events. resetCurrentVariableValues clears it on
      // later runs.
      return hPubScreenState;
   }

// ----------------------------------------------------------------------------
// This method detects DBCS code pages
// ----------------------------------------------------------------------------
   public boolean isDBCSCodePage(String code) {
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "isDBCSCodePage");
      }
      boolean result = checkCodePages(DBCSCodePages, code);
      if (HPubTracingOn) {
         Ras.traceExit(this.getClass().getName(), "isDBCSCodePage");
      }
      return result;
   }

// HOD Macro Event Interface Objects --------------------------------------
// The following methods implement MacroRuntimeListener, MacroParseListener
// and TraceListener:
//    public void macroErrorEvent(MacroErrorEvent)
//    public void macroExtractEvent(MacroExtractEvent)
//    public synchronized void macroMessageEvent(MacroMessageEvent)
//    public void macroPromptEvent(MacroPromptEvent)
//    public void macroStateEvent(MacroStateEvent)
//    public void parseFailed(MacroParseEvent)
//    public void parsePassed()
// ----------------------------------------------------------------------------------

// macroErrorEvent --------------------------------------------------------

   public void macroErrorEvent(MacroErrorEvent meeHODMacroError) {
      HPubErrorsToLog errorsToLogTranslated = new HPubErrorsToLog();
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "macroErrorEvent");
      }
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "macroErrorEvent: ", meeHODMacroError.getMessage());
      }
      // Only the message text is logged. No request or screen details are added.
      errorsToLogTranslated.stringToLog(meeHODMacroError.getMessage());
      errorsToLogTranslated.log(4L,	stringBeanName,
				this.getClass().getName());
      // This does not wake DoTheWork. The run goes on until a state event, and the key is applied
      // after the release.
      stringHODMacroError = new String("HOD_Macro_Error_1");
      if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"macroErrorEvent");
      }
   }

// macroExtractEvent ------------------------------------------------------

   public void macroExtractEvent(MacroExtractEvent emeMacroExtract) {
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "macroExtractEvent");
      }
      String stringExtractName = emeMacroExtract.getExtractName();
      String[] stringDataRows = emeMacroExtract.getData();
      if (HPubTracingOn) {
			Ras.trace(this.getClass().getName(),
				"macroExtractEvent", "Extract Name: ", stringExtractName);
      }
      synchronized (this) {
         // Every variable whose extract name matches is filled, so one extract can feed several
         // variables. An extract that matches none is ignored.
         for (int i = 0; i < vHAOVariables.size(); i++) {
            HAOVariable haoExtract = (HAOVariable) vHAOVariables.elementAt(i);
            if (haoExtract.stringExtractName.equals(stringExtractName)) {
               pullVariableValueFromExtractData(haoExtract, stringDataRows);
            }
         } // end for all HAOvariable objects
      } // end synchronized block
      if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"macroExtractEvent");
      }
   }

// macroMessageEvent ------------------------------------------------------

   public synchronized void macroMessageEvent(
         MacroMessageEvent mmeMacroMessage) {
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "macroMessageEvent");
      }
      // A later message replaces an earlier one, so only the last message of the run is kept.
      hPubMacroMessage = mmeMacroMessage.getMessage();
      if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"macroMessageEvent");
      }
   }

// macroPromptEvent -------------------------------------------------------

   public void macroPromptEvent(MacroPromptEvent mpeMacroPrompt) {
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "macroPromptEvent");
      }
      MacroPrompts macroPrompts = mpeMacroPrompt.getPrompts();
      synchronized (this) {
         for (int i = 0; i < vHAOVariables.size(); i++) {
            HAOVariable haoPromptValue =
               (HAOVariable) vHAOVariables.elementAt(i);
            // Output variables play no part in prompts.
            if (haoPromptValue.booleanInputVariable) {
               // With neither a value nor a prompt default, the prompt is skipped. Otherwise the
               // variable's own value is set, including when only the prompt has a default.
               if (((haoPromptValue.stringValue == null) || (haoPromptValue.stringValue.length() <= 0)) &&
                     ((macroPrompts.getPromptDefault(haoPromptValue.stringPromptName) == null) 
                        || (macroPrompts.getPromptDefault(haoPromptValue.stringPromptName).length() <= 0))) {
				         MacroActionPrompt macMacroPrompt = null;
                  String stringPromptName = new String(haoPromptValue.stringPromptName);
                  int iPrompts = macroPrompts.size();
                  // Only the first prompt with the same name is skipped. If no prompt has that
                  // name, nothing is skipped.
                  for (int iCounter = 0; iCounter < iPrompts; iCounter++) {
                     macMacroPrompt = macroPrompts.get(iCounter);
                     if (stringPromptName.equals(macMacroPrompt.getName())) {
                        macMacroPrompt.setSkip(true);
                        if (HPubTracingOn) {
						               Ras.trace(this.getClass().getName(), 
								      "macroPromptEvent",
								      "MacroActionPrompt.setSkip called on the following Prompt Name", 
								      haoPromptValue.stringPromptName);
                        }
                        break;
                     }
                     macMacroPrompt = null;
                  }
               } 
               else {
                  if (HPubTracingOn) {
						         Ras.trace(this.getClass().getName(), 
								         "macroPromptEvent", 
								         "Setting the following Prompt Name and Value", 
								   haoPromptValue.stringPromptName, haoPromptValue.stringValue); 
                  }
                  macroPrompts.setPromptValue(
                        haoPromptValue.stringPromptName,
                        haoPromptValue.stringValue);
               } // end if stringValue OK
            } // end if it is an input variable
         } // end for all variables
      } // end synchronized block
      try {
         // The changed prompts are written back. A MacroException is only logged and sets no error
         // key, so the run goes on.
         mpeMacroPrompt.setPrompts(macroPrompts);
      }
      catch (MacroException e) {
         new HPubErrorsToLog().handleException(e, oHttpServletRequest, stringBeanName,
					this.getClass().getName(), "macroPromptEvent", "HOD_Macro_Error_1",
					HPubTracingOn);
      }
      if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"macroPromptEvent");
      }
   }

// macroStateEvent --------------------------------------------------------

   public void macroStateEvent(MacroStateEvent mseStateEvent) {
    if (HPubTracingOn) {
			Ras.traceEntry(this.getClass().getName(),
				"macroStateEvent");
      }
      // The trace texts in each case name the bean's states: 1 stopped, 2 playing, 6 empty, 7
      // disconnected, 8 play error. Cases 3 to 5 are recording or pause states.
      int iState = mseStateEvent.getState();
      switch (iState) {
		case 1 :
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"macroStateEvent", "STATE_STOPPED fired");
			}
			MacroScreen mscStopped = mseStateEvent.getMacroScreen();
			if (mscStopped != null) {
				hPubScreenState = mscStopped.getName();
			}
			synchronized (this) {
				// From INSTANTIATED, this wakes the first wait in DoTheWork so play can start.
				// From PLAYING or PARSE_ERROR, it ends the run. A stop in any other state, such as
				// READY_TO_PLAY, changes nothing.
				switch (intMacroState) {
	        case MACRO_STATE_INSTANTIATED:
              intMacroState = MACRO_STATE_READY_TO_PLAY;
              if (HPubTracingOn) {
                 Ras.trace(this.getClass().getName(), "macroStateEvent",
                       "perform notify at STATE_STOPPED(INSTANTIATED)");
              }
              notify();
              break;
		     case MACRO_STATE_PLAYING :
		     case MACRO_STATE_PARSE_ERROR :
		        intMacroState = MACRO_STATE_PLAY_FINISHED;
		        if (HPubTracingOn) {
			    		Ras.trace(this.getClass().getName(),
				    		"macroStateEvent", "perform notify at STATE_STOPPED");
		    		}
              notify();
		        break;
		     default :
		        break;
				} // end switch
			} // end synchronized block
			break;
		case 2 :
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"macroStateEvent", "STATE_PLAYING fired");
			}
			// Every screen the macro enters updates hPubScreenState, so after a failure it names
			// the last screen reached.
			MacroScreen mscPlaying = mseStateEvent.getMacroScreen();
			if (mscPlaying != null) {
				hPubScreenState = mscPlaying.getName();
			}
			break;
		case 3 :
		case 4 :
		case 5 :
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"macroStateEvent",
					"STATE_RECORDING/PLAY_PAUSED/RECORD_PAUSE fired");
			}
			break;
		case 6 :
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"macroStateEvent", "STATE_EMPTY fired");
			}
			// The missing macro content is logged and recorded as HOD_Macro_Error_3. The state
			// then changes as for a stop, so from INSTANTIATED DoTheWork still calls play().
			new HPubErrorsToLog().handleMessage(oHttpServletRequest, stringBeanName,
 				this.getClass().getName(), "macroStateEvent", "HOD_Macro_Error_3", HPubTracingOn); 
			stringHODMacroError = new String("HOD_Macro_Error_3");
			synchronized (this) {
				switch (intMacroState) {
				   case MACRO_STATE_INSTANTIATED:
				      intMacroState = MACRO_STATE_READY_TO_PLAY;
				      if (HPubTracingOn) {
						      Ras.trace(this.getClass().getName(),
							  "macroStateEvent", "perform notify at STATE_EMPTY(INSTANTIATED)");
				      }
				      notify();
				      break;
				   case MACRO_STATE_PLAYING :
				   case MACRO_STATE_PARSE_ERROR :
				      intMacroState = MACRO_STATE_PLAY_FINISHED;
				      if (HPubTracingOn) {
					     	Ras.trace(this.getClass().getName(),
						 	"macroStateEvent", "perform notify at STATE_EMPTY");
				      } 
    	  			   notify();
				      break;
				   default :
				      break;
				} // end switch
 			} // end synchronized block
			break;
		case 7 :
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"macroStateEvent", "STATE_DISCONNECTED fired");
			}
			// A disconnect ends the run from any active state. From INSTANTIATED it goes straight
			// to PLAY_FINISHED, so DoTheWork never calls play().
			stringHODMacroError = new String("HOD_Macro_Error_1");
		   switch (intMacroState) {
		      case MACRO_STATE_INSTANTIATED :
		      case MACRO_STATE_PLAYING :
		      case MACRO_STATE_PARSE_ERROR :
				synchronized (this) {
		            intMacroState = MACRO_STATE_PLAY_FINISHED;
		            if (HPubTracingOn) {
						     Ras.trace(this.getClass().getName(),
							     "macroStateEvent",
								  "perform notify at STATE_DISCONNECTED");
		            }
		            notify();
					break;
				} // end synchronized block
		      default :
		         break;
		   } // end switch
			break;
		case 8 :
		{
			StringBuffer stringbufferScreenDump = new StringBuffer();
			HPubErrorsToLog errorsToLogTranslated = new HPubErrorsToLog();
			ResourceBundle rb = ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources", Locale.getDefault());
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(), "macroStateEvent",
					"STATE_PLAY_ERROR fired");
			}
			MacroScreen mscPlayError = mseStateEvent.getMacroScreen();
			if (mscPlayError != null) {
				hPubScreenState = mscPlayError.getName();
			}
			// The log entry is built in a fixed order: bean name, request details, host, LU name
			// (only for session type "1"), macro name, the ECL error text, the last screen name
			// and the screen dump.
			if (rb != null){
				errorsToLogTranslated.concatAndAddStrings(rb.getString("Bean_Name"), stringBeanName);
			}
			errorsToLogTranslated.addHttpServletRequestInformation(oHttpServletRequest);
			if (sessionHost.getHost() != null) {
				 errorsToLogTranslated.stringToLog(new String(sessionHost.getHost()));
			}
			if (sessionHost.getSessionType().equals("1")) {
				 String stringLuName = sessionHost.getLUName();
				 if (stringLuName != null) {
				    if (stringLuName.length() > 0) {
				    	errorsToLogTranslated.stringToLog(stringLuName);
				    }
				 }
			}
			if (macroBean != null) {
				errorsToLogTranslated.concatAndAddStrings(new String(rb.getString("Macro_Name")), stringMacroName);
			}
			ECLErr eclerrHOD = mseStateEvent.getECLErr();
			if (eclerrHOD != null) {
				 errorsToLogTranslated.stringToLog(eclerrHOD.GetMsgText());
			}
			if (hPubScreenState != null) {
				if (rb != null) {
					errorsToLogTranslated.concatAndAddStrings(new String(rb.getString("Last_Screen_Name")), hPubScreenState);
				}
			}
			else {
				if (rb != null){
					errorsToLogTranslated.concatAndAddStrings(new String(rb.getString("Last_Screen_Name")),
						new String(rb.getString("Null_Returned")));
				}
			}
			ECLSession eclsessionPlayError = sessionHost.getECLSession();
			if (eclsessionPlayError != null) {
				ECLPS eclpsPlayError = eclsessionPlayError.GetPS();
				if (eclpsPlayError != null) {
					int iRows = 0, iCols = 0;
					iRows = eclpsPlayError.GetSizeRows();
					iCols = eclpsPlayError.GetSizeCols();
					// One slot more than the row width, so a closing bar fits after a full row.
					char[] charLine = new char[iCols + 1];
					stringbufferScreenDump.append(rb.getString("Screen_Dump"));
					stringbufferScreenDump.append("\n");
					int iCounter = 0;
					// The frame is iCols + 2 dashes wide to cover both bars. For example, 80
					// columns give 82 dashes over lines of the form "|" + 80 characters + "|".
					for (int iIndex = 1; iIndex <= iCols + 2; iIndex++) {
						 stringbufferScreenDump.append("-");
					}
					stringbufferScreenDump.append("\n");
					for (iCounter = 1; iCounter <= iRows; iCounter++) {
						 try {
								// Each row is read from column 1 for the full width. The value
								// GetString returns is used as the index of the closing bar.
								charLine[eclpsPlayError.GetString(charLine, iCols + 1, iCounter, 1, iCols)] =
									  '|';
								stringbufferScreenDump.append(
									 new StringBuffer("|").append(new String(charLine)).append("\n").toString());
						 }
						 catch (ECLErr eclErrPlayError) {
								// A row that cannot be read is left out of the dump and logged as
								// a separate message, which comes before the dump in the entry.
								errorsToLogTranslated.stringToLog(rb.getString("ECLPS_Error_1"));
						 }
					}
					for (iCounter = 1; iCounter <= iCols + 2; iCounter++) {
						 stringbufferScreenDump.append("-");
					}
					stringbufferScreenDump.append("\n");
					errorsToLogTranslated.stringToLog(new String(stringbufferScreenDump));
				}
			}
			errorsToLogTranslated.log(4L,	stringBeanName,
				this.getClass().getName());
			stringHODMacroError = new String("HOD_Macro_Error_1");
			// End type 0 sends the connection back to its source at the normal release, instead of
			// saving it under hPubEndChainName.
			hPubEndType = 0;
			switch (intMacroState) {
			   case MACRO_STATE_INSTANTIATED :
			   case MACRO_STATE_PLAYING :
			   case MACRO_STATE_PARSE_ERROR :
			      synchronized (this) {
			         intMacroState = MACRO_STATE_PLAY_FINISHED;
			         if (HPubTracingOn) {
				      	Ras.trace(this.getClass().getName(), "macroStateEvent",
									"perform notify at STATE_PLAY_ERROR");
							}
						notify();
			         break;
			      } // end synchronized block
			      default :
			         break;
			} // end switch
			} // braces scope the local variables of this case
			break;
		default :
			if (HPubTracingOn) {
				 Ras.trace(this.getClass().getName(),
					"macroStateEvent", "Unknown macro state fired");
			}
			break;
	   } // end switch
	   if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"macroStateEvent");
	   }
	} // end macroStateEvent

// macroTraceEvent --------------------------------------------------------

   public synchronized void macroTraceEvent(
         MacroTraceEvent mteMacroTrace) {
      // Macro trace data reaches the trace log only while tracing is on. traceEvent is a separate
      // path.
      if (HPubTracingOn) {
			Ras.trace(this.getClass().getName(), "macroTraceEvent",
				mteMacroTrace.getData());
      }
   }

// parseFailed ------------------------------------------------------------

   public void parseFailed(MacroParseEvent mpeMacroParse) {
      HPubErrorsToLog errorsToLogTranslated = new HPubErrorsToLog();
	   if (HPubTracingOn) {
			 Ras.traceEntry(this.getClass().getName(),
				"parseFailed");
	   }
      ResourceBundle rb = ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources", Locale.getDefault());
	   // A parse error skips play: the stop event that follows turns PARSE_ERROR into
	   // PLAY_FINISHED, and DoTheWork then finds the state is not READY_TO_PLAY.
	   intMacroState = MACRO_STATE_PARSE_ERROR;
	   stringHODMacroError = new String("HOD_Macro_Parse_Error_1");
	   if (macroBean != null) {
		 errorsToLogTranslated.concatAndAddStrings(
         new String(rb.getString("Macro_Name")),
		   stringMacroName);
		}
	   errorsToLogTranslated.handleMessage(oHttpServletRequest, stringBeanName,
		     this.getClass().getName(),
				"parseFailed",
				"HOD_Macro_Parse_Error_1",
				HPubTracingOn);
	   Enumeration enumMacroStats = mpeMacroParse.parseStats();
	   MacroParseStat mpsMacroStat = null;
	   while (enumMacroStats.hasMoreElements()) {
		  mpsMacroStat = (MacroParseStat) enumMacroStats.nextElement();
		  StringBuffer stringbufferMessage =
		     new StringBuffer(Integer.toString(mpsMacroStat.getLineNum()));
		  stringbufferMessage.append(mpsMacroStat.getLineText());
		  stringbufferMessage.append(mpsMacroStat.getStatMessage());
		  if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"parseFailed", stringbufferMessage.toString());
		  }
	      }
		if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"parseFailed");
		}
	}

	// parsePassed ------------------------------------------------------------

	public void parsePassed() {
		if (HPubTracingOn) {
			Ras.traceEntry(this.getClass().getName(),
				"parsePassed");
		}
		if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"parsePassed");
		}
	}

//  pullStringFromIndexes ------------------------------------------------
//
//  perform the extract from the string array using the lengths defined
//
//  -------------------------------------------------------------------------
	public String pullStringFromIndexes(String inputString, int startChar, int lengthChars, int varType) {
		if (HPubTracingOn) {
			Ras.traceEntry(this.getClass().getName(), "pullStringFromIndexes");
		}
        
		// In single-byte mode, startChar and lengthChars are used directly as character indexes.
		// In DBCS mode they are screen columns that must be turned into indexes.
		int sChar = startChar, sLength = lengthChars;
		if (booleanDBCSCodePageInUse == true) {
		  if (HPubTracingOn) {
			 Ras.trace(this.getClass().getName(), "pullStringFromIndexes",
				"DBCS Code Page In Use detected");
		  }
		  int stringLength = inputString.length();
		  int displayChars = 0, i;
		  // Walks characters until the columns passed reach startChar, counting a double-byte
		  // character as 2. For "0007吾輩は猫" with startChar 4, the four digits give 4 columns, so
		  // sChar is 4.
		  for (i = 0; (i < stringLength) && (displayChars < startChar); i++) {
			 if (IsDBCSChar(inputString.charAt(i))) {
				Ras.trace(this.getClass().getName(), "pullStringFromIndexes",
				   "Extract Start - DBCS Character found");
		        displayChars += 2;
			 } else {
				displayChars ++;
		     }
		  }
		  sChar = i;
		  int tempLength = 0, lastLength = 0;
		  // Takes characters until their columns reach lengthChars. Continuing the example with
		  // lengthChars 4, 吾 gives 2 and 輩 gives 4, so sLength is 2 and the result is "吾輩". A
		  // double-byte character that crosses the limit is still taken whole.
		  for (i = 0; (i < (stringLength - sChar)) && (tempLength < lengthChars); i ++) {
		     if (IsDBCSChar(inputString.charAt(i + sChar))) {
				Ras.trace(this.getClass().getName(), "pullStringFromIndexes",
					"Extract Length - DBCS Character found");
				tempLength += 2;
		     } else {
		        tempLength ++;
		     }
		  }
		  sLength = i;
	    }
		if (HPubTracingOn) {
			Ras.trace(this.getClass().getName(), "pullStringFromIndexes", 
				"extract start index: ", sChar);
			Ras.trace(this.getClass().getName(), "pullStringFromIndexes", 
				"extract length: " , sLength);
			Ras.trace(this.getClass().getName(), "pullStringFromIndexes",
				"returning following string: " , inputString.substring(sChar, sChar + sLength));
		}
		if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(), "pullStringFromIndexes");
		}
		// In DBCS mode, both bounds stay within the string. In single-byte mode, a row shorter
		// than startChar + lengthChars makes substring throw StringIndexOutOfBoundsException.
		return (inputString.substring(sChar, sChar + sLength));
	}

//  pullVariableValueFromExtractData -----------------------------------
//
//  perform the extract from the string array using the lengths defined
//
//  -------------------------------------------------------------------------
	public void pullVariableValueFromExtractData(HAOVariable variableToTest, String[] oExtractData) {
		// The X values give the start column and width passed to pullStringFromIndexes. The Y
		// values give the first row and the number of rows taken from the extract.
		int sXLoc = variableToTest.intXLocation;
		int sXLen = variableToTest.intXDelta;
		int sYLoc = variableToTest.intYLocation;
		int sYLen = variableToTest.intYDelta;
		if (HPubTracingOn) {
			Ras.traceEntry(this.getClass().getName(), "pullVariableValueFromExtractData");
		}
		// The variable is rejected and left unchanged when its width or height is 0, a start is
		// negative, or its rows reach past the data. For example, first row 0 with 3 rows against
		// 2 data rows fails because 0 + 3 > 2.
		if ((sXLen == 0) || (sYLen == 0) || (sXLoc < 0) || (sYLoc < 0) ||
		   (sYLoc >= oExtractData.length) ||
		   (sYLoc + sYLen) > oExtractData.length) {
		   new HPubErrorsToLog().handleMessage(oHttpServletRequest, stringBeanName,
		         this.getClass().getName(), "pullVariableValueFromExtractData", "HOD_Macro_Error_2", HPubTracingOn);
		   if (HPubTracingOn) {
			  Ras.traceExit(this.getClass().getName(), "pullVariableValueFromExtractData");
		   }
		   return;
		}
		// For a simple variable, all rows are joined onto the existing value with no separator.
		// Three rows of width 80 add 240 characters.
		if (variableToTest.intVariableType == 0) {
			StringBuffer stringbufferValue = null;
			if (variableToTest.stringValue == null) {
			   stringbufferValue = new StringBuffer("");
			}
			else {
			   stringbufferValue = 
			      new StringBuffer(variableToTest.stringValue);
			}
			if (sYLen != 1) {
			   for (int iCounter = 0; iCounter < sYLen; iCounter++) {
			      stringbufferValue.append(pullStringFromIndexes(
					   oExtractData[sYLoc + iCounter], sXLoc, sXLen,
					   variableToTest.intVariableType));
			   }
			}
			else {
			    stringbufferValue.append(pullStringFromIndexes(
					   oExtractData[sYLoc], sXLoc, sXLen,
					   variableToTest.intVariableType));
			}
			if (stringbufferValue.toString() != null) {
			   variableToTest.stringValue = new String(
			         stringbufferValue.toString());
			}
			if (HPubTracingOn) {
			   Ras.trace(this.getClass().getName(),
					"pullVariableValueFromExtractData",
					"Simple Variable Value Extracted: ",
					variableToTest.stringValue);
			}
		} // end if variableToTest.intVariableType == 0
		else {
		       // For an array variable, each row adds one element to oMultiValues, so 15 rows add
		       // 15 elements.
		       for (int iCounter = 0; iCounter < sYLen; iCounter++) {
			      String stringTemp = pullStringFromIndexes(oExtractData[sYLoc + iCounter], sXLoc, sXLen, variableToTest.intVariableType);
				  if (HPubTracingOn) {
					Ras.trace(this.getClass().getName(), "pullVariableValueFromExtractData ", Integer.toString(iCounter), stringTemp);
			      }
			      variableToTest.oMultiValues.addElement(new String(stringTemp));
		       }
		    } // end if array type
		if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"pullVariableValueFromExtractData");
		}
	}

	//  releaseSessionToSessionManager ---------------------------------------
	//
	//  This is the code to release the connection or session to the session
	//  manager.
	//  
	//  ----------------------------------------------------------------------
	public void releaseSessionToSessionManager(int intEndType) {
		if (HPubTracingOn) {
			Ras.traceEntry(this.getClass().getName(), "releaseSessionToSessionManager");
		}
		try {
		// The macro is detached from the session before the reference is dropped. Removing the
		// listeners and disposing of the bean stops further callbacks reaching this object.
		if (sessionHost != null) {
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
				"releaseSessionToSessionManager", "Release HOD Session object");
		    }
			sessionHost.removeCommListener(macroBean);
			sessionHost = null;
		}
		if (macroBean != null) {
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
				"releaseSessionToSessionManager", "Release HOD Macro object");
		    }
			macroBean.removeMacroParseListener(this);
			macroBean.removeMacroRuntimeListener(this);
			macroBean.dispose();
		macroBean = null;
		}
		}
		catch (MacroException me) {}
		if (oConn != null) {
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
				"releaseSessionToSessionManager", "Release HPub connection object");
		    }
			try {
			   // End type 0 returns the connection to its source, and 1 saves it in the web
			   // session under hPubEndChainName. Any other value calls neither method, but oConn
			   // is still dropped.
			   switch(intEndType) {
			   	  case 0:
				     oConn.releaseConnectionToSource(oHttpServletRequest, this);
				     break;
			      case 1:
				     oConn.saveConnectionInWebsession(oHttpServletRequest, hPubEndChainName, this);
				     break;
			      default:
				     break;
			   }
		    // This is reached only when no ConnException occurred. After a failure, oConn stays
		    // set, so a later call such as finalize tries again.
		    oConn = null;
		    cleanupHPubCommon();
			}
			catch (ConnException connException) {
			   new HPubErrorsToLog().handleException(connException, oHttpServletRequest, stringBeanName,
				this.getClass().getName(), "releaseSessionToSessionManager", HPubTracingOn);
			}
			
		}
		if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(),
				"releaseSessionToSessionManager");
		}
	}

//  resetCurrentVariableValues -----------------------------------------------
//
//  This is the code to empty the old values of all the simple and array types.
//
//  ------------------------------------------------------------------------------

	public void resetCurrentVariableValues() {
		if (HPubTracingOn) {
			Ras.traceEntry(this.getClass().getName(), "resetCurrentVariableValues");
		}
		// Neither hPubMacroMessage nor hPubErrorException is cleared here. DoTheWork clears the
		// exception itself.
		hPubErrorOccurred = 0;
		hPubScreenState = null;
		for (int iCounter = 0; iCounter < vHAOVariables.size(); iCounter++) {
			 HAOVariable haoTemp = (HAOVariable) vHAOVariables.elementAt(iCounter);
			 // Output simple values become null and input simple values keep their values. Arrays
			 // get a new empty Vector rather than clearing the old one.
			 if (haoTemp.intVariableType == 0) {
				if (!haoTemp.booleanInputVariable) {
					haoTemp.stringValue = null;
				} // end if it is not an input simple
			 } else {
				haoTemp.oMultiValues = new Vector();
			 } // end if it is not a simple type array
		} // end for each variable in the vector
		if (HPubTracingOn) {
			Ras.traceExit(this.getClass().getName(), "resetCurrentVariableValues");
		}
	} // end resetCurrentVariableValues

 // setNumber_input ---------------------------------------------------
 //
 // setter for the input variable passed to the macro prompt
 //
 //  -------------------------------------------------------------------------

   public void setNumber_input(String stringTempNumber_input) {
      hPubErrorOccurred = 0;
      allowTracing();
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(),
               "setNumber_input(String)", stringTempNumber_input);
      }
      // The value is kept across runs. Null or "" with no prompt default makes macroPromptEvent
      // skip the prompt.
      number_input.stringValue = stringTempNumber_input;
   }
   
	public void traceEvent(TraceEvent te) {
        // Events are forwarded while tracing is on, and events of message type 5 are forwarded
        // even when it is off. While no connection is held, events are dropped.
        if (HPubTracingOn || te.getMsgType() == 5) {
		   if (oConn != null) oConn.traceEvent(te);
        }
	}
   	
} // end class
