/*
 * A bean describing one change to a custom license feature: a name, a value, whether it targets
 * signed or unsigned features, and an action code. Setters for name, value, signed and unsigned
 * notify registered PropertyChangeListeners, but setAction fires no event. toString builds a
 * fixed-width text row, and compareTo orders objects by that row.
 */
package com.license4j.licensemanager.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class CustomFeatureModification implements Comparable<Object> {

   private String name;
   private String value;
   private boolean signed;
   private boolean unsigned;
   private String action;
   
   /**
    * PropertyChangeSupport fires no event when the old and new values are equal and non-null.
    */
   protected PropertyChangeSupport propertySupport=new PropertyChangeSupport(this);
   
   /**
    * Fields are set directly, so no events fire and the signed/unsigned exclusivity is not applied
    * here.
    */
   public CustomFeatureModification (String name_, String value_, boolean isSigned_, boolean isUnsigned_, String action_) {
	   name=name_; value=value_; signed=isSigned_; unsigned=isUnsigned_; action=action_;
   }
   public CustomFeatureModification ( ) {	   
   }   
   
   public String getName() {
      return name;
   }
   
   public void setName(String name_) {
	   String oldName = this.name;
      this.name=name_;
      propertySupport.firePropertyChange("name", oldName, this.name);      
   }
   
   public String getValue() {
      return value;
   }
   
   public void setValue(String value_) {
	     String oldValue = this.value;
	      this.value=value_;
	      propertySupport.firePropertyChange("value", oldValue, this.value); 
   }
   
   public boolean isSigned() {
      return signed;
   }
   
   public void setSigned(boolean signed_) {
	   boolean oldSigned=this.signed;
      this.signed=signed_;
      propertySupport.firePropertyChange("signed", oldSigned, this.signed);   
      // signed and unsigned are mutually exclusive
      if(signed) {
    	  // setUnsigned(false) never calls back into setSigned, so the two setters cannot recurse
    	  // endlessly; it fires only if unsigned was true.
    	  setUnsigned(false);
      }
   }   
   
   public boolean isUnsigned() {
      return unsigned;
   }
   
   public void setUnsigned(boolean unsigned_) {
	   boolean oldUnsigned=this.unsigned;
      this.unsigned=unsigned_;
      propertySupport.firePropertyChange("unsigned", oldUnsigned, this.unsigned);      
      if(unsigned){
    	  setSigned(false);
      }
   }     
   
   
   public String toString(){  
	   String t;
	   // "+" maps to add, "-" to remove and anything else to replace. The padding aligns the
	   // columns. Action must be non-null before toString is called.
	   if(getAction().compareTo("+")==0){
		   t="add    ";
	   }else if(getAction().compareTo("-")==0){
		   t="remove ";
	   }else{
		   t="replace";
	   }
	   // A value that is null, empty or "null" in any case drops the " = value" part. For example,
	   // signed, "+", "max" gives "signed   | add     max".
	   if(signed){
		   if(value == null || value.compareToIgnoreCase("null")==0 || value.length() == 0)
			   return "signed   | "+t+" "+this.name;
		   else{
			   return "signed   | "+t+" "+this.name + " = "+ this.value;
		   }
	   }else{
		   if(value == null || value.compareToIgnoreCase("null")==0 || value.length() == 0)
			   return "unsigned | "+t+" "+this.name;
		   else{
			   return "unsigned | "+t+" "+this.name + " = "+ this.value;
		   }
	   }
   }
   
   public String getAction(){
	   return action;
   }
   public void setAction(String action) {
	   this.action=action;
   }

   /**
    * Comparing rows case-insensitively sorts signed rows before unsigned ones. Two objects whose
    * rows match compare as equal.
    */
   @Override
   public int compareTo(Object o)  {
      // returns whether 'this' is greater than, equal to or less than o
      return this.toString().compareToIgnoreCase(o.toString());
   }       
   
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      propertySupport.addPropertyChangeListener(listener);
   }
   public void removePropertyChangeListener(PropertyChangeListener listener) {
      propertySupport.removePropertyChangeListener(listener);
   }
  
}
