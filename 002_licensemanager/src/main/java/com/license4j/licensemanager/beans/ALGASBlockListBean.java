/*
 * ORMLite-mapped row of table "algasaccessblocklist" that pairs an IP address with a block time
 * and an integer action code. Its fields are read and written only through getters and setters.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

@DatabaseTable(tableName = "algasaccessblocklist")
public class ALGASBlockListBean extends BaseBean {

 private static org.apache.log4j.Logger logger = Logger.getRootLogger();

 /**
  * Key defaults to the creation time in milliseconds, the same scheme the access-list beans use.
  */
 @DatabaseField(id = true)
 private long blockID = System.currentTimeMillis();
 /**
  * Unlike the access lists, these columns carry no index.
  */
 @DatabaseField
 private long blockTime;
 @DatabaseField
 private String accessIP;
 /**
  * Integer code stored as is; this class attaches no meaning to its values.
  */
 @DatabaseField
 private int action;

 public long getBlockID() {
  return blockID;
 }

 public void setBlockID(long blockID) {
  this.blockID = blockID;
 }

 public long getBlockTime() {
  return blockTime;
 }

 public void setBlockTime(long blockTime) {
  this.blockTime = blockTime;
 }

 public String getAccessIP() {
  return accessIP;
 }

 public void setAccessIP(String accessIP) {
  this.accessIP = accessIP;
 }

 public int getAction() {
  return action;
 }

 public void setAction(int action) {
  this.action = action;
 }
}
