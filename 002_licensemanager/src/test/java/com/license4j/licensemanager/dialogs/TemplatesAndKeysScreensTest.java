/*
 * Drives the product's template and key dialogs end to end against the database opened by
 * ScreenDb. Each test fills in Swing fields, clicks buttons and answers message boxes, then reads
 * the stored beans back through the product DAO. All tests write under one product created once in
 * db(), so they share its rows. Orders 2 and 3 pick combo index 1 and expect the version 2.0 that
 * order 1's template stores, and later key tests take the current key count as their baseline. The
 * OrderAnnotation orderer runs the @Order tests 1 to 5 first, and the subnet test, having no
 * @Order, runs after them.
 */
package com.license4j.licensemanager.dialogs;

import static com.license4j.licensemanager.LicenseManagerMainJFrame.databaseManager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.bulkkeygen.BulkKeyGenerationDialog;
import com.license4j.licensemanager.bulkkeygen.ManageModificationKeysDialog;
import com.license4j.licensemanager.bulkkeygen.ModificationKeyDialog;
import com.license4j.licensemanager.dialogs.bulkkeygen.ModificationKeyTemplateDialog;
import com.license4j.licensemanager.generationsettings.GenerationSettingsDialog;
import com.license4j.licensemanager.generationsettings.ManageLicenseGenerationSettings;
import com.license4j.licensemanager.generationsettings.SubnetDialog;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Template and key screens on PostgreSQL, behind the own-license check: templates, automatic generation
 * settings, modification keys and their templates, the validation code.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TemplatesAndKeysScreensTest {

    /**
     * Shared by every test and never reset, so templates, settings and keys stored by one test are
     * still there for the next.
     */
    static ProductBean product;

    @BeforeAll
    static void db() throws Exception {
        // The database must be open before the product is created, since the product is stored
        // through it.
        ScreenDb.open();
        product = ScreenDb.product("TemplatesKeys");
    }

    /**
     * Disposing every window after each test, on the event thread, keeps dialogs left open by one
     * test, including a failed one, out of the next test's window lookups.
     */
    @AfterEach
    void close() throws Exception {
        Gui.run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void generationSettingWithSubnetStoredAndListedInvalidSubnetRefused() throws Exception {
        // The manager is built on the event thread; its table is read later to see the saved
        // setting appear.
        ManageLicenseGenerationSettings manage = Gui.edt(() -> new ManageLicenseGenerationSettings(null, ScreenDb.options, product));
        JTable table = Gui.get(manage, "settingsTable");
        Gui.start(manage, "createSettings");
        GenerationSettingsDialog settings = Gui.await(GenerationSettingsDialog.class);
        Gui.run(() -> {
            ((JTextField) Gui.getQuiet(settings, "settingsNameField")).setText("web shop");
        });
        Gui.click(settings, "generateButton");

        // The subnet dialog is opened from inside the still-open settings editor, so both windows
        // are showing at once.
        Gui.click(settings, "addIpButton");
        SubnetDialog subnet = Gui.await(SubnetDialog.class);
        Gui.run(() -> {
            ((JTextField) Gui.getQuiet(subnet, "firstField")).setText("10");
            ((JTextField) Gui.getQuiet(subnet, "secondField")).setText("1");
            ((JTextField) Gui.getQuiet(subnet, "thirdField")).setText("0");
            ((JTextField) Gui.getQuiet(subnet, "fourthField")).setText("0");
            ((JTextField) Gui.getQuiet(subnet, "maskField")).setText("33");
        });
        Gui.click(subnet, "okButton");
        // A mask of 33 exceeds the 32 bits of an IPv4 address, so OK must raise the "Invalid
        // subnet" message; answering it returns its text for the check.
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("Invalid subnet"));
        Gui.run(() -> {
            // The refused subnet must leave the dialog open with its fields intact, so only the
            // mask needs changing.
            assertTrue(subnet.isShowing());
            ((JTextField) Gui.getQuiet(subnet, "maskField")).setText("16");
        });
        Gui.click(subnet, "okButton");
        Gui.until(() -> "10.1.0.0/16".equals(settings.getGUIBean().getAllowedIPs()));

        Gui.click(settings, "saveButton");
        Gui.until(() -> table.getRowCount() == 1);
        // Column 1 of the settings table holds the setting name.
        assertEquals("web shop", table.getValueAt(0, 1));
        // The product is reloaded so the check sees what was written to the database, not the
        // editor's bean; index 0 is valid because this product has only this one setting.
        ArrayList<LicenseGenerationSettingsBean> stored = new ArrayList<>(
                databaseManager.getProductDao().queryForId(product.getProductID()).getLicenseGenerationSettings());
        assertEquals("10.1.0.0/16", stored.get(0).getAllowedIPs());
    }

    @Test
    @Order(1)
    void modificationKeyTemplateCreated() throws Exception {
        ModificationKeyTemplateDialog manage = Gui.edt(() -> new ModificationKeyTemplateDialog(null, ScreenDb.options, product));
        JTable table = Gui.get(manage, "table");
        Gui.start(manage, "createTemplate");
        ModificationKeyDialog editor = Gui.await(ModificationKeyDialog.class);
        Gui.run(() -> ((JTextField) Gui.getQuiet(editor, "templateNameField")).setText("to version 2"));
        // The wizard advances one page per Next: name, key type, product version, one page left as
        // is, then Finish.
        Gui.click(editor, "nextButton");
        Gui.run(() -> ((JRadioButton) Gui.getQuiet(editor, "basicKeyButton")).setSelected(true));
        Gui.click(editor, "nextButton");
        Gui.run(() -> ((JTextField) Gui.getQuiet(editor, "validProductVersionField")).setText("2.0"));
        Gui.click(editor, "nextButton");
        Gui.click(editor, "nextButton");
        Gui.click(editor, "finishButton");
        Gui.until(() -> table.getRowCount() == 1);
        ModificationKeyTemplateBean stored = new ArrayList<>(
                databaseManager.getProductDao().queryForId(product.getProductID()).getModificationKeyTemplates()).get(0);
        assertEquals("to version 2", stored.getTemplateName());
        // The basic key radio button is stored as key type 4.
        assertEquals(4, stored.getSelectedKeyType());
        assertEquals("2.0", stored.getValidProductVersion());
    }

    @Test
    @Order(2)
    void modificationKeyGeneratedFromTemplate() throws Exception {
        ManageModificationKeysDialog manage = Gui.edt(() -> new ManageModificationKeysDialog(null, ScreenDb.options, product));
        Gui.start(manage, "generateKey");
        ModificationKeyDialog editor = Gui.await(ModificationKeyDialog.class);
        Gui.run(() -> ((JComboBox<?>) Gui.getQuiet(editor, "templateBox")).setSelectedIndex(1));
        Gui.click(editor, "nextButton");
        Gui.click(editor, "nextButton");
        Gui.click(editor, "finishButton");
        // Finish is clicked twice, the second time on the page the first click leads to, before
        // the single notice is dismissed.
        Gui.click(editor, "finishButton");
        // no server on the test database: the notice comes once
        Gui.answer(JOptionPane.OK_OPTION);
        // keys() gives an empty list on any error, so the poll keeps waiting rather than failing
        // while the key is not yet stored.
        Gui.until(() -> keys().size() == 1);
        ModificationKeyBean key = keys().get(0);
        // The version comes from the template chosen at index 1, not from anything typed here.
        assertEquals("2.0", key.getValidProductVersion());
        // Only the length of the key text is checked, not its content.
        assertEquals(29, key.getLicenseString().length());
    }

    @Test
    @Order(3)
    void modificationKeysGeneratedInBulk() throws Exception {
        // The baseline count includes the key from order 2, so exactly three new keys are
        // expected.
        int before = keys().size();
        ManageModificationKeysDialog manage = Gui.edt(() -> new ManageModificationKeysDialog(null, ScreenDb.options, product));
        Gui.start(manage, "generateBulkKeys");
        BulkKeyGenerationDialog bulk = Gui.await(BulkKeyGenerationDialog.class);
        Gui.run(() -> {
            ((JComboBox<?>) Gui.getQuiet(bulk, "templateComboBox")).setSelectedIndex(1);
            ((JTextField) Gui.getQuiet(bulk, "keyCountField")).setText("3");
        });
        Gui.click(bulk, "generateButton");
        // The one message shown after generation is dismissed before waiting for the keys.
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.until(() -> keys().size() == before + 3);
    }

    @Test
    @Order(5)
    void templateUndoneBeforeGenerationLeavesItsCustomFeaturesOut() throws Exception {
        // A second template carrying a custom feature is stored straight through the database
        // manager, so it is the last entry when the key dialog fills its template box.
        ModificationKeyTemplateBean gold = new ModificationKeyTemplateBean();
        gold.setProduct(product);
        gold.setTemplateName("gold");
        gold.setSelectedKeyType(4);
        gold.setSignedCustomFeatures(";+tier=gold;");
        databaseManager.createEntity(9, gold);
        int before = keys().size();
        ManageModificationKeysDialog manage = Gui.edt(() -> new ManageModificationKeysDialog(null, ScreenDb.options, product));
        Gui.start(manage, "generateKey");
        ModificationKeyDialog editor = Gui.await(ModificationKeyDialog.class);
        Gui.run(() -> {
            JComboBox<?> templateBox = Gui.getQuiet(editor, "templateBox");
            // Selecting the gold template and then index 0 undoes the choice; the key must then be
            // built only from the basic type and version 3.0 set afterwards, without the
            // template's tier=gold feature.
            templateBox.setSelectedIndex(templateBox.getItemCount() - 1);
            templateBox.setSelectedIndex(0);
            ((JRadioButton) Gui.getQuiet(editor, "basicKeyButton")).setSelected(true);
            ((JTextField) Gui.getQuiet(editor, "validProductVersionField")).setText("3.0");
        });
        Gui.click(editor, "nextButton");
        Gui.click(editor, "nextButton");
        Gui.click(editor, "finishButton");
        Gui.click(editor, "finishButton");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.until(() -> keys().size() == before + 1);
        // Index before assumes the new key comes last in the reloaded collection.
        ModificationKeyBean key = keys().get(before);
        assertEquals("3.0", key.getValidProductVersion());
        // String.valueOf turns null custom features into "null", so a key with no features also
        // passes instead of throwing.
        assertFalse(String.valueOf(key.getSignedCustomFeatures()).contains("tier"));
    }

    /**
     * Each call reloads the product so keys committed by the dialogs are seen; any exception is
     * swallowed into an empty list so callers can poll.
     */
    private static ArrayList<ModificationKeyBean> keys() {
        try {
            return new ArrayList<>(databaseManager.getProductDao().queryForId(product.getProductID()).getModificationKeys());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Test
    @Order(4)
    void templateCreatedThroughTheWizard() throws Exception {
        // Unlike the modification key tests, this one starts from no license templates, so the
        // poll below expects exactly one.
        ManageTemplatesDialog manage = Gui.edt(() -> new ManageTemplatesDialog(null, ScreenDb.options, product));
        Gui.start(manage, "createTemplate");
        LicenseTemplateWizard wizard = Gui.await(LicenseTemplateWizard.class);
        Gui.run(() -> {
            // The wizard's template bean is filled in directly instead of through its page fields.
            LicenseTemplateBean template = Gui.getQuiet(wizard, "template");
            template.setTemplateName("standard");
            template.setSelectedLicenseType(1);
            template.setValidProductEdition("Pro");
        });
        // Next through the pages until Finish is offered, then Finish (it walks to the last page first)
        for (int i = 0; i < 20 && wizard.isShowing(); i++) {
            JButton finish = Gui.get(wizard, "finishButton");
            Gui.click(wizard, finish.isEnabled() ? "finishButton" : "nextButton");
            // The pause gives each page change time to settle before the Finish button's state is
            // read again.
            Thread.sleep(200);
        }
        Gui.until(() -> templates().size() == 1);
        LicenseTemplateBean template = templates().get(0);
        assertEquals("standard", template.getTemplateName());
    }

    /**
     * Reloads the product the same way as keys(), with the same empty-list result on any error.
     */
    private static ArrayList<LicenseTemplateBean> templates() {
        try {
            return new ArrayList<>(databaseManager.getProductDao().queryForId(product.getProductID()).getLicenseTemplates());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
