/*
 * Shows a license's or template's custom features as one sorted list and keeps that list, the
 * bean's two feature strings and the database row in step. Each time the panel is shown,
 * componentShown parses the bean's semicolon-separated name=value strings into CustomFeature
 * objects, sorts them, fills the list model and then calls saveFeatures. Add, Edit and Remove
 * change the shared customFeatures list first and then call saveFeatures. saveFeatures rebuilds
 * both strings from that list, writes the bean through the database manager and rebuilds the list
 * model from the sorted list. Both add and edit reject a name already used by another feature with
 * the same signed flag.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.CustomFeature;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.customfeature.CustomFeatureEditDialog;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * This panel lists the signed and unsigned custom features of a license or license template.
 * Features can be added, removed and edited; changes are stored back into the bean and the database.
 */
public class CustomFeaturesPanel extends JPanel {

    /**
     * Errors go to the log4j root logger. editFeature logs through java.util.logging instead.
     */
    private static final Logger logger = org.apache.log4j.Logger.getRootLogger();
    /**
     * Separates value from quantity inside a signed entry, so the token "Seats=10-CSFQTY5" holds
     * value "10" and quantity "5".
     */
    private static final String CSF_QTY_IDENTIFIER = "-CSFQTY";
    /**
     * 4 makes saveFeatures cast the bean to LicenseBean and 3 to LicenseTemplateBean. It is also
     * handed to every CustomFeature and edit dialog this panel creates.
     */
    private final int beanType;
    private LicenseBeanInterface licenseBean;
    /**
     * Working list that saveFeatures serialises. The list model only mirrors it for display.
     */
    private List<CustomFeature> customFeatures;

    /**
     * Display copy, cleared and refilled in sorted order after every change.
     */
    private DefaultListModel listModel;
    /**
     * Set only in componentShown. Once true, it blocks double-click editing and keeps Edit and
     * Remove disabled whenever the selection changes.
     */
    private boolean readOnly = false;

    /**
     * Creates new form CustomFeaturesPanel
     */
    public CustomFeaturesPanel(int beanType, LicenseBeanInterface licenseBean) {
        // The feature list starts empty and is filled only when the panel is first shown, not
        // here.
        this.licenseBean = licenseBean;
        this.beanType = beanType;
        this.customFeatures = new ArrayList<CustomFeature>();
        this.listModel = new DefaultListModel();
        initComponents();
        // featureList exists only after initComponents, so the model is attached after it.
        featureList.setModel(listModel);

    }

    /**
     * Returns the panel's own list, not a copy, so changes a caller makes are written by the next
     * saveFeatures.
     */
    public List<CustomFeature> getBean() {
        return customFeatures;
    }

    /**
     * Each string starts with ";" and every entry ends with ";". An empty list therefore gives ";"
     * for both. For unsigned A=1 plus signed B=2 with quantity " 5 ", the result is unsigned
     * ";A=1;" and signed ";B=2-CSFQTY5;". Entries follow the current list order.
     */
    private void saveFeatures() {
        String signedFeatures = ";";
        String unsignedFeatures = ";";
        for (CustomFeature customFeature : customFeatures) {
            if (!customFeature.isSigned()) {
                unsignedFeatures = unsignedFeatures + customFeature.getName() + "=" + customFeature.getValue() + ";";
            } else {
                // A null or blank quantity gets no suffix, so the entry loads back later without a
                // quantity.
                if (customFeature.getQuantity() != null && !customFeature.getQuantity().trim().isEmpty()) {
                    // Loading splits the quantity off at CSF_QTY_IDENTIFIER.
                    signedFeatures = signedFeatures + customFeature.getName() + "=" + customFeature.getValue() + CSF_QTY_IDENTIFIER + customFeature.getQuantity().trim() + ";";
                } else {
                    signedFeatures = signedFeatures + customFeature.getName() + "=" + customFeature.getValue() + ";";
                }
            }
        }
        // The bean gets the new strings before the database write, so it keeps them even if the
        // write fails.
        this.licenseBean.setSignedCustomFeatures(signedFeatures);
        this.licenseBean.setUnsignedCustomFeatures(unsignedFeatures);

        try {
            // Bean types other than 4 and 3 update only the bean and write nothing to the
            // database.
            if (this.beanType == 4) {
                LicenseManagerMainJFrame.databaseManager.updateEntity(4, (LicenseBean) licenseBean);
            } else if (this.beanType == 3) {
                LicenseManagerMainJFrame.databaseManager.updateEntity(3, (LicenseTemplateBean) licenseBean);
            }
        } catch (SQLException ex) {
            // A SQLException is logged and reported to the user; the list below is still
            // refreshed.
            logger.error("CustomFeaturesJPanel101", ex);
            JOptionPane.showMessageDialog(this, "Custom features could not be saved to the database.", "Database Error", JOptionPane.ERROR_MESSAGE);
        }
        // Sorting changes customFeatures itself, using CustomFeature's natural order, so the next
        // save writes entries in that order too.
        this.listModel.removeAllElements();
        Collections.sort(customFeatures);
        for (int i = 0; i < customFeatures.size(); i++) {
            this.listModel.add(i, customFeatures.get(i));
        }
        // The model was refilled in place, so updateUI repaints the list without replacing the
        // model.
        featureList.updateUI();
    }

