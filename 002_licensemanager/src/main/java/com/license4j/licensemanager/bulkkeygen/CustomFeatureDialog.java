/*
 * Lets the user view, add, edit and remove custom feature entries held in a
 * ModificationKeyGenerationSettingsBean as two ';'-separated strings, one signed and one unsigned.
 * Each time the dialog is shown it parses both strings into the shared features list, sorts it and
 * fills the JList model from it. Each add, edit or remove changes that list and then calls
 * syncSettings, which rebuilds both strings in the bean and refills the model. The modal
 * showDialog call blocks until the dialog is disposed and returns 1 for Save, and 0 for Cancel,
 * Escape or closing the window.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.beans.CustomFeatureModification;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;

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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public final class CustomFeatureDialog extends JDialog {

	private static Logger log = Logger.getRootLogger();
	/**
	 * Stays 0 unless Save is pressed, so Escape and the window close button, which never assign
	 * it, report 0 like Cancel.
	 */
	private int result;
    private ModificationKeyGenerationSettingsBean settings;
    /**
     * Working copy of all entries from both strings; the isSigned flag of each entry records which
     * string it goes back into.
     */
    private List<CustomFeatureModification> features;
    /**
     * Backs featureList once componentShown installs it; syncSettings clears and refills this same
     * instance.
     */
    private DefaultListModel listModel;
    private JButton addButton;
    private JButton cancelButton;
    private JButton editButton;
    private JList featureList;
    private JPanel featuresPanel;
    private JScrollPane scrollPane;
    private JButton removeButton;
    private JButton saveButton;

    /**
     * The bean is not copied, so every add, edit or remove writes into the caller's settings at
     * once, whichever button later closes the dialog.
     */
    public CustomFeatureDialog(Frame parent, ModificationKeyGenerationSettingsBean settings) {
        super(parent, true);
        this.settings = settings;
        features = new ArrayList<>();
        listModel = new DefaultListModel();
        initComponents();
        setLocationRelativeTo(parent);        
        // Must follow initComponents, which creates saveButton; Enter then triggers Save.
        getRootPane().setDefaultButton(saveButton);
    }

    /**
     * The dialog is modal, so setVisible blocks until a button or Escape disposes it, and only
     * then is result read.
     */
    public int showDialog() {
        setVisible(true);
        return result;
    }
       
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    
    // Rebuilds the ';'-separated feature strings in the settings and refreshes the list.
    private void syncSettings() {
    	// Each string starts with ';' and every entry ends with one, so with no entries both
    	// become ";" and with signed +a=1 and -b=2 the signed string is ";+a=1;-b=2;".
    	String signedFeatures = ";";
    	String unsignedFeatures = ";";
    	
    	for(int i = 0; i < features.size(); ++i) {
    		CustomFeatureModification feature = features.get(i);
    		if(feature.isSigned()) {
    			signedFeatures += feature.getAction() + feature.getName() + "=" + feature.getValue() + ";";
    		} else {
    			unsignedFeatures += feature.getAction() + feature.getName() + "=" + feature.getValue() + ";";
    		}
    	}
    	settings.setSignedCustomFeatures(signedFeatures);
    	settings.setUnsignedCustomFeatures(unsignedFeatures);
    	listModel.removeAllElements();
    	// Sorting relies on the entries being Comparable; the strings above were built before the
    	// sort, so their order follows the list as it stood.
    	Collections.sort(features);
        for(int i = 0; i < features.size(); ++i) {
        	listModel.add(i, features.get(i));
        }
    }
    
    /**
     * Does nothing without a selection; the edit dialog gets a property copy, so a cancelled edit
     * leaves the original entry unchanged.
     */
    private void editSelected() {
        if(featureList.getSelectedIndex() != -1) {
        	CustomFeatureModification selected = (CustomFeatureModification) featureList.getSelectedValue();
        	CustomFeatureModification featureClone = new CustomFeatureModification();
        	try {
				BeanUtils.copyProperties(featureClone, selected);
			} catch (IllegalAccessException e) {
				// Copy failures are logged under these keys and not rethrown, and the edit dialog
				// still opens on the clone.
				log.error("ModificationKeyGenerationSettingsCustomFeature101", e);
			} catch (InvocationTargetException e) {
				log.error("ModificationKeyGenerationSettingsCustomFeature102", e);
			} 
            int ret = new CustomFeatureEditDialog(featureClone, true).showDialog();
            
            // Only a return of 1 applies the edit.
            if ((ret != 0) && (ret == 1)) {
            	// The original is taken out first so that it cannot clash with its own edited name
            	// in the duplicate check below.
            	features.remove(selected);
            	for(int i = 0; i < features.size(); ++i) {
            		CustomFeatureModification feature = features.get(i);
            		// Names clash when they match ignoring case and both entries are in the same
            		// signed or unsigned group, so "Color" signed and "color" unsigned can
            		// coexist.
            		if((feature.isSigned() == featureClone.isSigned()) && feature.getName().equalsIgnoreCase(featureClone.getName())) {
                        JOptionPane.showMessageDialog(this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                        // On a clash the original is put back at the end of the list; the model is
                        // not refilled, so the display still shows the earlier sorted order.
                        features.add(selected);
                        return;
            		}
            	}
            	features.add(featureClone);
                syncSettings();
            }
        }
    }

    private void initComponents() {
    	ActionListener actionListener;
        GroupLayout layout;
        GroupLayout featuresPanelLayout;
        CustomFeatureDialog self = this;
        cancelButton = new JButton();
        saveButton = new JButton();
        featuresPanel = new JPanel();
        scrollPane = new JScrollPane();
        featureList = new JList();
        addButton = new JButton();
        removeButton = new JButton();
        editButton = new JButton();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Custom Features");
        addComponentListener(new ComponentAdapter() {
            @Override
			public void componentShown(ComponentEvent evt) {
            	// A fresh list and model are built on every show, so entries come only from the
            	// bean strings, never from an earlier showing.
            	features = new ArrayList<>();
            	listModel = new DefaultListModel();
            	if(settings.getSignedCustomFeatures() != null) {
            		// StringTokenizer skips empty tokens, so the leading ';' and any doubled ';'
            		// produce no entries.
            		StringTokenizer st = new StringTokenizer(settings.getSignedCustomFeatures(), ";");
            		 while (st.hasMoreElements()) {
            			 String f = st.nextToken();
            			 String action = "";
            			 // An optional leading '+' or '-' becomes the entry's action and is
            			 // stripped; a token without one gets an empty action.
            			 if(f.startsWith("+")) {
            				 action = "+";
            				 f = f.substring(1, f.length());
            			 } else if(f.startsWith("-")) {
            				 action = "-";
            				 f = f.substring(1, f.length());
            			 }
            			 
            			 // "+color=red" yields action "+", name "color" and value "red"; "max"
            			 // splits into one part and gets a null value, as does "a=b=c", which
            			 // splits into three parts.
            			 String[] featureTokens = f.split("=");
            			 if(featureTokens.length == 2) {
            				 // Entries from the signed string get the boolean flags true, false;
            				 // those from the unsigned string below get false, true.
            				 features.add(new CustomFeatureModification(featureTokens[0], featureTokens[1], true, false, action));
            			 } else {
            				 features.add(new CustomFeatureModification(featureTokens[0], null, true, false, action)); 				 
            			 }
                     }
            	}

            	 if(settings.getUnsignedCustomFeatures() != null) {
             		// Same parsing as the signed string above.
             		StringTokenizer st = new StringTokenizer(settings.getUnsignedCustomFeatures(), ";");
             		 while (st.hasMoreElements()) {
             			 String f = st.nextToken();
             			 String action = "";
             			 if(f.startsWith("+")) {
             				 action = "+";
             				 f = f.substring(1, f.length());
             			 } else if(f.startsWith("-")) {
             				 action = "-";
             				 f = f.substring(1, f.length());
             			 }
             			 
             			 String[] featureTokens = f.split("=");
             			 if(featureTokens.length == 2) {
             				 features.add(new CustomFeatureModification(featureTokens[0], featureTokens[1], false, true, action));
             			 } else {
             				 features.add(new CustomFeatureModification(featureTokens[0], null, false, true, action)); 				 
             			 }
                      }
             	}
            	 Collections.sort(features);
            	 for(int i = 0; i < features.size(); ++i) {
            		 listModel.add(i, features.get(i)); 
            	 }
            	 // Installing the model here rather than in initComponents means the list shows
            	 // nothing until the dialog is first shown.
            	 featureList.setModel(listModel);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new Dimension(75, 23));
        actionListener = new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent actionEvent) {
                result = 0;
                dispose();
            }
        };
        cancelButton.addActionListener(actionListener);

        saveButton.setText("Save");
        saveButton.setPreferredSize(new Dimension(75, 23));
        actionListener = new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent actionEvent) {
                result = 1;
                dispose();
            }
        };
        saveButton.addActionListener(actionListener);

        featuresPanel.setBorder(BorderFactory.createTitledBorder("Custom Features"));
        featuresPanelLayout = new GroupLayout(featuresPanel);
        featuresPanel.setLayout(featuresPanelLayout);

        // A monospaced font keeps entries from each toString in aligned columns.
        featureList.setFont(new Font("Monospaced", 0, 11));
        // Single selection lets editSelected and Remove act on exactly one entry through
        // getSelectedValue.
        featureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        featureList.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                // A double click is a shortcut for the Edit button.
                if (evt.getClickCount() == 2) {
                    editSelected();
                }
            }
        });
        featureList.addListSelectionListener(new ListSelectionListener() {
            @Override
			public void valueChanged(ListSelectionEvent evt) {
                // Edit and Remove are enabled only while a row is selected, which is what makes
                // the selection usable in their handlers.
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
        addButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                // A new blank entry is filled in by the edit dialog; any positive return adds it.
                CustomFeatureModification featureClone = new CustomFeatureModification();
                int ret = new CustomFeatureEditDialog(featureClone, true).showDialog();
                
                if ((ret != 0) && (ret > 0)) {
                	for(int i = 0; i < features.size(); ++i) {
                		CustomFeatureModification feature = features.get(i);
                		// Applies the same case-insensitive, same-group name check as
                		// editSelected; on a clash nothing is added.
                		if((feature.isSigned() == featureClone.isSigned()) && feature.getName().equalsIgnoreCase(featureClone.getName())) {
                            JOptionPane.showMessageDialog(self, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                            return;
                		}
                	}
                	features.add(featureClone);
                    syncSettings();
                }
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
            	// Removal uses the entry's equals; the button is only enabled while a row is
            	// selected.
            	features.remove((CustomFeatureModification) featureList.getSelectedValue());
                syncSettings();
            }
        });

        editButton.setText("Edit");
        editButton.setEnabled(false);
        editButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                editSelected();
            }
        });

        // The list takes the spare width (preferred 310, maximum 32767) while the button column
        // keeps its natural width plus a 12-pixel right gap.
        featuresPanelLayout.setHorizontalGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 310, 32767)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(removeButton)
                                .addComponent(addButton)
                                .addComponent(editButton))
                        .addGap(12, 12, 12)));

        // Axis 0 is horizontal, so Add, Edit and Remove all get the width of the widest of the
        // three.
        featuresPanelLayout.linkSize(0, new Component[]{addButton, editButton, removeButton});

        // Vertically the list grows (preferred 154) beside the three stacked buttons, which stay
        // at the top.
        featuresPanelLayout.setVerticalGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                                .addGroup(featuresPanelLayout.createSequentialGroup()
                                        .addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(removeButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(editButton)))
                        .addContainerGap()));

        // Axis 1 is vertical, so the three buttons also share one height.
        featuresPanelLayout.linkSize(1, new Component[]{addButton, editButton, removeButton});

        layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGap(0, 0, 32767)
                                        .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(featuresPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                        .addContainerGap()));

        // Save and Cancel share the larger of their widths so the pair looks even.
        layout.linkSize(0, new Component[]{cancelButton, saveButton});

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(featuresPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap()));

        layout.linkSize(1, new Component[]{cancelButton, saveButton});

        // Sizes the dialog from the preferred sizes above; the constructor centres it after this
        // runs.
        pack();
    }
}
