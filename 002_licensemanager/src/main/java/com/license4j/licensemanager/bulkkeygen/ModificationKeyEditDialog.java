/*
 * A modal window that shows modification keys (view type 8) or a modification key template (view
 * type 9) as read-only HTML and can save that HTML to a file. The constructor picks the title and
 * border for the view type, copies the key list, restores the saved size and creates an empty
 * htmlBuffer. When the window opens, a ModificationKeyViewWorker is started with the dialog and a
 * progress dialog. The Save as HTML button writes whatever htmlBuffer then holds. The window size
 * goes back into the shared ClientOptionsBean through saveWindowSize on Close or on the window's
 * close box.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class ModificationKeyEditDialog extends javax.swing.JDialog {

    static Logger logger = Logger.getRootLogger();

    /**
     * 8 shows keys and 9 shows a template. Any other value keeps the generic title and the key
     * border set in initComponents.
     */
    int viewType;
    ModificationKeyBean modificationKey;
    ModificationKeyTemplateBean template;
    /**
     * Stays null unless more than one key was passed, and formWindowOpened relies on that null
     * when it decides whether to show progress.
     */
    ArrayList<ModificationKeyBean> modificationKeys;
    private ClientOptionsBean clientOptions;
    JFileChooser fileChooser;
    StringBuilder htmlBuffer;

    /**
     * modificationKeys arrives as a list of Object. Each element is cast to ModificationKeyBean,
     * so any other element type throws ClassCastException while the copy is made.
     */
    public ModificationKeyEditDialog(java.awt.Frame parent, int viewType, ModificationKeyBean modificationKey, ModificationKeyTemplateBean template, ArrayList<Object> modificationKeys, ClientOptionsBean clientOptions) {
        // The parent argument is not passed on. The dialog is always modal and has no
        // owner, and it is centred on the screen further down.
        super((Frame) null, true);
        this.viewType = viewType;
        this.modificationKey = modificationKey;
        this.template = template;
        this.clientOptions = clientOptions;

        initComponents();

        switch (viewType) {
            case 8: // modification key view

                this.infoPanel.setBorder(BorderFactory.createTitledBorder("Modification Key Information"));
                this.setTitle("Modification Key View");
                // A single key or a null list leaves the field null, so only lists of two or more
                // are copied, one cast element at a time.
                if (modificationKeys != null && modificationKeys.size() > 1) {
                    this.modificationKeys = new ArrayList<>();
                    for (int i = 0; i < modificationKeys.size(); i++) {
                        ModificationKeyBean aMK = (ModificationKeyBean) modificationKeys.get(i);
                        this.modificationKeys.add(aMK);
                    }
                }
                break;
            case 9: // modification key template view
                this.infoPanel.setBorder(BorderFactory.createTitledBorder("Modification Key Template Information"));
                this.setTitle("Modification Key Template View");
                break;
        }

        // Height is the marker that a size was saved: 0 means none was stored, and the fixed 700 x
        // 500 is used instead of the stored width.
        if (clientOptions.getModificationViewWindowHeight() > 0) {
            // restore the saved window size
            this.setSize(clientOptions.getModificationViewWindowWidth(), clientOptions.getModificationViewWindowHeight());
        } else {
            this.setSize(700, 500);
        }
        this.setLocationRelativeTo(null);

        htmlBuffer = new StringBuilder();
    }

    @Override
    protected JRootPane createRootPane() {
        ActionListener escapeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        // WHEN_IN_FOCUSED_WINDOW fires Escape from whichever component has focus, including the
        // editor pane.
        rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        ProgressDialog progressDialog = new ProgressDialog(null);
        // The worker receives this dialog and the progress dialog; execute returns at once and the
        // worker runs off the event thread.
        SwingWorker worker = new ModificationKeyViewWorker(this, progressDialog);
        worker.execute();
        progressDialog.setMessage("Preparing View...");

        // With 10 keys or fewer, or with no list at all, the progress dialog is never made
        // visible.
        if (this.modificationKeys != null && this.modificationKeys.size() > 10) {
            progressDialog.setVisible(true);
        }
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        saveWindowSize();
        dispose();
    }

    private void saveHTMLButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int result = fileChooser.showSaveDialog(this);
            File file;
            if (result == JFileChooser.APPROVE_OPTION) {
                file = fileChooser.getSelectedFile();
                // The check is on the path's end, in four exact cases. Example: "keys.Html" fails
                // all four and becomes "keys.Html.html". "keyshtml" passes and is saved as it
                // stands.
                if (!(file.getAbsolutePath().endsWith("htm") || file.getAbsolutePath().endsWith("html") || file.getAbsolutePath().endsWith("HTM") || file.getAbsolutePath().endsWith("HTML"))) {
                    file = new File(file.getAbsolutePath() + ".html");
                }
                String content = htmlBuffer.toString();
                // These edits turn the Swing display markup into a standalone page: a doctype and
                // lang, a title and UTF-8 meta, a wrapping div with a 50px margin, and spacing and
                // borders tuned for a browser. Each pattern is a regular expression, and the shown
                // ones contain no special characters.
                content = content.replaceFirst("<html>", "<!DOCTYPE HTML><html lang=\"en\">");
                // Only the first "TABLE" gains the new .mb rule in front of it.
                content = content.replaceFirst("TABLE", ".mb {margin:50px;}TABLE");
                content = content.replaceFirst("<head>", "<head><title>Modification Key List</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
                content = content.replaceAll("<body>", "<body><div class=\"mb\">");
                content = content.replaceAll("</body>", "</div></body>");
                content = content.replaceAll("margin-top:10px", "padding:20px 0px 10px 0px");
                content = content.replaceAll("margin:1px;", "margin:1px;border:3px solid white;");
                // The order matters. Shrinking 11pt to 10pt first and then 12pt to 11pt moves each
                // size down one step. The reverse order would turn 12pt into 10pt.
                content = content.replaceAll("font-size:11pt", "font-size:10pt");
                content = content.replaceAll("font-size:12pt", "font-size:11pt");
                // A selected file that already exists is overwritten.
                FileUtils.writeStringToFile(file, content, "UTF-8");
            }
        } catch (IOException ex) {
            // Only IOException is caught and logged; a cancelled chooser writes nothing.
            logger.error("ModificationViewJDialog02", ex);
        }
    }

    private void initComponents() {

        southPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();
        saveHtmlButton = new javax.swing.JButton();
        centerPanel = new javax.swing.JPanel();
        infoPanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        editorPane = new javax.swing.JEditorPane();

        // Closing with the close box first runs windowClosing below, which stores the size, and is
        // then followed by dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Modification Key / Template View");

        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent windowEvent) {
				saveWindowSize();
			}

            // The worker is started only once the window is open.
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        southPanel.setPreferredSize(new java.awt.Dimension(400, 50));

        closeButton.setText("Close");
        closeButton.setPreferredSize(new java.awt.Dimension(75, 23));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        saveHtmlButton.setText("Save as HTML");
        saveHtmlButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveHTMLButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout southPanelLayout = new javax.swing.GroupLayout(southPanel);
        southPanel.setLayout(southPanelLayout);
        southPanelLayout.setHorizontalGroup(
            southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, southPanelLayout.createSequentialGroup()
                .addContainerGap(558, Short.MAX_VALUE)
                .addComponent(saveHtmlButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        southPanelLayout.setVerticalGroup(
            southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, southPanelLayout.createSequentialGroup()
                .addContainerGap(16, Short.MAX_VALUE)
                .addGroup(southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveHtmlButton))
                .addContainerGap())
        );

        // Both buttons get the same height, whatever their text.
        southPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{closeButton, saveHtmlButton});

        getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);

        centerPanel.setName("Finish Information"); // NOI18N

        infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Modification Key Information"));

        // The pane is read-only. Its HTML content comes only through code that can reach the
        // package-private editorPane.
        editorPane.setEditable(false);
        editorPane.setContentType("text/html"); // NOI18N
        scrollPane.setViewportView(editorPane);

        javax.swing.GroupLayout infoPanelLayout = new javax.swing.GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE)
                .addContainerGap())
        );
        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout centerPanelLayout = new javax.swing.GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        centerPanelLayout.setHorizontalGroup(
            centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        centerPanelLayout.setVerticalGroup(
            centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);

        pack();

        // The main frame's shared text context menu is attached, so the shown HTML can be worked
        // on by right-click.
        editorPane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
    }

    private javax.swing.JButton closeButton;
    private javax.swing.JPanel centerPanel;
    /**
     * Package-private so that classes of this package, such as the worker, can reach the pane.
     */
    javax.swing.JEditorPane editorPane;
    private javax.swing.JPanel southPanel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JButton saveHtmlButton;

    /**
     * Stores the current size in the shared options object. That is the same pair the constructor
     * reads back to restore the window.
     */
    private void saveWindowSize() {
        this.clientOptions.setModificationViewWindowHeight(this.getHeight());
        this.clientOptions.setModificationViewWindowWidth(this.getWidth());
    }
}