    /**
     * Opens the dialog on a property copy of the selected feature, so cancelling leaves the listed
     * feature untouched. Errors during copying are logged and the method carries on.
     */
    private void editFeature() {
        CustomFeature feature = (CustomFeature) featureList.getSelectedValue();
        if (feature == null) {
            return;
        }
        CustomFeature editedFeature = new CustomFeature(beanType);
        try {
            BeanUtils.copyProperties(editedFeature, feature);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(CustomFeaturesPanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            java.util.logging.Logger.getLogger(CustomFeaturesPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A result of 0 returns at once, 1 applies the edit, and any other value does nothing.
        int result = new CustomFeatureEditDialog(editedFeature, false, this.licenseBean.getSelectedLicenseType(), beanType).showDialog();
        if (result == 0) {
            return;
        } else if (result == 1) {
            // The original is removed first, so the duplicate check does not match the feature
            // against itself and an unchanged name still passes.
            customFeatures.remove(feature);
            for (int i = 0; i < customFeatures.size(); i++) {
                // Names are compared ignoring case and only against features with the same signed
                // flag, so a signed and an unsigned feature may share a name.
                if (customFeatures.get(i).isSigned() == editedFeature.isSigned() && customFeatures.get(i).getName().equalsIgnoreCase(editedFeature.getName())) {
                    JOptionPane.showMessageDialog(this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                    // On a clash the original goes back unchanged. It lands at the end of the
                    // list, but the display is not rebuilt, and the next saveFeatures sorts it
                    // again.
                    customFeatures.add(feature);
                    return;
                }
            }
            customFeatures.add(editedFeature);
            saveFeatures();
        }
    }

    private void initComponents() {

        featuresPanel = new JPanel();
        scrollPane = new JScrollPane();
        featureList = new JList();
        addButton = new JButton();
        removeButton = new JButton();
        editButton = new JButton();

        this.setName("Custom Features"); // NOI18N
        // Runs on every showing. Both lists are cleared first so that repeated showings do not add
        // the features twice.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                customFeatures.clear();
                listModel.clear();
                if (licenseBean.getSignedCustomFeatures() != null) {
                    StringTokenizer stringTokenizer = new StringTokenizer(licenseBean.getSignedCustomFeatures(), ";");
                    while (stringTokenizer.hasMoreElements()) {
                        String thisS = stringTokenizer.nextToken();
                        // "Seats=10-CSFQTY5" splits into name "Seats" and value "10-CSFQTY5".
                        String[] thisArr = thisS.split("=");

                        // Entries named license-modified-by, in any case, are never put in the
                        // list, so the saveFeatures call below leaves them out of the rebuilt
                        // signed string.
                        if (thisArr[0].compareToIgnoreCase("license-modified-by") != 0) {
                            // Signed values may carry a quantity suffix
                            if (thisArr[1].contains(CSF_QTY_IDENTIFIER)) {

                                // Only license type 2 keeps the quantity. For other types only the
                                // part before the suffix is kept, so the next save writes the
                                // entry without a quantity.
                                if (licenseBean.getSelectedLicenseType() == 2) {
                                    String value = thisArr[1].substring(0, thisArr[1].indexOf(CSF_QTY_IDENTIFIER));
                                    // Starts 7 characters after the suffix index, the suffix
                                    // length. For "10-CSFQTY5" the suffix is at index 2, so the
                                    // quantity is the substring from index 9, "5".
                                    String quantity = thisArr[1].substring(thisArr[1].indexOf(CSF_QTY_IDENTIFIER) + CSF_QTY_IDENTIFIER.length(), thisArr[1].length());

                                    customFeatures.add(new CustomFeature(thisArr[0], value, quantity, beanType));
                                } else {
                                    String value = thisArr[1].substring(0, thisArr[1].indexOf(CSF_QTY_IDENTIFIER));
                                    customFeatures.add(new CustomFeature(thisArr[0], value, true, false));
                                }
                            } else {
                                // Signed entries without the suffix keep the whole value and use
                                // the same constructor flags as the non-type-2 case above.
                                customFeatures.add(new CustomFeature(thisArr[0], thisArr[1], true, false));
                            }
                        }
                    }
                }

                if (licenseBean.getUnsignedCustomFeatures() != null) {
                    StringTokenizer stringTokenizer = new StringTokenizer(licenseBean.getUnsignedCustomFeatures(), ";");
                    while (stringTokenizer.hasMoreElements()) {
                        String thisS = stringTokenizer.nextToken();
                        String[] thisArr = thisS.split("=");
                        // Unsigned entries get no quantity handling, so a suffix here stays part
                        // of the value.
                        customFeatures.add(new CustomFeature(thisArr[0], thisArr[1], false, true));
                    }
                }
                // Sorted before filling the model, so the display and the next save share one
                // order.
                Collections.sort(customFeatures);

                for (int i = 0; i < customFeatures.size(); i++) {
                    listModel.add(i, customFeatures.get(i));
                }
                featureList.setModel(listModel);

                // Read-only applies only to type-4 beans whose license ID is above 90000000000000
                // and whose selected license type is below 3. It disables all three buttons, and
                // the selection listener keeps them disabled.
                if (beanType == 4 && ((LicenseBean) licenseBean).getLicenseID() > 90000000000000L && ((LicenseBean) licenseBean).getSelectedLicenseType() < 3) {
                    addButton.setEnabled(false);
                    removeButton.setEnabled(false);
                    editButton.setEnabled(false);
                    readOnly = true;
                }
                // Saving right after loading writes the normalised strings and updates the
                // database on every showing, even when nothing was changed.
                saveFeatures();

            }
        });

        featuresPanel.setBorder(BorderFactory.createTitledBorder("Custom Features"));
        featureList.setFont(new Font("Monospaced", 0, 11)); // NOI18N
        // Single selection means getSelectedValue, used by Edit and Remove, names exactly one
        // feature.
        featureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        featureList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A double click edits the clicked entry, since the first click has already
                // selected it.
                if (evt.getClickCount() == 2 && !readOnly) {
                    editFeature();
                }
            }
        }
        );

        featureList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Edit and Remove are usable only while an entry is selected and the panel is not
                // read-only.
                if (featureList.getSelectedIndex() >= 0 && !readOnly) {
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
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Starts from a blank feature of this bean type. The dialog fills it in place, and
                // it is used only if the dialog returns 1.
                CustomFeature feature = new CustomFeature(beanType);
                int result = (new CustomFeatureEditDialog(feature, false, licenseBean.getSelectedLicenseType(), beanType)).showDialog();
                // A result of 0 leaves everything unchanged, and no save happens.
                if (result == 0) {

                } else if (result == 1) {
                    // Same case-insensitive, same-signed-flag name check as editFeature. Nothing
                    // needs removing first because the feature is new.
                    for (int i = 0; i < customFeatures.size(); i++) {
                        if (customFeatures.get(i).isSigned() == feature.isSigned() && customFeatures.get(i).getName().equalsIgnoreCase(feature.getName())) {
                            JOptionPane.showMessageDialog(CustomFeaturesPanel.this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    customFeatures.add(feature);
                    saveFeatures();
                }
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The button is enabled only while an entry is selected. List.remove(Object)
                // removes the first element that equals the selected one under CustomFeature's
                // equals.
                customFeatures.remove((CustomFeature) featureList.getSelectedValue());
                saveFeatures();
            }
        });

        editButton.setText("Edit");
        editButton.setEnabled(false);
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editFeature();
            }
        });

        // The list column stretches to fill the width, and the three buttons sit in a fixed column
        // on its right.
        GroupLayout featuresPanelLayout = new GroupLayout(featuresPanel);
        featuresPanel.setLayout(featuresPanelLayout);
        featuresPanelLayout.setHorizontalGroup(
                featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(removeButton)
                                .addComponent(addButton)
                                .addComponent(editButton, GroupLayout.Alignment.TRAILING))
                        .addGap(12, 12, 12))
        );

        // Links the three buttons so they share one width.
        featuresPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{addButton, editButton, removeButton});

        featuresPanelLayout.setVerticalGroup(
                featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(featuresPanelLayout.createSequentialGroup()
                                        .addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(removeButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(editButton)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(scrollPane))
                        .addContainerGap())
        );

        // The titled inner panel fills this panel, with standard container gaps on each side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(featuresPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(featuresPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
    }

    // Variables declaration - do not modify
    private JButton addButton;
    private JButton editButton;
    /**
     * Displays listModel, which is attached in the constructor and again on each showing.
     */
    private JList featureList;
    private JPanel featuresPanel;
    private JScrollPane scrollPane;
    private JButton removeButton;
    // End of variables declaration
}
