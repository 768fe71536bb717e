/*
 * Lets the user view and change the signed and unsigned custom feature modifications held in a
 * ModificationKeyGenerationSettingsBean. Each time the dialog is shown, the bean's two
 * ';'-separated strings are parsed into CustomFeatureModification entries, sorted and shown in the
 * list. Add, Edit and Remove change the working list customFeatures, and every such change goes
 * through saveFeatures, which rewrites both bean strings and refills the list model. The dialog is
 * modal, so showDialog blocks until Save, Cancel, Escape or window close disposes it, and returns
 * 1 only for Save.
 */
package com.license4j.licensemanager.license.modificationkey;

import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.customfeature.CustomFeatureModification;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class ModificationKeyGenerationSettingsCustomFeatureJDialog extends JDialog {
    /**
     * Shared root logger; the string keys passed to it identify which copy step in
     * editSelectedFeature failed.
     */
    private static Logger logger = Logger.getRootLogger();

    /**
     * Settings being edited; saveFeatures writes into it on every add, edit and remove, not only
     * when Save is pressed.
     */
    private ModificationKeyGenerationSettingsBean settingsBean;
    /**
     * Working list of all features, signed and unsigned together; it is the only source
     * saveFeatures reads when rebuilding the bean strings.
     */
    private List<CustomFeatureModification> customFeatures;
    /**
     * Display copy of customFeatures in sorted order; it is rebuilt from the list after each
     * change, never edited on its own.
     */
    private DefaultListModel featureListModel;
    /**
     * Stays 0 unless Save sets it to 1, so Escape and the window close button report the same
     * result as Cancel.
     */
    private int dialogResult;
    private JButton addButton;
    private JButton cancelButton;
    private JButton editButton;
    private JList featureList;
    private JPanel featurePanel;
    private JScrollPane scrollPane;
    private JButton removeButton;
    private JButton saveButton;

    public ModificationKeyGenerationSettingsCustomFeatureJDialog(Frame frame, boolean modal, ModificationKeyGenerationSettingsBean settingsBean) {
        // A null owner with modal true makes setVisible block the caller until dispose, which
        // showDialog relies on to read dialogResult afterwards.
        super((Frame) null, true);

        this.settingsBean = settingsBean;
        customFeatures = new ArrayList<CustomFeatureModification>();
        featureListModel = new DefaultListModel();
        cancelButton = new JButton();
        saveButton = new JButton();
        featurePanel = new JPanel();
        scrollPane = new JScrollPane();
        featureList = new JList();
        addButton = new JButton();
        removeButton = new JButton();
        editButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Custom Features");
        // The load runs on every componentShown rather than once in the constructor, so each
        // showing starts from the bean's current strings and drops any earlier working list and
        // model.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {

                customFeatures = new ArrayList<CustomFeatureModification>();
                featureListModel = new DefaultListModel();

                // Tokens look like "+max=5" or "-flag"; StringTokenizer skips empty tokens, so the
                // leading ';' written by saveFeatures does not yield an empty entry.
                if (settingsBean.getSignedCustomFeatures() != null) {
                    StringTokenizer st = new StringTokenizer(settingsBean.getSignedCustomFeatures(), ";");
                    while (st.hasMoreElements()) {
                        String token = st.nextToken();
                        String[] keyValu;
                        String action = "";
                        // An optional first character '+' or '-' is kept as the action and removed
                        // from the token; any other token keeps an empty action.
                        if (token.startsWith("+")) {
                            action = "+";
                            token = token.substring(1, token.length());
                        } else if (token.startsWith("-")) {
                            action = "-";
                            token = token.substring(1, token.length());
                        }

                        // For "+max=5" the split gives ["max","5"], so name max and value 5.
                        // "flag" or "flag=" gives one part (split drops the trailing empty
                        // string), so the value is null; a token with more than one '=' keeps only
                        // its first part as the name.
                        if ((keyValu = token.split("=")).length == 2) {
                            // The two booleans mark this entry as signed and not unsigned; the
                            // unsigned loop below passes them the other way round.
                            customFeatures.add(new CustomFeatureModification(keyValu[0], keyValu[1], true, false, action));
                        } else {
                            customFeatures.add(new CustomFeatureModification(keyValu[0], null, true, false, action));
                        }
                    }
                }

                // Same parsing as the signed loop, applied to the unsigned string.
                if (settingsBean.getUnsignedCustomFeatures() != null) {
                    StringTokenizer st = new StringTokenizer(settingsBean.getUnsignedCustomFeatures(), ";");
                    while (st.hasMoreElements()) {
                        String token = st.nextToken();
                        String[] keyValu;
                        String action = "";
                        if (token.startsWith("+")) {
                            action = "+";
                            token = token.substring(1, token.length());
                        } else if (token.startsWith("-")) {
                            action = "-";
                            token = token.substring(1, token.length());
                        }

                        if ((keyValu = token.split("=")).length == 2) {
                            customFeatures.add(new CustomFeatureModification(keyValu[0], keyValu[1], false, true, action));
                        } else {
                            customFeatures.add(new CustomFeatureModification(keyValu[0], null, false, true, action));
                        }
                    }
                }

                // Sorting uses CustomFeatureModification's natural ordering, so list order comes
                // from its compareTo.
                Collections.sort(customFeatures);

                for (int i = 0; i < customFeatures.size(); i++) {
                    featureListModel.add(i, customFeatures.get(i));
                }

                // The model is a new object on each showing, so it must be set on the JList here
                // or the list would keep showing the old one.
                featureList.setModel(featureListModel);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new java.awt.Dimension(75, 23));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.setPreferredSize(new java.awt.Dimension(75, 23));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        featurePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Custom Features"));

        // A monospaced font keeps the entries' text aligned in columns.
        featureList.setFont(new java.awt.Font("Monospaced", 0, 11));
        featureList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        featureList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A double click opens the same editor as the Edit button.
                if (evt.getClickCount() == 2) {
                    editSelectedFeature();
                }
            }
        });
        featureList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                // Edit and Remove both start disabled and are enabled only while a row is
                // selected, which lets their handlers read the selection without extra checks.
                if (featureList.getSelectedIndex() >= 0) {
                    editButton.setEnabled(true);
                    removeButton.setEnabled(true);
                } else {
                    editButton.setEnabled(false);
                    removeButton.setEnabled(false);
                }
            }
        });
        scrollPane.setViewportView(featureList);

        addButton.setText("Add");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        editButton.setText("Edit");
        editButton.setEnabled(false);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        GroupLayout featurePanelLayout = new GroupLayout(featurePanel);
        featurePanel.setLayout(featurePanelLayout);
        featurePanelLayout.setHorizontalGroup(
                featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(featurePanelLayout.createSequentialGroup()
                                                                          .addContainerGap()
                                                                          .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                                                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                          .addGroup(featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                            .addComponent(removeButton)
                                                                                            .addComponent(addButton)
                                                                                            .addComponent(editButton))
                                                                          .addGap(12, 12, 12)
                        )
        );

        // linkSize gives Add, Remove and Edit one common width, taken from the widest of them.
        featurePanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{addButton, editButton, removeButton});

        featurePanelLayout.setVerticalGroup(
                featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(featurePanelLayout.createSequentialGroup()
                                          .addContainerGap()
                                          .addGroup(featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                                                            .addGroup(featurePanelLayout.createSequentialGroup()
                                                                              .addComponent(addButton)
                                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                              .addComponent(removeButton)
                                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                              .addComponent(editButton)))
                                          .addContainerGap())
        );

        featurePanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{addButton, editButton, removeButton});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                                                              .addGap(0, 0, Short.MAX_VALUE)
                                                                                                              .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                                              .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                            .addComponent(featurePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                          .addContainerGap())
        );

        // Save and Cancel share one size so they line up at the bottom right.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cancelButton, saveButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addComponent(featurePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                            .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{cancelButton, saveButton});

        // pack sizes the dialog from the layouts above, so it must come after they are set;
        // setLocationRelativeTo(null) then centres it on the screen.
        pack();

        setLocationRelativeTo(null);

        // With Save as the default button, Enter in the dialog acts like pressing Save.
        this.getRootPane().setDefaultButton(saveButton);
    }

    /**
     * JDialog's constructor calls this before any component is added, so Escape is bound for the
     * dialog's whole life. Escape only disposes and leaves dialogResult unchanged, so showDialog
     * returns 0.
     */
    protected JRootPane createRootPane() {
        ActionListener escapeListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dialogResult = 0;
        dispose();
    }

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dialogResult = 1;
        dispose();
    }

    /**
     * Blocks on the modal setVisible until one of the handlers disposes the dialog, then returns 1
     * for Save and 0 otherwise. Features are already written into the bean by then, so the result
     * only tells the caller how the dialog was closed.
     */
    public final int showDialog() {
        setVisible(true);
        return dialogResult;
    }

    /**
     * The editor dialog fills the passed newFeature in place; a result of 0 or below adds nothing,
     * and any positive result is taken as confirmation.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        CustomFeatureModification newFeature = new CustomFeatureModification();
        AddCustomFeatureJDialog2 addCustomFeatureJDialog = new AddCustomFeatureJDialog2(null, true, newFeature, true);
        int res;

        if ((res = addCustomFeatureJDialog.showDialog()) != 0) {
            // Names clash only within the same group, ignoring case: with signed "Max" present,
            // signed "max" is rejected but unsigned "max" is accepted.
            if (res > 0) { // Check if the name is taken
                for (int i = 0; i < customFeatures.size(); i++) {
                    if (customFeatures.get(i).isSigned() == newFeature.isSigned() &&
                            customFeatures.get(i).getName().equalsIgnoreCase(newFeature.getName())) {
                        JOptionPane.showMessageDialog(this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // The new entry is appended here; saveFeatures then writes it to the bean and
                // sorts it into place.
                customFeatures.add(newFeature);
                saveFeatures();
            }
        }
    }

    /**
     * Rebuilds both bean strings from scratch in the current list order, then sorts the list and
     * refills the model. Example: signed action "+", name max, value 5 and unsigned action "",
     * name flag, value on give ";+max=5;" and ";flag=on;".
     */
    private void saveFeatures() {

        // Both strings begin with ';' and every entry ends with ';', so an empty group is written
        // as ";" rather than left null.
        String signedCustomFeatures = ";";
        String unsignedCustomFeatures = ";";

        for (int i = 0; i < customFeatures.size(); i++) {
            CustomFeatureModification feature = customFeatures.get(i);
            if (feature.isSigned()) {
                signedCustomFeatures += feature.getAction() + feature.getName() + "=" + feature.getValue() + ";";
            } else {
                unsignedCustomFeatures += feature.getAction() + feature.getName() + "=" + feature.getValue() + ";";
            }
        }

        settingsBean.setSignedCustomFeatures(signedCustomFeatures);
        settingsBean.setUnsignedCustomFeatures(unsignedCustomFeatures);
        // The model is emptied and refilled from the sorted list so the display always matches
        // customFeatures after a change.
        featureListModel.removeAllElements();

        Collections.sort(customFeatures);

        for (int i = 0; i < customFeatures.size(); i++) {
            featureListModel.add(i, customFeatures.get(i));
        }
    }

    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {
        editSelectedFeature();
    }

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // List.remove(Object) removes the first element equal to the selected entry, and
        // saveFeatures then writes the smaller list to the bean.
        customFeatures.remove((CustomFeatureModification) featureList.getSelectedValue());
        saveFeatures();
    }

    /**
     * Edits a copy so that cancelling the editor leaves the listed entry untouched. If copying the
     * properties throws, the error is logged and the editor opens on the partly filled copy.
     */
    private void editSelectedFeature() {
        if (featureList.getSelectedIndex() != -1) {
            CustomFeatureModification originalFeature = (CustomFeatureModification) featureList.getSelectedValue();
            CustomFeatureModification editedFeature = new CustomFeatureModification();
            try {
                BeanUtils.copyProperties(editedFeature, originalFeature);
            } catch (IllegalAccessException e) {
                logger.error("ModificationKeyGenerationSettingsCustomFeature101", e);
            } catch (InvocationTargetException e) {
                logger.error("ModificationKeyGenerationSettingsCustomFeature102", e);
            }
            AddCustomFeatureJDialog2 addCustomFeatureJDialog = new AddCustomFeatureJDialog2(null, true, editedFeature, true);
            int res;

            // Unlike adding, only a result of exactly 1 replaces the entry; any other non-zero
            // result changes nothing.
            if ((res = addCustomFeatureJDialog.showDialog()) != 0) {
                if (res == 1) {

                    // The original is taken out first so the duplicate check below does not match
                    // the entry against itself, which lets a rename differ only in case or keep
                    // its old name.
                    customFeatures.remove(originalFeature);

                    for (int i = 0; i < customFeatures.size(); i++) {
                        if (customFeatures.get(i).isSigned() == editedFeature.isSigned() &&
                                customFeatures.get(i).getName().equalsIgnoreCase(editedFeature.getName())) {
                            JOptionPane.showMessageDialog(this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                            // On a clash the original is put back at the end of the working list
                            // and nothing is written to the bean, so the bean keeps its earlier
                            // content.
                            customFeatures.add(originalFeature);
                            return;
                        }
                    }

                    // The edited copy replaces the original, and saveFeatures writes both strings
                    // and re-sorts the display.
                    customFeatures.add(editedFeature);
                    saveFeatures();
                }
            }
        }
    }
}
