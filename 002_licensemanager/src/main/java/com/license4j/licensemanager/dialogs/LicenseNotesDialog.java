/*
 * Shows and edits the notes attached to one license in a modal dialog. The constructor builds the
 * form and fills the list from the license. Selecting a note copies its text into the area and
 * enables Save and Delete. Add, Save and Delete each go through store(), which writes the change
 * through databaseManager or dataAccessor depending on whether the product is online, refreshes
 * the license and rebuilds the list from it. The license field is the state they all share, and
 * the online path replaces it with the refreshed record.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseNotesBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The notes of a license: a list of the notes (newest last, each shown with the time it was
 * written) and a text area to write a new note or change the selected one.
 */
public final class LicenseNotesDialog extends JDialog {

	/**
	 * Failures in store() are only logged here and not shown to the user.
	 */
	private static Logger logger = Logger.getRootLogger();

	/**
	 * Not final, because the online branch of store() replaces it with the refreshed record, and
	 * the next loadNotes() reads from that.
	 */
	private LicenseBean license;
	DefaultListModel<LicenseNotesBean> notesModel;
	JList<LicenseNotesBean> notesList;
	JTextArea noteArea;
	JButton addButton;
	JButton saveButton;
	JButton deleteButton;
	private JButton closeButton;
	private JScrollPane listScrollPane;
	private JScrollPane noteScrollPane;
	private JPanel notesPanel;

	public LicenseNotesDialog(Frame parent, LicenseBean license, ClientOptionsBean clientOptions) {
		super(parent, true);
		this.license = license;
		// license is assigned before this call because initComponents() reads its ID for the
		// title.
		initComponents();
		noteArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		// Runs after initComponents() because the list model is created there.
		loadNotes();
		// Runs after pack(), so the centering uses the dialog's final size.
		setLocationRelativeTo(parent);
	}

