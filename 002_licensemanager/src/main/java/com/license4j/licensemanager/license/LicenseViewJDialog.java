/*
 * Modal dialog that shows a license or license template in a ViewLicenseInformationJPanel, with a
 * button bar below it to save the panel's HTML to a file or close the dialog. Its size is read
 * from the shared ClientOptionsBean when it is built and written back to the bean when the dialog
 * is closed with the Close button or the window's close control. The file chooser used by the save
 * button is created in componentShown, so saving works only after the dialog has been shown. The
 * type argument picks the title.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.jpanels.ViewLicenseInformationJPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class LicenseViewJDialog
        extends JDialog {

    private static Logger logger = Logger.getRootLogger();
    private ViewLicenseInformationJPanel licenseInfoPanel;
    private JFileChooser fileChooser;
    /**
     * Shared options bean. It supplies the starting size and receives the final size.
     */
    private ClientOptionsBean clientOptions;
    private JButton closeButton;
    private JPanel buttonPanel;
    private JButton saveHtmlButton;

    public LicenseViewJDialog(Frame parent, boolean modal, int type, Object data, ArrayList<LicenseBean> licenseBeans,
            ClientOptionsBean clientOptions) {
        super((Frame) null, true);
    	this.clientOptions = clientOptions;
        // Alias that lets the anonymous listeners below reach the dialog.
        LicenseViewJDialog thisDialog = this;

        buttonPanel = new JPanel();
        closeButton = new JButton();
        saveHtmlButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("License / License Template View");
        // windowClosing runs before DISPOSE_ON_CLOSE disposes the window, so the size is still
        // available to save.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                thisDialog.saveWindowSize();
            }
        });
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent evt) {

                // A new chooser is made on every show, so a directory picked in an earlier showing
                // is not kept.
                fileChooser = new JFileChooser();


            }
        });

        buttonPanel.setPreferredSize(new Dimension(400, 50));

        closeButton.setText("Close");
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
            	// The size is stored before dispose so that the next dialog opens at the same
            	// size.
            	LicenseViewJDialog.this.saveWindowSize();
                thisDialog.dispose();
            }
        });

        saveHtmlButton.setText("Save as HTML");

        saveHtmlButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                try {
                    File file;
                    thisDialog.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    int option = thisDialog.fileChooser.showSaveDialog(thisDialog);

                    if (option == JFileChooser.APPROVE_OPTION) {

                        file = thisDialog.fileChooser.getSelectedFile();
                        // This is a case-sensitive suffix test on the whole path, with no dot
                        // required. "report" becomes "report.html", "a.HTML" is kept,
                        // "notes.xhtml" is kept because it ends in "html", and "a.Html" becomes
                        // "a.Html.html".
                        if (!file.getAbsolutePath().endsWith("htm") && !file.getAbsolutePath().endsWith("html")
                                && !file.getAbsolutePath().endsWith("HTM") && !file.getAbsolutePath().endsWith("HTML")) {
                            file = new File(file.getAbsolutePath() + ".html");
                        }
                        // Uses the platform default charset. An existing file is overwritten
                        // without confirmation.
                        FileUtils.writeStringToFile(file, thisDialog.licenseInfoPanel.getHtmlString());
                    }
                }
                catch (IOException ex) {
                    // Write failures are only logged, and the user sees no message.
                    logger.error("LicenseViewJDialog01", ex);
                }

            }
        });

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // A stretchable leading gap of at least 342 pushes both buttons to the right edge.
        buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                        buttonPanelLayout.createSequentialGroup().addContainerGap(342, Short.MAX_VALUE)
                                .addComponent(saveHtmlButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                buttonPanelLayout.createSequentialGroup().addContainerGap(16, Short.MAX_VALUE)
                                        .addGroup(buttonPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(saveHtmlButton))
                                        .addContainerGap()));
        // Both buttons are given the same height.
        buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] { closeButton, saveHtmlButton });

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack lays out the components first. A stored height greater than zero is then taken to
        // mean a saved size exists and it is applied; otherwise the dialog uses 700x500. The width
        // is not checked separately.
        pack();
        if (clientOptions.getLicenseViewWindowHeight() > 0) {
            setSize(clientOptions.getLicenseViewWindowWidth(), clientOptions.getLicenseViewWindowHeight());
        }
        else {
            setSize(700, 500);
        }
        // Only types 3 and 4 with non-null data get their own title. Every other case keeps the
        // combined title set earlier.
        if (data != null) {
	        switch (type) {
	            case 3: {
	                setTitle("License Template View");
	                break;
	            }
	            case 4: {
	                setTitle("License View");
	                break;
	            }
	        }
        }
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        // The info panel is added to the centre after sizing. The button bar stays in the south
        // region.
        licenseInfoPanel = new ViewLicenseInformationJPanel(type, data, licenseBeans);
        getContentPane().add(licenseInfoPanel, BorderLayout.CENTER);
    }

    @Override
    protected JRootPane createRootPane() {
        // Escape disposes the dialog without calling saveWindowSize, so a resize made before
        // pressing Escape is not stored.
        ActionListener escapeListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                LicenseViewJDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Copies the current height and width into the options bean. The two values are kept together
     * so that the constructor's height check also covers the width.
     */
    private void saveWindowSize() {

        clientOptions.setLicenseViewWindowHeight(LicenseViewJDialog.this.getHeight());
        clientOptions.setLicenseViewWindowWidth(LicenseViewJDialog.this.getWidth());

    }
}
