// Stand-in for the runtime's host variable: one input or output variable of an integration
// object, with the place of its value in the macro's extracts.
package com.ibm.HostPublisher.MelvoVio;

import java.io.Serializable;
import java.util.Vector;

public class HAOVariable implements Serializable {

   public String stringPromptName;
   public String stringExtractName;
   public String stringVariableName;
   public boolean booleanInputVariable;
   public String stringValue;
   public int intXLocation;
   public int intYLocation;
   public int intXDelta;
   public int intYDelta;
   // 0 for a simple value, else an array of one element a row
   public int intVariableType;
   public Vector oMultiValues = new Vector();
   public String[] oStringArray;

   public HAOVariable(String stringPromptName, String stringExtractName, String stringVariableName,
         boolean booleanInputVariable, String stringValue, int intXLocation, int intYLocation,
         int intXDelta, int intYDelta, int intVariableType) {
      this.stringPromptName = stringPromptName;
      this.stringExtractName = stringExtractName;
      this.stringVariableName = stringVariableName;
      this.booleanInputVariable = booleanInputVariable;
      this.stringValue = stringValue;
      this.intXLocation = intXLocation;
      this.intYLocation = intYLocation;
      this.intXDelta = intXDelta;
      this.intYDelta = intYDelta;
      this.intVariableType = intVariableType;
   }
}
