/*
 * Describes the Chaining1 bean to java.beans introspection. It merges in the superclass's
 * BeanInfo, exposes one request-completion event set and three methods declared on HPubCommon, and
 * lists thirteen properties. Those properties come partly from Chaining1 and partly from
 * HPubCommon, and their descriptions are read from a resource bundle. Class objects are resolved
 * on first use through loadClass and kept in static fields. Every descriptor getter catches its
 * failures, prints them and returns null, which tells the Introspector to fall back to plain
 * reflection for that feature.
 */
package MelvoVio;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * BeanInfo class for Chaining1.
 *
 */

public class Chaining1BeanInfo extends SimpleBeanInfo {

	/**
	 * Loaded once per instance with the default locale; a missing bundle makes getBundle throw
	 * MissingResourceException, so construction fails. Each getString below throws the same
	 * exception for an absent key.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources", Locale.getDefault());

	/**
	 * Filled by the "field != null ? field : (field = loadClass(...))" pattern used throughout, so
	 * once set, later lookups reuse the cached Class.
	 */
	static Class chaining1Class;
	static Class hPubCommonClass;
	static Class hPubReqCompleteListenerClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can
	 * sit inside expressions; as an Error it escapes every catch block in this class.
	 */
	static Class loadClass(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	/**
	 * This method returns a BeanInfo object for the superclass of
	 * Chaining1, so that its descriptors are merged with the ones
	 * defined here.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// Beaninfos for superclasses
			BeanInfo result[] = new BeanInfo[1];
			// Introspects the direct superclass of Chaining1, so its inherited descriptors are
			// merged with the ones defined here.
			result[0] = Introspector.getBeanInfo((chaining1Class != null ? chaining1Class : (chaining1Class = loadClass("MelvoVio.Chaining1"))).getSuperclass());

			return result;
		} catch (IntrospectionException e) {
		// After a failure the method falls through and returns null, meaning no additional
		// BeanInfo.
		e.printStackTrace();
		}
		return null;
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			EventSetDescriptor edArr[] = new EventSetDescriptor[1];

		    // This constructor expects HPubCommon to have public addHPubReqCompleteListener and
		    // removeHPubReqCompleteListener methods, named after the listener type, and the
		    // listener type to have hPubReqComplete.
		    EventSetDescriptor reqComplete = new EventSetDescriptor(hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")), "requestComplete", hPubReqCompleteListenerClass != null ? hPubReqCompleteListenerClass : (hPubReqCompleteListenerClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubReqCompleteListener")), "hPubReqComplete");
		    // The bundle lookups are not covered by the IntrospectionException catch, so a missing
		    // key propagates to the caller.
		    reqComplete.setDisplayName(res.getString("reqCompleteName"));
		    reqComplete.setShortDescription(res.getString("reqCompleteDesc"));

		    edArr[0] = reqComplete;

	     return edArr;
		} catch (IntrospectionException e) {
		     // The event set is printed and null is returned; the Introspector then derives event
		     // sets by itself.
		     System.out.println(e);
		}
		return null;
	}

	/**
	 * Scans public methods, inherited ones included, and returns the first whose name matches,
	 * ignoring parameters. For overloaded names, the choice depends on getMethods order, which is
	 * unspecified. Throws IntrospectionException when nothing matches.
	 */
	Method getMethod(Class cls, String methodName) throws IntrospectionException {
	        Method m[] = cls.getMethods();
	        for (int i=0; i<m.length; i++) {
	            if (m[i].getName().equals(methodName)) {
	                return m[i];
	            }
	        }
	        throw new IntrospectionException("No method \"" + methodName);
	}

	public MethodDescriptor[] getMethodDescriptors() {
		try {
			// The size must equal the three descriptors stored at the end.
			MethodDescriptor mdArr[] = new MethodDescriptor[3];
	// Method 1
			MethodDescriptor procReq = new MethodDescriptor(getMethod(hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")), "processRequest"));
			procReq.setShortDescription(res.getString("procReqDesc"));
	// Method 2
			MethodDescriptor doHPTrans = new MethodDescriptor(getMethod(hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")), "doHPTransaction"));
			doHPTrans.setShortDescription(res.getString("doHPTransDesc"));
	// Method 3
			MethodDescriptor hPubStartPerf = new MethodDescriptor(getMethod(hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")), "hPubStartPerformed"));
			hPubStartPerf.setShortDescription(res.getString("hPubStartPerfDesc"));
	// Array
			mdArr[0] = procReq;
			mdArr[1] = doHPTrans;
			mdArr[2] = hPubStartPerf;

		 return mdArr;
		} catch (IntrospectionException e) {
		// Reached when getMethod finds no method of a given name; null is returned.
		e.printStackTrace();
		}
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Stays null if any step before the array is built throws.
		PropertyDescriptor pdArr[] = null;
		try {
			PropertyDescriptor author_results = null;
			PropertyDescriptor author_input = null;
			IndexedPropertyDescriptor author_resultsnumber = null;
			IndexedPropertyDescriptor author_resultsbook_titles = null;
			PropertyDescriptor hPubXMLProperties = null;
			PropertyDescriptor hPubStartPoolName = null;
			PropertyDescriptor hPubStartChainName = null;
			PropertyDescriptor hPubEndChainName = null;
			PropertyDescriptor hPubStartType = null;
			PropertyDescriptor hPubEndType = null;
			PropertyDescriptor hPubErrorException = null;
			PropertyDescriptor hPubScreenState = null;
			PropertyDescriptor hPubMacroMessage = null;

	
			// Must equal the number of slots filled below (thirteen); adding a property means
			// raising this and adding an assignment, otherwise a slot stays null or the index
			// overflows.
			int count = 13;
			String packageName = new String("MelvoVio");
			// Shared by the four author_* properties.
			String propDesc = res.getString("hPubHODVariablePropDesc");

			// A null write-method name makes the property read-only; only author_input and
			// hPubStartPoolName get setters here.
			author_results = new PropertyDescriptor("author_results",Class.forName(packageName+"."+"Chaining1"),"getAuthor_results",null);
			author_results.setShortDescription(propDesc);
			author_input = new PropertyDescriptor("author_input",Class.forName(packageName+"."+"Chaining1"),"getAuthor_input","setAuthor_input");
			author_input.setShortDescription(propDesc);
			// The same name is given for the array getter and the indexed getter, so Chaining1
			// needs getAuthor_resultsnumber() returning an array and getAuthor_resultsnumber(int);
			// the constructor tells them apart by argument count.
			author_resultsnumber = new IndexedPropertyDescriptor("author_resultsnumber",Class.forName(packageName+"."+"Chaining1"),"getAuthor_resultsnumber",null,"getAuthor_resultsnumber",null);
			author_resultsnumber.setShortDescription(propDesc);
			author_resultsbook_titles = new IndexedPropertyDescriptor("author_resultsbook_titles",Class.forName(packageName+"."+"Chaining1"),"getAuthor_resultsbook_titles",null,"getAuthor_resultsbook_titles",null);
			author_resultsbook_titles.setShortDescription(propDesc);
			// HPubCommon properties are resolved against that class, so its getters must exist
			// there.
			hPubXMLProperties = new PropertyDescriptor("hPubXMLProperties",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubXMLProperties",null);
			hPubXMLProperties.setShortDescription(res.getString("hPubXMLPropDesc"));
			hPubStartPoolName = new PropertyDescriptor("hPubStartPoolName",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubStartPoolName","setHPubStartPoolName");
			hPubStartPoolName.setShortDescription(res.getString("hPubStartPoolName"));
			hPubStartChainName = new PropertyDescriptor("hPubStartChainName",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubStartChainName",null);
			hPubStartChainName.setShortDescription(res.getString("hPubStartChainName"));
			hPubEndChainName = new PropertyDescriptor("hPubEndChainName",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubEndChainName",null);
			hPubEndChainName.setShortDescription(res.getString("hPubEndChainName"));
			hPubStartType = new PropertyDescriptor("hPubStartType",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubStartType",null);
			hPubStartType.setShortDescription(res.getString("hPubStartTypePropDesc"));
			hPubEndType = new PropertyDescriptor("hPubEndType",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubEndType",null);
			hPubEndType.setShortDescription(res.getString("hPubEndTypePropDesc"));
			hPubErrorException = new PropertyDescriptor("hPubErrorException",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubErrorException",null);
			hPubErrorException.setShortDescription(res.getString("hPubExceptionPropDesc"));
			// Screen state and macro message are declared on Chaining1 itself.
			hPubScreenState = new PropertyDescriptor("hPubScreenState",Class.forName(packageName+"."+"Chaining1"),"getHPubScreenState",null);
			hPubScreenState.setShortDescription(res.getString("hPubScreenStatePropDesc"));
			hPubMacroMessage = new PropertyDescriptor("hPubMacroMessage",Class.forName(packageName+"."+"Chaining1"),"getHPubMacroMessage",null);
			hPubMacroMessage.setShortDescription(res.getString("hPubMacroMessagePropDesc"));

			pdArr = new PropertyDescriptor[count];
			pdArr[0] = author_results;
			pdArr[1] = author_input;
			pdArr[2] = author_resultsnumber;
			pdArr[3] = author_resultsbook_titles;
			pdArr[4] = hPubXMLProperties;
			pdArr[5] = hPubStartPoolName;
			pdArr[6] = hPubStartChainName;
			pdArr[7] = hPubEndChainName;
			pdArr[8] = hPubStartType;
			pdArr[9] = hPubEndType;
			pdArr[10] = hPubErrorException;
			// The last two slots hold macro message before screen state, the reverse of creation
			// order.
			pdArr[11] = hPubMacroMessage;
			pdArr[12] = hPubScreenState;

			return pdArr;
		    } catch (Exception e) {
		    	// Catching Exception routes ClassNotFoundException, IntrospectionException and
		    	// MissingResourceException here, giving null. NoClassDefFoundError from loadClass
		    	// is an Error and is not caught.
		    	System.out.println(e);
		    }
		return null;
	}
	
}
