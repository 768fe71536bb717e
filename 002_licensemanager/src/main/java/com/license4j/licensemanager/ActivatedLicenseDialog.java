/*
 * Shows a modal, ownerless window whose read-only monospaced pane starts with the L2 text of the
 * license returned by SelfLicense.load(). Two buttons act on that pane: one copies whatever it
 * currently holds to the system clipboard, the other replaces its content with two
 * System.setProperty statements built from getL1() and getL2(). The license is loaded once in the
 * constructor and kept in licenseData for that button. The Close button, the window's close box
 * and Escape all dispose the dialog.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.SelfLicense;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

public final class ActivatedLicenseDialog extends JDialog {
    private JButton closeButton;
    private JButton copyButton;
    private JButton displayCodeButton;
    private JEditorPane textArea;
    private JPanel panel;
    private JScrollPane scrollPane;
    /**
     * Assigned at the end of the constructor; the code-button listener reads it only on a click,
     * which comes after construction has finished.
     */
    private final SelfLicense licenseData;

    public ActivatedLicenseDialog() {
        // A null Frame owner with true makes the dialog modal without tying it to a parent window.
        super((Frame) null, true);
        this.closeButton = new JButton();
        this.panel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.textArea = new JEditorPane();
        this.copyButton = new JButton();
        this.displayCodeButton = new JButton();
        // 2 is DISPOSE_ON_CLOSE, so the window's close box releases the dialog just as the Close
        // button does.
        setDefaultCloseOperation(2);
        setTitle("Activated License");
        this.closeButton.setText("Close");
        this.closeButton.setPreferredSize(new Dimension(75, 23));
        this.closeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                dispose();
            }
        });
        this.panel.setBorder(BorderFactory.createTitledBorder("Activated License"));
        this.textArea.setEditable(false);
        this.textArea.setFont(new Font("Monospaced", 0, 12));
        this.scrollPane.setViewportView(this.textArea);
        GroupLayout panelLayout = new GroupLayout(this.panel);
        this.panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelLayout.createSequentialGroup().addContainerGap().addComponent(this.scrollPane).addContainerGap()));

        // -1 is GroupLayout.DEFAULT_SIZE and 32767 the maximum, so the scroll pane starts about
        // 212 pixels high and stretches with the panel.
        panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelLayout.createSequentialGroup().addContainerGap().addComponent(this.scrollPane, -1, 212, 32767).addContainerGap()));

        this.copyButton.setText("Copy to Clipboard");
        this.copyButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // Copies the pane's current text, so after the code button is pressed it copies
                // the generated statements instead of the license text.
                StringSelection selection = new StringSelection(textArea.getText());
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
            }
        });
        this.displayCodeButton.setText("Display Code for Development Library");
        this.displayCodeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                String str = "System.setProperty(\"license4j.license.key\", \"" + licenseData.getL1() + "\");";
                // Line breaks are removed from the L2 text so it fits inside one Java string
                // literal; text split as AB, newline, CD comes out as ABCD.
                str = str + "\nSystem.setProperty(\"license4j.license.text\", \"" + licenseData.getL2().replace("\n", "") + "\");";
                textArea.setText(str);
                // Moves the caret to the start so the pane scrolls back to the top after its text
                // is replaced.
                textArea.setCaretPosition(0);
            }
        });
        GroupLayout contentLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentLayout);
        contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentLayout.createSequentialGroup().addContainerGap().addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentLayout.createSequentialGroup().addGap(0, 0, 32767).addComponent(this.displayCodeButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.copyButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.closeButton, -2, -1, -2)).addComponent(this.panel, -1, -1, 32767)).addContainerGap()));

        contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentLayout.createSequentialGroup().addContainerGap().addComponent(this.panel, -1, -1, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.closeButton, -2, -1, -2).addComponent(this.copyButton).addComponent(this.displayCodeButton)).addContainerGap()));

        // 1 is SwingConstants.VERTICAL, so the three buttons share one height while their widths
        // stay independent.
        contentLayout.linkSize(1, new Component[]{this.closeButton, this.copyButton, this.displayCodeButton});
        pack();
        // Adds the right-click Cut/Copy/Paste/Select All menu; Cut and Paste stay disabled there
        // because this pane is not editable.
        this.textArea.addMouseListener(new TextContextMenuHandler());
        this.licenseData = SelfLicense.load();
        this.textArea.setText(this.licenseData.getL2());
        this.textArea.setCaretPosition(0);
        // Replaces the size computed by pack() with a fixed 650 by 300 window, then centres it on
        // the screen.
        setSize(650, 300);
        setLocationRelativeTo(null);
    }

    // closes the dialog on Escape
    protected final JRootPane createRootPane() {
        // JDialog's constructor calls createRootPane before this class's fields are set, so this
        // action reads no field and only calls dispose.
        ActionListener closeAction = new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                ActivatedLicenseDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke escapeKey = KeyStroke.getKeyStroke(27, 0);
        // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever component
        // inside it has focus.
        rootPane.registerKeyboardAction(closeAction, escapeKey, 2);
        return rootPane;
    }
}