	@Override
	protected JRootPane createRootPane() {
		ActionListener escapeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Only dispose() is used, because JDialog's constructor calls createRootPane()
				// before license and the components exist. Escape therefore closes the dialog with
				// nothing stored, just like Close.
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	private void initComponents() {
		notesPanel = new JPanel();
		listScrollPane = new JScrollPane();
		noteScrollPane = new JScrollPane();
		notesModel = new DefaultListModel<LicenseNotesBean>();
		notesList = new JList<LicenseNotesBean>(notesModel);
		noteArea = new JTextArea();
		addButton = new JButton();
		saveButton = new JButton();
		deleteButton = new JButton();
		closeButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("License Notes - License ID: " + license.getLicenseID());

		notesPanel.setBorder(BorderFactory.createTitledBorder("Notes"));

		// A note's ID is the time it was written, so it is shown as the note's date.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		notesList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				LicenseNotesBean note = (LicenseNotesBean) value;
				// Line breaks become spaces, so a note of several lines fits on one list row. A
				// null text shows as the date alone.
				String text = format.format(new Date(note.getNoteID())) + "  " + (note.getNote() == null ? "" : note.getNote().replace('\n', ' '));
				// The formatted string is passed to the default renderer in place of the bean, and
				// that renderer draws it as plain text with the usual selection colors.
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		// Single selection keeps Save and Delete acting on exactly one note.
		notesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		notesList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				LicenseNotesBean note = notesList.getSelectedValue();
				// When nothing is selected, the area is cleared and Save and Delete are disabled.
				// Add stays enabled in every case.
				noteArea.setText(note == null ? "" : note.getNote());
				saveButton.setEnabled(note != null);
				deleteButton.setEnabled(note != null);
			}
		});
		listScrollPane.setViewportView(notesList);

		noteArea.setColumns(40);
		noteArea.setRows(6);
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		noteScrollPane.setViewportView(noteArea);

		GroupLayout notesPanelLayout = new GroupLayout(notesPanel);
		notesPanel.setLayout(notesPanelLayout);
		notesPanelLayout.setHorizontalGroup(notesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(notesPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(notesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(listScrollPane, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
								.addComponent(noteScrollPane))
						.addContainerGap()));
		notesPanelLayout.setVerticalGroup(notesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(notesPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(listScrollPane, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(noteScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		addButton.setText("Add Note");
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addNote();
			}
		});
		saveButton.setText("Save");
		// Disabled until a note is selected; the selection listener switches it.
		saveButton.setEnabled(false);
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveNote();
			}
		});
		deleteButton.setText("Delete");
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				deleteNote();
			}
		});
		closeButton.setText("Close");
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(notesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addComponent(addButton)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(saveButton)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(deleteButton)
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(closeButton)))
						.addContainerGap()));
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { addButton, saveButton, deleteButton, closeButton });
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(notesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(addButton).addComponent(saveButton).addComponent(deleteButton).addComponent(closeButton))
						.addContainerGap()));

		pack();
	}

	/** Fills the list from the license's notes. */
	void loadNotes() {
		// Rebuilt from scratch on each call, so the list follows the license as it now stands. A
		// null notes collection gives an empty list.
		notesModel.clear();
		if (license.getLicenseNotes() != null) {
			for (LicenseNotesBean note : license.getLicenseNotes()) {
				notesModel.addElement(note);
			}
		}
	}

	/** Stores the text area as a new note of the license. An empty text adds nothing. */
	void addNote() {
		// Text of only whitespace counts as empty. Any other text is stored untrimmed.
		if (noteArea.getText().trim().isEmpty()) {
			return;
		}
		LicenseNotesBean note = new LicenseNotesBean();
		note.setLicense(license);
		note.setNote(noteArea.getText());
		// addNote, saveNote and deleteNote all pass the same type code 22. Only the action
		// argument differs: 0, 1 or 2.
		store(22, note, 0);
	}

	/** Writes the text area into the selected note. */
	void saveNote() {
		LicenseNotesBean note = notesList.getSelectedValue();
		// Save is enabled only while a note is selected. The null check covers calls made without
		// a selection.
		if (note != null) {
			note.setNote(noteArea.getText());
			store(22, note, 1);
		}
	}

	void deleteNote() {
		LicenseNotesBean note = notesList.getSelectedValue();
		if (note != null) {
			store(22, note, 2);
		}
	}

	/**
	 * Creates (0), updates (1) or deletes (2) the note in the license's store, then reloads the
	 * license and the list.
	 */
	private void store(int type, LicenseNotesBean note, int action) {
		try {
			// Products that are not online go through databaseManager's entity calls and refresh
			// the license through it. Online products go through dataAccessor, whose refresh
			// returns a license object.
			if (!license.getProduct().isOnline()) {
				switch (action) {
				case 0:
					LicenseManagerMainJFrame.databaseManager.createEntity(type, note);
					break;
				case 1:
					LicenseManagerMainJFrame.databaseManager.updateEntity(type, note);
					break;
				case 2:
					LicenseManagerMainJFrame.databaseManager.deleteEntity(type, note);
					break;
				}
				// The license is refreshed after the write, and loadNotes() below reads the notes
				// from it.
				LicenseManagerMainJFrame.databaseManager.refreshEntity(4, license);
			} else {
				switch (action) {
				case 0:
					LicenseManagerMainJFrame.dataAccessor.createRecord(type, note);
					break;
				case 1:
					LicenseManagerMainJFrame.dataAccessor.updateRecord(type, note);
					break;
				case 2:
					LicenseManagerMainJFrame.dataAccessor.deleteRecord(type, note);
					break;
				}
				// The returned record is cast and replaces the field, and both loadNotes() and
				// later calls use it.
				license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, license);
			}
		} catch (Exception e) {
			// A failure is only logged, and the code below still runs.
			logger.error("LicenseNotesDialog101", e);
		}
		// This runs on success and on failure alike: the text area empties and the list is rebuilt
		// from the license.
		noteArea.setText("");
		loadNotes();
	}
}
