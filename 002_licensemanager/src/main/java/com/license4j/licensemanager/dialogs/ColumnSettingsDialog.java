/*
 * Lets the user edit, one per line, which license use tracking parameters appear as extra table
 * columns. It then writes the cleaned list and the matching column widths into the settings bean
 * it was given and saves that bean. The constructor fills the text area from the bean, and
 * showDialog() blocks on the modal dialog and reports whether OK stored anything.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.beans.ClientOptionsColumnSettingsBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Modal dialog that chooses the license use tracking parameters shown as extra columns of the
 * license table of one product, one parameter name per line.
 */
public final class ColumnSettingsDialog extends JDialog {

    private final ClientOptionsColumnSettingsBean columnSettings;
    /**
     * Only a completed OK sets this to 1. Cancel and the window close box leave it at 0.
     */
    private int result = 0;

    JTextArea tracksArea;
    JButton okButton;
    private JButton cancelButton;
    private JLabel tracksLabel;
    private JScrollPane scrollPane;

    public ColumnSettingsDialog(Frame owner, ClientOptionsColumnSettingsBean columnSettings) {
        super(owner, true);
        this.columnSettings = columnSettings;
        initComponents();
        if (columnSettings.getTracks() != null) {
            // Null tracks leave the area empty. Otherwise each stored name becomes one line.
            tracksArea.setText(String.join("\n", columnSettings.getTracks()));
        }
        setLocationRelativeTo(owner);
    }

    /**
     * Shows the modal dialog; returns 1 when the parameters were changed with OK, 0 otherwise.
     */
    public int showDialog() {
        setVisible(true);
        return result;
    }

    private void initComponents() {
        tracksLabel = new JLabel("License use tracking parameters to display (one per line):");
        tracksArea = new JTextArea(10, 30);
        scrollPane = new JScrollPane(tracksArea);
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ArrayList<String> tracks = new ArrayList<>();
                // Each line is trimmed, blank lines are dropped and a repeated name is kept once,
                // so "a\n a \n\nb" gives [a, b]. Empty text splits to a single empty string, which
                // yields an empty list and so hides all ten columns.
                for (String line : tracksArea.getText().split("\n")) {
                    if (!line.trim().isEmpty() && !tracks.contains(line.trim())) {
                        tracks.add(line.trim());
                    }
                }
                // the license table has ten columns for them (model columns 25 to 34)
                if (tracks.size() > 10) {
                    JOptionPane.showMessageDialog(ColumnSettingsDialog.this, "At most 10 license use tracking parameters can be displayed.",
                            "Tracking Parameters", JOptionPane.ERROR_MESSAGE);
                    // Returning here keeps the dialog open with the text unchanged, so the user
                    // can remove names and press OK again.
                    return;
                }
                columnSettings.setTracks(tracks);
                // a chosen parameter's column gets a visible width, the others stay hidden (width 0)
                for (int i = 0; i < 10; i++) {
                    // The width list must hold at least 35 entries, or List.get throws. With three
                    // names, column 25 at width 0 becomes 100, column 26 at 150 keeps 150, column
                    // 27 keeps its width if positive or else gets 100, and columns 28 to 34 become
                    // 0.
                    int width = columnSettings.getColumnWidths().get(25 + i);
                    columnSettings.getColumnWidths().set(25 + i, i >= tracks.size() ? 0 : width > 0 ? width : 100);
                }
                // Saving comes before result is set, so an exception thrown by save() leaves
                // result at 0 and the dialog open.
                columnSettings.save();
                result = 1;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("License Use Tracking Parameters");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tracksLabel).addComponent(scrollPane)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(okButton).addComponent(cancelButton)));
        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(tracksLabel).addComponent(scrollPane)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)));
        // Enter typed in the text area inserts a line break, because the area binds Enter itself.
        // The default button answers Enter only when another component has focus.
        getRootPane().setDefaultButton(okButton);
        pack();
    }
}
