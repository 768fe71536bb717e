/*
 * Renders a read-only HTML summary of either one license template (mode 3) or one or more licenses
 * (mode 4) inside a scrolling editor pane. It also keeps a separately styled copy of the same HTML
 * for export through getHtmlString. The constructor stores the mode and data, builds the Swing
 * components and titles the border; refreshView then runs whenever the panel is shown or a child
 * is added. refreshView assembles the markup on a SwingWorker, calling the static
 * appendLicenseInformation once per license, and hides a progress dialog when the worker finishes.
 * Both views share the same stylesheet, the same key=value feature parsing and the same
 * digit-based hardware ID decoding.
 */
package com.license4j.licensemanager.jpanels;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Swing panel whose component tree is infoPanel holding scrollPane holding htmlPane; all visible
 * content comes from refreshView writing HTML into htmlPane.
 */
public class ViewLicenseInformationJPanel extends JPanel {

	/**
	 * Shared root log4j logger; the worker logs any exception raised while building the HTML here
	 * instead of letting it escape.
	 */
	private static Logger logger = Logger.getRootLogger();
	/**
	 * Single license shown in mode 4 when licenseBeans is null; ignored when a list is supplied.
	 */
	private LicenseBean licenseBean;
	/**
	 * Template shown in mode 3 and left null in every other mode; mode 3 requires a non-null
	 * template because the view dereferences it directly.
	 */
	private LicenseTemplateBean templateBean;
	/**
	 * 3 selects the template view and 4 the license view; any other value builds an empty document
	 * and keeps the placeholder border title.
	 */
	private int panelMode;
	/**
	 * Licenses for a multi-license view; when non-null this list takes precedence over licenseBean
	 * in mode 4, and its size decides whether the progress dialog appears.
	 */
	private ArrayList<LicenseBean> licenseBeans;
	/**
	 * Export copy of the last rendered HTML, with a doctype, title, charset meta tag, an outer
	 * margin div and adjusted spacing and font sizes; null until the first refresh reaches that
	 * step.
	 */
	private String htmlString;
	
	/**
	 * object is cast according to panelMode, so a mode 3 caller must pass a LicenseTemplateBean
	 * and a mode 4 caller a LicenseBean or a ClassCastException follows; a null object leaves both
	 * fields null.
	 */
	public ViewLicenseInformationJPanel(int panelMode, Object object,ArrayList<LicenseBean> licenseBeans){
		if(object!=null){
			// 3: template view, 4: license view
			switch(panelMode){
			case 3:
				templateBean = (LicenseTemplateBean)object;
				break;
			case 4:
				licenseBean = (LicenseBean)object;
				break;
			default:
				break;
			}
		}
		this.panelMode = panelMode;
		this.licenseBeans = licenseBeans;
		// Must run before the border is set below, because initComponents creates infoPanel and
		// htmlPane; it also gives the border a placeholder title that the switch then replaces for
		// modes 3 and 4.
		initComponents();
		switch(panelMode){
		case 3:
			infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Template Information"));
			break;
		case 4:
			infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Information"));
			break;
		default:
			break;
		}			
       	// Registers the main frame's static editor mouse listener on the pane, so the same
       	// listener instance is shared by every panel built this way.
       	htmlPane.addMouseListener(LicenseManagerMainJFrame.editorMouseListener);
	}
	
	/**
	 * Returns the export-styled HTML from the most recent refreshView, not the text shown in the
	 * pane; it is null if no refresh has reached that point yet, and the value is written on the
	 * worker thread.
	 */
	public String getHtmlString() {
		return htmlString;
	}

		/**
		 * Formats a millisecond count as HH:MM:SS with each field padded to two digits; hours are
		 * not wrapped at 24, so 100 hours prints as 100:00:00. For example 5,400,000 ms gives
		 * ss=5400, mm=90, hh=1, then ss=0 and mm=30 after the modulo steps, producing 01:30:00.
		 */
		private static String formatDuration(long ms) {
	        // Integer division drops any sub-second remainder, and the total second count is cast
	        // to int before minutes and hours are derived from it.
	        int ss = (int) (ms / 1000);
	        int mm = ss / 60;
	        int hh = mm / 60;
	        // The modulo steps come only after hh and mm were computed from the full totals;
	        // reducing mm before deriving hh would make the hour count 0.
	        ss %= 60;
	        mm %= 60;
	        String ss2;
	        if(hh<10){
	        	ss2 = "0"+String.valueOf(hh);
	        } else{
	        	ss2 = String.valueOf(hh);
	        }
	        String ss3;
	        if(mm<10){
	        	ss3 = "0"+String.valueOf(mm);
	        } else{
	        	ss3 = String.valueOf(mm);
	        }
	        String ss4;
	        if(ss<10){
	        	ss4 = "0"+String.valueOf(ss);
	        } else{
	        	ss4 = String.valueOf(ss);
	        }
	        return ss2+":"+ss3+":"+ss4;
	}
	
