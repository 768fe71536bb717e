/*
 * Shows one activation, or a list of selected activations, as an HTML report in a read-only editor
 * pane, and lets the user save that report as a standalone HTML file. The constructor builds the
 * Swing layout and restores the stored window size from the client options. It creates the shared
 * html buffer only at its very end. When the window opens, a SwingWorker appends the whole report
 * to that buffer and puts it into the pane, and the Save button stays disabled until the worker
 * finishes. The save handler then rewrites a copy of the same buffer into a full page. Closing
 * through the Close button or the window frame writes the current size back into the client
 * options.
 */
package com.license4j.licensemanager.license;

import com.license4j.LicenseKeyPair;
import com.license4j.LicenseManager;
import com.license4j.LicenseText;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class ActivationViewJDialog extends javax.swing.JDialog
{
    /**
     * Root logger that receives the exceptions caught while building the report and while saving
     * it.
     */
    static Logger logger = Logger.getRootLogger();
    /**
     * Holds the remembered window width and height; the constructor reads them and saveWindowSize
     * writes them.
     */
    private ClientOptionsBean clientOptions;

    /**
     * Copy of the caller's list; when it is non-null the report covers every entry in it and the
     * single activation field is not shown.
     */
    ArrayList<ActivationBean> activations;
    /**
     * Activation reported when the caller passed no list.
     */
    ActivationBean activation;
    /**
     * Created in componentShown, so it exists before the user can press Save.
     */
    private JFileChooser fileChooser;
    /**
     * Report buffer shared by the worker, which fills it, and the save handler, which reads it; it
     * is created at the end of the constructor, which finishes before windowOpened can append to
     * it.
     */
    StringBuilder html;

    /**
     * Callers pass either a list, for the multi-activation view, or a null list plus a single
     * activation; clientOptions must be non-null because the constructor reads the stored size
     * from it.
     */
    public ActivationViewJDialog(java.awt.Frame parent, boolean modal, ActivationBean activation, ArrayList<Object> activationList, ClientOptionsBean clientOptions)
    {
        // The dialog is created modal, with no owner frame.
        super((Frame) null, true);

        this.clientOptions = clientOptions;
        this.activation = activation;

        if (activationList != null)
        {
            this.activations = new ArrayList<>();

            // Each element is cast to ActivationBean, so a list holding any other type throws
            // ClassCastException out of the constructor.
            for (int i = 0; i < activationList.size(); i++)
            {
                ActivationBean activationBean = (ActivationBean) activationList.get(i);
                this.activations.add(activationBean);
            }
        }

        buttonPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        centerPanel = new javax.swing.JPanel();
        infoPanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        editorPane = new javax.swing.JEditorPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        this.setTitle("Activation View");

        // windowClosing records the size; windowOpened builds the report off the event thread.
        this.addWindowListener(new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                saveWindowSize();
            }

            @Override
            public void windowOpened(WindowEvent e)
            {
                // A progress dialog is created on every opening but is shown only for large lists,
                // further below.
                final ProgressBarJDialog progressBarJDialog = new ProgressBarJDialog(null, true);
                // doInBackground only appends to the buffer and sets the pane text; done() runs
                // afterwards on the event thread even when doInBackground caught an exception.
                SwingWorker worker = new SwingWorker()
                {

                    @Override
                    protected Object doInBackground()
                    {
                        try
                        {
                            // The save handler searches for the exact substrings "TABLE",
                            // "margin-top:10px", "margin:1px;", "font-size:11pt" and
                            // "font-size:12pt" in this style block, so editing them changes the
                            // saved file.
                            html.append("<html><head>");

                            html.append("<style type='text/css'>"
                                    + "TABLE {width:100%;margin:10px;"
                                    + "font-family:Verdana;"
                                    + "font-size:11pt;"
                                    + "border-collapse:collapse;}"
                                    + "TH {text-align:left;font-size:12pt;margin-top:10px;}"
                                    + "TR {border-bottom:0px solid gray;}"
                                    + ".td1 {font-weight:normal;white-space:nowrap;width:175px;}"
                                    + "TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}"
                                    + "</style>");
                            html.append("</head><body>");

                            // List mode; an empty list still yields the heading with a count of 0
                            // and no activation tables.
                            if (activations != null)
                            {
                                html.append("<table>")
                                        .append("<th colspan=\"2\" style=\"font-size:12pt;\">NUMBER OF SELECTED ACTIVATIONS: ").append(activations.size()).append("</th>")
                                        .append("</tr></table>");

                                if (activations != null)
                                {
                                    // One table per activation, in list order.
                                    for (int i = 0; i < activations.size(); i++)
                                    {
                                        int indexNumver = i;

                                        ActivationBean activationBean = (ActivationBean) activations.get(indexNumver);
                                        StringBuilder htmlItem = html;

                                        htmlItem.append("<table>");

                                        // Inside the loop the index is i, so the heading is
                                        // numbered from 1; for example, i = 0 gives "Activation
                                        // Information - No: 1".
                                        if (indexNumver >= 0)
                                        {
                                            htmlItem.append("<tr><th colspan=\"2\">Activation Information").append(" - No: ").append(indexNumver + 1).append("</th></tr>");
                                        }
                                        else
                                        {
                                            htmlItem.append("<tr><th colspan=\"2\">Activation Information").append("</th></tr>");
                                        }

                                        // The license ID and activation ID are appended as they
                                        // are, while the text values below pass through
                                        // escapeHtml.
                                        htmlItem.append("<tr><td class='td1'>License ID</td>").append("<td>").append(activationBean.getLicense().getLicenseID()).append("</td></tr>");

                                        htmlItem.append("<tr><td class='td1'>Activation ID</td>").append("<td>").append(activationBean.getActivationID()).append("</td></tr>");

                                        // The generation row is added only when the license's
                                        // selected activation return is 2. In that case the
                                        // activation string is read as a LicenseText with the
                                        // product's public key, and any failure is logged so that
                                        // only this row is dropped.
                                        try
                                        {
                                            LicenseBean license = activationBean.getLicense();
                                            if(license.getSelectedActivationReturn() == 2)
                                            {
                                                final LicenseKeyPair licenseKeyPair = LicenseManager.a(license.getProduct().getLicenseKeyPair());
                                                LicenseText licenseText = new LicenseText(activationBean.getActivationString(), licenseKeyPair.getPublicKey());
                                                htmlItem.append("<tr><td class='td1'>Generation Date Time:</td>").append("<td>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(licenseText.getLicenseGenerationDateTime())).append("</td></tr>");
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            logger.error("ActivationViewJDialog02", e);
                                        }

                                        // The activation ID value is handed to
                                        // SimpleDateFormat.format, which accepts a Date or a
                                        // Number of epoch milliseconds and throws
                                        // IllegalArgumentException for anything else; such an
                                        // exception reaches the outer catch and stops the build.
                                        htmlItem.append("<tr><td class='td1'>Activation Date Time:</td>").append("<td>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(activationBean.getActivationID())).append("</td></tr>");

                                        htmlItem.append("<tr><td class='td1'>Hostname</td>").append("<td>").append(escapeHtml(activationBean.getHostname())).append("</td></tr>");

                                        htmlItem.append("<tr><td class='td1'>Hardware ID</td>").append("<td>").append(escapeHtml(activationBean.getHardwareID())).append("</td></tr>");

                                        // Source codes 1, 2 and 3 map to the three labels; for any
                                        // other value the Activation Source row is left out.
                                        if (activationBean.getActivationSource() == 1)
                                        {
                                            htmlItem.append("<tr><td class='td1'>Activation Source</td>").append("<td>Admin manual activated</td></tr>");
                                        }
                                        else if (activationBean.getActivationSource() == 2)
                                        {
                                            htmlItem.append("<tr><td class='td1'>Activation Source</td>").append("<td>User manual activated</td></tr>");
                                        }
                                        else if (activationBean.getActivationSource() == 3)
                                        {
                                            htmlItem.append("<tr><td class='td1'>Activation Source</td>").append("<td>Auto</td></tr>");
                                        }

                                        // A null OS gives an empty cell; passing it to escapeHtml
                                        // would have printed "null".
                                        htmlItem.append("<tr><td class='td1'>Activation OS</td>").append("<td>").append((activationBean.getActivationOS() != null) ? escapeHtml(activationBean.getActivationOS()) : "").append("</td></tr>");

                                        htmlItem.append("<tr><td class='td1'>From IP</td>").append("<td>").append(escapeHtml(activationBean.getActivationFrom())).append("</td></tr>");

                                        // Picks the last row. Strings longer than 80 characters
                                        // are labelled as a license string. Shorter codes from
                                        // source 3 are shown as they are. Any other short code
                                        // gets a hyphen and the absolute hardware-ID selection;
                                        // for example, code "AB12" with selection -3 shows
                                        // "AB12-3".
                                        if (activationBean.getActivationString().length() > 80)
                                        {
                                            htmlItem.append("<tr><td class='td1'>Activation License String").append("</td><td style=\"font-family:Courier New;\"><pre>").append(escapeHtml(activationBean.getActivationString())).append("</pre></td></tr>");
                                        }
                                        else if (activationBean.getActivationSource() == 3) //auto
                                        {
                                            htmlItem.append("<tr><td class='td1'>Activation Code").append("</td><td style=\"font-family:Courier New;\"><pre>").append(escapeHtml(activationBean.getActivationString())).append("</pre></td></tr>");
                                        }
                                        else
                                        {
                                            System.err.println(activationBean.getLicense().getSelectedHardwareIDSelection());
                                            // The selection is made non-negative by negation;
                                            // Integer.MIN_VALUE is the one value that stays
                                            // negative.
                                            int x = activationBean.getLicense().getSelectedHardwareIDSelection();

                                            if (x < 0)
                                            {
                                                x = -x;
                                            }

                                            htmlItem.append("<tr><td class='td1'>Activation Code").append("</td><td style=\"font-family:Courier New;\"><pre>").append(escapeHtml(activationBean.getActivationString())).append("-").append(x).append("</pre></td></tr>");
                                        }

                                        htmlItem.append("</table>");
                                        // A break goes between tables but not after the last one,
                                        // so 3 activations give 2 breaks.
                                        if (i < activations.size() - 1)
                                        {
                                            html.append("<br>");
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Single mode: index -1 selects the heading without a number. The
                                // rows that follow use the same rules as the list loop.
                                int indexNumver = -1;
                                ActivationBean activationBean = activation;
                                StringBuilder htmlItem = html;

                                htmlItem.append("<table>");

                                if (indexNumver >= 0)
                                {
                                    htmlItem.append("<tr><th colspan=\"2\">Activation Information").append(" - No: ").append(indexNumver + 1).append("</th></tr>");
                                }
                                else
                                {
                                    htmlItem.append("<tr><th colspan=\"2\">Activation Information").append("</th></tr>");
                                }

                                htmlItem.append("<tr><td class='td1'>License ID</td>").append("<td>").append(activationBean.getLicense().getLicenseID()).append("</td></tr>");

                                htmlItem.append("<tr><td class='td1'>Activation ID</td>").append("<td>").append(activationBean.getActivationID()).append("</td></tr>");

                                try
                                {
                                    LicenseBean license = activationBean.getLicense();
                                    // The same generation-date rule as in the list branch: only
                                    // for selected activation return 2, and a failure drops only
                                    // this row.
                                    if(license.getSelectedActivationReturn() == 2)
                                    {
                                        final LicenseKeyPair licenseKeyPair = LicenseManager.a(license.getProduct().getLicenseKeyPair());
                                        LicenseText licenseText = new LicenseText(activationBean.getActivationString(), licenseKeyPair.getPublicKey());
                                        htmlItem.append("<tr><td class='td1'>Generation Date Time:</td>").append("<td>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(licenseText.getLicenseGenerationDateTime())).append("</td></tr>");
                                    }
                                }
                                catch (Exception e)
                                {
                                    logger.error("ActivationViewJDialog02", e);
                                }

                                htmlItem.append("<tr><td class='td1'>Activation Date Time:</td>").append("<td>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(activationBean.getActivationID())).append("</td></tr>");

                                htmlItem.append("<tr><td class='td1'>Hostname</td>").append("<td>").append(escapeHtml(activationBean.getHostname())).append("</td></tr>");

                                htmlItem.append("<tr><td class='td1'>Hardware ID</td>").append("<td>").append(escapeHtml(activationBean.getHardwareID())).append("</td></tr>");

                                if (activationBean.getActivationSource() == 1)
                                {
                                    htmlItem.append("<tr><td class='td1'>Activation Source</td>").append("<td>Admin manual activated</td></tr>");
                                }
                                else if (activationBean.getActivationSource() == 2)
                                {
                                    htmlItem.append("<tr><td class='td1'>Activation Source</td>").append("<td>User manual activated</td></tr>");
                                }
                                else if (activationBean.getActivationSource() == 3) //auto
                                {
                                    htmlItem.append("<tr><td class='td1'>Activation Source</td>").append("<td>Auto</td></tr>");
                                }

                                htmlItem.append("<tr><td class='td1'>Activation OS</td>").append("<td>").append((activationBean.getActivationOS() != null) ? escapeHtml(activationBean.getActivationOS()) : "").append("</td></tr>");

                                htmlItem.append("<tr><td class='td1'>From IP</td>").append("<td>").append(escapeHtml(activationBean.getActivationFrom())).append("</td></tr>");

                                // The same three-way choice as in the list branch, between license
                                // string, plain auto code and code with the hardware-ID selection
                                // appended.
                                if (activationBean.getActivationString().length() > 80)
                                {
                                    htmlItem.append("<tr><td class='td1'>Activation License String").append("</td><td style=\"font-family:Courier New;\"><pre>").append(escapeHtml(activationBean.getActivationString())).append("</pre></td></tr>");
                                }
                                else if (activationBean.getActivationSource() == 3) //auto
                                {
                                    htmlItem.append("<tr><td class='td1'>Activation Code").append("</td><td style=\"font-family:Courier New;\"><pre>").append(escapeHtml(activationBean.getActivationString())).append("</pre></td></tr>");
                                }
                                else
                                {
                                    System.err.println(activationBean.getLicense().getSelectedHardwareIDSelection());
                                    int x = activationBean.getLicense().getSelectedHardwareIDSelection();

                                    if (x < 0)
                                    {
                                        x = -x;
                                    }

                                    htmlItem.append("<tr><td class='td1'>Activation Code").append("</td><td style=\"font-family:Courier New;\"><pre>").append(escapeHtml(activationBean.getActivationString())).append("-").append(x).append("</pre></td></tr>");
                                }

                                htmlItem.append("</table>");
                            }

                            html.append("</body></html>");
                            // Replaces the pane content with the whole buffer; the caret at 0
                            // keeps the view scrolled to the top of the report.
                            editorPane.setText(html.toString());
                            editorPane.setCaretPosition(0);
                        }
                        catch (Exception e)
                        {
                            logger.error("ActivationViewJDialog03", e);
                        }

                        return null;
                    }

                    @Override
                    protected void done()
                    {
                        // Hides the progress dialog if it was shown and allows saving now that the
                        // buffer is complete.
                        progressBarJDialog.setVisible(false);
                        saveButton.setEnabled(true);
                    }
                };
                // Save is disabled before the worker starts, so the buffer cannot be written while
                // it is still being filled.
                saveButton.setEnabled(false);
                worker.execute();
                progressBarJDialog.setMSG("Preparing View...");
                // The progress dialog is shown only for lists of more than 10 entries; 11
                // activations show it, while 10 or a single activation do not.
                if (activations != null && activations.size() > 10)
                {
                    progressBarJDialog.setVisible(true);
                }
            }
        });

        // The file chooser is created when the dialog is shown.
        this.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            @Override
            public void componentShown(java.awt.event.ComponentEvent e)
            {
                // A fresh chooser is made each time the dialog becomes visible.
                fileChooser = new JFileChooser();
            }

        });

        buttonPanel.setPreferredSize(new java.awt.Dimension(400, 50));
        closeButton.setText("Close");
        closeButton.setPreferredSize(new java.awt.Dimension(75, 23));
        closeButton.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // The size is recorded here because dispose() does not fire windowClosing, so the
                // window listener would not save it.
                saveWindowSize();
                ActivationViewJDialog.this.dispose();
            }
        });

        saveButton.setText("Save as HTML");
        saveButton.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                try
                {
                    // Only files, not directories, can be picked as the target.
                    fileChooser.setFileSelectionMode(fileChooser.FILES_ONLY);

                    int retval = fileChooser.showSaveDialog(ActivationViewJDialog.this);

                    if (retval == fileChooser.APPROVE_OPTION)
                    {

                        // Keeps names ending in htm or html in all lower or all upper case;
                        // "report" becomes "report.html", "report.HTM" is kept, and a mixed-case
                        // ".Html" name gets ".html" added.
                        File f = fileChooser.getSelectedFile();

                        // Append .html unless the name already has an HTML extension
                        if (!(f.getAbsolutePath().endsWith("htm")
                                || f.getAbsolutePath().endsWith("html")
                                || f.getAbsolutePath().endsWith("HTM")
                                || f.getAbsolutePath().endsWith("HTML")))
                        {
                            f = new File(f.getAbsolutePath() + ".html");
                        }

                        // The work is done on a String copy, so the buffer and the on-screen
                        // report are unchanged by the edits below.
                        String content = html.toString();

                        // Only the first "<html>" is replaced; the buffer holds just one.
                        content = content.replaceFirst("<html>", "<!DOCTYPE HTML><html lang=\"en\">");  // Set the doc type

                        // The first "TABLE" is the CSS selector, because the table tags are lower
                        // case and matching is case-sensitive; the .mb rule that gives a 50px
                        // margin is inserted before it.
                        content = content.replaceFirst("TABLE", ".mb {margin:50px;}TABLE"); // Add a page margin class

                        // The charset declared here matches the UTF-8 encoding used when writing
                        // the file.
                        content = content.replaceFirst("<head>", "<head><title>Activation List</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"); // Add title and meta tag

                        // The buffer holds a single body tag, so this wraps the whole report in
                        // one .mb div.
                        content = content.replaceAll("<body>", "<body><div class=\"mb\">"); // Wrap the body in the margin div
                        content = content.replaceAll("</body>", "</div></body>"); // Close the margin div

                        content = content.replaceAll("margin-top:10px", "padding:20px 0px 10px 0px"); // Add space above table headers
                        content = content.replaceAll("margin:1px;", "margin:1px;border:3px solid white;"); // Add border for each cell

                        // The order matters: 11pt is reduced to 10pt first and 12pt to 11pt
                        // second, because in the reverse order 12pt headings would end up at 10pt.
                        content = content.replaceAll("font-size:11pt", "font-size:10pt"); // Use smaller fonts
                        content = content.replaceAll("font-size:12pt", "font-size:11pt");

                        // Writes the file in UTF-8, replacing any existing file of that name.
                        FileUtils.writeStringToFile(f, content, "UTF-8");
                    }

                }
                catch (IOException ee)
                {

                    // An IOException is logged and the dialog stays open; other exceptions are not
                    // caught here.
                    logger.error("ActivationViewJDialog01", ee);
                }
            }
        });

        // Save and Close sit at the right edge, pushed there by a leading gap of at least 415
        // pixels that can grow.
        javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(415, Short.MAX_VALUE)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(16, Short.MAX_VALUE)
                        .addGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(saveButton))
                        .addContainerGap())
        );

        // Both buttons are given the same height.
        buttonPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]
                {
                    closeButton, saveButton
        });

        // The button row goes at the bottom, and the report panel fills the centre.
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Activation Information"));

        editorPane.setEditable(false);
        // The pane renders its text as HTML and cannot be edited.
        editorPane.setContentType("text/html");
        scrollPane.setViewportView(editorPane);

        javax.swing.GroupLayout infoPanelLayout = new javax.swing.GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
                infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(infoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
                        .addContainerGap())
        );
        infoPanelLayout.setVerticalGroup(
                infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(infoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                        .addContainerGap())
        );

        javax.swing.GroupLayout centerPanelLayout = new javax.swing.GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        centerPanelLayout.setHorizontalGroup(
                centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 605, Short.MAX_VALUE)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(centerPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(infoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()))
        );
        centerPanelLayout.setVerticalGroup(
                centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 295, Short.MAX_VALUE)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(centerPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(infoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(11, 11, 11)))
        );

        getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);

        // pack() lays out the components, then the size is replaced: the stored size is used when
        // the stored height is positive, otherwise 700 by 500.
        this.pack();
        if (clientOptions.getActivationViewWindowHeight() > 0)
        {
            this.setSize(clientOptions.getActivationViewWindowWidth(), clientOptions.getActivationViewWindowHeight());
        }
        else
        {
            this.setSize(700, 500);
        }

        // Adds the main frame's shared text-component mouse listener to the report pane.
        editorPane.addMouseListener(LicenseManagerMainJFrame.textComponentMouseListener);
        this.setLocationRelativeTo(null);

        // Enter triggers Close, which also saves the window size.
        this.getRootPane().setDefaultButton(closeButton);

        // The buffer is created last; windowOpened can only fire after the constructor returns and
        // the dialog is shown.
        html = new StringBuilder();
    }

    /**
     * Creates a JRootPane with the escape stroke (closing the dialog) mapped.
     */
    @Override
    protected JRootPane createRootPane()
    {
        // JDialog's own constructor calls createRootPane before this class's fields are set, so
        // the listener refers only to the dialog itself. Escape just disposes the dialog; the size
        // is recorded by the Close button and by the window-closing handler.
        ActionListener actionListener = new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
                ActivationViewJDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Copies the current size into the client options; for example, closing at 820 by 600 makes
     * the next dialog open at 820 by 600, because the stored height is then positive.
     */
    private void saveWindowSize()
    {
        clientOptions.setActivationViewWindowHeight(this.getHeight());
        clientOptions.setActivationViewWindowWidth(this.getWidth());
    }

    /**
     * Escapes the five HTML-special characters, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
     * A null value becomes the text "null".
     */
    private static String escapeHtml(Object value)
    {
        String s = String.valueOf(value);
        // The builder starts at the input length and grows as entities lengthen the text.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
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

    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton saveButton;
    javax.swing.JEditorPane editorPane;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JScrollPane scrollPane;
}
