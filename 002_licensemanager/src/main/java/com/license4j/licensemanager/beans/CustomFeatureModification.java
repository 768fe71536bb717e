/*
 * Describes a change to a feature: name, value, signed or unsigned flag and an action string that
 * toString() reads as "+" add, "-" remove or anything else replace. Setters fire
 * PropertyChangeEvents, except setAction, and keep signed and unsigned from both being true.
 * compareTo() orders entries by their display text, ignoring case.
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
 protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

 public CustomFeatureModification(String name, String value, boolean signed, boolean unsigned, String action) {
  this.name = name;
  this.value = value;
  this.signed = signed;
  this.unsigned = unsigned;
  this.action = action;
 }

 public CustomFeatureModification() {
 }

 /**
  * @return the name
  */
 public String getName() {
  return name;
 }

 /**
  * @param name the name to set
  */
 public void setName(String name) {
  String oldField = this.name;
  this.name = name;
  propertySupport.firePropertyChange("name", oldField, this.name);
 }

 /**
  * @return the value
  */
 public String getValue() {
  return value;
 }

 /**
  * @param value the value to set
  */
 public void setValue(String value) {
  String oldField = this.value;
  this.value = value;
  propertySupport.firePropertyChange("value", oldField, this.value);
 }

 /**
  * @return the signed
  */
 public boolean isSigned() {
  return signed;
 }

 /**
  * @param signed the signed to set
  */
 public void setSigned(boolean signed) {
  boolean oldField = this.signed;
  this.signed = signed;
  propertySupport.firePropertyChange("signed", oldField, this.signed);
  // Setting signed true clears unsigned; setting it false leaves unsigned as it was.
  if (this.signed == true) {
   setUnsigned(false);
  }
 }

 public boolean isUnsigned() {
  return unsigned;
 }

 public void setUnsigned(boolean unsigned) {
  boolean oldField = this.unsigned;
  this.unsigned = unsigned;
  propertySupport.firePropertyChange("unsigned", oldField, this.unsigned);
  // Setting unsigned true clears signed, with no recursion back because setSigned(false) stops.
  if (this.unsigned == true) {
   setSigned(false);
  }
 }

 @Override
 public String toString() {
  // action must be set before this runs, because getAction() is dereferenced. Each label is seven
  // characters wide so the names line up.
  String actionStr = "";
  if (getAction().compareTo("+") == 0) {
   actionStr = "add    ";
  } else if (getAction().compareTo("-") == 0) {
   actionStr = "remove ";
  } else {
   actionStr = "replace";
  }
  if (signed) {
   // A null, empty or case-insensitive "null" value omits the " = value" part. Example: signed,
   // "+", name "X", value "" gives "signed   | add     X".
   if (value == null || value.compareToIgnoreCase("null") == 0 || value.length() == 0) {
    return "signed   | " + actionStr + " " + name;
   } else {
    return "signed   | " + actionStr + " " + name + " = " + value;
   }
  } else {
   if (value == null || value.compareToIgnoreCase("null") == 0 || value.length() == 0) {
    return "unsigned | " + actionStr + " " + name;
   } else {
    return "unsigned | " + actionStr + " " + name + " = " + value;
   }
  }
 }

 /**
  * @return the action
  */
 public String getAction() {
  return action;
 }

 /**
  * @param action the action to set
  */
 public void setAction(String action) {
  // Fires no property change, unlike the other setters.
  this.action = action;
 }

 @Override
 public int compareTo(Object obj) {
  // Compares display strings, so two modifications with the same text compare as 0.
  return this.toString().compareToIgnoreCase(obj.toString());
 }

 public void addPropertyChangeListener(PropertyChangeListener listener) {
  propertySupport.addPropertyChangeListener(listener);
 }

 public void removePropertyChangeListener(PropertyChangeListener listener) {
  propertySupport.removePropertyChangeListener(listener);
 }
}
