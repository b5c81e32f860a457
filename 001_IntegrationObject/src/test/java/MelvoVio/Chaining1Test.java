/*
 * Runs Chaining1 end to end against the runtime in this test setup and checks what a maintainer
 * relies on: extracted values, the chained session, logging and error reporting. Both loggers are
 * captured once into static lists, which clearCaptured empties before each test, and resetSettings
 * removes the system properties that steer the beans directory and tracing. The search helper
 * drives a full doHPTransaction on a fresh object. useMacro swaps in a macro file from the
 * temporary directory for the tests that need one. Each test uses its own pool name, because pool
 * properties set here are never cleared.
 */
package MelvoVio;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.HostPublisher.MelvoVio.HPubErrorsToLog;
import com.ibm.HostPublisher.Server.Ras;
import com.ibm.eNetwork.beans.HOD.event.MacroExtractEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

class Chaining1Test {

   /**
    * These lists are static because the handlers that fill them are added once per class load, not
    * once per test.
    */
   static final List<String> messageLog = new ArrayList<>();
   static final List<String> traceLog = new ArrayList<>();
   static final String SEARCH_SCREEN = "<description><string value=\"AUTHOR SEARCH\" row=\"1\" col=\"18\"/></description>";

   static {
      // Runs once, so every test shares one handler per logger. Adding them in a per-test method
      // would give duplicate lines.
      capture(HPubErrorsToLog.messageLog, messageLog);
      capture(Ras.traceLog, traceLog);
   }

   @TempDir
   Path beansDir;

   /**
    * setUseParentHandlers(false) stops records from also reaching the parent handlers. Only the
    * raw message is kept, with no level or parameters.
    */
   static void capture(Logger logger, List<String> lines) {
      logger.setUseParentHandlers(false);
      logger.addHandler(new Handler() {
         public void publish(LogRecord record) {
            lines.add(record.getMessage());
         }

         public void flush() {
         }

         public void close() {
         }
      });
   }

   static String text(String key) {
      return ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources").getString(key);
   }

   /**
    * Each call uses a new Chaining1 and a new request. Passing the same MockHttpSession to several
    * calls lets a test see what a run stored in the web session.
    */
   static Chaining1 search(String pool, MockHttpSession webSession, String author) {
      MockHttpServletRequest request = new MockHttpServletRequest("GET", "/Chaining1");
      request.setSession(webSession);
      Chaining1 chaining1 = new Chaining1();
      chaining1.setHPubStartPoolName(pool);
      chaining1.setAuthor_input(author);
      chaining1.doHPTransaction(request);
      return chaining1;
   }

   /**
    * The file is always named Chaining1.macro, and hpub.beansDir points the run at the temporary
    * directory. resetSettings clears that property after each test.
    */
   void useMacro(String macro) throws Exception {
      Files.writeString(beansDir.resolve("Chaining1.macro"), macro);
      System.setProperty("hpub.beansDir", beansDir.toString());
   }

   /**
    * Lists the process's open file descriptors through /proc/self/fd, so it works only where that
    * directory exists. The check matches the file name only, not the full path.
    */
   static boolean isOpen(String fileName) throws IOException {
      for (File fd : new File("/proc/self/fd").listFiles()) {
         if (fd.getCanonicalPath().endsWith(File.separator + fileName)) {
            return true;
         }
      }
      return false;
   }

   static boolean logged(List<String> log, String text) {
      return log.stream().anyMatch(line -> line.contains(text));
   }

   @BeforeEach
   void clearLogs() {
      messageLog.clear();
      traceLog.clear();
   }

   /**
    * Pool-specific properties such as hpub.pool.X.connections are not cleared here.
    */
   @AfterEach
   void resetSettings() {
      System.clearProperty("hpub.beansDir");
      System.clearProperty("hpub.trace");
      System.clearProperty("hpub.macroTracingLevel");
   }

   @Test
   void authorSearchGivesEachAuthorsTitlesAndKeepsTheSessionInTheChain() throws Exception {
      MockHttpSession webSession = new MockHttpSession();
      Chaining1 melville = search("search_pool", webSession, "Melville");
      Chaining1 austen = search("search_pool", new MockHttpSession(), "austen");

      assertNull(melville.getHPubErrorException());
      // Fifteen result rows are expected, and rows past the real results come back as four blanks.
      // Each row joins a 4-character number to a 75-character title, so author_results holds 15 *
      // 79 = 1185 characters.
      assertEquals(15, melville.getAuthor_resultsnumber().length);
      assertEquals(List.of("0001", "0002", "0003", "    "), List.of(melville.getAuthor_resultsnumber()).subList(0, 4));
      assertEquals("Billy Budd, Sailor", melville.getAuthor_resultsbook_titles(2).trim());
      assertEquals(75, melville.getAuthor_resultsbook_titles(2).length());
      assertEquals(15 * 79, melville.getAuthor_results().length());
      assertTrue(melville.getAuthor_results().startsWith("0001Moby-Dick "));
      assertEquals("titles", melville.getHPubScreenState());
      // The run is expected to save its connection in the web session under chain1_stop, the name
      // Chaining2 starts from.
      assertNotNull(webSession.getAttribute("chain1_stop"));
      // The macro file must be closed again once the run ends.
      assertFalse(isOpen("Chaining1.macro"));

      assertEquals(List.of("0004", "0005", "0006", "    "), List.of(austen.getAuthor_resultsnumber()).subList(0, 4));
      assertEquals("Pride and Prejudice", austen.getAuthor_resultsbook_titles(0).trim());
   }

