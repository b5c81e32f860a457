/*
 * Plays a host macro, read from a file in the runtime beans directory, on a session taken from the
 * session manager, and collects the values the macro extracts into HAOVariable holders that the
 * getters expose. DoTheWork acquires the connection, works out the code page, builds a Macro and
 * registers this object as its listener, then waits on this object's monitor until macroStateEvent
 * reports the macro ready. It then calls play(), waits again until a state event marks play
 * finished, and releases the session. The waiting thread and the event callbacks share
 * intMacroState, stringHODMacroError and hPubEndType. macroPromptEvent feeds input variables to
 * the macro's prompts, so setAuthor_input must be called before DoTheWork. macroExtractEvent cuts
 * the extracted rows into each matching variable, counting double-byte characters as two columns
 * when a DBCS code page is in use.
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

// The Chaining1 integration object plays the Chaining1 macro on a pooled HOD
// session and exposes the values extracted from the host screens.
//

public class Chaining1 extends HPubCommon implements MacroRuntimeListener, MacroParseListener, TraceListener, Serializable, Runnable {

   /**
    * Lifecycle values for intMacroState. They are separate from the event state numbers 1 to 8
    * that macroStateEvent switches on.
    */
   public static final int MACRO_STATE_NOT_INSTANTIATED = 0;
   public static final int MACRO_STATE_INSTANTIATED = 1;
   public static final int MACRO_STATE_READY_TO_PLAY = 2;
   public static final int MACRO_STATE_PLAYING = 3;
   public static final int MACRO_STATE_PARSE_ERROR = 4;
   public static final int MACRO_STATE_PLAY_FINISHED = 5;
   /**
    * Moves INSTANTIATED to READY_TO_PLAY on the first STOPPED or EMPTY event, READY_TO_PLAY to
    * PLAYING just before play(), and PLAYING or PARSE_ERROR to PLAY_FINISHED on a stop, empty,
    * disconnect or play-error event. DoTheWork sets INSTANTIATED again on every call, so each run
    * starts the cycle afresh.
    */
   int intMacroState = MACRO_STATE_NOT_INSTANTIATED;
   /**
    * Separator placed between the beans directory and the macro file name when DoTheWork builds
    * the macro path.
    */
   static String staticstringFileSeparator = 
      new String(System.getProperty("file.separator"));

   /**
    * Cleared on the first DoTheWork call so that call skips resetCurrentVariableValues; the
    * variables are still as the constructor made them. Later calls clear the outputs of the
    * previous run.
    */
   boolean booleanFirstTimeHere = true;
   /**
    * Holds all four variables in constructor order; the extract, prompt and reset loops walk this
    * vector rather than the individual fields.
    */
   Vector vHAOVariables = new Vector();
   /**
    * Connection held from acquisition in DoTheWork until releaseSessionToSessionManager nulls it;
    * traceEvent forwards through it only while it is set.
    */
   HodConn oConn = null;

   /**
    * The Macro bean and host Session live for one DoTheWork run; releaseSessionToSessionManager
    * detaches them and sets both back to null.
    */
   Macro macroBean = null;
   Session sessionHost = null;
   String stringMacroName = null;
   ECLSession eclsessionHost = null;
   /**
    * Host code page as a number, its decimal string, and whether that string is in DBCSCodePages;
    * the flag switches pullStringFromIndexes to column counting.
    */
   int intCodePage = 0;
   String stringCodePage = null;
   boolean booleanDBCSCodePageInUse = false;

   /**
    * Name of the last macro screen given by a STOPPED, PLAYING or PLAY_ERROR event;
    * resetCurrentVariableValues clears it between runs.
    */
   public String hPubScreenState = null;
   public String hPubMacroMessage = null;
   /**
    * Resource key of an error raised inside an event callback; DoTheWork clears it on entry and
    * reports it only after the session has been released.
    */
   public String stringHODMacroError = null;

   /**
    * Single-string output exposed by getAuthor_results; its second argument is the same string as
    * that of the two array variables below, and macroExtractEvent routes extract rows by a name
    * held in each variable.
    */
   HAOVariable author_results = new HAOVariable(
                  "",
                  "author_results",
                  "author_results",
                  false,
                  "",
                  0,
                  0,
                  79,
                  15,
                  0);
   /**
    * Variable whose value setAuthor_input writes and getAuthor_input returns; when flagged as
    * input, macroPromptEvent copies its value into the macro prompt of the same name.
    */
   HAOVariable author_input = new HAOVariable(
                  "author_input",
                  "null",
                  "author_input",
                  true,
                  "",
                  0,
                  0,
                  63,
                  0,
                  0);
   /**
    * Array output read through getAuthor_resultsnumber; each extracted row becomes one element,
    * and resetCurrentVariableValues replaces its element vector between runs.
    */
   HAOVariable author_resultsnumber = new HAOVariable(
                  "",
                  "author_results",
                  "author_resultsnumber",
                  false,
                  "",
                  0,
                  0,
                  4,
                  15,
                  1);
   /**
    * Array output read through getAuthor_resultsbook_titles; filled row by row from the extract
    * data in the same way as author_resultsnumber.
    */
   HAOVariable author_resultsbook_titles = new HAOVariable(
                  "",
                  "author_results",
                  "author_resultsbook_titles",
                  false,
                  "",
                  4,
                  0,
                  75,
                  15,
                  1);
   /**
    * Appended to the runtime beans directory to give the full path of the macro file opened in
    * DoTheWork.
    */
   public static final String stringHODMacroFilename = "Chaining1.macro";
   /**
    * Name passed to the session manager when acquiring a connection and attached to every log
    * message this object writes.
    */
   public String stringBeanName = new String("Chaining1");

   /**
    * Compared with the host code page by isDBCSCodePage; a match makes pullStringFromIndexes count
    * double-byte characters as two columns.
    */
   public static final int[] DBCSCodePages = new int[] {930, 939, 933, 937, 935, 942, 949, 950, 948, 964, 1381};

   // Character ranges treated as double-byte; the {'\0', '\0'} entry ends the table.
   private static final char[][] dbrange = new char[][] {{'\u00b0', '\u00ff'}, 
      {'\u0100', '\u01ff'}, {'\u02b0', '\u02e9'}, {'\u0370', '\u04ff'}, {0x2000, 0x27be}, {0x3000, 0x33fe}, 
         {0x4e00, 0x9fff}, {0x00ac00, 0x00d7a3}, {0x00e000, 0x00f8ff}, {63744, 64255}, 
         {0x00fe30, 0x00fe4f}, {0x00fe50, 0x00fe6f}, {'\uff01', '\uff5e'}, {65504, 65510}, {'\0', '\0'}};

   /**
    * Registers the four variables in vHAOVariables and sets the inherited pool and chain names.
    * hPubEndType 1 means a normal release saves the connection in the web session under
    * hPubEndChainName.
    */
   public Chaining1() {
      vHAOVariables.addElement(author_results);
      vHAOVariables.addElement(author_input);
      vHAOVariables.addElement(author_resultsnumber);
      vHAOVariables.addElement(author_resultsbook_titles);
      hPubBeanType = new String("HOD");
      hPubStartPoolName = new String("chain_pool");
      hPubStartChainName = null;
      hPubStartType = 0;
      hPubEndChainName = new String("chain1_stop");
      hPubEndType = 1;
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

      // Collects the macro file text line by line before it is handed to setMacro.
      StringBuffer stringbufferReturnString = new StringBuffer();

      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "DoTheWork");
      }
      // Clears the error state of the previous call. hPubEndType goes back to 1 because a play
      // error in the previous run may have left it at 0.
      hPubErrorException = null;
      hPubErrorOccurred = 0;
      stringHODMacroError = null;
      hPubEndType = 1;
      // The first call skips the reset; every later call clears the outputs of the previous run
      // before new extract events append to them.
      if (booleanFirstTimeHere) {
         booleanFirstTimeHere = false;
      }
      else {
         resetCurrentVariableValues();
      }
      try {
         // On a null connection only a log message is written; no session is held yet, so nothing
         // is released before returning.
         oConn = (HodConn) acquireSessionFromSessionManager(stringBeanName);
         if (oConn == null) {
            new HPubErrorsToLog().handleMessage(stringBeanName,
					this.getClass().getName(), "DoTheWork", "HodConn_Error_1", HPubTracingOn);
				if (HPubTracingOn) {
					 Ras.traceExit(this.getClass().getName(), "DoTheWork");
					}
				return;
         }
         // No Session bean on the connection: the connection is released with end type 0, which
         // hands it back to its source instead of saving it in the web session.
         sessionHost = oConn.getConnection();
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
         // 0x25 is 37 decimal; it is written as "037" with a leading zero, and every other page is
         // plain decimal, so 939 becomes "939".
         if (intCodePage == 0x25) {
            stringCodePage = new String("037");
         }
         else {
            stringCodePage = Integer.toString(intCodePage);
         }
         // "037" parses to 37, which is not in DBCSCodePages, so the flag is false; "939" matches,
         // so extraction counts double-byte columns.
         if (isDBCSCodePage(stringCodePage)) {
            booleanDBCSCodePageInUse = true;
         }
         else {
            booleanDBCSCodePageInUse = false;
         }

         // Path is beans directory, then separator, then Chaining1.macro.
         StringBuffer stringbufferMacroFilename = 
            new StringBuffer(com.ibm.HostPublisher.Server.Runtime.getBeansDir());
         stringbufferMacroFilename.append(staticstringFileSeparator);
         stringbufferMacroFilename.append(stringHODMacroFilename);
         FileInputStream fisHODMacro;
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
         // A new Macro is built on every call. The state is set to INSTANTIATED before any
         // listener is added, so the first STOPPED or EMPTY event moves it to READY_TO_PLAY.
         macroBean = new Macro();
         intMacroState = 
            Chaining1.MACRO_STATE_INSTANTIATED;
         stringMacroName = new String(stringHODMacroFilename);
         // Listeners are added and the macro is loaded while this monitor is held. macroStateEvent
         // changes state and notifies under the same monitor, so a state event from another thread
         // cannot notify before wait() releases the monitor. A same-thread event has already set
         // READY_TO_PLAY, and the check below then skips the wait.
         synchronized (this) {
	         try {
	            macroBean.addMacroRuntimeListener(this);
	            macroBean.addMacroParseListener(this);
	// allow tracing in macros 
	            HODRasSettings rasSettings = HODRas.getHODRasSettings();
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
	            
	            // readLine drops line terminators, so the macro text reaches setMacro as one
	            // string with the lines joined end to end.
	            while ((stringInputLine = brInput.readLine()) != null) {
	               stringbufferReturnString.append(stringInputLine);
	            }
	            brInput.close();
	            // Loading the text is what triggers parsePassed or parseFailed on this listener.
	            macroBean.setMacro(stringbufferReturnString.toString());
	            sessionHost.addCommListener(macroBean);
	            // The wait happens only while no state event has yet moved the macro past
	            // INSTANTIATED; a STOPPED or EMPTY event calls notify() to wake it.
	            if (intMacroState == 
	               Chaining1.MACRO_STATE_INSTANTIATED) {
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
				// Play happens only from READY_TO_PLAY. After a parse error or a disconnect the
				// state is PARSE_ERROR or PLAY_FINISHED, and the code goes straight to the release
				// below.
				if (intMacroState == 
               Chaining1.MACRO_STATE_READY_TO_PLAY) {
               if (HPubTracingOn) {
                  Ras.trace(this.getClass().getName(), "DoTheWork",
                        "Call Macro.play()");
               }
               // PLAYING is set before play(), so a STOPPED event during play maps to
               // PLAY_FINISHED rather than back to READY_TO_PLAY.
               intMacroState = 
                  Chaining1.MACRO_STATE_PLAYING;
               // play() runs outside the monitor. The state is then checked under the monitor, so
               // if the finishing event has already fired, the thread does not wait for a notify
               // that has already happened.
               macroBean.play();
               synchronized (this) {
                  if (intMacroState != 
                        Chaining1.MACRO_STATE_PLAY_FINISHED) {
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
         // Normal completion releases with hPubEndType, which each call sets to 1 unless a
         // play error set it to 0. A macro error raised by an event is reported only after the
         // session is released.
         releaseSessionToSessionManager(hPubEndType);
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
      // Returns false for the two excluded signs. Otherwise it returns true when ch lies inside
      // any dbrange pair, bounds included, or is one of five extra characters below 0x00b0.
      boolean inRange = false;

      // Both the Won and Euro signs lie inside the 0x2000-0x27be range, so they must be excluded
      // before the range loop.
      if (ch == '₩') { // the Won sign is not treated as DBCS
         return inRange;
      }


      if (ch == '€') { // the Euro sign is not treated as DBCS
         return inRange;
      }

      for (int i = 0; dbrange[i][0] != '\0'; i++) {
         if ((dbrange[i][0] <= ch) && (dbrange[i][1] >= ch)) {
            inRange = true;
            break;
         }
      }

      // These five characters lie below 0x00b0, outside every range, so they are added here one by
      // one.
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
      // Linear scan that returns on the first match; an empty array gives false.
      boolean found = false;

      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "checkCodePages");
      }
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
      // Parses the code page string as a decimal int and delegates to the int version. A null
      // array or string, or a string that is not a number, gives false rather than an exception.
      boolean found = false;

      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "checkCodePages");
      }
      if ((codePages == null) || (valueAsString == null)) {
         if (HPubTracingOn) {
            Ras.traceExit(this.getClass().getName(), "checkCodePages");
         }
         return found;
      }

      try {
         // Leading zeros are accepted, so "037" becomes 37.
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
      // Releases with end type 0, so a connection still held when the object is collected goes
      // back to its source. After a normal release every field is null and the call does nothing.
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "finalize");
      }
      releaseSessionToSessionManager(0);
      if (HPubTracingOn) {
         Ras.traceExit(this.getClass().getName(), "finalize");
      }
   }

//  getAuthor_input ------------------------------------------------------
//
//  getter simple type
//
//  ---------------------------------------------------------------
   public String getAuthor_input() {
      // Returns the value last stored by setAuthor_input; running the macro does not change it.
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getAuthor_input simple: ",
            author_input.stringValue);
      }
      return author_input.stringValue;
   }

