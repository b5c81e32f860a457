/*
 * Starts the server on a free port and calls both pages with one cookie-keeping client, so the
 * second request runs in the first one's web session. It then checks the name=value lines that the
 * servlet wrote.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

class ExampleServerTest {

   @Test
   void anAuthorSearchThenTheInformationOfANumberInOneWebSession() throws Exception {
      Server server = ExampleServer.start(0);
      try {
         String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
         // The CookieManager sends back the session cookie from the first response; without it,
         // Chaining2 would run in a new web session.
         HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
         String search = client.send(HttpRequest.newBuilder(URI.create(base + "/Chaining1?author_input=Melville")).build(),
               HttpResponse.BodyHandlers.ofString()).body();
         String information = client.send(HttpRequest.newBuilder(URI.create(base + "/Chaining2?number_input=0002")).build(),
               HttpResponse.BodyHandlers.ofString()).body();

         // The leading newline makes each check match a whole property name at the start of a
         // line, not a substring inside a value.
         assertTrue(search.contains("\nauthor_resultsnumber=0002\n"), search);
         assertTrue(search.contains("\nauthor_resultsbook_titles=Typee "), search);
         assertTrue(information.contains("\nbook_information=0002Typee "), information);
         assertTrue(information.contains("Four months among the islanders"), information);
         // The servlet writes an error= line only when the bean reports an error exception, so its
         // absence shows that the second page ran without one.
         assertFalse(information.contains("error="), information);
      }
      finally {
         server.stop();
      }
   }
}
