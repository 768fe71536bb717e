/*
 * Lets a user view and edit the custom features held in a LicenseGenerationSettingsBean. The bean
 * stores them as two semicolon-separated strings of name=value pairs, one for signed and one for
 * unsigned features. Each time the modal dialog is shown, formComponentShown parses both strings
 * into one sorted list of CustomFeature objects that backs the JList. Add, Edit and Remove change
 * that list and then call saveFeatures, which writes both strings back to the bean at once and
 * rebuilds the list model. Save and Cancel only set the value that showDialog returns; they write
 * nothing to the bean and undo nothing in it.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.beans.CustomFeature;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.customfeature.CustomFeatureEditDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public final class CustomFeatureDialog extends JDialog
{
    /**
     * Shared root logger, used only to report a failed property copy in editFeature.
     */
    private static Logger logger = Logger.getRootLogger();
    /**
     * Bean passed in by the caller; it is re-read on each showing and rewritten by every add, edit
     * and remove.
     */
    private LicenseGenerationSettingsBean settings;
    /**
     * Working list kept in the same sorted order as listModel, so an index from featureList also
     * indexes this list; every change is followed by saveFeatures to keep the two in step.
     */
    private List<CustomFeature> features;
    // 1 when saved, 0 when cancelled
    private int result;
    /**
     * Shows listModel; the model is set on it in formComponentShown.
     */
    private JList featureList;
    /**
     * Filled from features in the same order; it is rebuilt after each sort.
     */
    private DefaultListModel listModel;

    /**
     * Builds the components but leaves the list empty, because features are loaded from the bean
     * only when the dialog is shown. The null owner together with true makes the dialog modal, so
     * showDialog blocks until it is disposed.
     */
    public CustomFeatureDialog(LicenseGenerationSettingsBean settings)
    {
        super((Frame) null, true);
        this.settings = settings;
        features = new ArrayList();
        listModel = new DefaultListModel();
        initComponents();
    }

    /**
     * Returns only after the modal dialog is disposed. Save gives 1 and Cancel gives 0; Escape and
     * the close box leave result as it was, which is 0 on a first showing.
     */
    public int showDialog()
    {
        setVisible(true);
        return result;
    }

    /**
     * Binds Escape for the whole focused window to dispose the dialog without touching result.
     * JDialog calls this while it is being constructed, before initComponents runs.
     */
    @Override
    protected JRootPane createRootPane()
    {
        ActionListener actionListener;
        JRootPane rootPane;
        KeyStroke stroke;

        actionListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                dispose();
            }
        };

        rootPane = new JRootPane();
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    /**
     * Serialises features into the bean and refreshes the list. Each string starts with ";" and
     * gains "name=value;" per feature, so a group with no features gives just ";". For example,
     * signed a=1 and unsigned b=2 give ";a=1;" and ";b=2;".
     */
    private void saveFeatures()
    {
        String signedFeatures = ";";
        String unsignedFeatures = ";";
        CustomFeature feature;

        for (int i = 0; i < features.size(); i++)
        {
            feature = features.get(i);
            if (feature.isSigned())
            {
                signedFeatures += feature.getName() + "=" + feature.getValue() + ";";
            } else
            {
                unsignedFeatures += feature.getName() + "=" + feature.getValue() + ";";
            }
        }
        // The strings are built before sorting, so they follow the current list order, with a
        // newly added feature last.
        settings.setSignedCustomFeatures(signedFeatures);
        settings.setUnsignedCustomFeatures(unsignedFeatures);
        // The model is rebuilt after sorting so list rows and features indices match again;
        // editFeature and the remove handler depend on that.
        listModel.removeAllElements();
        Collections.sort(features);
        for (int i = 0; i < features.size(); i++)
        {
            listModel.add(i, features.get(i));
        }
    }

    /**
     * Needs a selected row, because index -1 would throw; both callers only get here with a
     * selection. Edits go to a BeanUtils copy, so cancelling the edit dialog leaves the stored
     * feature as it was. If the copy fails, the failure is logged and the partly filled copy is
     * still shown.
     */
    private void editFeature()
    {
        CustomFeature feature = features.get(featureList.getSelectedIndex());
        CustomFeature featureCopy = new CustomFeature();
        try
        {
            BeanUtils.copyProperties(featureCopy, feature);
        } catch (IllegalAccessException ex)
        {
            logger.error("LicenseGenerationSettingsCustomFeature101", ex);
        } catch (InvocationTargetException ex)
        {
            logger.error("LicenseGenerationSettingsCustomFeature101", ex);
        }
        // This local result is separate from the dialog's result field. Only 1 applies the edit;
        // any other value discards the copy.
        int result = new CustomFeatureEditDialog(featureCopy, true, 0, 0).showDialog();
        if (result != 0)
        {
            if (result == 1)
            {
                // The original is taken out first so that keeping the same name is not reported as
                // a clash with itself.
                features.remove(feature);
                for (int j = 0; j < features.size(); j++)
                {
                    // A clash needs the same signed flag and a name that is equal ignoring case. A
                    // signed and an unsigned feature may share a name, but "Max" and "max" may not
                    // both be signed.
                    if (features.get(j).isSigned() == featureCopy.isSigned() && features.get(j).getName().equalsIgnoreCase(featureCopy.getName()))
                    {
                        JOptionPane.showMessageDialog(CustomFeatureDialog.this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                        // Puts the original back at its old index, which restores the sorted order
                        // the list shows; the bean has not been changed.
                        features.add(featureList.getSelectedIndex(), feature);
                        return;
                    }
                }
                // Appended at the end; saveFeatures then writes the bean and re-sorts the list.
                features.add(featureCopy);
                saveFeatures();
            }
        }
    }




    /**
     * Lays out a titled panel with the scrolling list and the Add, Remove and Edit buttons, with
     * Save and Cancel at the bottom right. Remove and Edit start disabled and are enabled by the
     * selection listener.
     */
    private void initComponents()
    {
        featurePanel = new JPanel();
        scrollPane = new JScrollPane();
        featureList = new JList();
        addButton = new JButton();
        removeButton = new JButton();
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Custom Features");
        // Loading is tied to componentShown, so the bean is parsed afresh each time the dialog
        // becomes visible.
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent evt)
            {
                formComponentShown(evt);
            }
        });

        featurePanel.setBorder(BorderFactory.createTitledBorder("Custom Features"));

        featureList.setFont(new Font("Monospaced", 0, 11)); // NOI18N
        // With single selection, getSelectedIndex names the one row that edit and remove act on.
        featureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        featureList.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                featureListMouseClicked(evt);
            }
        });
        featureList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent evt)
            {
                featureListValueChanged(evt);
            }
        });
        scrollPane.setViewportView(featureList);

        addButton.setText("Add");
        addButton.setPreferredSize(new Dimension(75, 23));
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                removeButtonActionPerformed(evt);
            }
        });

        editButton.setText("Edit");
        editButton.setEnabled(false);
        editButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                editButtonActionPerformed(evt);
            }
        });

        GroupLayout featurePanelLayout = new GroupLayout(featurePanel);
        featurePanel.setLayout(featurePanelLayout);
        featurePanelLayout.setHorizontalGroup(
                featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(featurePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scrollPane)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(removeButton)
                                        .addComponent(addButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(editButton, GroupLayout.Alignment.TRAILING))
                                .addContainerGap())
        );

        // Gives the three side buttons one common width.
        featurePanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{addButton, editButton, removeButton});

        featurePanelLayout.setVerticalGroup(
                featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(featurePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(featurePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(featurePanelLayout.createSequentialGroup()
                                                .addComponent(addButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(removeButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(editButton)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE))
                                .addContainerGap())
        );

        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new Dimension(75, 23));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.setPreferredSize(new Dimension(75, 23));
        saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                saveButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(featurePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(0, 220, Short.MAX_VALUE)
                                                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Save and Cancel share a width here and a height below.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cancelButton, saveButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(featurePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{cancelButton, saveButton});

        pack();
        setLocationRelativeTo(null);
        // Enter pressed in the dialog triggers Save.
        getRootPane().setDefaultButton(saveButton);
    }

    /**
     * Only records the outcome, because the bean already holds every change made while the dialog
     * was open.
     */
    private void saveButtonActionPerformed(ActionEvent evt)
    {
        result = 1;
        dispose();
    }

    /**
     * Sets 0 but does not restore the bean, so add, edit and remove changes made before Cancel
     * stay in it.
     */
    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        result = 0;
        dispose();
    }

    private void editButtonActionPerformed(ActionEvent evt)
    {
        editFeature();
    }

    private void removeButtonActionPerformed(ActionEvent evt)
    {
        // Uses the JList index directly on features, which works because both are in the same
        // sorted order. The button is enabled only while a row is selected.
        features.remove(featureList.getSelectedIndex());
        saveFeatures();
    }

    private void addButtonActionPerformed(ActionEvent evt)
    {
        // Starts from a blank feature that the edit dialog fills in.
        CustomFeature feature = new CustomFeature();
        int res = new CustomFeatureEditDialog(feature, true, 0, 0).showDialog();
        if (res != 0)
        {
            if (res == 1)
            {
                // Applies the same clash rule as editFeature. On a clash the new feature is
                // dropped and the bean is not written.
                for (int j = 0; j < features.size(); j++)
                {
                    if (features.get(j).isSigned() == feature.isSigned() && features.get(j).getName().equalsIgnoreCase(feature.getName()))
                    {
                        JOptionPane.showMessageDialog(CustomFeatureDialog.this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                features.add(feature);
                saveFeatures();
            }
        }
    }

    private void featureListValueChanged(ListSelectionEvent evt)
    {
        // Edit and Remove are usable only while a row is selected, which keeps index -1 away from
        // editFeature and the remove handler.
        if (featureList.getSelectedIndex() >= 0)
        {
            editButton.setEnabled(true);
            removeButton.setEnabled(true);
        } else
        {
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }

    private void featureListMouseClicked(MouseEvent evt)
    {
        // A double-click edits the selected row; the index check ignores double-clicks when
        // nothing is selected.
        if (evt.getClickCount() == 2 && featureList.getSelectedIndex() >= 0)
        {
            editFeature();
        }
    }

    private void formComponentShown(ComponentEvent evt)
    {
        // Both are cleared first so that showing the same dialog again does not duplicate entries.
        features.clear();
        listModel.clear();
        // A null string means no features of that kind. Signed entries get true and false as the
        // last two constructor arguments; unsigned ones get false and true.
        if (settings.getSignedCustomFeatures() != null)
        {
            StringTokenizer st = new StringTokenizer(settings.getSignedCustomFeatures(), ";");
            while (st.hasMoreElements())
            {
                // StringTokenizer skips empty tokens, so the leading, trailing and lone ";"
                // produce nothing. ";a=1;b=2;" gives a=1 and b=2. A token with no "=" gives a
                // one-element array, and e[1] throws. The negative limit keeps an empty value. For
                // "a=1=2" only "1" is kept as the value.
                String[] e = st.nextToken().split("=", -1);
                features.add(new CustomFeature(e[0], e[1], true, false));
            }
        }
        if (settings.getUnsignedCustomFeatures() != null)
        {
            StringTokenizer st = new StringTokenizer(settings.getUnsignedCustomFeatures(), ";");
            while (st.hasMoreElements())
            {
                // Parsed the same way as the signed string above.
                String[] e = st.nextToken().split("=", -1);
                features.add(new CustomFeature(e[0], e[1], false, true));
            }
        }
        // Signed and unsigned entries end up interleaved in CustomFeature's own sort order, and
        // that order is what the list indices follow.
        Collections.sort(features);
        for (int i = 0; i < features.size(); i++)
        {
            listModel.add(i, features.get(i));
        }
        featureList.setModel(listModel);
    }
    /**
     * Components created in initComponents and reached only from this class.
     */
    private JButton addButton;
    private JButton cancelButton;
    private JButton editButton;
    private JPanel featurePanel;
    private JButton removeButton;
    private JButton saveButton;
    private JScrollPane scrollPane;
}
