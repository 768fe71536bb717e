/*
 * Modal dialog that shows a generation URL in a read-only field and can copy it to the system
 * clipboard. The constructor takes the settings ID and security code from whichever settings bean
 * is non-null, preferring the license settings, and appends the generation counter. The product's
 * online flag chooses an https base or an http base that names a server and port. initComponents
 * must run before the URL is built: it creates the field and sets the default border title, which
 * the modification key case then replaces. Close, Enter and Escape all just dispose the dialog.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public final class GenerationUrlDialog extends JDialog {

	private JButton closeButton;
	private JButton copyButton;
	private JPanel urlPanel;
	private JTextField urlField;

	public GenerationUrlDialog(Frame parent, LicenseGenerationSettingsBean licenseGenerationSettingsBeanGUI, ModificationKeyGenerationSettingsBean modificationKeyGenerationSettingsBeanGUI, long generationCounter) {
		super(parent, true);

		initComponents();

		// Reuses the main frame's shared mouse listener for text fields on the URL field.
		urlField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// These stay empty when both beans are null, so only the counter follows /generate/ in
		// that case.
		String settingsIDString = "";
		String securityCodeString = "";
		String counterString = "";

		// License settings win when both beans are given; the modification key branch runs only
		// when the license bean is null.
		if(licenseGenerationSettingsBeanGUI != null){
			settingsIDString = String.valueOf(licenseGenerationSettingsBeanGUI.getSettingsID());
			securityCodeString = String.valueOf(licenseGenerationSettingsBeanGUI.getSecurityCode1());
		} else if(modificationKeyGenerationSettingsBeanGUI != null){
			urlPanel.setBorder(BorderFactory.createTitledBorder("Auto Modification Key Generation URL"));
			settingsIDString = String.valueOf(modificationKeyGenerationSettingsBeanGUI.getSettingsID());
			// The first character of the settings ID is replaced by 0 and the length is kept: 4321
			// becomes 0321.
			settingsIDString = "0" + settingsIDString.substring(1, settingsIDString.length());
			securityCodeString = String.valueOf(modificationKeyGenerationSettingsBeanGUI.getSecurityCode1());
		}

		String httpPrefix = "https://";
		String baseURL = "";
		counterString = String.valueOf(generationCounter);

		// Both beans' products are tested the same way. When both beans are null, the http branch
		// is taken.
		if((licenseGenerationSettingsBeanGUI != null && licenseGenerationSettingsBeanGUI.getProduct().isOnline()) || (modificationKeyGenerationSettingsBeanGUI != null && modificationKeyGenerationSettingsBeanGUI.getProduct().isOnline())){
			baseURL = "online.keyservice.example/e";
		} else {
			httpPrefix = "http://";
			baseURL = "YourServerName:Port/algas";
		}

		// The parts are joined with no separators. Settings ID 12, security code 345 and counter 7
		// give /generate/123457 after the base.
		String url = httpPrefix + baseURL + "/generate/" + settingsIDString + securityCodeString + counterString;

		urlField.setText(url);

		// Centering runs after the pack in initComponents, so it uses the final dialog size.
		setLocationRelativeTo(parent);
		// Pressing Enter in the dialog triggers Close.
		getRootPane().setDefaultButton(closeButton);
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
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}

	private void initComponents() {

		urlPanel = new JPanel();
		urlField = new JTextField();
		closeButton = new JButton();
		copyButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Auto Generation URL");

		urlPanel.setBorder(BorderFactory.createTitledBorder("Auto License Generation URL"));

		// Read-only, so the URL can be selected and copied but not edited.
		urlField.setEditable(false);

		GroupLayout urlPanelLayout = new GroupLayout(urlPanel);
		urlPanel.setLayout(urlPanelLayout);

		urlPanelLayout.setHorizontalGroup(
			urlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, urlPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(urlField)
				.addContainerGap())
		);

		urlPanelLayout.setVerticalGroup(
			urlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(urlPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(urlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		closeButton.setText("Close");
		closeButton.setPreferredSize(new Dimension(75, 23));

		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		copyButton.setText("Copy to Clipboard");

		copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				StringSelection stringSelection = new StringSelection(urlField.getText());
				// A null owner means no callback is made when another program later replaces the
				// clipboard contents.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
			}
		});


		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(urlPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(0, 341, Short.MAX_VALUE)
						.addComponent(copyButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					)
				)
				.addContainerGap())
		);

		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(urlPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(copyButton)
				)
				.addContainerGap()
			)
		);

		// Only heights are linked here; each button keeps its own width.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {closeButton, copyButton});

		pack();
	}

}
