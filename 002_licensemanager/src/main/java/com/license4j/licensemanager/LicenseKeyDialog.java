/*
 * Collects a license key, or a modification key when modify is true, as five blocks in a modal
 * dialog, one text field per block. Each field drops characters that are not letters or digits
 * and, after each keystroke, queues a focus task that moves to the next field or the OK button
 * once the current block reaches five characters. Ctrl+V in the first field spreads a dashed
 * 29-character clipboard key over all five fields. OK rejects any block shorter than five
 * characters and otherwise joins the blocks with dashes into key, which showDialog returns after
 * the modal wait ends.
 */
package com.license4j.licensemanager;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

public final class LicenseKeyDialog extends JDialog {
	
	private static Logger logger = Logger.getRootLogger();
	
	/**
	 * Stays null unless OK accepts the input, so showDialog returns null after Cancel, Escape or
	 * the close box.
	 */
	private String key = null;
	
	private JButton cancelButton;
	private JLabel separatorLabel1;
	private JLabel separatorLabel2;
	private JLabel separatorLabel3;
	private JLabel separatorLabel4;

	private JPanel keyPanel;
	private JPanel fieldsPanel;
	/**
	 * These five fields and okButton are package-private so the focus tasks can read the text and
	 * move focus between them.
	 */
	JTextField keyField1;
	JTextField keyField2;
	JTextField keyField3;
	JTextField keyField4;
	JTextField keyField5;
	JButton okButton;