   @Test
   void doubleByteTitlesAreCutByScreenColumnsOnADoubleByteCodePage() {
      // 930 is one of the entries in Chaining2.DBCSCodePages. The titles are then expected to be
      // cut by screen columns, where a double-byte character takes two columns.
      System.setProperty("hpub.pool.dbcs_pool.codePage", "930");
      Chaining1 soseki = search("dbcs_pool", new MockHttpSession(), "Soseki");

      assertNull(soseki.getHPubErrorException());
      assertEquals("0007", soseki.getAuthor_resultsnumber(0));
      assertEquals("吾輩は猫である", soseki.getAuthor_resultsbook_titles(0).trim());
      assertEquals("0008", soseki.getAuthor_resultsnumber(1));
   }

   @Test
   void anExtractThatDoesNotFitTheVariableIsLoggedAndLeavesItUnchanged() {
      Chaining1 chaining1 = new Chaining1();
      // Fourteen empty rows do not fit the expected variable, so the extract is expected to be
      // logged as HOD_Macro_Error_2 and nothing is stored.
      chaining1.macroExtractEvent(new MacroExtractEvent("author_results", new String[14]));

      assertTrue(logged(messageLog, "HOD_Macro_Error_2"));
      assertEquals("", chaining1.getAuthor_results());
      assertEquals(0, chaining1.getAuthor_resultsnumber().length);
   }

   @Test
   void indexedGettersOutOfRangeThrow() {
      Chaining1 chaining1 = search("range_pool", new MockHttpSession(), "Melville");
      // An index equal to the length, 15, and a negative index both throw. So does index 0 on an
      // object that never ran, because its array is empty.
      assertThrows(ArrayIndexOutOfBoundsException.class, () -> chaining1.getAuthor_resultsnumber(15));
      assertThrows(ArrayIndexOutOfBoundsException.class, () -> chaining1.getAuthor_resultsbook_titles(-1));
      assertThrows(ArrayIndexOutOfBoundsException.class, () -> new Chaining1().getAuthor_resultsnumber(0));
   }

   // Errors of a run ------------------------------------------------------

   @Test
   void noFreeConnectionIsLoggedAndReported() {
      // With only one connection in the pool, the first search keeps it saved in its web session,
      // so the second search finds none free.
      System.setProperty("hpub.pool.chain_pool.connections", "1");
      search("chain_pool", new MockHttpSession(), "Melville");
      Chaining1 second = search("chain_pool", new MockHttpSession(), "Melville");

      assertTrue(logged(messageLog, "HodConn_Error_1"));
      assertEquals(1, second.hPubErrorOccurred);
      assertEquals(text("Pool_Error_1"), second.getHPubErrorException().getMessage());
   }

   @Test
   void aMissingMacroFileIsLoggedAndTheSessionGoesBackToItsPool() throws Exception {
      System.setProperty("hpub.pool.missing_pool.connections", "1");
      System.setProperty("hpub.beansDir", beansDir.toString());
      Chaining1 chaining1 = search("missing_pool", new MockHttpSession(), "Melville");

      assertTrue(logged(messageLog, text("Macro_File_Name") + beansDir.resolve("Chaining1.macro")));
      assertTrue(logged(messageLog, "Internal_Error_1"));
      assertEquals(text("Internal_Error_1"), chaining1.getHPubErrorException().getMessage());
      // The second run on the same single-connection pool succeeds, which shows the failed run
      // handed its connection back.
      System.clearProperty("hpub.beansDir");
      assertNull(search("missing_pool", new MockHttpSession(), "Melville").getHPubErrorException());
   }

   @Test
   void aMacroThatDoesNotParseOrIsEmptyIsReported() throws Exception {
      System.setProperty("hpub.trace", "true");
      useMacro("<HAScript><screen name=\"broken\"></HAScript>");
      Chaining1 broken = search("parse_pool", new MockHttpSession(), "Melville");

      assertTrue(logged(messageLog, "HOD_Macro_Parse_Error_1"));
      assertTrue(logged(messageLog, text("Macro_Name") + "Chaining1.macro"));
      // A parse statistic is traced as line number, line text and message joined with no
      // separator, hence the leading "1".
      assertTrue(logged(traceLog, "parseFailed 1<HAScript><screen name=\"broken\"></"));
      assertEquals(text("HOD_Macro_Parse_Error_1"), broken.getHPubErrorException().getMessage());

      useMacro("<HAScript name=\"empty\"></HAScript>");
      assertEquals(text("HOD_Macro_Error_3"),
            search("parse_pool", new MockHttpSession(), "Melville").getHPubErrorException().getMessage());
   }

