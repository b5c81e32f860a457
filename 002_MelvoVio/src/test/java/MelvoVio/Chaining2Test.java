/*
 * JUnit tests run Chaining1 and then Chaining2 against one shared MockHttpSession, because
 * Chaining2 continues from the chain state that a Chaining1 search leaves in that web session. The
 * helpers wrap the session in a request, set the input properties and call doHPTransaction. The
 * tests then compare output properties, the error exception and the screen state with strings
 * looked up by key in the HPub_Resources bundle. The cases cover a normal lookup, a session with
 * no chain, a number outside the result list, a macro that does not parse and the bean's
 * introspected descriptors.
 */
package MelvoVio;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.HostPublisher.Server.Runtime;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

class Chaining2Test {

   /**
    * Loaded once for the class; expected messages and descriptor texts are fetched by key, so the
    * assertions follow whatever the bundle holds rather than fixed wording.
    */
   static final ResourceBundle res = ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources");

   /**
    * Attaching the caller's session to every request is what carries the chain from the Chaining1
    * step into the Chaining2 step.
    */
   static MockHttpServletRequest request(MockHttpSession webSession) {
      MockHttpServletRequest request = new MockHttpServletRequest();
      request.setSession(webSession);
      return request;
   }

   /**
    * The pool name selects the host pool the chain starts on; the returned bean exposes the search
    * results, such as getAuthor_resultsnumber.
    */
   static Chaining1 search(String pool, MockHttpSession webSession, String author) {
      Chaining1 chaining1 = new Chaining1();
      chaining1.setHPubStartPoolName(pool);
      chaining1.setAuthor_input(author);
      chaining1.doHPTransaction(request(webSession));
      return chaining1;
   }

   /**
    * No pool is set here, since Chaining2 picks up whatever chain the session already holds.
    */
   static Chaining2 information(MockHttpSession webSession, String number) {
      Chaining2 chaining2 = new Chaining2();
      chaining2.setNumber_input(number);
      chaining2.doHPTransaction(request(webSession));
      return chaining2;
   }

   /**
    * Linux-only check: each entry under /proc/self/fd links to a file this JVM holds open, and
    * getCanonicalPath resolves the link so the file name can be matched.
    */
   static boolean isOpen(String fileName) throws IOException {
      for (File fd : new File("/proc/self/fd").listFiles()) {
         if (fd.getCanonicalPath().endsWith(File.separator + fileName)) {
            return true;
         }
      }
      return false;
   }

   @Test
   void chaining2GivesTheInformationOfTheNumberAndHandsTheSessionBackToItsPool() throws Exception {
      // Limiting book_pool to one connection makes the last search in a fresh session succeed only
      // if Chaining2 gave the connection back.
      System.setProperty("hpub.pool.book_pool.connections", "1");
      MockHttpSession webSession = new MockHttpSession();
      Chaining1 chaining1 = search("book_pool", webSession, "Austen");
      Chaining2 chaining2 = information(webSession, chaining1.getAuthor_resultsnumber(1));

      assertNull(chaining2.getHPubErrorException());
      // Each field is left-justified and padded to 80 characters, so the expected value is three
      // 80-column rows joined together, 240 characters in all.
      assertEquals(String.format("%-80s%-80s%-80s", "0005Emma", "Author: Jane Austen", "1815. A matchmaker in Highbury."),
            chaining2.getBook_information());
      assertEquals("information", chaining2.getHPubScreenState());
      assertNull(webSession.getAttribute("chain1_stop"));
      // The macro file must be closed once the transaction has ended.
      assertFalse(isOpen("Chaining2.macro"));
      assertNull(search("book_pool", new MockHttpSession(), "Melville").getHPubErrorException());
   }

   @Test
   void withoutASavedChainChaining2ReportsTheError() {
      // A new session holds no chain from Chaining1, so the bean sets hPubErrorOccurred to 1 and
      // reports Chain_Error_1.
      Chaining2 chaining2 = information(new MockHttpSession(), "0001");

      assertEquals(1, chaining2.hPubErrorOccurred);
      assertEquals(res.getString("Chain_Error_1"), chaining2.getHPubErrorException().getMessage());
   }

