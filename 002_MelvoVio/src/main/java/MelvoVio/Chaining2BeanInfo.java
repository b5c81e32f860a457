package MelvoVio;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

/**
* This `BeanInfo' class is an info class for the Host Publisher
* JavaBean Integration Object.
* The JavaBean being exposed as an Integration Object must extend
* the HPubCommon class and support events for indicating
* to BPM that a host request has completed. The JavaBean should also
* expose properties of the JavaBean
* and descriptions of those methods.
*/

public class Chaining2BeanInfo extends SimpleBeanInfo {
	/**
	 * Loaded once per instance for the default locale. A missing bundle makes construction fail
	 * with MissingResourceException.
	 */
	ResourceBundle res = ResourceBundle.getBundle(
		"com.ibm.HostPublisher.MelvoVio.HPub_Resources",
		Locale.getDefault());
		
	/**
	 * Each is filled on first use by the ternaries below. Filling is not synchronized, but two
	 * racing threads just both call Class.forName and store the same Class.
	 */
	static Class chaining2Class;
	static Class hPubCommonClass;
	static Class hPubReqCompleteListenerClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, which is an Error. None of the catch blocks
	 * below stop it, not even catch (Exception), so it escapes the BeanInfo call instead of
	 * yielding null.
	 */
	static Class loadClass(String className) {
        try {
            return (Class.forName(className)); 
        } catch(java.lang.ClassNotFoundException eC) {
            throw new java.lang.NoClassDefFoundError(eC.getMessage());
        } 
    } 
	public BeanInfo[] getAdditionalBeanInfo() {
		/*-----+
		 |      Instances of this BeanInfo descriptor are used for
		 |      the JavaBeans class, which extends the HPubCommon class
		 |      so we must return an array containing the BeanInfo descriptor
		 |      for the HPubCommon class.
		 +-----*/
		try { 
			// Introspects the direct superclass of Chaining2. Descriptors returned by this class
			// take precedence over the ones returned here.
			BeanInfo bI = Introspector.getBeanInfo(
					((chaining2Class != null)
					? chaining2Class
					: (chaining2Class = loadClass("MelvoVio.Chaining2")
					)).getSuperclass() );
			return new BeanInfo[] { bI };
		} catch (IntrospectionException e) {
			e.printStackTrace();
			// A null from any descriptor method makes Introspector fall back to plain reflection
			// for that part. A failure therefore shows up as an unlabeled feature set rather than
			// an error.
			return null;
		}
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		/*-----------------+
		 | Java BPM Integration Objects are required
		 | to provide ONE  listener eventSet and eventMethod pair
		 | to represent the asynchronous invocation of the
		 | callback method, i.e. the act of placing the reply
		 | message back onto the reply queue and signalling BPM.
		 +----------------*/
				
		try {
			// This constructor needs add and remove methods on HPubCommon for
			// HPubReqCompleteListener, following the standard naming pattern. The listener must
			// also have hPubReqComplete. Otherwise it throws IntrospectionException.
			EventSetDescriptor hPub_reqCompleteListener = 
				new EventSetDescriptor( (
					(hPubCommonClass != null)
						? hPubCommonClass
						: (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					),
					"requestComplete",
					( (hPubReqCompleteListenerClass != null)
						? hPubReqCompleteListenerClass
						: (hPubReqCompleteListenerClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubReqCompleteListener"))
					),
					"hPubReqComplete");
			// A missing key throws MissingResourceException, which is unchecked and not caught
			// here.
			hPub_reqCompleteListener.setDisplayName(res.getString("reqCompleteName"));
			hPub_reqCompleteListener.setShortDescription(res.getString("reqCompleteDesc"));

			return new EventSetDescriptor[] { hPub_reqCompleteListener };
		} catch (IntrospectionException i) {
			System.out.println(i);
			return null;
		}
	}
	/**
	 * Returns the first public method whose name matches, inherited ones included. Parameter types
	 * are ignored, so with overloads the pick follows getMethods order, which is unspecified. No
	 * match throws IntrospectionException.
	 */
	Method getMethod(Class cls, String name)
		throws IntrospectionException
	{
	    Method m[] = cls.getMethods();
	    for (int i = 0; i < m.length; i++) {
			if (m[i].getName().equals(name)) {
		    	return ( m[i] );
			}
	    }
		throw new IntrospectionException("No method \"" + name);
	}

	public MethodDescriptor[] getMethodDescriptors() {
		/*------------------------+
		 | List all Host Publisher methods supported by the JavaBean,
		 | so that each exposed method can be viewed
		 | or referenced inside the Business Object definition.
		 | Where this class extends the HPubCommon class,
		 | only the additional methods need to be exposed here.
		 +------------------------*/
		try {
		    MethodDescriptor hPub_ProcessRequest = 
				new MethodDescriptor ( getMethod(
					( (hPubCommonClass != null)
						? hPubCommonClass
						: (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					),
					"processRequest"
					));
		    
					/*-----------------------+
					 | Method displayed description text.
					 | Description of the processRequest method.
					 +-----------------------*/
			hPub_ProcessRequest.setShortDescription(res.getString("procReqDesc"));
		    MethodDescriptor hPub_doHPTrans = 
				new MethodDescriptor ( getMethod(
					( (hPubCommonClass != null)
						? hPubCommonClass
						: (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					),
					"doHPTransaction"
					));

					/*-----------------------+
					 | Method displayed description text.
					 | Description of the doHPTransaction method.
					 +-----------------------*/
			hPub_doHPTrans.setShortDescription(res.getString("doHPTransDesc"));					 
		    MethodDescriptor hPub_hPubStartPerformed = 
				new MethodDescriptor ( getMethod(
					( (hPubCommonClass != null)
						? hPubCommonClass
						: (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					),
					"hPubStartPerformed"
					));

					/*-----------------------+
					 | Method displayed description text.
					 | Description of the hPubStartPerformed method.
					 +-----------------------*/
			hPub_hPubStartPerformed.setShortDescription(res.getString("hPubStartPerfDesc"));					 

			// If any of the three methods is missing, none is listed, because the catch returns
			// null.
			return new MethodDescriptor[] {
					hPub_ProcessRequest, hPub_doHPTrans, hPub_hPubStartPerformed };
		} catch (IntrospectionException i) {
			i.printStackTrace();
			return null;
		}
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		/*--------------------------------+
		 | List all of the JavaBeans's exposed properties in this method.
		 | Note: Java BPM Integration Objects must provide
		 * at least 1 settable and one gettable property...
		 * The properties representing the host database / application
         * variables are always exposed first.
		 | The properties that are special to a Host Publisher JavaBean are next,
		 * so they can be ignored.
		 +--------------------------------*/
		 
		try {
			  /*------------------------------------------------------------------/
			   | Property: book_information
			   |
			   | Description: Host database Variable.
			   | Type: getter
			   /------------------------------------------------------------------*/
					 /*-----------------------+
					  | Package of the JavaBean class.
					  +-----------------------*/
			       
			       String prefix = new String("MelvoVio");
			       
					 /*-----------------------+
					  | Property displayed description text.
					  | Description of the business property.
					  +-----------------------*/
			       
			       String outputDesc = res.getString(
			            	"hPubHODVariablePropDesc");
				   
					/*-----------------------+
					 | Property identifier name.
					 | Name of the exposed business property.
					 +-----------------------*/
			   
			   java.beans.PropertyDescriptor book_information =
				   new java.beans.PropertyDescriptor("book_information",
					   Class.forName(prefix+"."+"Chaining2"),
					   "getBook_information", null );

		       book_information.setShortDescription( outputDesc );
			  /*------------------------------------------------------------------/
			   | Property: number_input
			   |
			   | Description: Host database Variable.
			   | Type: getter and setter
			   /------------------------------------------------------------------*/
			   
			   PropertyDescriptor number_input =
				   new PropertyDescriptor("number_input",
					   Class.forName(prefix+"."+"Chaining2"),
					   "getNumber_input", "setNumber_input" );

		       // Reuses the host variable description from book_information.
		       number_input.setShortDescription( outputDesc );

			   /*--------------------------------+
				| HPubCommon function to create the PropertyDescriptor
				| for the 'HPubXMLProperties' property of the HPubCommon
				| parent class.
				+--------------------------------*/
		       PropertyDescriptor pDesc_xmlPropsType = new PropertyDescriptor(
			       "hPubXMLProperties",
					  ( (hPubCommonClass != null)
						  ? hPubCommonClass
						  : (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					  ),
                       "getHPubXMLProperties", null);

			           pDesc_xmlPropsType.setShortDescription(res.getString("hPubXMLPropDesc"));

				   // Unlike the other HPubCommon properties here, this one also has a setter. A
				   // null write-method name makes a property read-only. A named getter or setter
				   // that does not exist throws IntrospectionException.
				   PropertyDescriptor hPSPoolName = new PropertyDescriptor("hPubStartPoolName",
					  ( (hPubCommonClass != null)
						  ? hPubCommonClass
						  : (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					  ),
                      "getHPubStartPoolName", "setHPubStartPoolName");
			           hPSPoolName.setShortDescription(res.getString("hPubStartPoolName"));
							
				   PropertyDescriptor hPSChainName = new PropertyDescriptor("hPubStartChainName",
					  ( (hPubCommonClass != null)
						  ? hPubCommonClass
						  : (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					  ),
                      "getHPubStartChainName", null);
			           hPSChainName.setShortDescription(res.getString("hPubStartChainName"));
					   
				   PropertyDescriptor hPECName = new PropertyDescriptor("hPubEndChainName",
					  ( (hPubCommonClass != null)
						  ? hPubCommonClass
						  : (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					  ),
                      "getHPubEndChainName", null);
					  
			           hPECName.setShortDescription(res.getString("hPubEndChainName"));
					   
				   PropertyDescriptor hPSType = new PropertyDescriptor("hPubStartType",
					  ( (hPubCommonClass != null)
						  ? hPubCommonClass
						  : (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					  ),
                      "getHPubStartType", null);
			           hPSType.setShortDescription(res.getString("hPubStartTypePropDesc"));

				   PropertyDescriptor hPEType = new PropertyDescriptor("hPubEndType",
					  ( (hPubCommonClass != null)
						  ? hPubCommonClass
						  : (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					  ),
                      "getHPubEndType", null);
			           hPEType.setShortDescription(res.getString("hPubEndTypePropDesc"));	

				   PropertyDescriptor hPubErrorException = new PropertyDescriptor(
					   "hPubErrorException",
					   ( (hPubCommonClass != null)
						   ? hPubCommonClass
						   : (hPubCommonClass=loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon"))
					   ),
					   "getHPubErrorException",
					   null);
			           hPubErrorException.setShortDescription(
							res.getString("hPubExceptionPropDesc"));

				   // Resolved against Chaining2 rather than HPubCommon; the lookup on Chaining2
				   // also finds a getter it inherits.
				   PropertyDescriptor hPubMacroMessage = new PropertyDescriptor(
					   "hPubMacroMessage",
					   Class.forName(prefix+"."+"Chaining2"),
					   "getHPubMacroMessage",
					   null);
							
			           hPubMacroMessage.setShortDescription(
							res.getString("hPubMacroMessagePropDesc"));
				   PropertyDescriptor hPubScreenState = new PropertyDescriptor(
					   "hPubScreenState",
					   Class.forName(prefix+"."+"Chaining2"),
					   "getHPubScreenState",
					   null);
							
			           hPubScreenState.setShortDescription(res.getString("hPubScreenStatePropDesc"));
					   
			return new PropertyDescriptor[] {book_information, number_input, pDesc_xmlPropsType, 
			                                 hPSPoolName, hPSChainName, hPECName, hPSType, hPEType, hPubErrorException, 
											 hPubMacroMessage, hPubScreenState }; 
		} catch (Exception e) {
			// Catches Exception because Class.forName throws ClassNotFoundException and getString
			// can throw MissingResourceException. Either way every property descriptor is dropped.
			// NoClassDefFoundError from loadClass still escapes.
			System.out.println(e);
			return null;
		}
		
	}
}