//  getAuthor_results -------------------------------------------------------
//
//  getter for simple type
//
//  ---------------------------------------------------------------
   public String getAuthor_results() {
      // Simple-type extraction appends to this string, so it holds every row cut during the last
      // run, joined without separators.
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getAuthor_results simple: ",
            author_results.stringValue);
      }
      return author_results.stringValue;
   }

//  getAuthor_resultsbook_titles ------------------------------------------------------
//
//  getter array type 
//
//  -----------------------------------------------------------------
   public String[] getAuthor_resultsbook_titles() {
      // Copies the element vector into a fresh array and returns a clone of that array, so changes
      // the caller makes to it do not reach the stored copy. With no extracted rows it returns a
      // zero-length array.
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
			Ras.trace(this.getClass().getName(),
			"getAuthor_resultsbook_titles ",
			"array all");
      	}
      author_resultsbook_titles.oStringArray = new String[
            author_resultsbook_titles.oMultiValues.size()];
         author_resultsbook_titles.oMultiValues.copyInto(
            author_resultsbook_titles.oStringArray);
         return author_resultsbook_titles.oStringArray.clone();
   }

// ------ Special 'GET' method for output array        
   public synchronized String getAuthor_resultsbook_titles (int row) {
      // A negative row, a row at or past the end, or an empty vector throws
      // ArrayIndexOutOfBoundsException. The method is synchronized on this, like the extract loop,
      // so it does not read while an extract event is filling the vector.
      hPubErrorOccurred = 0;
      if ((author_resultsbook_titles.oMultiValues.size() == 0) ||
        ((row < 0) || 
        (row >= author_resultsbook_titles.oMultiValues.size()))) {
            if (HPubTracingOn) {
                Ras.trace(this.getClass().getName(),
                    "getAuthor_resultsbook_titles array element ",
					"Throwing out of bounds on iteration: ",
					Integer.toString(row));
            }
            throw new ArrayIndexOutOfBoundsException(
                "Row is Out of Bounds");
      }
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(),
                    "getAuthor_resultsbook_titles array: ",
                    Integer.toString(row), 
                    (String) author_resultsbook_titles.oMultiValues.elementAt(row));
      }
      return (String) author_resultsbook_titles.oMultiValues.elementAt(row);
   }

