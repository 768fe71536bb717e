/*
 * Shows one activation, or a list of selected activations, as a read-only HTML report in a modal
 * dialog, and lets the user save that report as an HTML file. The constructor builds the Swing
 * layout and sizes the window from ClientOptionsBean. When the window opens, an
 * ActivationViewWorker fills the shared html buffer and the editor pane, and the save button stays
 * disabled until the worker finishes. The html buffer, the activation fields, htmlPane and
 * saveButton are package-visible so the worker can read and write them. Width and height are
 * written back to the client options when the window closes or Close is pressed.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public final class ActivationViewDialog extends JDialog {

    /**
     * Shared root logger that ActivationViewWorker also logs through, so both classes' error codes
     * end up in the same log.
     */
    final static Logger logger = Logger.getRootLogger();
    private ClientOptionsBean clientOptions;
    /**
     * Null when the dialog shows a single activation; the worker branches on this field, not on
     * activation, to choose between the list view and the single view.
     */
    ArrayList<ActivationBean> activations;
    ActivationBean activation;
    private JFileChooser fileChooser;
    /**
     * Created at the end of the constructor and filled once by the worker; the save action reads
     * it and rewrites a copy, so the buffer itself stays unchanged.
     */
    StringBuilder html;
    private JButton closeButton;
    JEditorPane htmlPane;
    private JPanel centerPanel;
    private JPanel buttonPanel;
    private JPanel infoPanel;
    private JScrollPane scrollPane;
    JButton saveButton;
    
    /**
     * When selectedList is non-null, it must hold only ActivationBean elements, because each is
     * cast and copied in order into activations and any other type throws ClassCastException here.
     * An empty list yields an empty, non-null activations list, which the worker renders as a
     * count of 0 with no entries.
     */
    public ActivationViewDialog(java.awt.Frame parent, ActivationBean bean, java.util.ArrayList<Object> selectedList, ClientOptionsBean clientOpts) {
        super(parent, true);
        
        this.clientOptions = clientOpts;
        this.activation = bean;
        if (selectedList != null) {
            activations = new ArrayList<ActivationBean>();
            for (int i = 0; i < selectedList.size(); i++) {
                ActivationBean a = (ActivationBean) selectedList.get(i);
                activations.add(a);
            }
        }
        
        // Final local so the anonymous listeners below can reach this dialog's fields.
        final ActivationViewDialog dialog = this;
        
        buttonPanel = new JPanel();
        closeButton = new JButton();
        saveButton = new JButton();
        centerPanel = new JPanel();
        infoPanel = new JPanel();
        scrollPane = new JScrollPane();
        htmlPane = new JEditorPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Activation View");
        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                saveWindowSize();
            }
            
            @Override
            public void windowOpened(java.awt.event.WindowEvent e) {

                // The worker starts before the progress dialog is made visible, and its done()
                // hides it again; saveButton is disabled first so a half-built buffer cannot be
                // saved.
                ProgressDialog p = new ProgressDialog(null);
                ActivationViewWorker worker = new ActivationViewWorker(dialog, p);
                saveButton.setEnabled(false);
                worker.execute();
                p.setMessage("Preparing View...");
                // The progress dialog is shown only for more than 10 selected activations; with 10
                // or fewer, or with a single activation, the view builds without it.
                if (dialog.activations != null && dialog.activations.size() > 10) {
                    p.setVisible(true);
                }
            }
        });
        
        addComponentListener(new ComponentAdapter() {
       
            @Override
            public void componentShown(ComponentEvent ce) {
                // The chooser is created once the dialog is shown, which is before the worker can
                // re-enable Save, so the save action always finds it set.
                dialog.fileChooser = new JFileChooser();
                dialog.fileChooser.setFileFilter(new FileNameExtensionFilter("HTML File", "htm", "html"));
            }
        }); 

        buttonPanel.setPreferredSize(new Dimension(400, 50));

        closeButton.setText("Close");
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveWindowSize();
                dialog.dispose();
            }
        });

        saveButton.setText("Save as HTML");
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    dialog.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    
                    int returnVal = dialog.fileChooser.showSaveDialog(dialog);

                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        File file = dialog.fileChooser.getSelectedFile();
              
                        // Any path not ending in htm, html, HTM or HTML gets .html appended:
                        // report becomes report.html, report.htm stays as it is, and report.Html
                        // becomes report.Html.html.
                        if (!file.getAbsolutePath().endsWith("htm") && !file.getAbsolutePath().endsWith("html")
                                && !file.getAbsolutePath().endsWith("HTM") && !file.getAbsolutePath().endsWith("HTML")) {
                            file = new File(file.getAbsolutePath() + ".html");
                        }
                        
                        // The saved copy turns the on-screen markup into a standalone page. It
                        // adds a doctype and lang attribute, a title and a UTF-8 meta tag, and a
                        // .mb margin rule placed before the first TABLE, which is the selector in
                        // the worker's style block. That rule applies through a div wrapped around
                        // the body. Font sizes drop by one point, and 11pt is replaced before 12pt
                        // so that 12pt ends at 11pt instead of being reduced twice to 10pt.
                        FileUtils.writeStringToFile(file, dialog.html.toString()
                                .replaceFirst("<html>", "<!DOCTYPE HTML><html lang=\"en\">")
                                .replaceFirst("TABLE", ".mb {margin:50px;}TABLE")
                                .replaceFirst("<head>", "<head><title>Activation List</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />")
                                .replaceAll("<body>", "<body><div class=\"mb\">")
                                .replaceAll("</body>", "</div></body>")
                                .replaceAll("margin-top:10px", "padding:20px 0px 10px 0px")
                                .replaceAll("margin:1px;", "margin:1px;border:3px solid white;")
                                .replaceAll("font-size:11pt", "font-size:10pt")
                                .replaceAll("font-size:12pt", "font-size:11pt"), Charset.forName("UTF-8"));
                    }
                } catch (IOException e) {
                    // A write failure is only logged; the user sees no message and the dialog
                    // stays open.
                    logger.error("ActivationViewJDialog01", e);
                }
            }
        });
        
        GroupLayout layout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(415, Short.MAX_VALUE)
                .addComponent(saveButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(16, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveButton))
                .addContainerGap())
        );

        // Gives both buttons the same height so they line up, even though only Close has a
        // preferred size set.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {closeButton, saveButton});

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        infoPanel.setBorder(BorderFactory.createTitledBorder("Activation Information"));

        // The HTML content type makes JEditorPane render the worker's markup instead of showing
        // the tags as text.
        htmlPane.setEditable(false);
        htmlPane.setContentType("text/html");
        scrollPane.setViewportView(htmlPane);

        GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
                .addContainerGap())
        );
        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        centerPanelLayout.setHorizontalGroup(
            centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 605, Short.MAX_VALUE)
            .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centerPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        centerPanelLayout.setVerticalGroup(
            centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 295, Short.MAX_VALUE)
            .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centerPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        getContentPane().add(centerPanel, BorderLayout.CENTER);

        pack();
        // A saved height above 0 means sizes were stored earlier, and the saved width is then used
        // as it is; otherwise the default is 700 by 500. This runs after pack(), so it overrides
        // the packed size.
        if (clientOpts.getActivationViewWindowHeight() > 0) {
            setSize(clientOpts.getActivationViewWindowWidth(), clientOpts.getActivationViewWindowHeight());
        } else {
            setSize(700, 500);
        }
        // Shares the main frame's text context menu with the report pane.
        this.htmlPane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        setLocationRelativeTo(parent);
        // Enter activates Close, which also saves the window size.
        getRootPane().setDefaultButton(closeButton);
        html = new StringBuilder();
    }

    /**
     * JDialog's constructor calls this before this class's fields are assigned, so it uses only
     * local objects. Escape is bound for the whole window and disposes the dialog directly,
     * without calling saveWindowSize.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
    
    /**
     * Stores the current width and height in clientOptions, which the constructor reads back the
     * next time the dialog opens.
     */
    private void saveWindowSize() {
        clientOptions.setActivationViewWindowHeight(this.getHeight());
        clientOptions.setActivationViewWindowWidth(this.getWidth());
    }

}
