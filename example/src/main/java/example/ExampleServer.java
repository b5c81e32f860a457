/*
 * Starts an embedded Jetty server whose one context keeps web sessions and maps two paths to a
 * single servlet class. The servlet takes the class to run from the request's servlet path, so the
 * path alone chooses which HPubCommon subclass in package MelvoVio serves the page. Each GET runs
 * three steps in this order: copy parameters into the bean's writable properties, run the bean
 * with the request, then write every readable property back as text.
 */
package example;

import com.ibm.HostPublisher.MelvoVio.HPubCommon;

import java.beans.PropertyDescriptor;
import java.beans.Introspector;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

// The web application's part: serves /Chaining1 and /Chaining2 on 127.0.0.1 at the port setting
// example.port (8080 by default), each page running its integration object as a page does.
public class ExampleServer {

   public static void main(String[] args) throws Exception {
      start(Integer.getInteger("example.port", 8080)).join();
   }

   /**
    * Returns the started server without waiting, so a caller can read its port and stop it; port 0
    * asks the system for a free port, which the connector reports once the server has started.
    */
   public static Server start(int port) throws Exception {
      Server server = new Server(new InetSocketAddress("127.0.0.1", port));
      ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
      // Both paths use the same servlet class, so another page needs only another mapping whose
      // name matches a class in MelvoVio.
      context.addServlet(IntegrationObjectServlet.class, "/Chaining1");
      context.addServlet(IntegrationObjectServlet.class, "/Chaining2");
      server.setHandler(context);
      server.start();
      return server;
   }

   // Creates MelvoVio.<name of the page>, sets its writable properties from the request's
   // parameters, runs it for the request and writes its readable properties as name=value lines.
   public static class IntegrationObjectServlet extends HttpServlet {

      @Override
      protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
         try {
            // getServletPath gives the mapped path with its leading slash, such as /Chaining1, so
            // substring(1) yields Chaining1 and the class MelvoVio.Chaining1. A class that is not
            // found, has no accessible no-argument constructor or is not an HPubCommon fails here
            // and ends in the ServletException below.
            HPubCommon bean = (HPubCommon) Class.forName("MelvoVio." + request.getServletPath().substring(1))
                  .getDeclaredConstructor().newInstance();
            // One descriptor array serves both passes. The Introspector also reports the class
            // property through getClass, so each response carries a class= line as well.
            PropertyDescriptor[] properties = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
            for (PropertyDescriptor property : properties) {
               String value = request.getParameter(property.getName());
               // Only properties with both a setter and a matching parameter are set, and the
               // setter gets the raw String. A setter of another type fails the request, and a
               // parameter naming a read-only property is ignored.
               if ((property.getWriteMethod() != null) && (value != null)) {
                  property.getWriteMethod().invoke(bean, value);
               }
            }
            bean.doHPTransaction(request);
            response.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = response.getWriter();
            for (PropertyDescriptor property : properties) {
               if (property.getReadMethod() != null) {
                  Object value = property.getReadMethod().invoke(bean);
                  // An array gives one line per element, so a property author_resultsnumber
                  // holding {"0002", "0005"} prints author_resultsnumber=0002 and then
                  // author_resultsnumber=0005; any other value, null included, prints one line.
                  for (Object item : (value instanceof Object[]) ? (Object[]) value : new Object[] {value}) {
                     out.println(property.getName() + "=" + item);
                  }
               }
            }
            // An error that the bean reports is added as a last error= line, not as an HTTP error,
            // so the status stays 200.
            if (bean.getHPubErrorException() != null) {
               out.println("error=" + bean.getHPubErrorException().getMessage());
            }
         }
         catch (Exception e) {
            throw new ServletException(e);
         }
      }
   }
}
