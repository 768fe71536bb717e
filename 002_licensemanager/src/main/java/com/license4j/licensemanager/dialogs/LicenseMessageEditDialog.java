/*
 * Edits the text and display count of one license message in a modal dialog, or shows them
 * read-only. The constructor builds the form, copies the bean's values into it and applies the
 * mode, and showDialog() then blocks until the dialog is disposed. Save checks the text and the
 * count, and only then writes both into the caller's bean and sets result to 1. After any cancel
 * the caller therefore gets 0 and an unchanged bean. Escape, Cancel or Close, and the window close
 * box each only dispose the dialog.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseMessageBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Modal dialog that creates, edits or shows one license message. It writes the entered values
 * straight into the bean it was given. The caller checks showDialog() to learn whether Save
 * completed.
 */
public final class LicenseMessageEditDialog extends JDialog {

    /**
     * Parent of the error boxes Save may raise, so they are placed relative to the owner frame and
     * not to this dialog.
     */
    private final Frame owner;

    /**
     * Only a Save that passes every check sets this to 1. Cancel, Close, Escape and the window
     * close box all leave it at 0.
     */
    private int result = 0;

    /**
     * Shared with the caller. Save changes it directly, and nothing else is handed back.
     */
    private LicenseMessageBean messageBean;

    /**
     * Creates the license message dialog.
     * @param owner
     * @param mode 0 creation, 1 editing, 2 view
     */
    public LicenseMessageEditDialog(Frame owner, LicenseMessageBean messageBean, int mode) {
        // The dialog is modal, so setVisible(true) in showDialog() blocks until dispose() is
        // called.
        super(owner, true);
        // The components are built first; the field assignments below dereference them and would
        // throw on null otherwise.
        initComponents();
        this.owner = owner;
        this.messageBean = messageBean;
        setLocationRelativeTo(owner);
        // The bean's current values seed the fields, so editing starts from what is stored.
        messageArea.setText(messageBean.getMsg());
        // The int count is shown as its decimal text, so a count of 0 shows "0".
        countField.setText(String.valueOf(messageBean.getCount()));
        // Mode 2 hides Save and makes both fields read-only, so the only ways out are Close,
        // Escape or the window box, and result stays 0. Any other mode leaves the form editable,
        // and this constructor treats 0 and 1 alike.
        if(mode == 2) {
            saveButton.setVisible(false);
            cancelButton.setText("Close");
            messageArea.setEditable(false);
            countField.setEditable(false);
        }

        // Both fields use the main frame's shared static right-click menu listener.
        countField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        messageArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // Enter in the count field runs Save's checks. In the message area Enter inserts a line
        // break instead.
        getRootPane().setDefaultButton(saveButton);
    }

    /**
     * JDialog's constructor calls this before the subclass fields are assigned. The listener
     * therefore only calls dispose() when the key is pressed. Escape closes without touching
     * result, so it counts as a cancel.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Only disposes, so result keeps its value, which is 0 unless Save has already
                // completed.
                LicenseMessageEditDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field has the focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Returns only after the dialog is disposed: 1 after a successful Save, otherwise 0.
     */
    public final int showDialog() {
        // setVisible(true) on a modal dialog returns only after dispose(), so result is read once
        // the user is done.
        this.setVisible(true);
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        fieldsPanel = new javax.swing.JPanel();
        messageLabel = new javax.swing.JLabel();
        messageScrollPane = new javax.swing.JScrollPane();
        messageArea = new javax.swing.JTextArea();
        countLabel = new javax.swing.JLabel();
        countField = new javax.swing.JTextField();
        countHintLabel = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("License Message");

        fieldsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Message"));

        messageLabel.setText("Message:");

        messageArea.setColumns(40);
        messageArea.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        // Long lines wrap at the 40-column width instead of scrolling sideways. The wrapping is
        // visual only and adds no line breaks to the saved text.
        messageArea.setLineWrap(true);
        messageArea.setRows(5);
        messageScrollPane.setViewportView(messageArea);

        countLabel.setText("Display Count:");

        // What this document lets into the count field is decided by FilteredPlainDocument. Save
        // still parses the text and checks its range on its own.
        countField.setDocument(new FilteredPlainDocument(9));

        countHintLabel.setText("(how many times message will be displayed, 0 to display always)");

        GroupLayout fieldsPanelLayout = new GroupLayout(fieldsPanel);
        fieldsPanel.setLayout(fieldsPanelLayout);
        fieldsPanelLayout.setHorizontalGroup(
                fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(countLabel)
                                        .addComponent(messageLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(messageScrollPane)
                                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                                .addComponent(countField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(countHintLabel)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        fieldsPanelLayout.setVerticalGroup(
                fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(countLabel)
                                        .addComponent(countField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(countHintLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(messageLabel)
                                        .addComponent(messageScrollPane, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE))
                                .addContainerGap())
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Keeps the two buttons equally wide whatever their labels.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, saveButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton)
                                        .addComponent(saveButton))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, saveButton});

        // pack() fixes the dialog's size before the constructor centers it on the owner, and that
        // centering uses the size.
        pack();
    }

    private void cancelButtonActionPerformed() {
        // Closes without writing anything, so the bean keeps its previous values.
        dispose();
    }

    /**
     * The bean is written only after every check has passed.
     */
    private void saveButtonActionPerformed() {
        String message = messageArea.getText();
        // Text of only spaces or line breaks counts as empty, but a valid message is saved
        // untrimmed, with its surrounding whitespace.
        if(message.trim().isEmpty()) {
            JOptionPane.showMessageDialog(owner, "Message text cannot be empty.", "Message Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The length counts the raw text, spaces and line breaks included. Longer text is refused
        // and the dialog stays open for correction.
        if(message.length() > 1024) {
            JOptionPane.showMessageDialog(owner, "Message length must be less than 1024 characters.", "Text Length", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int count = 0;
        // Empty or non-numeric text leaves count at 0, which means display always.
        try {
            count = Integer.parseInt(countField.getText());
        } catch(Exception e) {
            // Exception ignored
        }
        // Only the upper bound is tested here. 99 is accepted, while 100 shows the error and
        // leaves the dialog open.
        if(count > 99) {
            JOptionPane.showMessageDialog(owner, "Display count must be between 0 and 99.\n\n0 to display always.", "Display Count", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Both values are written together and only after every check, so a refused Save never
        // leaves the bean half-updated.
        messageBean.setMsg(message);
        messageBean.setCount(count);
        // Set before dispose(), so showDialog(), which resumes once the dialog closes, returns 1.
        result = 1;

        dispose();
    }

    /**
     * Each of these is created in initComponents(), which the constructor runs before any of them
     * is used.
     */
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField countField;
    private javax.swing.JLabel countHintLabel;
    private javax.swing.JLabel countLabel;
    private javax.swing.JPanel fieldsPanel;
    private javax.swing.JTextArea messageArea;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JScrollPane messageScrollPane;
    private javax.swing.JButton saveButton;
}
