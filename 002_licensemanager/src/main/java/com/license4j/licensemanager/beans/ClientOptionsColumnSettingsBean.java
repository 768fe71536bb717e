/*
 * Persists per-product table layout to "<productID>-columns.conf" under the directory given by the
 * license4j.localuserpath system property. load() deserializes that file with Jackson; a missing
 * or unreadable file yields a fresh instance filled by initDefaults(). save() writes every
 * getter-backed property (widths, order, tracks and productID) back to the same file, and delete()
 * removes it. All three rebuild the path from productID, so productID must be set before save() or
 * delete().
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 *
 * Column widths and order of a product, stored as JSON in the local user path.
 */
public class ClientOptionsColumnSettingsBean extends BaseBean {

 private static org.apache.log4j.Logger logger = Logger.getRootLogger();
 /**
  * Read once when the class loads; later changes to the property are not seen.
  */
 private static String localUserPath = System.getProperty("license4j.localuserpath");
 /**
  * Product ID of this instance. save() and delete() use it.
  */
 private long productID;

 /**
  * Jackson needs this no-argument constructor for readValue; it leaves all three lists null, with
  * no defaults.
  */
 public ClientOptionsColumnSettingsBean() {
 }

 private ClientOptionsColumnSettingsBean(long productID) {
  this.productID = productID;
  initDefaults();
 }

 /**
  * A missing file is created empty and defaults are returned. On the next call that empty file
  * fails to parse, so it is logged, deleted and defaults are returned again. Any parse or read
  * error deletes the file, which means a corrupt layout is replaced rather than kept.
  */
 public static ClientOptionsColumnSettingsBean load(long productID) {
  File f = new File(localUserPath + File.separator + String.valueOf(productID) + "-columns.conf");
  if (!f.exists()) {
   try {
    FileUtils.touch(f);
   } catch (IOException ex) {
    logger.error("ClientOptions101", ex);
   }
   return new ClientOptionsColumnSettingsBean(productID);
  } else {
   try {
    ObjectMapper mapper = new ObjectMapper();
    // Extra keys in the JSON are ignored, so files carrying properties this class no longer has
    // still load.
    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    String jsonData = FileUtils.readFileToString(f, Charset.forName("UTF-8"));
    return mapper.readValue(jsonData, ClientOptionsColumnSettingsBean.class);
   } catch (Exception ex) {
    logger.error("ClientOptions102", ex);
    FileUtils.deleteQuietly(f);
   }
   return new ClientOptionsColumnSettingsBean(productID);
  }
 }

 /**
  * Returns true only if serialization and writing both succeed. A failed touch is only logged and
  * the write is still attempted.
  */
 public final boolean save() {
  File f = new File(localUserPath + File.separator + String.valueOf(productID) + "-columns.conf");
  if (!f.exists()) {
   try {
    FileUtils.touch(f);
   } catch (IOException ex) {
    logger.error("ClientOptions103", ex);
   }
  }
  try {
   ObjectMapper mapper = new ObjectMapper();
   // Jackson serializes through the public getters, so productID is written along with the three
   // lists.
   String jsonData = mapper.writeValueAsString(this);
   FileUtils.writeStringToFile(f, jsonData, Charset.forName("UTF-8"));
   return true;
  } catch (Exception ex) {
   logger.error("ClientOptions104", ex);
  }
  return false;
 }

 public void delete() {
  File f = new File(localUserPath + File.separator + String.valueOf(productID) + "-columns.conf");
  if (f.exists()) {
   FileUtils.deleteQuietly(f);
  }
 }

 /**
  * Builds 35 default widths for columns 0 to 34, with most at 0, and an empty tracks list.
  */
 public final void initDefaults() {
  columnWidths = new ArrayList<Integer>();
  columnOrder = new ArrayList<Integer>();
  tracks = new ArrayList<String>();
  columnWidths.add(100);//0
  columnWidths.add(150);//1
  columnWidths.add(80);//2
  columnWidths.add(0);//3
  columnWidths.add(0);//4
  columnWidths.add(100);//5
  columnWidths.add(0);//6
  columnWidths.add(0);//7
  columnWidths.add(100);//8
  columnWidths.add(100);//9
  columnWidths.add(100);//10
  columnWidths.add(0);//11
  columnWidths.add(0);//12
  columnWidths.add(0);//13
  columnWidths.add(80);//14
  columnWidths.add(0);//15
  columnWidths.add(0);//16
  columnWidths.add(0);//17
  columnWidths.add(0);//18
  columnWidths.add(0);//19
  columnWidths.add(0);//20
  columnWidths.add(0);//21
  columnWidths.add(0);//22
  columnWidths.add(0);//23
  columnWidths.add(0);//24
  columnWidths.add(0);//25
  columnWidths.add(0);//26
  columnWidths.add(0);//27
  columnWidths.add(0);//28
  columnWidths.add(0);//29
  columnWidths.add(0);//30
  columnWidths.add(0);//31
  columnWidths.add(0);//32
  columnWidths.add(0);//33
  columnWidths.add(0);//34
  // The order list follows the width list's size, giving the identity order [0, 1, ..., 34];
  // adding a width here also extends the order.
  for (int i = 0; i < columnWidths.size(); i++) {
   columnOrder.add(i);
  }
 }
 private ArrayList<Integer> columnWidths;
 private ArrayList<Integer> columnOrder;
 private ArrayList<String> tracks;

 public ArrayList<Integer> getColumnWidths() {
  return columnWidths;
 }

 public void setColumnWidths(ArrayList<Integer> columnWidths) {
  this.columnWidths = columnWidths;
 }

 public ArrayList<Integer> getColumnOrder() {
  return columnOrder;
 }

 public void setColumnOrder(ArrayList<Integer> columnOrder) {
  this.columnOrder = columnOrder;
 }

 public long getProductID() {
  return productID;
 }

 public void setProductID(long productID) {
  this.productID = productID;
 }

 public ArrayList<String> getTracks() {
  return tracks;
 }

 public void setTracks(ArrayList<String> tracks) {
  this.tracks = tracks;
 }
}
