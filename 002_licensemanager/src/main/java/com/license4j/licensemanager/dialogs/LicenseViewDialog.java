/*
 * A modal dialog that shows one license or license template through LicenseInfoPanel and can save
 * that panel's HTML report to a file. The constructor builds the bottom button bar, restores the
 * saved size (700×500 when no height is stored), sets the title from the type code and places the
 * panel in the centre. dispose is overridden to store the window size in clientOptions, so closing
 * through Close, Escape or the title bar records it. The file chooser is created whenever the
 * dialog is shown, which has happened before the Save button can be pressed.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.panels.LicenseInfoPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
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
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public final class LicenseViewDialog extends JDialog {
	private static Logger log = Logger.getRootLogger();
	private LicenseBean license;
	private LicenseTemplateBean licenseTemplate;
	/**
	 * Set from the type argument; the rest of this class uses the parameter directly.
	 */
	private int viewType;
	private LicenseInfoPanel contentPanel;
	private JFileChooser fileChooser;
	private ClientOptionsBean clientOptions;
	
	private JButton closeButton;
	private JPanel buttonPanel;
	private JButton saveHtmlButton;

	/**
	 * Escape goes through the overridden dispose, so the size is saved on this path too.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener escapeAction = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				LicenseViewDialog.this.dispose();
			}
		};

		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}
	
	/**
	 * Every path that closes the dialog ends here, so the size is always written to clientOptions
	 * before the window is released.
	 */
	@Override
	public void dispose(){
		saveWindowSize();
		super.dispose();
	}
	
	private void saveWindowSize(){
		clientOptions.setLicenseViewWindowHeight(this.getHeight());
		clientOptions.setLicenseViewWindowWidth(this.getWidth());
	}

	/**
	 * The type decides how object is cast (3 for a template, 4 for a license); object, type and
	 * licenses are passed unchanged to LicenseInfoPanel.
	 */
	public LicenseViewDialog(Frame parent, int type, Object object, ArrayList<LicenseBean> licenses, ClientOptionsBean clientOptions) {
		super(parent, true);
		this.clientOptions = clientOptions;
		this.viewType = type;
		buttonPanel = new JPanel();
		closeButton = new JButton();
		saveHtmlButton = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("License / License Template View");
		// Builds a fresh chooser each time the dialog becomes visible, filtered to .htm and .html
		// files.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent evt) {
				fileChooser = new JFileChooser();
				FileFilter filter = new FileNameExtensionFilter("HTML File", "htm", "html");
				fileChooser.setFileFilter(filter);
			}
		});

		buttonPanel.setPreferredSize(new Dimension(400, 50));

		closeButton.setText("Close");
		closeButton.setPreferredSize(new Dimension(75, 23));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// dispose() saves the size as well, so this call writes the same values a second
				// time.
				saveWindowSize();
				LicenseViewDialog.this.dispose();
			}
		});

		saveHtmlButton.setText("Save as HTML");
		saveHtmlButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					int ret = fileChooser.showSaveDialog(LicenseViewDialog.this);
					if (ret == JFileChooser.APPROVE_OPTION) {
						File f = fileChooser.getSelectedFile();
						// The case-sensitive suffix test means "report.Html" becomes
						// "report.Html.html", while a name such as "reporthtm" with no dot is kept
						// as it is.
						if (!f.getAbsolutePath().endsWith("htm") && !f.getAbsolutePath().endsWith("html") && !f.getAbsolutePath().endsWith("HTM")
								&& !f.getAbsolutePath().endsWith("HTML")) {
							f = new File(f.getAbsolutePath() + ".html");
						}
						// Writes the panel's HTML as UTF-8, replacing any existing file without
						// asking.
						FileUtils.writeStringToFile(f, contentPanel.getHtmlReport(), Charset.forName("UTF-8"));
					}
				} catch (IOException e) {
					LicenseViewDialog.log.error("LicenseViewJDialog01", e);
				}

			}
		});

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		// The 342-pixel minimum leading gap pushes both buttons to the right edge.
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				buttonPanelLayout.createSequentialGroup().addContainerGap(342, Short.MAX_VALUE).addComponent(saveHtmlButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				buttonPanelLayout
						.createSequentialGroup()
						.addContainerGap(16, Short.MAX_VALUE)
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(saveHtmlButton)).addContainerGap()));

		// Gives both buttons the same height.
		buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] { closeButton, saveHtmlButton});

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.pack();
		
		// A stored height above zero restores both stored dimensions; otherwise the dialog opens
		// at 700×500.
		if (clientOptions.getLicenseViewWindowHeight() > 0) {
			this.setSize(clientOptions.getLicenseViewWindowWidth(), clientOptions.getLicenseViewWindowHeight());
		} else {
			this.setSize(700, 500);
		}

		// type 3 is a license template, 4 is a license
		if (object != null) {
			// For types other than 3 or 4, or a null object, both fields stay null and the generic
			// title remains.
			switch (type) {
			case 3:
				licenseTemplate = (LicenseTemplateBean) object;
				this.setTitle("License Template View");
				break;
			case 4:
				license = (LicenseBean) object;
				this.setTitle("License View");
				break;
			}
		}

		this.setLocationRelativeTo(parent);

		// Added after sizing and positioning, so the restored size is kept rather than
		// recalculated from this panel.
		contentPanel = new LicenseInfoPanel(type, object, licenses);
		getContentPane().add(contentPanel, BorderLayout.CENTER);

	}
}
