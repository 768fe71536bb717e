/*
 * Shows a modal, fixed-size notice that a newer version exists, with the version text passed in, a
 * clickable download address and an opt-out check box. The opt-out is stored as a marker file
 * named DoNotCheckForUpdates in the given data directory. Opening the dialog ticks the box if the
 * file exists, ticking creates the file and unticking deletes it. Close records choice 0 and
 * disposes the dialog, while Escape disposes it without changing userChoice.
 */
package com.license4j.licensemanager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public final class UpdateFoundDialog extends JDialog
{
    private static final Logger logger       = Logger.getRootLogger();
    
	/**
	 * Folder holding the opt-out marker file. It is assigned only after pack(), and it is read
	 * only inside event handlers.
	 */
	private final String        dataDirectory;
    /**
     * Set to 0 by Close and to 1 when the box is ticked. Unticking, Escape and the window close
     * button leave it as it was.
     */
    private int                 userChoice;
    private JButton             closeButton;
    private JCheckBox           noUpdateCheckBox;
    private JLabel              messageLabel;
    private JLabel              versionLabel;
    private JLabel              urlLabel;
    private JLabel              downloadFromLabel;
    private JPanel              updatePanel;
    
    public UpdateFoundDialog(final Frame owner, String messages, String dataDirectory)
    {
        // Modal to the owner, which is also used for centring below.
        super(owner, true);

        final UpdateFoundDialog dialog  = this;

        updatePanel = new JPanel();
        messageLabel = new JLabel();
        urlLabel = new JLabel();
        downloadFromLabel = new JLabel();
        versionLabel = new JLabel();
        closeButton = new JButton();
        noUpdateCheckBox = new JCheckBox();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Update Found");
        setResizable(false);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowOpened(WindowEvent evt)
            {
            	// Check the box when the opt-out marker file exists in the data directory.
        			if (new File(dataDirectory + File.separator + "DoNotCheckForUpdates").exists()) {
                    // setSelected fires no ActionEvent, so restoring the tick here neither touches
                    // the file nor changes userChoice.
                    dialog.noUpdateCheckBox.setSelected(true);
        			}
            }
        });

        updatePanel.setBorder(BorderFactory.createTitledBorder("Update"));

        messageLabel.setText("License4J License Manager new version available: ");

        urlLabel.setText("www.vendor.example/download/");
        urlLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                // The cursor belongs to the label, so the hand shows only while the pointer is
                // over it and needs no reset on exit.
                dialog.urlLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                try {
                    Desktop.getDesktop().browse(new URI("http://" + dialog.urlLabel.getText()));
                }
                catch (Exception ex) {
                    UpdateFoundDialog.logger.error("UpdateFound101", ex);
                }

            }
        });

        downloadFromLabel.setText("Download from");

        versionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // A single space gives the label a text height when pack() sizes the dialog; the real
        // version text is set only after packing.
        versionLabel.setText(" ");

        GroupLayout updatePanelLayout = new GroupLayout(updatePanel);
        updatePanel.setLayout(updatePanelLayout);
        // The message row and the download row share a left column that does not resize.
        // versionLabel sits to its right with a 51-pixel preferred width and may widen.
        updatePanelLayout.setHorizontalGroup(
            updatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(updatePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(updatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(messageLabel)
                    .addGroup(updatePanelLayout.createSequentialGroup()
                        .addComponent(downloadFromLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(urlLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(versionLabel, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                .addContainerGap())
        );
        updatePanelLayout.setVerticalGroup(
            updatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(updatePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(updatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(messageLabel)
                    .addComponent(versionLabel))
                .addGap(18, 18, 18)
                .addGroup(updatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(downloadFromLabel)
                    .addComponent(urlLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        closeButton.setText("Close");
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
            	  dialog.userChoice = 0;
                dialog.dispose();
            }
        });

        noUpdateCheckBox.setText("Do not check for update on startup");
        noUpdateCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
            	// Built from the field on each click, giving the same path that windowOpened
            	// checks.
            	final String fileName = UpdateFoundDialog.this.dataDirectory + File.separator + "DoNotCheckForUpdates";
                if (dialog.noUpdateCheckBox.isSelected()) {
                	 dialog.userChoice = 1;
                    try {
                        // The file is touched only when it is absent. An IOException is logged,
                        // and the box stays ticked with userChoice already set to 1.
                        if (!new File(fileName).exists()) {
                            FileUtils.touch(new File(fileName));
                        }
                    }
                    catch (IOException e) {
                        UpdateFoundDialog.logger.error("UpdateFound102", e);
                    }
                }
                else {
                    // deleteQuietly does not throw when the file is missing or cannot be deleted.
                    FileUtils.deleteQuietly(new File(fileName));
                }
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(updatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(noUpdateCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(updatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(noUpdateCheckBox))
                .addContainerGap())
        );

        // Packed before the version text and the bold font are applied, so the size is based on
        // the placeholder text.
        this.pack();

        this.dataDirectory  = dataDirectory;
        urlLabel.setForeground(Color.BLUE);
        this.setLocationRelativeTo(owner);
        versionLabel.setText(messages);
        // Keeps the current font family but makes it bold at 11 points.
        versionLabel.setFont(new Font(versionLabel.getFont().getFontName(), Font.BOLD, 11));
        // Enter activates Close through the root pane's default button.
        getRootPane().setDefaultButton(closeButton);
    }
	/**
	 * @see JDialog#createRootPane()
	 */
    @Override
	protected JRootPane createRootPane() 
    {
    	// Called from JDialog's constructor during super(...), before any field here is set.
    	// Escape disposes the dialog without setting userChoice.
    	ActionListener actionListener = new ActionListener()
    	{
    		public void actionPerformed(ActionEvent actionEvent) 
    		{
    			UpdateFoundDialog.this.dispose();
    		}
    	};
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
