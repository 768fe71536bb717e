/*
 * Name/value feature entry with an optional quantity and integer type, plus signed and unsigned
 * flags that the setters keep from both being true. Every setter except the type fires a
 * PropertyChangeEvent to registered listeners. toString() builds the display line, and compareTo()
 * sorts entries by that line ignoring case.
 */
package com.license4j.licensemanager.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class CustomFeature implements Comparable<Object> {

 private String name;
 private String value;
 private boolean signed;
 private boolean unsigned;
 private String quantity;
 private int type;
 /**
  * Listeners attached here receive events from the setters; PropertyChangeSupport fires nothing
  * when the old and new values are equal.
  */
 protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

 public CustomFeature(String name, String value, boolean signed, boolean unsigned) {
  this.name = name;
  this.value = value;
  this.signed = signed;
  this.unsigned = unsigned;
 }

 public CustomFeature(String name, String value, boolean signed) {
  // Marks the entry as unsigned exactly when it is not signed.
  this(name, value, signed, !signed);
 }

 /**
  * This constructor always creates a signed entry.
  */
 public CustomFeature(String name, String value, String quantity, int type) {
  this.name = name;
  this.value = value;
  this.quantity = quantity;
  this.type = type;
  this.signed = true;
  this.unsigned = false;
 }

 /**
  * Both flags start false here, a state the setters can also reach.
  */
 public CustomFeature() {
 }

 public CustomFeature(int type) {
  this.type = type;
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
  * @return the quantity
  */
 public String getQuantity() {
  return quantity;
 }

 /**
  * @param quantity the quantity to set
  */
 public void setQuantity(String quantity) {
  String oldField = this.quantity;
  this.quantity = quantity;
  propertySupport.firePropertyChange("quantity", oldField, this.quantity);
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
  // Turning signed on clears unsigned through setUnsigned(false), which does not call back, so
  // there is no loop. Turning it off leaves unsigned unchanged, so both can end up false.
  boolean oldField = this.signed;
  this.signed = signed;
  propertySupport.firePropertyChange("signed", oldField, this.signed);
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
  // Mirrors setSigned: turning unsigned on clears signed.
  if (this.unsigned == true) {
   setSigned(false);
  }
 }

 @Override
 public String toString() {
  // Example: signed, name "A", value "1", quantity "5" gives "signed   | A = 1 | quantity = 5"
  // when type is 4, and "coefficient = 5" for any other type. Blank quantity drops that part, and
  // unsigned entries never show it. "signed   " and "unsigned " are both nine characters, which
  // aligns the columns.
  if (signed) {
   if (quantity != null && !quantity.trim().isEmpty()) {
    if (type == 4) {
     return "signed   | " + name + " = " + value + " | quantity = " + quantity;
    } else {
     return "signed   | " + name + " = " + value + " | coefficient = " + quantity;
    }
   } else {
    return "signed   | " + name + " = " + value;
   }
  } else {
   return "unsigned | " + name + " = " + value;
  }
 }

 @Override
 public int compareTo(Object obj) {
  // Order depends only on the display text, so signed entries sort before unsigned ones; obj must
  // not be null.
  return this.toString().compareToIgnoreCase(obj.toString());
 }

 public void addPropertyChangeListener(PropertyChangeListener listener) {
  propertySupport.addPropertyChangeListener(listener);
 }

 public void removePropertyChangeListener(PropertyChangeListener listener) {
  propertySupport.removePropertyChangeListener(listener);
 }
}