   @Test
   void aPlayErrorLogsTheScreenDumpAndHandsTheSessionBackToItsPool() throws Exception {
      System.setProperty("hpub.pool.dump_pool.connections", "1");
      useMacro("<HAScript><screen name=\"titles\"><description><string value=\"TITLES\" row=\"1\" col=\"18\"/>"
            + "</description><actions/></screen></HAScript>");
      MockHttpSession webSession = new MockHttpSession();
      Chaining1 chaining1 = search("dump_pool", webSession, "Melville");

      String entry = messageLog.get(messageLog.size() - 1);
      // The log entry is expected in a fixed order: class, bean name, request line, host, LU name
      // and macro name. The screen name and dump come after these, framed by 82 dashes, which is
      // 80 columns plus the two bars.
      assertTrue(entry.startsWith("Chaining1 (MelvoVio.Chaining1)\n" + text("Bean_Name") + "Chaining1\nGET /Chaining1\nlocalhost\nLU01\n"
            + text("Macro_Name") + "Chaining1.macro\n"), entry);
      assertTrue(entry.contains("\n" + text("Last_Screen_Name") + "titles\n" + text("Screen_Dump") + "\n" + "-".repeat(82) + "\n"
            + String.format("|%-80s|%n", "BOOK CATALOGUE   AUTHOR SEARCH")), entry);
      assertTrue(entry.endsWith("|\n" + "-".repeat(82) + "\n"), entry);
      assertEquals(text("HOD_Macro_Error_1"), chaining1.getHPubErrorException().getMessage());
      // After a play error the connection goes back to its pool instead of being saved under
      // chain1_stop.
      assertNull(webSession.getAttribute("chain1_stop"));

      System.clearProperty("hpub.beansDir");
      MockHttpServletRequest again = new MockHttpServletRequest("GET", "/Chaining1");
      again.setSession(webSession);
      // Running the same object again with the default macro restores the chain, which shows the
      // earlier error state does not carry over.
      chaining1.doHPTransaction(again);
      assertNull(chaining1.getHPubErrorException());
      assertNotNull(webSession.getAttribute("chain1_stop"));
   }

   @Test
   void aHostThatIsNotConnectedEndsTheRun() {
      System.setProperty("hpub.pool.down_pool.hostData", "/host/no-such-file.txt");
      Chaining1 chaining1 = search("down_pool", new MockHttpSession(), "Melville");

      assertEquals(text("HOD_Macro_Error_1"), chaining1.getHPubErrorException().getMessage());
      assertEquals(0, chaining1.getAuthor_resultsnumber().length);
   }

   @Test
   void anActionOutsideTheScreenIsLoggedAndTheLastMessageIsKept() throws Exception {
      useMacro("<HAScript><screen name=\"author_search\">" + SEARCH_SCREEN + "<actions><message value=\"first\"/>"
            + "<message value=\"searching\"/><prompt name=\"author_input\" row=\"30\" col=\"10\" len=\"63\"/></actions></screen></HAScript>");
      Chaining1 chaining1 = search("action_pool", new MockHttpSession(), "Melville");

      // A prompt at row 30 lies outside the screen. The second message replaces the first, so only
      // "searching" is kept.
      assertTrue(logged(messageLog, "Row 30, column 10"));
      assertEquals("searching", chaining1.getHPubMacroMessage());
      assertEquals(text("HOD_Macro_Error_1"), chaining1.getHPubErrorException().getMessage());
   }

   @Test
   void tracingReachesTheTraceLogAndWithItOffOnlyMacroErrorsDo() throws Exception {
      System.setProperty("hpub.trace", "true");
      System.setProperty("hpub.macroTracingLevel", "1");
      search("trace_pool", new MockHttpSession(), "Melville");

      assertTrue(logged(traceLog, "MelvoVio.Chaining1.DoTheWork Entry"));
      assertTrue(logged(traceLog, "MelvoVio.Chaining1.DoTheWork Exit"));
      assertTrue(logged(traceLog, "Macro trace 1: Screen author_search"));
      assertTrue(logged(traceLog, "MelvoVio.Chaining1.macroTraceEvent Action extract author_results"));

      traceLog.clear();
      System.setProperty("hpub.trace", "false");
      useMacro("<HAScript><screen name=\"titles\"><description><string value=\"TITLES\" row=\"1\" col=\"18\"/>"
            + "</description><actions/></screen></HAScript>");
      search("trace_pool", new MockHttpSession(), "Melville");
      // With hpub.trace false, the only trace line expected is the macro's own message that the
      // host screen differs from the macro screen.
      assertEquals(List.of("Macro trace 5: The host screen is not the macro screen titles"), traceLog);
   }
}
