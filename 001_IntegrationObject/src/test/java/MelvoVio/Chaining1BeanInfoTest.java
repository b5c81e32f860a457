/*
 * Checks the bean description that Introspector finds for Chaining1 and that its event set really
 * works. The first test compares the short description of each of the thirteen expected
 * properties, three methods and the requestComplete event set against the HPub_Resources bundle,
 * and checks that two of the properties are indexed. The second test adds a listener through the
 * event set's own add method and counts the events each entry point raises.
 */
package MelvoVio;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.HostPublisher.MelvoVio.HPubReqCompleteListener;
import com.ibm.HostPublisher.MelvoVio.HPubRequestCompleteEvent;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class Chaining1BeanInfoTest {

   static final ResourceBundle res = ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources");

   /**
    * Indexes descriptors by name. The merge function keeps the first descriptor when two share a
    * name, for example overloaded methods, because Collectors.toMap would otherwise throw
    * IllegalStateException on the duplicate key.
    */
   static Map<String, FeatureDescriptor> byName(FeatureDescriptor[] descriptors) {
      return Arrays.stream(descriptors).collect(Collectors.toMap(FeatureDescriptor::getName, d -> d, (a, b) -> a));
   }

   @Test
   void describesTheThirteenPropertiesTheMethodsAndTheEventSet() throws Exception {
      // Introspector.getBeanInfo finds the explicit BeanInfo for Chaining1 if one exists, so these
      // descriptions come from that class rather than from plain reflection.
      BeanInfo info = Introspector.getBeanInfo(Chaining1.class);
      Map<String, FeatureDescriptor> properties = byName(info.getPropertyDescriptors());
      String variable = res.getString("hPubHODVariablePropDesc");
      Map<String, String> expected = Map.ofEntries(Map.entry("author_results", variable),
            Map.entry("author_input", variable), Map.entry("author_resultsnumber", variable),
            Map.entry("author_resultsbook_titles", variable), Map.entry("hPubXMLProperties", res.getString("hPubXMLPropDesc")),
            Map.entry("hPubStartPoolName", res.getString("hPubStartPoolName")),
            Map.entry("hPubStartChainName", res.getString("hPubStartChainName")),
            Map.entry("hPubEndChainName", res.getString("hPubEndChainName")),
            Map.entry("hPubStartType", res.getString("hPubStartTypePropDesc")),
            Map.entry("hPubEndType", res.getString("hPubEndTypePropDesc")),
            Map.entry("hPubErrorException", res.getString("hPubExceptionPropDesc")),
            Map.entry("hPubScreenState", res.getString("hPubScreenStatePropDesc")),
            Map.entry("hPubMacroMessage", res.getString("hPubMacroMessagePropDesc")));
      // Passing the property name as the assertion message shows which of the thirteen entries
      // differs. A missing property fails here with a NullPointerException from
      // properties.get(name).
      expected.forEach((name, description) -> assertEquals(description, properties.get(name).getShortDescription(), name));
      // Only these two array properties must be IndexedPropertyDescriptor, so the indexed getters
      // such as getAuthor_resultsnumber(int) are part of the description.
      assertTrue(properties.get("author_resultsnumber") instanceof IndexedPropertyDescriptor);
      assertTrue(properties.get("author_resultsbook_titles") instanceof IndexedPropertyDescriptor);

      Map<String, FeatureDescriptor> methods = byName(info.getMethodDescriptors());
      assertEquals(res.getString("procReqDesc"), methods.get("processRequest").getShortDescription());
      assertEquals(res.getString("doHPTransDesc"), methods.get("doHPTransaction").getShortDescription());
      assertEquals(res.getString("hPubStartPerfDesc"), methods.get("hPubStartPerformed").getShortDescription());

      // The cast holds because getEventSetDescriptors returns only EventSetDescriptor objects, and
      // byName stores them typed as their FeatureDescriptor supertype.
      EventSetDescriptor requestComplete = (EventSetDescriptor) byName(info.getEventSetDescriptors()).get("requestComplete");
      assertEquals(res.getString("reqCompleteName"), requestComplete.getDisplayName());
      assertEquals(res.getString("reqCompleteDesc"), requestComplete.getShortDescription());
   }

   @Test
   void aListenerAddedThroughTheEventSetHearsEachRunEnd() throws Exception {
      EventSetDescriptor requestComplete = (EventSetDescriptor) byName(
            Introspector.getBeanInfo(Chaining1.class).getEventSetDescriptors()).get("requestComplete");
      Chaining1 chaining1 = new Chaining1();
      chaining1.setHPubStartPoolName("listener_pool");
      List<Object> heard = new ArrayList<>();
      // The listener is added reflectively through the descriptor, so this fails if the event set
      // names an add method that is missing or has the wrong signature.
      requestComplete.getAddListenerMethod().invoke(chaining1, (HPubReqCompleteListener) event -> heard.add(event.getSource()));

      chaining1.processRequest();
      assertEquals(List.of(chaining1), heard);
      // The event passed in has a different Chaining1 as its source, yet the listener is expected
      // to hear chaining1 itself. One event from processRequest, one from hPubStartPerformed and
      // one from doHPTransaction give three entries.
      chaining1.hPubStartPerformed(new HPubRequestCompleteEvent(new Chaining1()));
      chaining1.doHPTransaction(new MockHttpServletRequest());
      assertEquals(List.of(chaining1, chaining1, chaining1), heard);
   }
}