	/**
	 * Rebuilds both the displayed HTML and htmlString from the current mode and beans. The markup
	 * is assembled on a SwingWorker background thread, and the progress dialog is dismissed in
	 * done() whether or not it was shown.
	 */
	private void refreshView(){

            // A new dialog is created for every refresh and captured by the worker so that done()
            // can hide it.
            final ProgressBarJDialog progressDialog = new ProgressBarJDialog(null, true);
            SwingWorker sw = new SwingWorker() {
                @Override
                protected Object doInBackground(){
    		try{
    			// All rows go into one builder; the finished text later feeds both the pane and
    			// the export string.
    			StringBuilder htmlBuilder = new StringBuilder();
    			// The switch reads panelMode through the outer instance; only modes 3 and 4
    			// produce markup.
    			switch(ViewLicenseInformationJPanel.this.panelMode){
    			case 3:
    				// The inline stylesheet is what the later replaceFirst and replaceAll calls
    				// rewrite for htmlString, so its exact tokens (TABLE, margin-top:10px,
    				// margin:1px;, the pt font sizes) must stay in step with those replacements.
    				htmlBuilder.append("<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}");
    				// Once the pane has a width the label column is 175px; while its width is
    				// still 0 the label column gets 250px.
    				if(ViewLicenseInformationJPanel.this.htmlPane.getWidth()>0){
    					htmlBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:175px;}");
    				} else{
    					htmlBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:250px;}");
    				}
    				htmlBuilder.append("TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}PRE {margin:0px;padding:0px;}</style></head><body>");
    				htmlBuilder.append("<table>");
    				htmlBuilder.append("<tr><th colspan=\"2\">Template Information</th></tr>");
    			
    				// Every row follows one pattern: a td1 label cell and a value cell built by
    				// string concatenation.
    				htmlBuilder.append("<tr><td class='td1'>ID</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getTemplateID()+"</td></tr>");
    				htmlBuilder.append("<tr><td class='td1'>Name</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getTemplateName()+"</td></tr>");
    				// The template ID is handed to SimpleDateFormat, which formats a Number as
    				// milliseconds since the epoch, so this row shows the ID read as a timestamp.
    				htmlBuilder.append("<tr><td class='td1'>Generation Date Time</td><td>"+(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ViewLicenseInformationJPanel.this.templateBean.getTemplateID()))+"</td></tr>");
    			
    				htmlBuilder.append("<tr><th colspan=\"2\">License Information</th></tr>");
    				htmlBuilder.append("<tr><td class='td1'>License Type</td>");
    				// License type codes decide the rows that follow: 1 license text, 2 floating
    				// license text, 4 basic key, 5 cryptographically secure key, 6 online floating
    				// key; any other value leaves the License Type row with only its label cell.
    				if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()==1){
    					htmlBuilder.append("<td>License Text</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString()!=null?ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion():"")+"</td></tr>");
    					// A period of 0 shows an empty cell instead of the number.
    					htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod():"")+"</td></tr>");
    				} else if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()==2){
    					htmlBuilder.append("<td>Floating License Text</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString()!=null?ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod():"")+"</td></tr>");
    				} else if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()==4){
    					htmlBuilder.append("<td>Basic License Key</td></tr>");
    					// When no internal hidden string is set, the value from the product's
    					// getProductID is displayed in its place.
    					if(ViewLicenseInformationJPanel.this.templateBean.getInternalHiddenString()==null){
    						htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductID()+"</td></tr>");
    					} else{
    						htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getInternalHiddenString()+"</td></tr>");
    					}
    					htmlBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isUseCustomerNameValidation()+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isUseCompanyNameValidation()+"</td></tr>");
    				} else if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()==5){
    					htmlBuilder.append("<td>cryptographically Secure License Key</td></tr>");
    					if(ViewLicenseInformationJPanel.this.templateBean.getInternalHiddenString()==null){
    						htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductID()+"</td></tr>");
    					} else{
    						htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getInternalHiddenString()+"</td></tr>");
    					}
    					htmlBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isUseCustomerNameValidation()+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isUseCompanyNameValidation()+"</td></tr>");
    				} else if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()==6){
    					// Type 6 has no Valid Product ID row in this branch, unlike types 1 and 2;
    					// usage limits follow instead.
    					htmlBuilder.append("<td>Online Basic Key Floating Over Internet</td></tr>");					
    					htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod():"")+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod():"")+"</td></tr>");
    					htmlBuilder.append("<td>Allowed Use Count</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getAllowedUseCount()+"</td></tr>");
    					// The allowed use time limit is multiplied by 60,000, treating it as
    					// minutes converted to milliseconds for formatDuration; 150 becomes
    					// 9,000,000 ms and prints as 02:30:00.
    					String formattedAllowedUseTimeLimit = formatDuration(ViewLicenseInformationJPanel.this.templateBean.getAllowedUseTimeLimit()*60L*1000L);
    					htmlBuilder.append("<td>Allowed Use Time</td><td>"+formattedAllowedUseTimeLimit+"</td></tr>");
    					htmlBuilder.append("<td>Max Inactive Period</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getMaxInactivePeriod()+"</td></tr>");
    					htmlBuilder.append("<td>Maximum Re-Check Count</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getServerMaximumReCheck()+"</td></tr>");
    				}
    				
    				// Activation rows need a template with a product, and floating types 2 and 6
    				// never get this section.
    				if(ViewLicenseInformationJPanel.this.templateBean!=null&&ViewLicenseInformationJPanel.this.templateBean.getProduct()!=null){
    					if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()!=2&&ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()!=6){
        					htmlBuilder.append("<tr><th colspan=\"2\">Activation Information</th></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Activation Required</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.isActivationRequired())+"</td></tr>");
    					if(ViewLicenseInformationJPanel.this.templateBean.isActivationRequired()){
    						htmlBuilder.append("<tr><td class='td1'>Activation Period</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getActivationPeriod()+"</td></tr>");
    						// A coefficient of 0 is displayed as 1.
    						htmlBuilder.append("<tr><td class='td1'>Allowed Activation Number Coefficient</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getActivationCoefficient()!=0?ViewLicenseInformationJPanel.this.templateBean.getActivationCoefficient():"1")+"</td></tr>");
    						htmlBuilder.append("<tr><td class='td1'>Activation Return Type</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getActivationReturn()+"</td></tr>");
    						
    						// The modification key and generation-time rows appear only when the
    						// selected activation return code is 2; both checks test the same
    						// condition.
    						if(ViewLicenseInformationJPanel.this.templateBean.getSelectedActivationReturn()==2){
    							htmlBuilder.append("<tr><td class='td1'>Reject Modification Key Usage</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isRejectModificationKeyUsage()+"</td></tr>");
    						}
    						if(ViewLicenseInformationJPanel.this.templateBean.getSelectedActivationReturn()==2){
    							htmlBuilder.append("<tr><td class='td1'>Set Generation Time to Activation Time</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isGenerationTimetoActivation()+"</td></tr>");
    						}
    						htmlBuilder.append("<tr><td class='td1'>Hardware ID Selection</td><td>");
    						// Decodes the hardware ID selection: 99 means a custom ID; otherwise a
    						// negative value joins the parts with OR and a positive one with AND,
    						// and each decimal digit 1 to 4 present adds Hostname, Ethernet
    						// Address, Disk Volume UUID or Disk Serial in that fixed order. For
    						// -21 the digits are 21, giving Hostname OR Ethernet Address; repeated
    						// digits count once, and 0 or digits 5 to 9 alone give an empty cell.
    						int hEnumInt = ViewLicenseInformationJPanel.this.templateBean.getSelectedHardwareIDSelection();
    						String hEnumString ="";
    						if(hEnumInt==99){
    							hEnumString ="Custom Hardware ID";
    						} else{
    							String hEnumInd = " AND ";
    							if(hEnumInt<0){
    								hEnumInd = " OR ";
    								hEnumInt = -hEnumInt;
    							}
    							String hEnum = String.valueOf(hEnumInt);
    							if(hEnum.indexOf("1")!=-1){
    								hEnumString="Hostname";
    							}
    							if(hEnum.indexOf("2")!=-1){
    								if(hEnumString.length()>0){
    									hEnumString +=hEnumInd+"Ethernet Address";
    								} else{
    									hEnumString="Ethernet Address";
    								}
    							}
    							if(hEnum.indexOf("3")!=-1){
    								if(hEnumString.length()>0){
    									hEnumString +=hEnumInd+"Disk Volume UUID";
    								} else{
    									hEnumString="Disk Volume UUID";
    								}
    							}
    							if(hEnum.indexOf("4")!=-1){
    								if(hEnumString.length()>0){
    									hEnumString +=hEnumInd+"Disk Serial";
    								} else{
    									hEnumString="Disk Serial";
    								}
    							}
    						}
    						htmlBuilder.append(hEnumString+"</td></tr>");
    						
    						// The flag is inverted for display: disabled automatic deactivations
    						// shows Deactivations Allowed as false.
    						if(ViewLicenseInformationJPanel.this.templateBean.isDisableAutoDeactivations()){
    							htmlBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>false</td></tr>");
    						} else{
    							htmlBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>true</td></tr>");
    						}								
    						
    						// For key types 4 and 5 the product, edition, version and period rows
    						// repeat inside the activation section.
    						if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()>3){
    							htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString()!=null?ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString():"")+"</td></tr>");
    							htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition():"")+"</td></tr>");
    							htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion():"")+"</td></tr>");
    							htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod():"")+"</td></tr>");
    							htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod():"")+"</td></tr>");
    						}
    					}
    				}
    			}
				
    			// Still inside the template case: floating type 2 appends its check periods and
    			// multiple-instance setting after the rows built so far.
    			if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()==2){
    				htmlBuilder.append("<tr><th colspan=\"2\">Floating License Features</th></tr>");
    				htmlBuilder.append("<tr><td class='td1'>License Check Period</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getFloatingLicenseCheckPeriod()+"</td></tr>");
    				htmlBuilder.append("<tr><td class='td1'>License Server Connection Check Period</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getFloatingLicenseServerConnectionCheckPeriod()+"</td></tr>");
    				htmlBuilder.append("<tr><td class='td1'>Allow Multiple Instances</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isFloatingAllowMultipleInstances()+"</td></tr>");
    			}
    			
    			// Types above 3 whose activation return code is 2 get the product rows once more,
    			// followed by their custom features and date-time settings.
    			if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()>3&&ViewLicenseInformationJPanel.this.templateBean.getSelectedActivationReturn()==2){
					htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString()!=null?ViewLicenseInformationJPanel.this.templateBean.getProduct().getProductIDString():"")+"</td></tr>");
					htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductEdition():"")+"</td></tr>");
					htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion()!=null?ViewLicenseInformationJPanel.this.templateBean.getValidProductVersion():"")+"</td></tr>");
					htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getValidityPeriod():"")+"</td></tr>");
					htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod()!=0?ViewLicenseInformationJPanel.this.templateBean.getMaintenancePeriod():"")+"</td></tr>");
					// A features string must be longer than one character before its section is
					// shown, so a lone separator is skipped.
					if(ViewLicenseInformationJPanel.this.templateBean.getSignedCustomFeatures()!=null&&ViewLicenseInformationJPanel.this.templateBean.getSignedCustomFeatures().length()>1){
						htmlBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
						// Features are ';'-separated key=value pairs split on '=', and empty
						// tokens between separators are skipped; only a pair with exactly two
						// parts shows a value, and a value of null in any letter case shows as
						// empty. For a=1;b=NULL;c;d=x=y the rows are a with 1, then b, c and d
						// with empty values.
						StringTokenizer st = new StringTokenizer(ViewLicenseInformationJPanel.this.templateBean.getSignedCustomFeatures(),";");
				        while (st.hasMoreElements()) {
				        	String pair = st.nextToken();
				        	String[] pairarray = pair.split("=");
				        	String pairValue = "";
				        	if(pairarray.length==2){
				        		if(pairarray[1].compareToIgnoreCase("null")==0){
				        			pairarray[1]="";
				        		} else{
				        			pairValue = pairarray[1];
				        		}
				        	}
				        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");
				        }	        
					}
					// Unsigned features use the same parsing and length rule as the signed ones
					// above.
					if(ViewLicenseInformationJPanel.this.templateBean.getUnsignedCustomFeatures()!=null&&ViewLicenseInformationJPanel.this.templateBean.getUnsignedCustomFeatures().length()>1){
						htmlBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
						StringTokenizer st = new StringTokenizer(ViewLicenseInformationJPanel.this.templateBean.getUnsignedCustomFeatures(),";");
				        while (st.hasMoreElements()) {
				        	String pair = st.nextToken();
				        	String[] pairarray = pair.split("=");
				        	String pairValue = "";
				        	if(pairarray.length==2){
				        		if(pairarray[1].compareToIgnoreCase("null")==0){
				        			pairarray[1]="";
				        		} else{
				        			pairValue = pairarray[1];
				        		}
				        	}
				        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");
				        }	        
					}
					
					// NTP and web server rows appear only when their checks are enabled, and the
					// Active Directory row is emitted only when its flag is true, so it always
					// reads true.
					htmlBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
					htmlBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getDateTimeCheck()+"</td></tr>");
		    		if(ViewLicenseInformationJPanel.this.templateBean.isNtpServerCheck()){
		    			htmlBuilder.append("<tr><td class='td1'>NTP Server</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getNtpServer()+"</td></tr>");
						htmlBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getNtpServerTimeout()+"</td></tr>");
		    		}
		    		if(ViewLicenseInformationJPanel.this.templateBean.isWebServerCheck()){
		    			htmlBuilder.append("<tr><td class='td1'>Web Server</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getWebServer()+"</td></tr>");
						htmlBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getWebServerTimeout()+"</td></tr>");
		    		}
					if(ViewLicenseInformationJPanel.this.templateBean.isQueryLocalADServer()){
						htmlBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isQueryLocalADServer()+"</td></tr>");
		    		}
					
    			}				
    			
    			// Types below 3 and type 6 show custom features and date-time settings here,
    			// outside any activation condition; types 4 and 5 show them only through the
    			// branch above.
    			if(ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()<3||ViewLicenseInformationJPanel.this.templateBean.getSelectedLicenseType()==6){
					if(ViewLicenseInformationJPanel.this.templateBean.getSignedCustomFeatures()!=null&&ViewLicenseInformationJPanel.this.templateBean.getSignedCustomFeatures().length()>1){
						htmlBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
						StringTokenizer st = new StringTokenizer(ViewLicenseInformationJPanel.this.templateBean.getSignedCustomFeatures(),";");
				        while (st.hasMoreElements()) {
				        	String pair = st.nextToken();
				        	String[] pairarray = pair.split("=");
				        	String pairValue = "";
				        	if(pairarray.length==2){
				        		if(pairarray[1].compareToIgnoreCase("null")==0){
				        			pairarray[1]="";
				        		} else{
				        			pairValue = pairarray[1];
				        		}
				        	}
				        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");
				        }	        
					}
					if(ViewLicenseInformationJPanel.this.templateBean.getUnsignedCustomFeatures()!=null&&ViewLicenseInformationJPanel.this.templateBean.getUnsignedCustomFeatures().length()>1){
						htmlBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
						StringTokenizer st = new StringTokenizer(ViewLicenseInformationJPanel.this.templateBean.getUnsignedCustomFeatures(),";");
				        while (st.hasMoreElements()) {
				        	String pair = st.nextToken();
				        	String[] pairarray = pair.split("=");
				        	String pairValue = "";
				        	if(pairarray.length==2){
				        		if(pairarray[1].compareToIgnoreCase("null")==0){
				        			pairarray[1]="";
				        		} else{
				        			pairValue = pairarray[1];
				        		}
				        	}
				        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");
				        }	        
					}
					
					htmlBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
					htmlBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getDateTimeCheck()+"</td></tr>");
		    		if(ViewLicenseInformationJPanel.this.templateBean.isNtpServerCheck()){
		    			htmlBuilder.append("<tr><td class='td1'>NTP Server</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getNtpServer()+"</td></tr>");
						htmlBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getNtpServerTimeout()+"</td></tr>");
		    		}
		    		if(ViewLicenseInformationJPanel.this.templateBean.isWebServerCheck()){
		    			htmlBuilder.append("<tr><td class='td1'>Web Server</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getWebServer()+"</td></tr>");
						htmlBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>"+ViewLicenseInformationJPanel.this.templateBean.getWebServerTimeout()+"</td></tr>");
		    		}
					if(ViewLicenseInformationJPanel.this.templateBean.isQueryLocalADServer()){
						htmlBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>"+ViewLicenseInformationJPanel.this.templateBean.isQueryLocalADServer()+"</td></tr>");
		    		}
    			}				
    			
    			// Closes the single table opened at the start of the template case.
    			htmlBuilder.append("</table></body></html>");
    	        break;
    			
    			case 4:
    				// Mode 4 uses the same stylesheet and column-width rule as the template view.
    				htmlBuilder.append("<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}");
    				if(ViewLicenseInformationJPanel.this.htmlPane.getWidth()>0){
    					htmlBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:175px;}");
    				} else{
    					htmlBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:250px;}");
    				}
    				htmlBuilder.append("TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}PRE {margin:0px;padding:0px;}</style></head><body>");
    				// With a list, a small header table shows the selection count and each license
    				// gets its own numbered table; without one, the single licenseBean is rendered
    				// unnumbered by passing index -1.
    				if(ViewLicenseInformationJPanel.this.licenseBeans!=null){
    					htmlBuilder.append("<table><th colspan=\"2\" style=\"font-size:12pt;\">NUMBER OF SELECTED LICENSES: "+ViewLicenseInformationJPanel.this.licenseBeans.size()+"</th></tr></table>");
    					for(int i=0; i<ViewLicenseInformationJPanel.this.licenseBeans.size(); i++){
    						appendLicenseInformation(htmlBuilder,ViewLicenseInformationJPanel.this.licenseBeans.get(i),i);
    						// A line break separates consecutive license tables, but none follows
    						// the last one.
    						if(i<ViewLicenseInformationJPanel.this.licenseBeans.size()-1){
    							htmlBuilder.append("<br>");
    						}
    					}
    				} else{
    					appendLicenseInformation(htmlBuilder,ViewLicenseInformationJPanel.this.licenseBean,-1);
    				}
    				htmlBuilder.append("</body></html>");
    				break;
    			default:
    				break;
    			}
    			
	        	// The pane receives the unmodified HTML, and the caret is moved to 0 so the view
	        	// shows the top of the new content.
	        	ViewLicenseInformationJPanel.this.htmlPane.setText(htmlBuilder.toString());
	        	ViewLicenseInformationJPanel.this.htmlPane.setCaretPosition(0);  
	        	// The export copy is derived from the same text by ordered string replacements;
	        	// replaceFirst changes only the first match, which for TABLE is the selector at
	        	// the start of the stylesheet, so the .mb rule lands inside the style block.
	        	ViewLicenseInformationJPanel.this.htmlString = htmlBuilder.toString();
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceFirst("<html>", "<!DOCTYPE HTML><html lang=\"en\">");
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceFirst("TABLE", ".mb {margin:50px;}TABLE");
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceFirst("<head>", "<head><title>License List</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
	        	// Wraps the body content in a div of class mb, whose 50px margin was added to the
	        	// stylesheet just above.
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceAll("<body>", "<body><div class=\"mb\">");
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceAll("</body>", "</div></body>");
	        	// Turns the TH top margin into padding and gives each TD a 3px white border that
	        	// separates cells in the exported page.
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceAll("margin-top:10px", "padding:20px 0px 10px 0px");
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceAll("margin:1px;", "margin:1px;border:3px solid white;");
	        	// Font sizes shrink by one point; 11pt must be lowered to 10pt before 12pt becomes
	        	// 11pt, because the reverse order would turn every 12pt into 10pt as well.
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceAll("font-size:11pt", "font-size:10pt");
	        	ViewLicenseInformationJPanel.this.htmlString = ViewLicenseInformationJPanel.this.htmlString.replaceAll("font-size:12pt", "font-size:11pt");
    		} catch(Exception ex){
    			logger.error("ViewLicenseInformationJPanel01",ex);
    		}
    		return null;
                }
                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                }
            };
            sw.execute();
            progressDialog.setMSG("Preparing View...");
            // the progress dialog is only shown for larger selections
            if(this.licenseBeans!=null&&this.licenseBeans.size()>5){
                progressDialog.setVisible(true);
            }
                    
	}
	
        /**
         * Appends one self-contained table for a license: header, type-specific rows, user
         * details, activation or floating sections, custom features, date-time checks, recorded
         * modifications and the license string. index is 0-based and shown 1-based, so index 0
         * titles the table No: 1, while a negative index drops the number.
         */
        private static void appendLicenseInformation(StringBuilder htmlBuilder, LicenseBean licenseBean, int index){
			htmlBuilder.append("<table>");
		if(index>=0){
			htmlBuilder.append("<tr><th colspan=\"2\">License Information - No: "+(index+1)+"</th></tr>");
		} else{
			htmlBuilder.append("<tr><th colspan=\"2\">License Information</th></tr>");
		}
	
		htmlBuilder.append("<tr><td class='td1'>ID</td>");
		// A license ID of 9 is displayed as a blank cell rather than the number.
		if(licenseBean.getLicenseID()==9){
			htmlBuilder.append("<td>&nbsp;</td></tr>");
		} else{
			htmlBuilder.append("<td>"+licenseBean.getLicenseID()+"</td></tr>");
		}
		htmlBuilder.append("<tr><td class='td1'>Generation Date Time</td><td>"+(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(licenseBean.getGenerationDate()))+"</td></tr>");
		// Source 1 shows Manual and 2 shows Auto; any other value adds no row.
		if(licenseBean.getGenerationSource()==1){
			htmlBuilder.append("<tr><td class='td1'>Generation Source</td><td>Manual</td></tr>");
		} else if(licenseBean.getGenerationSource()==2){
			htmlBuilder.append("<tr><td class='td1'>Generation Source</td><td>Auto</td></tr>");
		}
		
		htmlBuilder.append("<tr><td class='td1'>License Type</td>");
		// Same type codes as the template view; licenses also show the quantity and, for types 1,
		// 4 and 5, the locked hardware ID, with null shown as empty.
		if(licenseBean.getSelectedLicenseType()==1){
			htmlBuilder.append("<td>License Text</td></tr>");
			htmlBuilder.append("<td>Quantity</td><td>"+licenseBean.getQuantity()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(licenseBean.getProduct().getProductIDString()!=null?licenseBean.getProduct().getProductIDString():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(licenseBean.getValidProductEdition()!=null?licenseBean.getValidProductEdition():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(licenseBean.getValidProductVersion()!=null?licenseBean.getValidProductVersion():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(licenseBean.getValidityPeriod()!=0?licenseBean.getValidityPeriod():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(licenseBean.getMaintenancePeriod()!=0?licenseBean.getMaintenancePeriod():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Locked Hardware ID</td><td>"+(licenseBean.getHardwareID()!=null?licenseBean.getHardwareID():"")+"</td></tr>");
		 	} else if(licenseBean.getSelectedLicenseType()==2){
			htmlBuilder.append("<td>Floating License Text</td></tr>");
			htmlBuilder.append("<td>Quantity</td><td>"+licenseBean.getQuantity()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(licenseBean.getProduct().getProductIDString()!=null?licenseBean.getProduct().getProductIDString():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(licenseBean.getValidProductEdition()!=null?licenseBean.getValidProductEdition():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(licenseBean.getValidProductVersion()!=null?licenseBean.getValidProductVersion():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(licenseBean.getValidityPeriod()!=0?licenseBean.getValidityPeriod():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(licenseBean.getMaintenancePeriod()!=0?licenseBean.getMaintenancePeriod():"")+"</td></tr>");
		} else if(licenseBean.getSelectedLicenseType()==4){
				htmlBuilder.append("<td>Basic License Key</td></tr>");
			htmlBuilder.append("<td>Quantity</td><td>"+licenseBean.getQuantity()+"</td></tr>");
			// As in the template view, a missing internal hidden string falls back to the product
			// ID.
			if(licenseBean.getInternalHiddenString()==null){
				htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+licenseBean.getProduct().getProductID()+"</td></tr>");
			} else{
				htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+licenseBean.getInternalHiddenString()+"</td></tr>");
			}
			htmlBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>"+licenseBean.isUseCustomerNameValidation()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>"+licenseBean.isUseCompanyNameValidation()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Locked Hardware ID</td><td>"+(licenseBean.getHardwareID()!=null?licenseBean.getHardwareID():"")+"</td></tr>");
		} else if(licenseBean.getSelectedLicenseType()==5){
				htmlBuilder.append("<td>Cryptographically Secure License Key</td></tr>");
			htmlBuilder.append("<td>Quantity</td><td>"+licenseBean.getQuantity()+"</td></tr>");
			if(licenseBean.getInternalHiddenString()==null){
				htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+licenseBean.getProduct().getProductID()+"</td></tr>");
			} else{
				htmlBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>"+licenseBean.getInternalHiddenString()+"</td></tr>");
			}			
			htmlBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>"+licenseBean.isUseCustomerNameValidation()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>"+licenseBean.isUseCompanyNameValidation()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Locked Hardware ID</td><td>"+(licenseBean.getHardwareID()!=null?licenseBean.getHardwareID():"")+"</td></tr>");
		} else if(licenseBean.getSelectedLicenseType()==6){
			htmlBuilder.append("<td>Online Basic Key Floating Over Internet</td></tr>");
			// Type 6 labels the quantity as concurrent and shows the usage limits; the use time
			// limit is converted from minutes with the same 60,000 multiplier, so 90 prints as
			// 01:30:00.
			htmlBuilder.append("<td>Concurrent Quantity</td><td>"+licenseBean.getQuantity()+"</td></tr>");
			htmlBuilder.append("<td>Allowed Use Count</td><td>"+licenseBean.getAllowedUseCount()+"</td></tr>");
			String formattedAllowedUseTimeLimit = formatDuration(licenseBean.getAllowedUseTimeLimit()*60L*1000L);
			htmlBuilder.append("<td>Allowed Use Time</td><td>"+formattedAllowedUseTimeLimit+"</td></tr>");
			htmlBuilder.append("<td>Max Inactive Period</td><td>"+licenseBean.getMaxInactivePeriod()+"</td></tr>");
			htmlBuilder.append("<td>Maximum Re-Check Count</td><td>"+licenseBean.getServerMaximumReCheck()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(licenseBean.getProduct().getProductIDString()!=null?licenseBean.getProduct().getProductIDString():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(licenseBean.getValidProductEdition()!=null?licenseBean.getValidProductEdition():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(licenseBean.getValidProductVersion()!=null?licenseBean.getValidProductVersion():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(licenseBean.getValidityPeriod()!=0?licenseBean.getValidityPeriod():"")+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(licenseBean.getMaintenancePeriod()!=0?licenseBean.getMaintenancePeriod():"")+"</td></tr>");
		}
		
		// User details are written for every license type, and each null field becomes an empty
		// cell.
		htmlBuilder.append("<tr><th colspan=\"2\">User Information</th></tr>");
		htmlBuilder.append("<tr><td class='td1'>Full Name</td><td>"+(licenseBean.getUserFullName()!=null?licenseBean.getUserFullName():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>Registered To</td><td>"+(licenseBean.getUserRegisteredTo()!=null?licenseBean.getUserRegisteredTo():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>e-mail Address</td><td>"+(licenseBean.getUserEMail()!=null?licenseBean.getUserEMail():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>Telephone Number</td><td>"+(licenseBean.getUserTelephone()!=null?licenseBean.getUserTelephone():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>Fax Number</td><td>"+(licenseBean.getUserFax()!=null?licenseBean.getUserFax():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>Company</td><td>"+(licenseBean.getUserCompany()!=null?licenseBean.getUserCompany():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>Street</td><td>"+(licenseBean.getUserStreet()!=null?licenseBean.getUserStreet():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>City</td><td>"+(licenseBean.getUserCity()!=null?licenseBean.getUserCity():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>Zip Code</td><td>"+(licenseBean.getUserZipCode()!=null?licenseBean.getUserZipCode():"")+"</td></tr>");
		htmlBuilder.append("<tr><td class='td1'>Country</td><td>"+(licenseBean.getUserCountry()!=null?licenseBean.getUserCountry():"")+"</td></tr>");
			
		// Activation information needs a product and is skipped for floating types 2 and 6,
		// mirroring the template view except that the allowed activation count replaces the
		// coefficient.
		if(licenseBean.getProduct()!=null){
			if(licenseBean.getSelectedLicenseType()!=6&&licenseBean.getSelectedLicenseType()!=2){
    				htmlBuilder.append("<tr><th colspan=\"2\">Activation Information</th></tr>");
    				htmlBuilder.append("<tr><td class='td1'>Activation Required</td><td>"+licenseBean.isActivationRequired()+"</td></tr>");
    				if(licenseBean.isActivationRequired()){
    					htmlBuilder.append("<tr><td class='td1'>Allowed Activation Count</td><td>"+(licenseBean.getAllowedActivationCount())+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Activation Period</td><td>"+licenseBean.getActivationPeriod()+"</td></tr>");
    					htmlBuilder.append("<tr><td class='td1'>Activation Return Type</td><td>"+licenseBean.getActivationReturn()+"</td></tr>");
    					
    					if(licenseBean.getSelectedActivationReturn()==2){
    						htmlBuilder.append("<tr><td class='td1'>Reject Modification Key Usage</td><td>"+licenseBean.isRejectModificationKeyUsage()+"</td></tr>");
    					}
    					if(licenseBean.getSelectedActivationReturn()==2){
    						htmlBuilder.append("<tr><td class='td1'>Set Generation Time to Activation Time</td><td>"+licenseBean.isGenerationTimetoActivation()+"</td></tr>");
    					}
    					
                        // Same hardware ID decoding as the template view; for example 342 contains
                        // the digits 2, 3 and 4 and prints Ethernet Address AND Disk Volume UUID
                        // AND Disk Serial, because the names follow the fixed digit order, not the
                        // order of digits in the number.
                        htmlBuilder.append("<tr><td class='td1'>Hardware ID Selection</td><td>");
                        int hEnumInt = licenseBean.getSelectedHardwareIDSelection();
                        String hEnumString = "";
                        if(hEnumInt == 99){
                            hEnumString = "Custom Hardware ID";
                        }else{
                            String hEnumInd = " AND ";
                            if (hEnumInt < 0){ 
                                hEnumInd = " OR ";
                                hEnumInt = -hEnumInt;
                            }
                            String hEnum = String.valueOf(hEnumInt);
                            if(hEnum.indexOf("1")!=-1){
                                hEnumString="Hostname";
                            }
                            if(hEnum.indexOf("2")!=-1){
                                if (hEnumString.length()>0){
                                    hEnumString += hEnumInd+"Ethernet Address";
                                }else{
                                    hEnumString="Ethernet Address";
                                }
                            }
                            if(hEnum.indexOf("3")!=-1){
                                if (hEnumString.length()>0){
                                    hEnumString += hEnumInd+"Disk Volume UUID";
                                }else{
                                    hEnumString="Disk Volume UUID";
                                }
                            }
                            if(hEnum.indexOf("4")!=-1){
                                if (hEnumString.length()>0){
                                    hEnumString += hEnumInd+"Disk Serial";
                                }else{
                                    hEnumString="Disk Serial";
                                }
                            }                            
                        }
                        htmlBuilder.append(hEnumString + "</td></tr>");
    						
    					if(licenseBean.isDisableAutoDeactivations()){
    						htmlBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>false</td></tr>");
    					} else{
    						htmlBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>true</td></tr>");
    					}								
    					
    					// Key types 4 and 5 with activation return code 2 get product rows, custom
    					// features and date-time settings inside the activation section; types
    					// below 3 and type 6 reach features through the block after the floating
    					// section.
    					if(licenseBean.getSelectedLicenseType()>3&&licenseBean.getSelectedActivationReturn()==2){
    						htmlBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>"+(licenseBean.getProduct().getProductIDString()!=null?licenseBean.getProduct().getProductIDString():"")+"</td></tr>");
    						htmlBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>"+(licenseBean.getValidProductEdition()!=null?licenseBean.getValidProductEdition():"")+"</td></tr>");
    						htmlBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>"+(licenseBean.getValidProductVersion()!=null?licenseBean.getValidProductVersion():"")+"</td></tr>");
    						htmlBuilder.append("<tr><td class='td1'>Validity Period</td><td>"+(licenseBean.getValidityPeriod()!=0?licenseBean.getValidityPeriod():"")+"</td></tr>");
    						htmlBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>"+(licenseBean.getMaintenancePeriod()!=0?licenseBean.getMaintenancePeriod():"")+"</td></tr>");
							
							// Decides whether the signed section is worth showing: the
							// license-modified-by entry, up to and including its terminating ';',
							// is cut from a local copy, and if fewer than 3 characters remain the
							// section is skipped. For license-modified-by=admin; the remainder is
							// empty, so nothing is shown.
							boolean showSignedFeatures =true;
							String signedCustomFeatures = licenseBean.getSignedCustomFeatures();
							if(signedCustomFeatures!=null&&!signedCustomFeatures.isEmpty()){
								if(signedCustomFeatures.indexOf("license-modified-by")!=-1){
				        			int endIndex = signedCustomFeatures.indexOf(";", signedCustomFeatures.indexOf("license-modified-by"));
				        			signedCustomFeatures = signedCustomFeatures.replace(signedCustomFeatures.substring(signedCustomFeatures.indexOf("license-modified-by"),endIndex+1), "");
				        			if(signedCustomFeatures.length()<3){
				        				showSignedFeatures =false;
				        			}
				        		}
							}
							// The header test uses the original string, while the rows come from
							// tokenizing it in full and filtering keys below.
							if(licenseBean.getSignedCustomFeatures()!=null&&!licenseBean.getSignedCustomFeatures().isEmpty()&&showSignedFeatures){
								htmlBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
				        	StringTokenizer st = new StringTokenizer(licenseBean.getSignedCustomFeatures(),";");
					        while (st.hasMoreElements()) {
					        	String pair = st.nextToken();
					        	String[] pairarray = pair.split("=");
								// The entries license-modified-by, allowed-use-count, use-count,
								// allowed-use-time and use-time are matched on the key ignoring
								// case and never listed; every other pair is parsed as in the
								// template view.
								if(pairarray[0].compareToIgnoreCase("license-modified-by")!=0&&pairarray[0].compareToIgnoreCase("allowed-use-count")!=0&&pairarray[0].compareToIgnoreCase("use-count")!=0&&pairarray[0].compareToIgnoreCase("allowed-use-time")!=0&&pairarray[0].compareToIgnoreCase("use-time")!=0){
					        	String pairValue = "";
					        	if(pairarray.length==2){
					        		if(pairarray[1].compareToIgnoreCase("null")==0){
					        			pairarray[1]="";
					        		} else{
					        			pairValue = pairarray[1];
					        		}
					        	}
					        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");
								}
        					}
							}
							// Unsigned features have no hidden keys and are shown whenever the
							// string is non-empty.
							if(licenseBean.getUnsignedCustomFeatures()!=null&&!licenseBean.getUnsignedCustomFeatures().isEmpty()){
								htmlBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
				        	StringTokenizer st = new StringTokenizer(licenseBean.getUnsignedCustomFeatures(),";");
					        while (st.hasMoreElements()) {

					        	String pair = st.nextToken();
					        	String[] pairarray = pair.split("=");
					        	String pairValue = "";
					        	if(pairarray.length==2){
					        		if(pairarray[1].compareToIgnoreCase("null")==0){
					        			pairarray[1]="";
					        		} else{
					        			pairValue = pairarray[1];
					        		}
					        	}
					        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");
					        	
					        }	        
							}
							
							// Date-time rows follow the same rules as in the template view; the
							// Active Directory row appears only when its flag is true.
							htmlBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
							htmlBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>"+licenseBean.getDateTimeCheck()+"</td></tr>");
					    		if(licenseBean.isNtpServerCheck()){
					    			htmlBuilder.append("<tr><td class='td1'>NTP Server</td><td>"+licenseBean.getNtpServer()+"</td></tr>");
								htmlBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>"+licenseBean.getNtpServerTimeout()+"</td></tr>");
					    		}
					    		if(licenseBean.isWebServerCheck()){
					    			htmlBuilder.append("<tr><td class='td1'>Web Server</td><td>"+licenseBean.getWebServer()+"</td></tr>");
								htmlBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>"+licenseBean.getWebServerTimeout()+"</td></tr>");
					    		}
							if(licenseBean.isQueryLocalADServer()){
								htmlBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>"+licenseBean.isQueryLocalADServer()+"</td></tr>");
					    		}    						
    					}
    					
    				}
    			}
    		}
    		
    		// Floating type 2 adds its check periods, instance setting, superseded license list
    		// and the server hardware ID.
    		if(licenseBean.getSelectedLicenseType()==2){
    			htmlBuilder.append("<tr><th colspan=\"2\">Floating License Features</th></tr>");
    			htmlBuilder.append("<tr><td class='td1'>License Check Period</td><td>"+licenseBean.getFloatingLicenseCheckPeriod()+"</td></tr>");
    			htmlBuilder.append("<tr><td class='td1'>License Server Connection Check Period</td><td>"+licenseBean.getFloatingLicenseServerConnectionCheckPeriod()+"</td></tr>");
    			htmlBuilder.append("<tr><td class='td1'>Allow Multiple Instances</td><td>"+licenseBean.isFloatingAllowMultipleInstances()+"</td></tr>");
    			htmlBuilder.append("<tr><td class='td1'>Superseded Licenses</td><td>"+(licenseBean.getSupersededFloatingLicenses()!=null?licenseBean.getSupersededFloatingLicenses():"")+"</td></tr>");
    			// The supersede text is built only when the same-ID flag is set, and the edition
    			// and version qualifiers are then appended; all three flags give with same Product
    			// ID and Edition and Version, while the ID flag off leaves the cell empty whatever
    			// the others are.
    			String supersedeString = "";
    			if(licenseBean.isSupersedeSameID()){
    				supersedeString = "with same Product ID";
    				if(licenseBean.isSupersedeSameEdition()){
	    				supersedeString=supersedeString+" and Edition";
	    			}
    				if(licenseBean.isSupersedeSameVersion()){
	    				supersedeString=supersedeString+" and Version";
	    			}
    			}
    			htmlBuilder.append("<tr><td class='td1'>Supersede All Old Floating Licenses</td><td>"+supersedeString+"</td></tr>");
    			htmlBuilder.append("<tr><td class='td1'>Floating License Server Hardware ID</td><td>"+licenseBean.getHardwareID()+"</td></tr>");
    		}
    		
    		// Types below 3 and type 6 list signed features here with the same hidden-key and
    		// header rules as the activation branch; the unsigned features and date-time rows that
    		// follow are inside this block too.
    		if(licenseBean.getSelectedLicenseType()<3||licenseBean.getSelectedLicenseType()==6){
			boolean showSignedFeatures =true;
			String signedCustomFeatures = licenseBean.getSignedCustomFeatures();
			if(signedCustomFeatures!=null&&!signedCustomFeatures.isEmpty()){
				if(signedCustomFeatures.indexOf("license-modified-by")!=-1){
        			int endIndex = signedCustomFeatures.indexOf(";", signedCustomFeatures.indexOf("license-modified-by"));
        			signedCustomFeatures = signedCustomFeatures.replace(signedCustomFeatures.substring(signedCustomFeatures.indexOf("license-modified-by"),endIndex+1), "");
        			if(signedCustomFeatures.length()<3){
        				showSignedFeatures =false;
        			}
        		}
			}
			if(licenseBean.getSignedCustomFeatures()!=null&&!licenseBean.getSignedCustomFeatures().isEmpty()&&showSignedFeatures){
				htmlBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
        	StringTokenizer st = new StringTokenizer(licenseBean.getSignedCustomFeatures(),";");
	        while (st.hasMoreElements()) {
	        	String pair = st.nextToken();
	        	String[] pairarray = pair.split("=");				
				if(pairarray[0].compareToIgnoreCase("license-modified-by")!=0&&pairarray[0].compareToIgnoreCase("allowed-use-count")!=0&&pairarray[0].compareToIgnoreCase("use-count")!=0&&pairarray[0].compareToIgnoreCase("allowed-use-time")!=0&&pairarray[0].compareToIgnoreCase("use-time")!=0){
	        	String pairValue = "";
	        	if(pairarray.length==2){
	        		if(pairarray[1].compareToIgnoreCase("null")==0){
	        			pairarray[1]="";
	        		} else{
	        			pairValue = pairarray[1];
	        		}
	        	}
	        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");
				}
    		}
		}
		if(licenseBean.getUnsignedCustomFeatures()!=null&&!licenseBean.getUnsignedCustomFeatures().isEmpty()){
			htmlBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
        	StringTokenizer st = new StringTokenizer(licenseBean.getUnsignedCustomFeatures(),";");
	        while (st.hasMoreElements()) {

	        	String pair = st.nextToken();
	        	String[] pairarray = pair.split("=");
	        	String pairValue = "";
	        	if(pairarray.length==2){
	        		if(pairarray[1].compareToIgnoreCase("null")==0){
	        			pairarray[1]="";
	        		} else{
	        			pairValue = pairarray[1];
	        		}
	        	}
	        	htmlBuilder.append("<tr><td class='td1'>"+pairarray[0]+"</td><td>"+pairValue+"</td></tr>");	        	
	        }
		}
		
		htmlBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
		htmlBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>"+licenseBean.getDateTimeCheck()+"</td></tr>");
    		if(licenseBean.isNtpServerCheck()){
    			htmlBuilder.append("<tr><td class='td1'>NTP Server</td><td>"+licenseBean.getNtpServer()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>"+licenseBean.getNtpServerTimeout()+"</td></tr>");
    		}
    		if(licenseBean.isWebServerCheck()){
    			htmlBuilder.append("<tr><td class='td1'>Web Server</td><td>"+licenseBean.getWebServer()+"</td></tr>");
			htmlBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>"+licenseBean.getWebServerTimeout()+"</td></tr>");
    		}
		if(licenseBean.isQueryLocalADServer()){
			htmlBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>"+licenseBean.isQueryLocalADServer()+"</td></tr>");
    		} 
		}
		// loadOptionsbean is called for every license rendered, so a multi-license view calls it
		// once per table.
		ClientOptionsBean clientOptionsBean = ClientOptionsBean.loadOptionsbean();
    		// Modifications are listed only when usages exist and either the product is online or
    		// the configured database type is not derby, compared ignoring case.
    		if((licenseBean.getProduct().isOnline()||clientOptionsBean.getSelectedDatabaseType().compareToIgnoreCase("derby")!=0)&&licenseBean.getModificationKeyUsages()!=null&&licenseBean.getModificationKeyUsages().size()>0){
				htmlBuilder.append("<tr><th colspan=\"2\">Modifications</th></tr>");
				Collection<ModificationKeyUsageBean> modificationKeyUsages = licenseBean.getModificationKeyUsages();
				Iterator<ModificationKeyUsageBean> usageIterator = modificationKeyUsages.iterator();
    			// Each usage adds its key in a monospaced cell, its usage time in the same date
    			// format as above, and a blank spacer row.
    			while(usageIterator.hasNext()){
    				ModificationKeyUsageBean usageBean = usageIterator.next();
    				htmlBuilder.append("<tr><td class='td1'>Modification Key</td><td style=\"font-family:Courier New;\">"+usageBean.getKey()+"</td></tr>");
        			htmlBuilder.append("<tr><td class='td1'>Modification Time</td><td>"+(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(usageBean.getUsageTime()))+"</td></tr>");
    				htmlBuilder.append("<tr><td class='td1'>&nbsp;</td><td>&nbsp;</td></tr>");
    			}
		}
		
    		// The license string goes in a pre element so its line breaks and spacing survive HTML
    		// rendering.
    		if(licenseBean.getLicenseString()!=null){
        		htmlBuilder.append("<tr><th colspan=\"2\">License String</th></tr>");
    			htmlBuilder.append("<tr><td class='td1'>License String</td><td style=\"font-family:Courier New;\"><pre>"+licenseBean.getLicenseString()+"</pre></td></tr>");
    		}
			
    		// Closes the table this call opened at its start.
    		htmlBuilder.append("</table>");

    	}    	

    /**
     * This method is called from within the constructor to 
     * initialize the form.
     */
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
    private void initComponents() {

        // htmlPane sits in scrollPane, which sits in infoPanel, which fills this panel.
        infoPanel = new JPanel();
        scrollPane = new JScrollPane();
        htmlPane = new JEditorPane();

        setName("Finish Information");
        // refreshView runs each time the panel is shown and each time a child component is added,
        // so the HTML reflects the beans at that moment.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                refreshView();
            }
        });
        addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent evt) {
                refreshView();
            }
        });

        // Placeholder title; the constructor replaces it for modes 3 and 4.
        infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Finish Information"));

        // Read-only and set to text/html so setText renders the generated markup instead of
        // showing the tags.
        htmlPane.setEditable(false);
        htmlPane.setContentType("text/html");
        
        scrollPane.setViewportView(htmlPane);

        // The scroll pane fills infoPanel with standard gaps, preferring 518 by 224 pixels and
        // growing without limit.
        GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                .addContainerGap())
        );
        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                .addContainerGap())
        );

        // infoPanel in turn stretches to fill this panel in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>                        

    // Variables declaration - do not modify                     
    private JPanel infoPanel;
    private JScrollPane scrollPane;
    /**
     * The pane written by refreshView; whether its width is still 0 also picks the label column
     * width in the stylesheet.
     */
    private JEditorPane htmlPane;
    // End of variables declaration                   
}
