/*
 * A modal Swing dialog that edits a list of CIDR subnets together with an allow-or-deny choice,
 * and hands them back as one encoded string. The constructor parses the incoming string through
 * loadSubnets into the subnets list. The Add, Edit and Remove actions change that list and then
 * call refreshList, which rebuilds both the visible list model and the encodedSubnets field from
 * it. Save puts "1" or "0" in front of encodedSubnets and stores the result, which showDialog
 * returns once the dialog closes. Cancel, Escape and the window close box leave the result null.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.generationsettings.SubnetDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.SubnetUtils;

public final class IpRestrictionDialog extends JDialog {
    /**
     * The authoritative, ordered subnet list. The list rows and encodedSubnets are always rebuilt
     * from it, so a row index equals a position in this list.
     */
    private List<SubnetUtils.SubnetInfo> subnets;
    private DefaultListModel listModel;
    /**
     * Holds each subnet's CIDR signature followed by ';', without the allow/deny prefix. It is ""
     * when the list is empty.
     */
    private String encodedSubnets = "";
    /**
     * Stays null unless Save completes, so any other way of closing makes showDialog return null.
     */
    private String result;
    private final Frame owner;
    private JButton addButton;
    private ButtonGroup buttonGroup;
    private JButton cancelButton;
    private JButton editButton;
    private JList subnetList;
    private JPanel accessPanel;
    private JRadioButton allowButton;
    private JRadioButton denyButton;
    private JScrollPane scrollPane;
    private JButton removeButton;
    private JButton saveButton;

    /**
     * initComponents must run before loadSubnets, because loadSubnets selects the radio buttons
     * and fills listModel, which only exist after initComponents.
     */
    public IpRestrictionDialog(Frame owner, String encodedSubnets, int selectedLicenseUsageType) {
        super(owner, true);
        this.owner = owner;
        this.subnets = new ArrayList<>();
        listModel = new DefaultListModel<>();
        initComponents();
        loadSubnets(encodedSubnets);
        subnetList.setModel(listModel);

        setLocationRelativeTo(this.owner);
        getRootPane().setDefaultButton(saveButton);

        // Any usage type other than 7, 5 or 14 keeps the title that initComponents set.
        if (selectedLicenseUsageType == 7) {
            setTitle("Online Key Usage IP Restrictions");
            return;
        }

        if (selectedLicenseUsageType == 5) {
            setTitle("Activation IP Restrictions");
            return;
        }

        if (selectedLicenseUsageType == 14) {
            setTitle("Modification Key Usage IP Restrictions");
        }
    }

    /**
     * Because super(owner, true) makes the dialog modal, setVisible blocks until one of the
     * handlers calls dispose, so result is final when it is read here.
     */
    public final String showDialog() {
        setVisible(true);
        return result;
    }

    /**
     * Swing calls this while the JDialog constructor is still running, before this class's fields
     * are assigned. The Escape listener therefore only calls dispose and leaves result null.
     */
    @Override
    protected final JRootPane createRootPane() {
        ActionListener escapeAction = new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    private void initComponents() {
        this.buttonGroup = new ButtonGroup();
        this.accessPanel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.subnetList = new JList();
        this.addButton = new JButton();
        this.removeButton = new JButton();
        this.editButton = new JButton();
        this.allowButton = new JRadioButton();
        this.denyButton = new JRadioButton();
        this.cancelButton = new JButton();
        this.saveButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Activation IP Restrictions");
        this.accessPanel.setBorder(BorderFactory.createTitledBorder("Access Restrictions"));

        this.subnetList
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A double click opens the same editor as the Edit button. editSelected returns early when
        // no row is selected.
        this.subnetList.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent evt) {
                if ((evt != null) && (evt.getClickCount() == 2)) {
                    editSelected();
                }

            }

        });
        // Edit and Remove are enabled only while a row is selected, which keeps the Remove handler
        // from using index -1.
        this.subnetList.addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent evt) {
                if (subnetList.getSelectedIndex() >= 0) {
                    editButton.setEnabled(true);
                    removeButton.setEnabled(true);
                } else {
                    editButton.setEnabled(false);
                    removeButton.setEnabled(false);
                }

            }

        });
        this.scrollPane.setViewportView(this.subnetList);

        this.addButton.setText("Add");
        this.addButton.setPreferredSize(new Dimension(75, 23));
        this.addButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // Passing a null subnet opens an empty editor. A null result means the editor was
                // cancelled and the list stays unchanged. Otherwise the new subnet is appended at
                // the end.
                SubnetUtils.SubnetInfo subnet = new SubnetDialog(null, null).showAndGetResult();
                if (subnet != null) {
                    subnets.add(subnet);
                    refreshList();
                }

            }

        });
        this.removeButton.setText("Remove");
        this.removeButton.setEnabled(false);
        this.removeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // This is List.remove(int), which removes by position. It matches the selected row
                // because refreshList fills the model in subnets order.
                subnets.remove(subnetList.getSelectedIndex());
                refreshList();
            }

        });
        this.editButton.setText("Edit");
        this.editButton.setEnabled(false);
        this.editButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                editSelected();
            }

        });
        // The group allows at most one of Allow and Deny to be selected. Neither is selected until
        // loadSubnets or the user picks one.
        this.buttonGroup.add(this.allowButton);
        this.allowButton.setText("Allow");

        this.buttonGroup.add(this.denyButton);
        this.denyButton.setText("Deny");

        GroupLayout accessPanelLayout = new GroupLayout(this.accessPanel);
        this.accessPanel.setLayout(accessPanelLayout);
        // In these layout calls -2 and -1 are GroupLayout.PREFERRED_SIZE and DEFAULT_SIZE, and
        // 32767 as a maximum lets a gap or component stretch. The trailing gap after Deny pushes
        // the radio buttons to the left.
        accessPanelLayout.setHorizontalGroup(accessPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(accessPanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(accessPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(accessPanelLayout.createSequentialGroup()
                                        .addComponent(this.allowButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.denyButton).addGap(0, 0, 32767))
                                .addComponent(this.scrollPane))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(accessPanelLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.removeButton)
                                .addComponent(this.addButton, -2, -1, -2).addComponent(this.editButton))
                        .addContainerGap()));

        // Axis 0 gives Add, Edit and Remove the same width. The linkSize call on axis 1 further
        // down gives them the same height.
        accessPanelLayout.linkSize(0, new Component[]{this.addButton, this.editButton, this.removeButton});

        accessPanelLayout.setVerticalGroup(accessPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(accessPanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(accessPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(this.allowButton).addComponent(this.denyButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(accessPanelLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.scrollPane, -1, 100, 32767)
                                .addGroup(accessPanelLayout.createSequentialGroup()
                                        .addComponent(this.addButton, -2, -1, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(this.removeButton).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(this.editButton)))
                        .addContainerGap()));

        accessPanelLayout.linkSize(1, new Component[]{this.addButton, this.editButton, this.removeButton});

        this.cancelButton.setText("Cancel");
        this.cancelButton
                .addActionListener(new ActionListener() {
                    public final void actionPerformed(ActionEvent evt) {
                        // Clearing result here means Cancel yields null even if an earlier Save
                        // attempt was interrupted by the selection error.
                        result = null;
                        dispose();
                    }

                });
        this.saveButton.setText("Save");
        this.saveButton.setPreferredSize(new Dimension(75, 23));
        this.saveButton
                .addActionListener(new ActionListener() {
                    public final void actionPerformed(ActionEvent evt) {
                        String policy;
                        // The chosen button becomes a single-character prefix, "1" for allow and
                        // "0" for deny, which is the same code loadSubnets reads back.
                        if (allowButton.isSelected()) {
                            policy = "1";
                        } else {
                            // When neither button is selected, an error message (type 0) is shown
                            // and the early return keeps the dialog open with result unchanged.
                            if (!denyButton.isSelected()) {
                                JOptionPane.showMessageDialog(owner,
                                        "Allow or Deny action must be selected.",
                                        "Selection Error", 0);

                                return;
                            }
                            policy = "0";
                        }

                        result = (policy + encodedSubnets);
                        dispose();

                    }
                });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 293, 32767)
                                        .addComponent(this.saveButton, -2, -1, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.cancelButton))
                                .addComponent(this.accessPanel, -1, -1, 32767))
                        .addContainerGap()));

        layout.linkSize(0, new Component[]{this.cancelButton, this.saveButton});

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap()
                        .addComponent(this.accessPanel, -1, -1, 32767)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton)
                                .addComponent(this.saveButton, -2, -1, -2))
                        .addContainerGap()));

        layout.linkSize(1, new Component[]{this.cancelButton, this.saveButton});

        pack();
    }

    // Format: first character "1" (allow) or "0" (deny), followed by ';'-separated CIDR subnets.
    private void loadSubnets(String encodedSubnets) {
        // A null or empty input selects no button and adds no subnets. The parameter shadows the
        // field of the same name, and the field is only set later by refreshList.
        if ((encodedSubnets != null) && (encodedSubnets.length() > 0)) {
            // A first character other than "1" or "0" selects neither button, so Save will refuse
            // until the user picks one.
            if (encodedSubnets.substring(0, 1).compareTo("1") == 0) {
                this.allowButton.setSelected(true);
            } else if (encodedSubnets.substring(0, 1).compareTo("0") == 0) {
                this.denyButton.setSelected(true);
            }
            // StringUtils.split drops empty tokens, so a trailing ';' or ";;" adds no extra
            // entries.
            String subnetString = encodedSubnets.substring(1, encodedSubnets.length());
            String[] subnetList = StringUtils.split(subnetString, ";");

            for (int i = 0; i < subnetList.length; i++) {
                // SubnetUtils throws IllegalArgumentException for a malformed CIDR token, and the
                // exception escapes the constructor.
                SubnetUtils utils = new SubnetUtils(subnetList[i]);
                // With the inclusive host count, the network and broadcast addresses are counted
                // in the host figures that this SubnetInfo reports.
                utils.setInclusiveHostCount(true);
                this.subnets.add(utils.getInfo());
            }

            this.listModel.removeAllElements();
            for (int i = 0; i < this.subnets.size(); i++) {
                this.listModel.add(i, this.subnets.get(i));
            }

        }

        refreshList();
    }

    /**
     * Must run after every change to subnets. Otherwise the rows shown and the string that Save
     * returns fall out of step with the list.
     */
    private void refreshList() {
        this.encodedSubnets = "";
        for (int i = 0; i < this.subnets.size(); i++) {
            SubnetUtils.SubnetInfo subnet = this.subnets.get(i);
            this.encodedSubnets = (this.encodedSubnets + subnet.getCidrSignature() + ";");
        }

        // Rows are SubnetInfo objects, which JList's default renderer displays through toString.
        this.listModel.removeAllElements();
        for (int i = 0; i < this.subnets.size(); i++) {
            this.listModel.add(i, this.subnets.get(i));
        }

    }

    private void editSelected() {
        int selectedIndex = this.subnetList.getSelectedIndex();
        if (selectedIndex < 0) {
            return;
        }
        // The editor is seeded with the current subnet so the user can change it rather than
        // retype it.
        SubnetUtils.SubnetInfo subnet = this.subnets.get(selectedIndex);
        SubnetUtils.SubnetInfo newSubnet = new SubnetDialog(null, subnet).showAndGetResult();
        if (newSubnet != null) {
            // remove(Object) drops the first element equal to the old subnet, and the replacement
            // is appended at the end. The edited entry therefore moves to the bottom: editing A in
            // [A, B, C] gives [B, C, A'].
            this.subnets.remove(subnet);
            this.subnets.add(newSubnet);
            refreshList();
        }
    }

}