//  getAuthor_resultsnumber -------------------------------------
//
//  getter array
//
//  -------------------------------------------------------------------
   public String[] getAuthor_resultsnumber() {
      // Same copy-then-clone scheme as getAuthor_resultsbook_titles, over the author_resultsnumber
      // elements.
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
			Ras.trace(this.getClass().getName(),
			"getAuthor_resultsnumber ",
			"array all");
      	}
      author_resultsnumber.oStringArray = new String[
            author_resultsnumber.oMultiValues.size()];
         author_resultsnumber.oMultiValues.copyInto(
            author_resultsnumber.oStringArray);
         return author_resultsnumber.oStringArray.clone();
   }

// ------ Special 'GET' method for output array        
   public synchronized String getAuthor_resultsnumber (int row) {
      // Same bounds rule as the titles row getter: an empty vector or an index outside 0 to size-1
      // throws.
      hPubErrorOccurred = 0;
      if ((author_resultsnumber.oMultiValues.size() == 0) ||
        ((row < 0) || 
        (row >= author_resultsnumber.oMultiValues.size()))) {
            if (HPubTracingOn) {
                Ras.trace(this.getClass().getName(),
                    "getAuthor_resultsnumber array element ",
					"Throwing out of bounds on iteration: ",
					Integer.toString(row));
            }
            throw new ArrayIndexOutOfBoundsException(
                "Row is Out of Bounds");
      }
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(),
                    "getAuthor_resultsnumber array: ",
                    Integer.toString(row), 
                    (String) author_resultsnumber.oMultiValues.elementAt(row));
      }
      return (String) author_resultsnumber.oMultiValues.elementAt(row);
   }