   @Test
   void aNumberNotInTheListIsAPlayError() {
      MockHttpSession webSession = new MockHttpSession();
      search("chain_pool", webSession, "Melville");
      // The number 0004 is not among the Melville results on chain_pool, so playing the macro
      // fails, yet the screen state still reads information and book_information stays empty.
      Chaining2 chaining2 = information(webSession, "0004");

      assertEquals(res.getString("HOD_Macro_Error_1"), chaining2.getHPubErrorException().getMessage());
      assertEquals("information", chaining2.getHPubScreenState());
      assertEquals("", chaining2.getBook_information());

      // A second search saves a new chain, and reusing the same bean then succeeds, which shows a
      // failed play leaves the bean usable.
      search("chain_pool", webSession, "Melville");
      chaining2.setNumber_input("0001");
      chaining2.doHPTransaction(request(webSession));
      assertNull(chaining2.getHPubErrorException());
   }

   @Test
   void aMacroThatDoesNotParseIsReported(@TempDir Path beansDir) throws Exception {
      // Chaining1's macro is copied unchanged so the first step still runs; only Chaining2's macro
      // is replaced by one whose screen element is never closed.
      Files.copy(Path.of(Runtime.getBeansDir(), "Chaining1.macro"), beansDir.resolve("Chaining1.macro"));
      Files.writeString(beansDir.resolve("Chaining2.macro"), "<HAScript><screen name=\"broken\"></HAScript>");
      System.setProperty("hpub.beansDir", beansDir.toString());
      MockHttpSession webSession = new MockHttpSession();
      search("chain_pool", webSession, "Melville");
      Chaining2 chaining2 = information(webSession, "0001");
      // The property is cleared right after the transaction, so later tests look up macros in the
      // default beans directory again.
      System.clearProperty("hpub.beansDir");

      assertEquals(res.getString("HOD_Macro_Parse_Error_1"), chaining2.getHPubErrorException().getMessage());
   }

   @Test
   void chaining2BeanInfoDescribesItsElevenPropertiesTheMethodsAndTheEventSet() throws Exception {
      BeanInfo info = Introspector.getBeanInfo(Chaining2.class);
      Map<String, FeatureDescriptor> properties = Arrays.stream(info.getPropertyDescriptors())
            .collect(Collectors.toMap(FeatureDescriptor::getName, d -> d));
      String variable = res.getString("hPubHODVariablePropDesc");
      Map<String, String> expected = Map.ofEntries(Map.entry("book_information", variable),
            Map.entry("number_input", variable), Map.entry("hPubXMLProperties", res.getString("hPubXMLPropDesc")),
            Map.entry("hPubStartPoolName", res.getString("hPubStartPoolName")),
            Map.entry("hPubStartChainName", res.getString("hPubStartChainName")),
            Map.entry("hPubEndChainName", res.getString("hPubEndChainName")),
            Map.entry("hPubStartType", res.getString("hPubStartTypePropDesc")),
            Map.entry("hPubEndType", res.getString("hPubEndTypePropDesc")),
            Map.entry("hPubErrorException", res.getString("hPubExceptionPropDesc")),
            Map.entry("hPubScreenState", res.getString("hPubScreenStatePropDesc")),
            Map.entry("hPubMacroMessage", res.getString("hPubMacroMessagePropDesc")));
      // The property name is passed as the assertion message, so a failure names the property
      // whose description differs.
      expected.forEach((name, description) -> assertEquals(description, properties.get(name).getShortDescription(), name));

      Map<String, String> methods = Arrays.stream(info.getMethodDescriptors())
            .collect(Collectors.toMap(FeatureDescriptor::getName, FeatureDescriptor::getShortDescription, (a, b) -> a));
      assertEquals(res.getString("procReqDesc"), methods.get("processRequest"));
      assertEquals(res.getString("doHPTransDesc"), methods.get("doHPTransaction"));
      assertEquals(res.getString("hPubStartPerfDesc"), methods.get("hPubStartPerformed"));

      EventSetDescriptor requestComplete = Arrays.stream(info.getEventSetDescriptors())
            .filter(set -> set.getName().equals("requestComplete")).findFirst().get();
      assertEquals(res.getString("reqCompleteName"), requestComplete.getDisplayName());
      assertEquals(res.getString("reqCompleteDesc"), requestComplete.getShortDescription());
   }
}
