package com.license4j.licensemanager.beans;

/**
 * A database connection in the list of the database storage options; the active one is shown in
 * bold. Not persisted.
 */
public class DBConnectionObjectBean extends BaseBean {

	private String connectionName;
	private boolean activeConnection;

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		String oldConnectionName = this.connectionName;
		this.connectionName = connectionName;
		propertySupport.firePropertyChange("connectionName", oldConnectionName, this.connectionName);
	}

	public boolean isActiveConnection() {
		return activeConnection;
	}

	public void setActiveConnection(boolean activeConnection) {
		boolean oldActiveConnection = this.activeConnection;
		this.activeConnection = activeConnection;
		propertySupport.firePropertyChange("activeConnection", oldActiveConnection, this.activeConnection);
	}

	@Override
	public String toString() {
		return connectionName;
	}
}