	public LicenseKeyDialog(java.awt.Frame parent, boolean modify) {
		super(parent, true);
		
		// Captured for the anonymous key listeners, where this would refer to the listener rather
		// than the dialog.
		final LicenseKeyDialog dialog = this;
		this.keyPanel = new JPanel();
		this.fieldsPanel = new JPanel();
		this.keyField1 = new JTextField();
		this.keyField3 = new JTextField();
		this.keyField2 = new JTextField();
		this.keyField4 = new JTextField();
		this.keyField5 = new JTextField();
		this.separatorLabel1 = new JLabel();
		this.separatorLabel2 = new JLabel();
		this.separatorLabel3 = new JLabel();
		this.separatorLabel4 = new JLabel();
		this.cancelButton = new JButton();
		this.okButton = new JButton();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Change License Key");
		setResizable(false);
		
		keyPanel.setBorder(BorderFactory.createTitledBorder("License Key"));
		fieldsPanel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)));
	
		keyField1.setFont(new java.awt.Font("Monospaced", 1, 12)); 
		keyField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		keyField1.addKeyListener(new java.awt.event.KeyAdapter() {

			// Runs on key release, after the field's own paste handling has already inserted the
			// clipboard text, and setText then replaces that text. A string like
			// "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE" is 29 characters long with dashes at indexes 5, 11,
			// 17 and 23. It splits into the ranges 0-5, 6-11, 12-17, 18-23 and 24-29. Any other
			// text is left as the field received it.
			@Override
			public void keyReleased(KeyEvent e) {
				// Ctrl+V with a full XXXXX-XXXXX-XXXXX-XXXXX-XXXXX key spreads it over all five fields
				if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
					Clipboard clipboard;
					clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			        try {													
			            String s = (String) clipboard.getData(DataFlavor.stringFlavor);
			            // Surrounding whitespace is trimmed before the length check, so a copied
			            // key with a trailing newline still splits.
			            s = s.trim();
			            if(s.length() == 29 && s.charAt(5) == '-' && s.charAt(11) == '-' && s.charAt(17) == '-' && s.charAt(23) == '-') {
			            	keyField1.setText(s.substring(0, 5));
			            	keyField2.setText(s.substring(6, 11));
			            	keyField3.setText(s.substring(12, 17));
			            	keyField4.setText(s.substring(18, 23));
			            	keyField5.setText(s.substring(24, 29));
			            	okButton.requestFocusInWindow();
			            	okButton.grabFocus();
			            }
			        } catch (UnsupportedFlavorException e1) {
			            return;
			        } catch (IOException e2) {
			            return;
			        }
			       
			    }
				
			}						
			
			// Consumes any character that is not a letter or digit, so it is never inserted; a
			// Ctrl+V press also lands here and is consumed. The length check is deferred with
			// invokeLater because keyTyped fires before the typed character reaches the document.
			// When the queued task runs later, it sees the updated text: the fifth letter makes
			// the length 5, and focus moves on.
			public void keyTyped(java.awt.event.KeyEvent evt) {
				FocusSecondFieldTask focusSecondFieldTask;

				if (Character.isLetterOrDigit(evt.getKeyChar()) == false) {
					evt.consume();
				}
				focusSecondFieldTask = new FocusSecondFieldTask(dialog);
				SwingUtilities.invokeLater(focusSecondFieldTask);
			}

		});
				
		keyField2.setFont(new java.awt.Font("Monospaced", 1, 12)); 
		keyField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		keyField2.addKeyListener(new java.awt.event.KeyAdapter() {

			// Uses the same character filter and deferred length check as the first field, and
			// hands focus to the third field.
			public void keyTyped(java.awt.event.KeyEvent evt) {
				FocusThirdFieldTask focusThirdFieldTask;

				if (Character.isLetterOrDigit(evt.getKeyChar()) == false) {
					evt.consume();
				}
				focusThirdFieldTask = new FocusThirdFieldTask(dialog);
				SwingUtilities.invokeLater(focusThirdFieldTask);
			}

		});
				
		keyField3.setFont(new java.awt.Font("Monospaced", 1, 12)); 
		keyField3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		keyField3.addKeyListener(new java.awt.event.KeyAdapter() {

			// Uses the same filter and deferred check, and hands focus to the fourth field once
			// this block is full.
			public void keyTyped(java.awt.event.KeyEvent evt) {
				FocusFourthFieldTask focusFourthFieldTask;

				if (Character.isLetterOrDigit(evt.getKeyChar()) == false) {
					evt.consume();
				}
				focusFourthFieldTask = new FocusFourthFieldTask(dialog);
				SwingUtilities.invokeLater(focusFourthFieldTask);
			}

		});
				
		keyField4.setFont(new java.awt.Font("Monospaced", 1, 12)); 
		keyField4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		keyField4.addKeyListener(new java.awt.event.KeyAdapter() {

			// Uses the same filter and deferred check, and hands focus to the fifth field once
			// this block is full.
			public void keyTyped(java.awt.event.KeyEvent evt) {
				FocusFifthFieldTask focusFifthFieldTask;

				if (Character.isLetterOrDigit(evt.getKeyChar()) == false) {
					evt.consume();
				}
				focusFifthFieldTask = new FocusFifthFieldTask(dialog);
				SwingUtilities.invokeLater(focusFifthFieldTask);
			}

		});
				
		keyField5.setFont(new java.awt.Font("Monospaced", 1, 12)); 
		keyField5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		keyField5.addKeyListener(new java.awt.event.KeyAdapter() {

			// The last field hands focus to OK instead of another field, so the next Enter submits
			// the key through the default button.
			public void keyTyped(java.awt.event.KeyEvent evt) {
				FocusOkButtonTask focusOkButtonTask;

				if (Character.isLetterOrDigit(evt.getKeyChar()) == false) {
					evt.consume();
				}
				focusOkButtonTask = new FocusOkButtonTask(dialog);
				SwingUtilities.invokeLater(focusOkButtonTask);
			}

		});
				
		separatorLabel1.setText("-");
		separatorLabel2.setText("-");
		separatorLabel3.setText("-");
		separatorLabel4.setText("-");
		
		// Lays out the five fields in one row with dash labels between them. linkSize below gives
		// all five the same width despite the different preferred widths listed here.
		GroupLayout layout = new GroupLayout(fieldsPanel);
        fieldsPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(keyField1, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(separatorLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(keyField2, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(separatorLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(keyField3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(separatorLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(keyField4, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(separatorLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(keyField5, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {keyField1, keyField2, keyField3, keyField4, keyField5});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(keyField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(keyField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(keyField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(keyField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(keyField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(separatorLabel1)
                    .addComponent(separatorLabel2)
                    .addComponent(separatorLabel3)
                    .addComponent(separatorLabel4))
                .addContainerGap())
        );

        // Wraps the bordered fields panel in the titled panel, keeping the panel at its preferred
        // size with container gaps on each side.
        javax.swing.GroupLayout keyPanelLayout = new javax.swing.GroupLayout(keyPanel);
		keyPanel.setLayout(keyPanelLayout);
		keyPanelLayout.setHorizontalGroup(
				keyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(keyPanelLayout.createSequentialGroup()
						.addContainerGap().addComponent(fieldsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		keyPanelLayout.setVerticalGroup(
				keyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, keyPanelLayout.createSequentialGroup()
						.addContainerGap().addComponent(fieldsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));         
        
		
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});

		okButton.setText("OK");
		okButton.setPreferredSize(new java.awt.Dimension(75, 23));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// A field passes if it has at least five characters; if any field is shorter, an
				// error is shown and the dialog stays open with key still null. Text longer than
				// five characters is not rejected here and is joined as it is.
				if (keyField1.getText() == null || keyField1.getText().length() < 5 || keyField2.getText() == null || keyField2.getText().length() < 5 ||
						keyField3.getText() == null || keyField3.getText().length() < 5 || keyField4.getText() == null || keyField4.getText().length() < 5 ||
						keyField5.getText() == null || keyField5.getText().length() < 5) {
					JOptionPane.showMessageDialog(LicenseKeyDialog.this, "Invalid key, should be in format XXXXX-XXXXX-XXXXX-XXXXX-XXXXX", "Key Invalid", JOptionPane.ERROR_MESSAGE);
				} else {
					// Joins the blocks with dashes, so AAAAA, BBBBB, CCCCC, DDDDD and EEEEE become
					// "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE", the same layout the paste handler splits.
					StringBuilder sb = new StringBuilder();
					sb.append(keyField1.getText());
					sb.append("-");
					sb.append(keyField2.getText());
					sb.append("-");
					sb.append(keyField3.getText());
					sb.append("-");
					sb.append(keyField4.getText());
					sb.append("-");
					sb.append(keyField5.getText());
					key = sb.toString();
					dispose();
				}
			}
		     
		});

		javax.swing.GroupLayout layout2 = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout2);

		layout2.setHorizontalGroup(
				layout2.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout2.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(keyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(GroupLayout.Alignment.TRAILING, layout2.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cancelButton)))
														.addContainerGap()));

		// Gives OK and Cancel the same width; the vertical link below matches their heights as
		// well.
		layout2.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, okButton});

		layout2.setVerticalGroup(
				layout2.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout2.createSequentialGroup()
						.addContainerGap()
						.addComponent(keyPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
						.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(cancelButton)
								.addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addContainerGap()));

		layout2.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelButton, okButton});

		pack();		
		
		// This runs after pack, so only the title and the border caption change in modification
		// mode; the layout stays the same.
		if (modify) {
			this.setTitle("Enter Modification Key");
			keyPanel.setBorder(BorderFactory.createTitledBorder("Modification Key"));
		}
		
			
		this.keyField1.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.keyField2.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.keyField3.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.keyField4.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.keyField5.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		        
        // One UpperCaseDocumentFilter instance is shared by all five documents. The cast holds
        // because a JTextField's default document is a PlainDocument, which is an
        // AbstractDocument.
        UpperCaseDocumentFilter filter = new UpperCaseDocumentFilter();
        ((AbstractDocument)keyField1.getDocument()).setDocumentFilter(filter);
        ((AbstractDocument)keyField2.getDocument()).setDocumentFilter(filter);
        ((AbstractDocument)keyField3.getDocument()).setDocumentFilter(filter);
        ((AbstractDocument)keyField4.getDocument()).setDocumentFilter(filter);
        ((AbstractDocument)keyField5.getDocument()).setDocumentFilter(filter);
        
		this.setLocationRelativeTo(parent);
		// Pressing Enter triggers OK, so the same length check runs as for a click.
		this.getRootPane().setDefaultButton(this.okButton);		 
	     
	}
	
	/**
	 * Blocks until the modal dialog is disposed, then returns the dashed key that OK stored, or
	 * null if the dialog closed any other way.
	 */
	public final String showDialog() {
		this.setVisible(true);
		return key;
	}

	/**
	 * The JDialog constructor calls this during superclass setup, before this class's fields are
	 * assigned, and the method uses none of them. Escape disposes the dialog without setting key,
	 * so showDialog returns null.
	 */
	@Override
	protected final JRootPane createRootPane() {
		// Escape closes the dialog
		ActionListener escListener = new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}
}
