package com.license4j.licensemanager.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Property change support shared by the beans, for the Swing bindings. It has no getter, so
 * Jackson and BeanUtils do not see it as a property.
 */
public class BaseBean {

	protected transient PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.removePropertyChangeListener(listener);
	}
}
