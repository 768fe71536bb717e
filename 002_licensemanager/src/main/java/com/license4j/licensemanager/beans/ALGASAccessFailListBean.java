/*
 * ORMLite-mapped row of table "algasaccessfaillist" that records when and from which IP address a
 * failed access happened. It holds no logic beyond plain getters and setters.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

@DatabaseTable(tableName = "algasaccessfaillist")
public class ALGASAccessFailListBean extends BaseBean {

 private static org.apache.log4j.Logger logger = Logger.getRootLogger();

 /**
  * Primary key that defaults to the creation time in milliseconds unless a setter replaces it.
  */
 @DatabaseField(id = true)
 private long accessID = System.currentTimeMillis();
 /**
  * Time and IP are both indexed columns, so queries can filter on either.
  */
 @DatabaseField(index = true)
 private long accessTime;
 @DatabaseField(index = true)
 private String accessIP;

 public long getAccessID() {
  return accessID;
 }

 public void setAccessID(long accessID) {
  this.accessID = accessID;
 }

 public long getAccessTime() {
  return accessTime;
 }

 public void setAccessTime(long accessTime) {
  this.accessTime = accessTime;
 }

 public String getAccessIP() {
  return accessIP;
 }

 public void setAccessIP(String accessIP) {
  this.accessIP = accessIP;
 }
}
