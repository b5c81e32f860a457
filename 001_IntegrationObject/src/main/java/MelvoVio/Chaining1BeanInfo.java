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
	 * Loaded once per BeanInfo instance; a missing bundle throws MissingResourceException from the
	 * constructor, and a missing key throws it from getString.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.ibm.HostPublisher.MelvoVio.HPub_Resources", Locale.getDefault());

	/**
	 * Filled lazily by the ternaries below on first use. Unsynchronized, but a race only repeats
	 * Class.forName, which gives back the same Class.
	 */
	static Class chaining1Class;
	static Class hPubCommonClass;
	static Class hPubReqCompleteListenerClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, so none of the catch blocks below
	 * catch it.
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
			// The superclass BeanInfo is merged by the Introspector, so inherited features need no
			// descriptors here.
			result[0] = Introspector.getBeanInfo((chaining1Class != null ? chaining1Class : (chaining1Class = loadClass("MelvoVio.Chaining1"))).getSuperclass());

			return result;
		} catch (IntrospectionException e) {
		e.printStackTrace();
		}
		// A null return makes the Introspector fall back to reflection for this kind of
		// descriptor. The same applies to the other methods.
		return null;
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			EventSetDescriptor edArr[] = new EventSetDescriptor[1];

		    // This constructor expects HPubCommon to have public addHPubReqCompleteListener and
		    // removeHPubReqCompleteListener methods, named after the listener type, and the
		    // listener type to have hPubReqComplete.
		    EventSetDescriptor reqComplete = new EventSetDescriptor(hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")), "requestComplete", hPubReqCompleteListenerClass != null ? hPubReqCompleteListenerClass : (hPubReqCompleteListenerClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubReqCompleteListener")), "hPubReqComplete");
		    reqComplete.setDisplayName(res.getString("reqCompleteName"));
		    reqComplete.setShortDescription(res.getString("reqCompleteDesc"));

		    edArr[0] = reqComplete;

	     return edArr;
		} catch (IntrospectionException e) {
		     System.out.println(e);
		}
		return null;
	}

	/**
	 * Returns the first public method with this name, inherited ones included. Among overloads,
	 * which one is picked depends on the order of getMethods, which is unspecified.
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
		e.printStackTrace();
		}
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor pdArr[] = null;
		try {
			PropertyDescriptor prop1 = null;
			PropertyDescriptor prop2 = null;
			IndexedPropertyDescriptor prop3 = null;
			IndexedPropertyDescriptor prop4 = null;
			PropertyDescriptor prop5 = null;
			PropertyDescriptor prop6 = null;
			PropertyDescriptor prop7 = null;
			PropertyDescriptor prop8 = null;
			PropertyDescriptor prop9 = null;
			PropertyDescriptor prop10 = null;
			PropertyDescriptor prop11 = null;
			PropertyDescriptor prop12 = null;
			PropertyDescriptor prop13 = null;

	
			// This must equal the number of slots filled below; 13 descriptors give indexes 0 to
			// 12.
			int count = 13;
			// Resolves the same class as chaining1Class, but a ClassNotFoundException here lands
			// in the catch below and yields null.
			String packageName = new String("MelvoVio");
			String propDesc = res.getString("hPubHODVariablePropDesc");

			// A null write method makes the property read-only.
			prop1 = new PropertyDescriptor("author_results",Class.forName(packageName+"."+"Chaining1"),"getAuthor_results",null);
			prop1.setShortDescription(propDesc);
			prop2 = new PropertyDescriptor("author_input",Class.forName(packageName+"."+"Chaining1"),"getAuthor_input","setAuthor_input");
			prop2.setShortDescription(propDesc);
			// The same name serves as both array getter and indexed getter, so Chaining1 needs a
			// no-argument overload and an int-argument overload. Otherwise an
			// IntrospectionException drops all property descriptors.
			prop3 = new IndexedPropertyDescriptor("author_resultsnumber",Class.forName(packageName+"."+"Chaining1"),"getAuthor_resultsnumber",null,"getAuthor_resultsnumber",null);
			prop3.setShortDescription(propDesc);
			prop4 = new IndexedPropertyDescriptor("author_resultsbook_titles",Class.forName(packageName+"."+"Chaining1"),"getAuthor_resultsbook_titles",null,"getAuthor_resultsbook_titles",null);
			prop4.setShortDescription(propDesc);
			prop5 = new PropertyDescriptor("hPubXMLProperties",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubXMLProperties",null);
			prop5.setShortDescription(res.getString("hPubXMLPropDesc"));
			prop6 = new PropertyDescriptor("hPubStartPoolName",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubStartPoolName","setHPubStartPoolName");
			prop6.setShortDescription(res.getString("hPubStartPoolName"));
			prop7 = new PropertyDescriptor("hPubStartChainName",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubStartChainName",null);
			prop7.setShortDescription(res.getString("hPubStartChainName"));
			prop8 = new PropertyDescriptor("hPubEndChainName",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubEndChainName",null);
			prop8.setShortDescription(res.getString("hPubEndChainName"));
			prop9 = new PropertyDescriptor("hPubStartType",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubStartType",null);
			prop9.setShortDescription(res.getString("hPubStartTypePropDesc"));
			prop10 = new PropertyDescriptor("hPubEndType",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubEndType",null);
			prop10.setShortDescription(res.getString("hPubEndTypePropDesc"));
			prop11 = new PropertyDescriptor("hPubErrorException",hPubCommonClass != null ? hPubCommonClass : (hPubCommonClass = loadClass("com.ibm.HostPublisher.MelvoVio.HPubCommon")),"getHPubErrorException",null);
			prop11.setShortDescription(res.getString("hPubExceptionPropDesc"));
			prop12 = new PropertyDescriptor("hPubScreenState",Class.forName(packageName+"."+"Chaining1"),"getHPubScreenState",null);
			prop12.setShortDescription(res.getString("hPubScreenStatePropDesc"));
			prop13 = new PropertyDescriptor("hPubMacroMessage",Class.forName(packageName+"."+"Chaining1"),"getHPubMacroMessage",null);
			prop13.setShortDescription(res.getString("hPubMacroMessagePropDesc"));

			pdArr = new PropertyDescriptor[count];
			pdArr[0] = prop1;
			pdArr[1] = prop2;
			pdArr[2] = prop3;
			pdArr[3] = prop4;
			pdArr[4] = prop5;
			pdArr[5] = prop6;
			pdArr[6] = prop7;
			pdArr[7] = prop8;
			pdArr[8] = prop9;
			pdArr[9] = prop10;
			pdArr[10] = prop11;
			pdArr[11] = prop13;
			pdArr[12] = prop12;

			return pdArr;
		    } catch (Exception e) {
		    	System.out.println(e);
		    }
		return null;
	}
	
}
