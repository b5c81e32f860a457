// Stand-in for the terminal beans' macro. It reads a plain subset of the macro XML: an HAScript
// of screens, each with a description of string elements (value, row, col) that the host screen
// must show, and actions: prompt (name, row, col, len, default), input (value, row, col; the
// value [enter] sends the fields to the host), extract (name, srow, scol, erow, ecol) and message
// (value). play() plays the screens in order on the session that the macro was added to, firing
// the macro events on the calling thread.
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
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
import java.io.StringReader;
import java.util.Vector;
import java.util.function.Consumer;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class Macro {

   public static final int STATE_STOPPED = 1;
   public static final int STATE_PLAYING = 2;
   public static final int STATE_EMPTY = 6;
   public static final int STATE_DISCONNECTED = 7;
   public static final int STATE_PLAY_ERROR = 8;
   // the trace message type of errors
   public static final int TRACE_ERROR = 5;
   public static final int TRACE_INFO = 1;

   Vector<MacroRuntimeListener> vRuntimeListeners = new Vector<>();
   Vector<MacroParseListener> vParseListeners = new Vector<>();
   Vector<TraceListener> vTraceListeners = new Vector<>();
   Vector<MacroScreen> vScreens = new Vector<>();
   int intTraceLevel = 0;
   Session sessionHost = null;

   public void addMacroRuntimeListener(MacroRuntimeListener listener) {
      vRuntimeListeners.addElement(listener);
   }

   public void removeMacroRuntimeListener(MacroRuntimeListener listener) {
      vRuntimeListeners.removeElement(listener);
   }

   public void addMacroParseListener(MacroParseListener listener) {
      vParseListeners.addElement(listener);
   }

   public void removeMacroParseListener(MacroParseListener listener) {
      vParseListeners.removeElement(listener);
   }

   public void addTraceListener(TraceListener listener) {
      vTraceListeners.addElement(listener);
   }

   public void setTraceLevel(int intLevel) throws PropertyVetoException {
      intTraceLevel = intLevel;
   }

   // Loads the macro; one that does not parse fails with its parse stats and stops.
   public void setMacro(String stringMacro) throws MacroException {
      vScreens = new Vector<>();
      try {
         NodeList screens = DocumentBuilderFactory.newInstance().newDocumentBuilder()
               .parse(new InputSource(new StringReader(stringMacro))).getElementsByTagName("screen");
         for (int i = 0; i < screens.getLength(); i++) {
            vScreens.addElement(new MacroScreen((Element) screens.item(i)));
         }
         for (MacroParseListener listener : new Vector<>(vParseListeners)) {
            listener.parsePassed();
         }
      }
      catch (SAXParseException e) {
         String stringLine = stringMacro.split("\n", -1)[Math.max(e.getLineNumber(), 1) - 1];
         int intEnd = Math.min(Math.max(e.getColumnNumber(), 0), stringLine.length());
         MacroParseEvent event = new MacroParseEvent(new MacroParseStat(e.getLineNumber(),
               stringLine.substring(Math.max(intEnd - 40, 0), intEnd), e.getMessage()));
         for (MacroParseListener listener : new Vector<>(vParseListeners)) {
            listener.parseFailed(event);
         }
         fireState(STATE_STOPPED, null, null);
         return;
      }
      catch (Exception e) {
         throw new MacroException(e.toString());
      }
      fireState(vScreens.isEmpty() ? STATE_EMPTY : STATE_STOPPED, null, null);
   }

   public void play() throws MacroException {
      if (sessionHost == null) {
         throw new MacroException("The macro is not added to a session");
      }
      if (!sessionHost.isConnected()) {
         trace(TRACE_ERROR, "The session is not connected to " + sessionHost.getHost());
         fireState(STATE_DISCONNECTED, null, null);
         return;
      }
      if (vScreens.isEmpty()) {
         fireState(STATE_EMPTY, null, null);
         return;
      }
      ECLPS ps = sessionHost.getECLSession().GetPS();
      MacroScreen screen = null;
      try {
         for (MacroScreen next : vScreens) {
            screen = next;
            trace(TRACE_INFO, "Screen " + screen.getName());
            fireState(STATE_PLAYING, screen, null);
            // A host screen that does not match its description ends the play at once in this
            // stub, and screens are taken only in document order, unlike Host On-Demand macros,
            // whose runtime waits, up to a timeout, for one of a screen's listed next screens to
            // appear and plays whichever one matches.
            if (!matches(screen, ps)) {
               String stringError = "The host screen is not the macro screen " + screen.getName();
               trace(TRACE_ERROR, stringError);
               fireState(STATE_PLAY_ERROR, screen, new ECLErr(stringError));
               return;
            }
            for (Element action : children(screen.element, "actions")) {
               playAction(action, ps);
            }
         }
      }
      catch (ECLErr e) {
         trace(TRACE_ERROR, e.GetMsgText());
         MacroErrorEvent event = new MacroErrorEvent(e.GetMsgText());
         fire(listener -> listener.macroErrorEvent(event));
      }
      fireState(STATE_STOPPED, screen, null);
   }

   public void dispose() throws MacroException {
      vRuntimeListeners.removeAllElements();
      vParseListeners.removeAllElements();
      vTraceListeners.removeAllElements();
      vScreens = new Vector<>();
   }

   boolean matches(MacroScreen screen, ECLPS ps) throws ECLErr {
      for (Element string : children(screen.element, "description")) {
         String stringValue = string.getAttribute("value");
         if (!ps.getText(number(string, "row"), number(string, "col"), stringValue.length()).equals(stringValue)) {
            return false;
         }
      }
      return true;
   }

   void playAction(Element action, ECLPS ps) throws ECLErr {
      String stringType = action.getTagName();
      trace(TRACE_INFO, "Action " + stringType + " " + action.getAttribute("name"));
      if (stringType.equals("prompt")) {
         MacroPrompts prompts = new MacroPrompts();
         prompts.addElement(new MacroActionPrompt(action.getAttribute("name"), action.getAttribute("default")));
         MacroPromptEvent event = new MacroPromptEvent(prompts);
         fire(listener -> listener.macroPromptEvent(event));
         MacroActionPrompt prompt = event.getPrompts().get(0);
         if (!prompt.booleanSkip) {
            ps.setText(number(action, "row"), number(action, "col"), number(action, "len"),
                  (prompt.stringValue != null) ? prompt.stringValue : prompt.stringDefault);
         }
      }
      else if (stringType.equals("input") && action.getAttribute("value").equals("[enter]")) {
         sessionHost.sendEnter();
      }
      else if (stringType.equals("input")) {
         // Any input value other than exactly [enter] is typed as plain text, so a key mnemonic
         // inside a longer value is written into the fields here and no key is sent, unlike Host
         // On-Demand macros, which can translate such mnemonics into host keys.
         String stringValue = action.getAttribute("value");
         ps.setText(number(action, "row"), number(action, "col"), stringValue.length(), stringValue);
      }
      else if (stringType.equals("extract")) {
         int intFirstRow = number(action, "srow");
         int intCol = number(action, "scol");
         String[] stringRows = new String[number(action, "erow") - intFirstRow + 1];
         for (int i = 0; i < stringRows.length; i++) {
            stringRows[i] = ps.getText(intFirstRow + i, intCol, number(action, "ecol") - intCol + 1);
         }
         MacroExtractEvent event = new MacroExtractEvent(action.getAttribute("name"), stringRows);
         fire(listener -> listener.macroExtractEvent(event));
      }
      else if (stringType.equals("message")) {
         MacroMessageEvent event = new MacroMessageEvent(action.getAttribute("value"));
         fire(listener -> listener.macroMessageEvent(event));
      }
   }

   void fireState(int intState, MacroScreen screen, ECLErr eclErr) {
      MacroStateEvent event = new MacroStateEvent(intState, screen, eclErr);
      fire(listener -> listener.macroStateEvent(event));
   }

   void fire(Consumer<MacroRuntimeListener> call) {
      for (MacroRuntimeListener listener : new Vector<>(vRuntimeListeners)) {
         call.accept(listener);
      }
   }

   void trace(int intMsgType, String stringMessage) {
      if (intTraceLevel > 0) {
         TraceEvent event = new TraceEvent(intMsgType, stringMessage);
         for (TraceListener listener : new Vector<>(vTraceListeners)) {
            listener.traceEvent(event);
         }
         MacroTraceEvent macroTraceEvent = new MacroTraceEvent(stringMessage);
         fire(listener -> listener.macroTraceEvent(macroTraceEvent));
      }
   }

   static int number(Element element, String stringAttribute) {
      return Integer.parseInt(element.getAttribute(stringAttribute));
   }

   // The child elements of the screen's first element of that name.
   static Vector<Element> children(Element screen, String stringName) {
      Vector<Element> vChildren = new Vector<>();
      NodeList parents = screen.getElementsByTagName(stringName);
      if (parents.getLength() > 0) {
         for (Node node = parents.item(0).getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
               vChildren.addElement((Element) node);
            }
         }
      }
      return vChildren;
   }
}
