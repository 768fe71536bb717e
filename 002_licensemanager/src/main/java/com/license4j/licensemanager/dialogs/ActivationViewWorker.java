/*
 * Builds the activation report as HTML off the event thread and places it in the owning
 * ActivationViewDialog. doInBackground appends a style block, then either a count header followed
 * by one table per selected activation, or a single table for owner.activation. It then closes the
 * document, sets it into htmlPane and moves the caret to the top. done() hides the progress dialog
 * and re-enables the owner's save button, which the dialog disabled before starting the worker.
 * All output goes into the owner's html buffer, which the save action later rewrites.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;

import java.text.SimpleDateFormat;

import javax.swing.SwingWorker;

final class ActivationViewWorker extends SwingWorker {

    /**
     * Hidden in done() whether or not it was ever made visible.
     */
    private ProgressDialog progressDialog;
    private ActivationViewDialog owner;
    
    ActivationViewWorker(ActivationViewDialog owner, ProgressDialog p) {
        super();
        
        this.owner = owner;
        this.progressDialog = p;
    }

    @Override
    protected void done() {
        // done() runs after doInBackground returns, including after a logged exception, so the
        // save button is re-enabled even when the report is incomplete.
        progressDialog.setVisible(false);
        owner.saveButton.setEnabled(true);
    }

    @Override
    protected Object doInBackground() {

        try {
            // The style block's exact strings (TABLE, margin-top:10px, margin:1px;, font-size:11pt
            // and font-size:12pt) are what the dialog's save action searches for, so editing them
            // here changes what the saved file receives.
            owner.html.append("<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}.td1 {font-weight:normal;white-space:nowrap;width:175px;}TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}</style></head><body>");
            
            // A non-null list, even an empty one, selects the list view; only a null list falls
            // back to the single activation.
            if (owner.activations != null) {
                owner.html.append("<table><th colspan=\"2\" style=\"font-size:12pt;\">NUMBER OF SELECTED ACTIVATIONS: " + owner.activations.size() + "</th></tr></table>");
                // for each activation in the list
                if (owner.activations != null) {
                    for (int i = 0; i < owner.activations.size(); i++) {
                        // get the activation at position i
                        ActivationBean bean = owner.activations.get(i);
                        // index equals i, so entries are numbered from 1: the third activation is
                        // headed No: 3.
                        int index = i;
                        
                        owner.html.append("<table>");
                        if (index >= 0) {
                            owner.html.append("<tr><th colspan=\"2\">Activation Information - No: " + (index + 1) + "</th></tr>");
                        } else {
                            owner.html.append("<tr><th colspan=\"2\">Activation Information</th></tr>");
                        }
                        owner.html.append("<tr><td class='td1'>License ID</td><td>" + bean.getLicense().getLicenseID() + "</td></tr>");
                        owner.html.append("<tr><td class='td1'>Activation ID</td><td>" + bean.getActivationID() + "</td></tr>");

                        // The Generation Date Time row is added only when the license's selected
                        // activation return is 2. Any exception here is logged and skips only this
                        // row, so the rest of the entry still renders.
                        try {
                            LicenseBean license = bean.getLicense();
                            if (license.getSelectedActivationReturn() == 2) {
                                com.license4j.h keyPair = com.license4j.h.a(license.getProduct().getLicenseKeyPair());
                                com.license4j.i parser = new com.license4j.i(bean.getActivationString(), keyPair.a());
                                owner.html.append("<tr><td class='td1'>Generation Date Time</td><td>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(parser.k())) + "</td></tr>");
                            }
                        } catch (Exception ex) {
                            ActivationViewDialog.logger.error("ActivationViewJDialog02", ex);
                        }
                        
                        String dateTimeStr = "";
                        // An activation date time of 0 falls back to the activation ID, formatted
                        // as epoch milliseconds in local time.
                        if (bean.getActivationDateTime() == 0) {
                            dateTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(bean.getActivationID()));
                        } else {
                            dateTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(bean.getActivationDateTime()));
                        }
                        
                        owner.html.append("<tr><td class='td1'>Activation Date Time</td><td>" + dateTimeStr + "</td></tr>");
                        // Hostname and hardware ID pass through escapeHtml without a null check,
                        // so a null shows as the text null; OS and IP map null to an empty cell
                        // instead.
                        owner.html.append("<tr><td class='td1'>Hostname</td><td>" + escapeHtml(bean.getHostname()) + "</td></tr>");
                        owner.html.append("<tr><td class='td1'>Hardware ID</td><td>" + escapeHtml(bean.getHardwareID()) + "</td></tr>");
                        
                        // Sources 1, 2 and 3 each get a labeled row; any other value adds no
                        // Activation Source row.
                        if (bean.getActivationSource() == 1) {
                            owner.html.append("<tr><td class='td1'>Activation Source</td><td>Admin manual activated</td></tr>");
                        } else if (bean.getActivationSource() == 2) {
                            owner.html.append("<tr><td class='td1'>Activation Source</td><td>User manual activated</td></tr>");
                        } else if (bean.getActivationSource() == 3) {
                            owner.html.append("<tr><td class='td1'>Activation Source</td><td>Auto</td></tr>");
                        }
                        
                        owner.html.append("<tr><td class='td1'>Activation OS</td><td>" + escapeHtml(bean.getActivationOS() != null ? bean.getActivationOS() : "") + "</td></tr>");
                        owner.html.append("<tr><td class='td1'>From IP</td><td>" + escapeHtml(bean.getActivationFrom() != null ? bean.getActivationFrom() : "") + "</td></tr>");
                        // Strings longer than 80 characters are shown as an activation license
                        // string, and shorter ones as an activation code. Calling length() needs a
                        // non-null activation string; a null throws, and the outer catch then ends
                        // the build.
                        if (bean.getActivationString().length() > 80) {
                            owner.html.append("<tr><td class='td1'>Activation License String</td><td style=\"font-family:Courier New;\"><pre>" + escapeHtml(bean.getActivationString()) + "</pre></td></tr>");
                        } else {
                            // Auto activations (source 3) show the code as stored. Other sources
                            // append a dash and the absolute hardware ID selection, so code ABCD
                            // with selection -3 shows as ABCD-3. Negating Integer.MIN_VALUE
                            // overflows and leaves it negative.
                            if (bean.getActivationSource() == 3) {
                                owner.html.append("<tr><td class='td1'>Activation Code</td><td style=\"font-family:Courier New;\"><pre>" + escapeHtml(bean.getActivationString()) + "</pre></td></tr>");
                            } else {
                                System.err.println(bean.getLicense().getSelectedHardwareIDSelection());
                                int hardwareSelection = bean.getLicense().getSelectedHardwareIDSelection();
                                if (hardwareSelection < 0) {
                                    hardwareSelection = -hardwareSelection;
                                }
                                owner.html.append("<tr><td class='td1'>Activation Code</td><td style=\"font-family:Courier New;\"><pre>" + escapeHtml(bean.getActivationString()) + "-" + hardwareSelection + "</pre></td></tr>");
                            }
                        }
                        owner.html.append("</table>");
                        // A line break separates entries but is not added after the last one.
                        if (i < owner.activations.size() - 1) {
                            owner.html.append("<br>");
                        }
                    }
                }
            } else {
                // Single-activation view: index is fixed at -1, so the heading carries no number,
                // and the rows follow the same rules as the list entries above.
                ActivationBean bean = owner.activation;
                int index = -1;
                
                owner.html.append("<table>");
                if (index >= 0) {
                    owner.html.append("<tr><th colspan=\"2\">Activation Information - No: " + (index + 1) + "</th></tr>");
                } else {
                    owner.html.append("<tr><th colspan=\"2\">Activation Information</th></tr>");
                }
                owner.html.append("<tr><td class='td1'>License ID</td><td>" + bean.getLicense().getLicenseID() + "</td></tr>");
                owner.html.append("<tr><td class='td1'>Activation ID</td><td>" + bean.getActivationID() + "</td></tr>");

                try {
                    LicenseBean license = bean.getLicense();
                    if (license.getSelectedActivationReturn() == 2) {
                        com.license4j.h keyPair = com.license4j.h.a(license.getProduct().getLicenseKeyPair());
                        com.license4j.i parser = new com.license4j.i(bean.getActivationString(), keyPair.a());
                        owner.html.append("<tr><td class='td1'>Generation Date Time</td><td>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(parser.k())) + "</td></tr>");
                    }
                } catch (Exception ex) {
                    ActivationViewDialog.logger.error("ActivationViewJDialog02", ex);
                }
                
                String dateTimeStr = "";
                if (bean.getActivationDateTime() == 0) {
                    dateTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(bean.getActivationID()));
                } else {
                    dateTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(bean.getActivationDateTime()));
                }
                
                owner.html.append("<tr><td class='td1'>Activation Date Time</td><td>" + dateTimeStr + "</td></tr>");
                owner.html.append("<tr><td class='td1'>Hostname</td><td>" + escapeHtml(bean.getHostname()) + "</td></tr>");
                owner.html.append("<tr><td class='td1'>Hardware ID</td><td>" + escapeHtml(bean.getHardwareID()) + "</td></tr>");
                
                if (bean.getActivationSource() == 1) {
                    owner.html.append("<tr><td class='td1'>Activation Source</td><td>Admin manual activated</td></tr>");
                } else if (bean.getActivationSource() == 2) {
                    owner.html.append("<tr><td class='td1'>Activation Source</td><td>User manual activated</td></tr>");
                } else if (bean.getActivationSource() == 3) {
                    owner.html.append("<tr><td class='td1'>Activation Source</td><td>Auto</td></tr>");
                }
                
                owner.html.append("<tr><td class='td1'>Activation OS</td><td>" + escapeHtml(bean.getActivationOS() != null ? bean.getActivationOS() : "") + "</td></tr>");
                owner.html.append("<tr><td class='td1'>From IP</td><td>" + escapeHtml(bean.getActivationFrom() != null ? bean.getActivationFrom() : "") + "</td></tr>");
                if (bean.getActivationString().length() > 80) {
                    owner.html.append("<tr><td class='td1'>Activation License String</td><td style=\"font-family:Courier New;\"><pre>" + escapeHtml(bean.getActivationString()) + "</pre></td></tr>");
                } else {
                    if (bean.getActivationSource() == 3) {
                        owner.html.append("<tr><td class='td1'>Activation Code</td><td style=\"font-family:Courier New;\"><pre>" + escapeHtml(bean.getActivationString()) + "</pre></td></tr>");
                    } else {
                        System.err.println(bean.getLicense().getSelectedHardwareIDSelection());
                        int hardwareSelection = bean.getLicense().getSelectedHardwareIDSelection();
                        if (hardwareSelection < 0) {
                            hardwareSelection = -hardwareSelection;
                        }
                        owner.html.append("<tr><td class='td1'>Activation Code</td><td style=\"font-family:Courier New;\"><pre>" + escapeHtml(bean.getActivationString()) + "-" + hardwareSelection + "</pre></td></tr>");
                    }
                }
                owner.html.append("</table>");
            }
            // The closing tags are appended only on success. setText replaces the pane content,
            // and setCaretPosition(0) scrolls the view back to the top.
            owner.html.append("</body></html>");
            owner.htmlPane.setText(owner.html.toString());
            owner.htmlPane.setCaretPosition(0);
            
        } catch (Exception ex) {
            // Any other exception stops the build and is logged; htmlPane is then left unchanged
            // and html holds a partial document.
            ActivationViewDialog.logger.error("ActivationViewJDialog03", ex);
        }
        // Returns no value; the output lives in the owner's buffer and pane.
        return null;
    }

    /**
     * Escapes the five characters &, <, >, " and '. For example, a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. A null value becomes "null".
     */
    private static String escapeHtml(Object value) {
        // Each character outside the five is copied unchanged, so the output is at least as long
        // as the input, which makes the input length a lower bound for the initial capacity.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