//  getHPubMacroMessage --------------------------------------------------------
//
//  Returns the last message sent by the macro.
//
//--------------------------------------------------------------------------------
   public String getHPubMacroMessage() {
      // Holds only the latest macro message, because each message event overwrites it;
      // resetCurrentVariableValues does not clear it between runs.
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getHPubMacroMessage: ", hPubMacroMessage);
      }
      return hPubMacroMessage;
   }

//  getHPubScreenState --------------------------------------------------------
//
//  Returns the name of the last macro screen seen.
//
//--------------------------------------------------------------------------------
   public String getHPubScreenState() {
      // Null before any screen event of the current run, since resetCurrentVariableValues clears
      // it.
      hPubErrorOccurred = 0;
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "getHPubScreenState: ", hPubScreenState);
      }
      return hPubScreenState;
   }

// ----------------------------------------------------------------------------
// This method detects DBCS code pages
// ----------------------------------------------------------------------------
   public boolean isDBCSCodePage(String code) {
      // Delegates to the string overload of checkCodePages with DBCSCodePages, so null or
      // non-numeric input gives false.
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
      // Logs the event message and records HOD_Macro_Error_1. The macro state is not changed and
      // nothing is notified, so DoTheWork keeps waiting for a state event and reports the error
      // after releasing the session.
      HPubErrorsToLog errorsToLogTranslated = new HPubErrorsToLog();
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(), "macroErrorEvent");
      }
      if (HPubTracingOn) {
         Ras.trace(this.getClass().getName(), 
			   "macroErrorEvent: ", meeHODMacroError.getMessage());
      }
      errorsToLogTranslated.stringToLog(meeHODMacroError.getMessage());
      errorsToLogTranslated.log(4L,	stringBeanName,
				this.getClass().getName());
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
      // Several variables can name the same extract; each matching one cuts its own rectangle from
      // the same rows.
      String stringExtractName = emeMacroExtract.getExtractName();
      String[] stringDataRows = emeMacroExtract.getData();
      if (HPubTracingOn) {
			Ras.trace(this.getClass().getName(),
				"macroExtractEvent", "Extract Name: ", stringExtractName);
      }
      // Held on this monitor, like the row getters and the prompt loop, while the variables'
      // values and vectors change.
      synchronized (this) {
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
      // Overwrites the previous message, so only the last one of a run is kept.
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
      // For each input variable, either the prompt is marked to be skipped or it gets the
      // variable's value; non-input variables are left out.
      MacroPrompts macroPrompts = mpeMacroPrompt.getPrompts();
      synchronized (this) {
         for (int i = 0; i < vHAOVariables.size(); i++) {
            HAOVariable haoPromptValue =
               (HAOVariable) vHAOVariables.elementAt(i);
            if (haoPromptValue.booleanInputVariable) {
               // Skip only when both the variable's value and the prompt default are null or
               // empty. If either has text, the else branch sets the prompt to the variable's
               // value, even when that value is empty.
               if (((haoPromptValue.stringValue == null) || (haoPromptValue.stringValue.length() <= 0)) &&
                     ((macroPrompts.getPromptDefault(haoPromptValue.stringPromptName) == null) 
                        || (macroPrompts.getPromptDefault(haoPromptValue.stringPromptName).length() <= 0))) {
				         MacroActionPrompt macMacroPrompt = null;
                  String stringPromptName = new String(haoPromptValue.stringPromptName);
                  int iPrompts = macroPrompts.size();
                  // Linear search by prompt name that stops at the first match; if no prompt has
                  // that name, nothing is skipped.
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
         // The changed prompts are handed back to the event; a failure here is only logged and
         // play goes on.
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
      // Event states are numbered 1 to 8 and differ from the MACRO_STATE constants; the trace text
      // in each case names the state.
      int iState = mseStateEvent.getState();
      switch (iState) {
		case 1 :
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"macroStateEvent", "STATE_STOPPED fired");
			}
			// A STOPPED event first records the screen name, then moves the lifecycle. A stop
			// after loading wakes the first wait in DoTheWork, and a stop while playing or after a
			// parse error wakes the second wait.
			MacroScreen mscStopped = mseStateEvent.getMacroScreen();
			if (mscStopped != null) {
				hPubScreenState = mscStopped.getName();
			}
			synchronized (this) {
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
			// PLAYING only records the current screen name; it never notifies.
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
		// EMPTY records HOD_Macro_Error_3, but from INSTANTIATED it still moves to READY_TO_PLAY,
		// so DoTheWork goes on to play() and reports the error at the end.
		case 6 :
			if (HPubTracingOn) {
				Ras.trace(this.getClass().getName(),
					"macroStateEvent", "STATE_EMPTY fired");
			}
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
			// DISCONNECTED also moves INSTANTIATED straight to PLAY_FINISHED, so play() is
			// skipped. The break inside the synchronized block leaves the switch.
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
			// A play error logs the bean name, request data, host, LU name for session type "1",
			// macro name, ECL error text, last screen name and a dump of the host screen as one
			// entry.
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
					// One slot more than the screen width. The int that GetString returns is used
					// as the index where the closing '|' goes, and each row is written as a
					// leading '|' plus the whole buffer.
					char[] charLine = new char[iCols + 1];
					stringbufferScreenDump.append(rb.getString("Screen_Dump"));
					stringbufferScreenDump.append("\n");
					int iCounter = 0;
					// The border is iCols + 2 dashes, one per column plus the two bars; a 24 by 80
					// screen gives 82-dash lines around 24 rows.
					for (int iIndex = 1; iIndex <= iCols + 2; iIndex++) {
						 stringbufferScreenDump.append("-");
					}
					stringbufferScreenDump.append("\n");
					for (iCounter = 1; iCounter <= iRows; iCounter++) {
						 try {
								// Reads row iCounter from column 1 for iCols characters; rows and
								// columns are 1-based here.
								charLine[eclpsPlayError.GetString(charLine, iCols + 1, iCounter, 1, iCols)] =
									  '|';
								stringbufferScreenDump.append(
									 new StringBuffer("|").append(new String(charLine)).append("\n").toString());
						 }
						 catch (ECLErr eclErrPlayError) {
								// A row that cannot be read adds a message to the log and the dump
								// goes on with the next row.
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
			// Set to 0 so the release at the end of DoTheWork returns the connection with
			// releaseConnectionToSource instead of saving it under hPubEndChainName. The next call
			// of DoTheWork sets it back to 1.
			hPubEndType = 0;
			// Same transitions as DISCONNECTED: INSTANTIATED, PLAYING or PARSE_ERROR become
			// PLAY_FINISHED and the waiting thread is notified.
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
      // Forwards macro trace data to the server trace only while tracing is on.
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
	   // Nothing is notified here. DoTheWork keeps waiting until a later STOPPED, EMPTY,
	   // DISCONNECTED or PLAY_ERROR event turns PARSE_ERROR into PLAY_FINISHED. It then skips
	   // play() because the state is not READY_TO_PLAY, and reports the parse error.
	   intMacroState = MACRO_STATE_PARSE_ERROR;
	   stringHODMacroError = new String("HOD_Macro_Parse_Error_1");
	   // The macro name is added only while a Macro bean exists.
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
	   // Each parse statistic is built as line number, line text and message joined without
	   // separators; it goes only to the trace, not to the log.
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
		// Only traces entry and exit. Readiness to play is signalled by the STOPPED state event,
		// not here.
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
        
		// Without a DBCS code page, startChar and lengthChars are character indexes, so the result
		// is substring(startChar, startChar + lengthChars). That throws
		// StringIndexOutOfBoundsException if the row is shorter than the end.
		int sChar = startChar, sLength = lengthChars;
		if (booleanDBCSCodePageInUse == true) {
		  if (HPubTracingOn) {
			 Ras.trace(this.getClass().getName(), "pullStringFromIndexes",
				"DBCS Code Page In Use detected");
		  }
		  int stringLength = inputString.length();
		  int displayChars = 0, i;
		  // Walks characters until the display columns reach startChar, counting double-byte
		  // characters as two. For a double-byte X followed by "A" with startChar 1, X counts 2,
		  // the loop stops at index 1, and extraction starts at "A", past the split character.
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
		  // Counts characters from the start index until their display width reaches lengthChars.
		  // For "XY" double-byte and lengthChars 3, X gives 2 and Y gives 4, so both are taken; a
		  // character straddling the end is kept whole.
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
		return (inputString.substring(sChar, sChar + sLength));
	}

//  pullVariableValueFromExtractData -----------------------------------
//
//  perform the extract from the string array using the lengths defined
//
//  -------------------------------------------------------------------------
	public void pullVariableValueFromExtractData(HAOVariable variableToTest, String[] oExtractData) {
		int sXLoc = variableToTest.intXLocation;
		int sXLen = variableToTest.intXDelta;
		int sYLoc = variableToTest.intYLocation;
		int sYLen = variableToTest.intYDelta;
		if (HPubTracingOn) {
			Ras.traceEntry(this.getClass().getName(), "pullVariableValueFromExtractData");
		}
		// A zero width or height, a negative origin, or a rectangle reaching past the supplied
		// rows is logged as HOD_Macro_Error_2 and leaves the variable unchanged. For example, 15
		// rows starting at row 0 need at least 15 rows of data.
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
		// Type 0 is a simple variable: each row's slice is appended to the existing value without
		// separators, so several extract events in one run accumulate into one string.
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
		       // Array variables get one element per row, so a 15-row rectangle adds 15 elements
		       // on each matching extract event.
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
		// Detaches the macro from the session and disposes of it before the connection itself is
		// released. A MacroException in these steps is swallowed so the connection release below
		// still runs.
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
			   // End type 0 returns the connection to its source, 1 saves it in the web session
			   // under hPubEndChainName, and any other value does neither but still clears oConn.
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
		// Non-input simple values are nulled and array vectors are replaced with empty ones. Input
		// variables keep their values, so one setAuthor_input call serves later runs.
		hPubErrorOccurred = 0;
		hPubScreenState = null;
		for (int iCounter = 0; iCounter < vHAOVariables.size(); iCounter++) {
			 HAOVariable haoTemp = (HAOVariable) vHAOVariables.elementAt(iCounter);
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

 // setAuthor_input ---------------------------------------------------
 //
 // setter for the input variable passed to the macro prompt
 //
 //  -------------------------------------------------------------------------

   public void setAuthor_input(String stringTempAuthor_input) {
      hPubErrorOccurred = 0;
      allowTracing();
      if (HPubTracingOn) {
         Ras.traceEntry(this.getClass().getName(),
               "setAuthor_input(String)", stringTempAuthor_input);
      }
      // Takes effect at the next prompt event. A null or empty value makes the prompt be skipped
      // unless the macro supplies a default for it.
      author_input.stringValue = stringTempAuthor_input;
   }
   
	public void traceEvent(TraceEvent te) {
        // Forwards the event to the held connection when tracing is on or the message type is 5;
        // with no connection held the event is dropped.
        if (HPubTracingOn || te.getMsgType() == 5) {
		   if (oConn != null) oConn.traceEvent(te);
        }
	}
   	
} // end class
