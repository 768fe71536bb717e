/*
 * Generates, clones, searches, bulk-creates, annotates and mails licenses through the License menu
 * handlers of one main window. The window is backed by embedded Derby in a temporary folder. Setup
 * stores a product and a template under the root category before the window exists, then selects
 * that product in the tree so the handlers act on it. Tests run in @Order sequence and later ones
 * use licenses made earlier. Each step reads the product's licenses back from the database.
 * Handlers start through Gui.start, so the modal wizard and dialogs they open can be found with
 * Gui.await and driven from the test thread.
 */
package com.license4j.licensemanager.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanMainTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.SendLicenseMailOptionsBean;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * License menu jobs behind the program's own license check: the main window with the database the
 * startup worker opens after a valid license (embedded Derby in a temporary folder), its License
 * menu handlers started as the menu starts them, and the screens they open driven by the test.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenseScreensTest {

    /**
     * Shared by all ordered tests. The frame is built once in setup.
     */
    static LicenseManagerMainJFrame frame;
    static ProductBean product;

    @BeforeAll
    static void openMainWindow() throws Exception {
        Path folder = Files.createTempDirectory("lm-licenses");
        System.setProperty("license4j.localapppath", folder.toString());
        System.setProperty("license4j.localuserpath", folder.toString());
        LicenseManagerMainJFrame.javaVersion = 20;
        // Opens the local database before the frame does, to seed it. Category 0 is used as the
        // parent of the product.
        LocalDatabaseActions db = new LocalDatabaseActions(ClientOptionsBean.getInstance(), null);
        CategoryBean root = db.getCategoryDao().queryForId(0L);
        product = new ProductBean();
        product.setProductName("Licensed Product");
        product.setParentCategory(root);
        product.setLicenseKeyPair(com.license4j.h.a("RSA", "SHA512withRSA", 1024).e());
        db.createEntity(2, product);
        LicenseTemplateBean template = new LicenseTemplateBean();
        template.setTemplateName("Bulk Template");
        template.setSelectedLicenseType(1);
        template.setProduct(product);
        db.createEntity(3, template);

        // the startup worker loads the program's own license settings before it checks them
        java.lang.reflect.Field appSettings = LicenseManagerMainJFrame.class.getDeclaredField("appSettings");
        appSettings.setAccessible(true);
        appSettings.set(null, com.license4j.licensemanager.beans.SelfLicense.load());
        frame = Gui.edt(LicenseManagerMainJFrame::new);
        // The worker class lies in another package, so Gui reaches its constructor and
        // openDatabase reflectively.
        Gui.openDatabase(frame);
        // Matches on the ID that createEntity gave the product, so the menu handlers act on this
        // product.
        Gui.selectNode(frame, o -> o instanceof ProductBean && ((ProductBean) o).getProductID() == product.getProductID());
    }

    @AfterAll
    static void closeMainWindow() throws Exception {
        Gui.run(frame::dispose);
        LicenseManagerMainJFrame.databaseManager = null;
    }

    static List<LicenseBean> licenses() throws Exception {
        // Queries the product anew on every call and copies its licenses into a list, so callers
        // can index it and iterate it more than once.
        return new ArrayList<>(LicenseManagerMainJFrame.databaseManager.getProductDao().queryForId(product.getProductID()).getLicenses());
    }

    static void click(Object owner, String button) throws Exception {
        AbstractButton b = Gui.get(owner, button);
        // Waits up to 20 seconds for the button to be enabled. The click is then queued, because
        // it may open a modal dialog, and the method returns without waiting for the handler.
        Gui.until(b::isEnabled);
        Gui.later(b::doClick);
    }

    static void type(Object owner, String field, String text) throws Exception {
        JTextComponent c = Gui.get(owner, field);
        Gui.run(() -> c.setText(text));
    }

    /** Walks the open wizard to its last page and finishes it. */
    static void finishWizard(String[] typeButtons, String userName) throws Exception {
        LicenseTemplateWizard wizard = Gui.await(LicenseTemplateWizard.class);
        // Next is enabled once the page loader has built the remaining pages
        click(wizard, "nextButton");
        // An empty event-thread task acts as a barrier: it returns only after the queued Next
        // click ahead of it has run.
        Gui.run(() -> { });
        // A null name leaves the name the wizard already holds, as cloning needs.
        if (userName != null) {
            type(Gui.get(wizard, "optionsPage"), "userFullNameField", userName);
        }
        click(wizard, "nextButton");
        Gui.run(() -> { });
        // Radio buttons on the license type page are clicked in the given order, for example
        // licenseKeyButton and then basicKeyButton.
        for (String typeButton : typeButtons) {
            AbstractButton radio = Gui.get(Gui.get(wizard, "licenseTypePage"), typeButton);
            Gui.run(radio::doClick);
        }
        AbstractButton next = Gui.get(wizard, "nextButton");
        // Presses Next until it is disabled on the last page, with a barrier after each press. The
        // cap of 12 ends the loop even if Next never disables.
        for (int i = 0; i < 12 && Gui.edt(next::isEnabled); i++) {
            Gui.later(next::doClick);
            Gui.run(() -> { });
        }
        click(wizard, "finishButton");
        // The wizard closing marks the end of Finish.
        Gui.until(() -> !wizard.isShowing());
    }

    /** A license generated through the License menu's Generate New License and the wizard. */
    static LicenseBean generate(String userName, String... typeButtons) throws Exception {
        int before = licenses().size();
        // The private menu handler is started without waiting, since it opens the modal wizard.
        Gui.start(frame, "generateLicense");
        finishWizard(typeButtons, userName);
        // Waits for exactly one more license than before.
        Gui.until(() -> {
            try {
                return licenses().size() == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
        // Keeps the last license in list order with this user name, or null if there is none.
        // userName must not be null here.
        LicenseBean newest = null;
        for (LicenseBean license : licenses()) {
            if (userName.equals(license.getUserFullName())) {
                newest = license;
            }
        }
        return newest;
    }

    /** The report that Test License builds for the license. */
    static String testReport(LicenseBean license) throws Exception {
        // The dialog is built but never shown. Its owner is null.
        TestLicenseDialog dialog = Gui.edt(() -> new TestLicenseDialog(null, ClientOptionsBean.getInstance(), product, license));
        // Both workers run synchronously on the test thread, activation first and then validation,
        // so their done() methods never run.
        new ActivationWorker(dialog).doInBackground();
        ValidationWorker validation = new ValidationWorker(dialog);
        validation.doInBackground();
        Gui.run(dialog::dispose);
        // The report is the validation worker's private result field.
        return Gui.get(validation, "result");
    }

    static String tamper(String s) {
        // Starts at the middle and moves right to the first letter or digit, which it swaps for
        // 'A', or for 'B' if it already is 'A'. Example: "ab-cd" has length 5, so i = 2 is '-', i
        // = 3 is 'c', and the result is "ab-Ad". If no letter or digit lies at or after the
        // middle, charAt throws.
        int i = s.length() / 2;
        while (!Character.isLetterOrDigit(s.charAt(i))) {
            i++;
        }
        char c = s.charAt(i) == 'A' ? 'B' : 'A';
        return s.substring(0, i) + c + s.substring(i + 1);
    }

    @Test
    @Order(1)
    void generatedLicenseFileBasicKeyAndSecureKeyValidateTamperedDoNot() throws Exception {
        // Each row holds a user name followed by the radio buttons to click: a license file, a
        // basic key and a secure key.
        String[][] types = {{"File User", "licenseTextButton"}, {"Basic User", "licenseKeyButton", "basicKeyButton"},
            {"Secure User", "licenseKeyButton", "cryptographicKeyButton"}};
        for (String[] type : types) {
            LicenseBean license = generate(type[0], java.util.Arrays.copyOfRange(type, 1, type.length));
            assertNotNull(license.getLicenseString(), type[0]);
            assertTrue(testReport(license).contains("LICENSE_VALID"), type[0]);
            LicenseBean tampered = new LicenseBean();
            // A copy of the stored license whose product is set again and whose string differs in
            // one character. It must fail validation.
            org.apache.commons.beanutils.BeanUtils.copyProperties(tampered, license);
            tampered.setProduct(product);
            tampered.setLicenseString(tamper(license.getLicenseString()));
            assertFalse(testReport(tampered).contains("LICENSE_VALID"), type[0]);
        }
    }

    /** Clicks the first row of the license table, as the user selects a license. */
    static void clickFirstRow() throws Exception {
        JTable table = Gui.get(frame, "licenseTable");
        Gui.run(() -> {
            // Selects row 0 and sends a click one pixel inside its first cell, so the table's
            // mouse listeners react as they would to a user. This needs at least one row, which
            // test 1 leaves.
            table.setRowSelectionInterval(0, 0);
            Rectangle cell = table.getCellRect(0, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    @Order(2)
    void cloneGetsNewId() throws Exception {
        clickFirstRow();
        int before = licenses().size();
        Gui.start(frame, "cloneLicense");
        // No radio buttons and no name: the clone keeps the wizard's settings as the handler
        // loaded them.
        finishWizard(new String[0], null);
        Gui.until(() -> {
            try {
                return licenses().size() == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
        // Every license ID must be new to the list, so the clone cannot reuse the source's ID.
        List<Long> ids = new ArrayList<>();
        for (LicenseBean license : licenses()) {
            assertFalse(ids.contains(license.getLicenseID()));
            ids.add(license.getLicenseID());
        }
    }

    @Test
    @Order(3)
    void searchFindsLicenseByItsKey() throws Exception {
        LicenseBean basicKey = generate("Search User", "licenseKeyButton", "basicKeyButton");
        Gui.start(frame, "searchLicense");
        LicenseSearchDialog search = Gui.await(LicenseSearchDialog.class);
        // The basic key's license string is the search input.
        type(search, "licenseArea", basicKey.getLicenseString());
        click(search, "searchButton");
        LicenseViewDialog view = Gui.await(LicenseViewDialog.class);
        // The view dialog's private license must be the generated one.
        LicenseBean shown = Gui.get(view, "license");
        assertEquals(basicKey.getLicenseID(), shown.getLicenseID());
        Gui.run(view::dispose);
    }

    @Test
    @Order(4)
    void bulkGenerationFromCsv() throws Exception {
        Path csv = Files.createTempFile("bulk", ".csv");
        // The first row has ten columns. The second adds an eleventh, 3, which must become Dora's
        // quantity.
        Files.writeString(csv, "Carl,Carl Ltd,Carl Co,carl@example.com,Street 1,123,Town,456,789,Land\n"
                + "Dora,Dora Ltd,Dora Co,dora@example.com,Street 2,123,Town,456,789,Land,3\n", StandardCharsets.UTF_8);
        int before = licenses().size();
        Gui.start(frame, "generateLicenses");
        BulkLicenseDialog bulk = Gui.await(BulkLicenseDialog.class);
        JComboBox<?> templates = Gui.get(bulk, "templateComboBox");
        // Picks index 1 of the template combo box.
        Gui.run(() -> templates.setSelectedIndex(1));
        JTextField csvField = Gui.get(bulk, "csvField");
        Gui.run(() -> csvField.setText(csv.toString()));
        click(bulk, "generateButton");
        Gui.until(() -> {
            try {
                // One license per CSV row.
                return licenses().size() == before + 2;
            } catch (Exception e) {
                return false;
            }
        });
        for (LicenseBean license : licenses()) {
            if ("Dora".equals(license.getUserFullName())) {
                // Only Dora's license is checked for quantity and validity.
                assertEquals(3, license.getQuantity());
                assertTrue(testReport(license).contains("LICENSE_VALID"));
            }
        }
    }

    @Test
    @Order(5)
    void notesAndTagsAreStoredAndShown() throws Exception {
        LicenseBean license = licenses().get(0);
        LicenseNotesDialog notes = Gui.edt(() -> new LicenseNotesDialog(null, license, ClientOptionsBean.getInstance()));
        type(notes, "noteArea", "Called the customer");
        // addNote is called directly on the event thread instead of through a button.
        Gui.run(notes::addNote);
        Gui.run(notes::dispose);
        // Read again from the database, so the reopened dialog shows the stored notes rather than
        // the in-memory ones.
        LicenseBean stored = LicenseManagerMainJFrame.databaseManager.getProductDao().queryForId(product.getProductID())
                .getLicenses().stream().filter(l -> l.getLicenseID() == license.getLicenseID()).findFirst().get();
        LicenseNotesDialog reopened = Gui.edt(() -> new LicenseNotesDialog(null, stored, ClientOptionsBean.getInstance()));
        assertEquals("Called the customer", reopened.notesModel.get(0).getNote());
        Gui.run(reopened::dispose);

        // the License menu's tag handler on the selected license
        clickFirstRow();
        // The license the click selected, read from the frame's private table model. The tag must
        // land on it.
        LicenseBean tagged = Gui.edt(() -> ((GUIBeanMainTable) Gui.getQuiet(frame, "mainTable")).getSelectedLicense());
        Gui.start(frame, "setLicenseTags");
        TagsDialog tags = Gui.await(TagsDialog.class);
        type(tags, "tag1Field", "vip");
        click(tags, "okButton");
        Gui.until(() -> {
            try {
                // Waits until tag1 of that license is stored as "vip".
                return "vip".equals(LicenseManagerMainJFrame.databaseManager.getLicenseDao().queryForId(tagged.getLicenseID()).getTag1());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    @Order(6)
    void licenseIsMailedThroughTheMailServerOptions() throws Exception {
        // Port 0 lets GreenMail bind a free port, which getSmtp().getPort() then reports.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            SendLicenseMailOptionsBean options = new SendLicenseMailOptionsBean();
            options.setSmtpHost("127.0.0.1");
            options.setSmtpPort(smtp.getSmtp().getPort());
            options.setSmtpFromEMail("vendor@example.com");
            // Braced placeholders. The checks below show {Product-Name}, {License-ID} and
            // {User-FullName} replaced in the subject, the attachment name and the body.
            options.setSmtpSubject("{Product-Name} License {License-ID}");
            options.setSmtpAttachment("License-{License-ID}.txt");
            options.setSmtpMessage("<html><body>Dear {User-FullName}</body></html>");
            options.save();
            LicenseBean license = licenses().get(0);
            // The address is set only on this in-memory license, which is the one handed to the
            // dialog.
            license.setUserEMail("customer@example.com");
            SendMailDialog dialog = Gui.edt(() -> new SendMailDialog(null, ClientOptionsBean.getInstance(), license, null));
            // Sends synchronously on the test thread, so the server's inbox can be checked right
            // after.
            dialog.sendMail();
            Gui.run(dialog::dispose);
            MimeMessage[] received = smtp.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("Licensed Product License " + license.getLicenseID(), received[0].getSubject());
            // Part 0 is the HTML body and part 1 the attachment, which holds the license string.
            MimeMultipart parts = (MimeMultipart) received[0].getContent();
            assertTrue(((String) parts.getBodyPart(0).getContent()).contains("Dear " + license.getUserFullName()));
            assertEquals("License-" + license.getLicenseID() + ".txt", parts.getBodyPart(1).getFileName());
            // Carriage returns are stripped from both sides, so line-ending differences do not
            // matter.
            assertEquals(license.getLicenseString().replace("\r", ""), ((String) parts.getBodyPart(1).getContent()).replace("\r", ""));
            // without a mail server nothing is sent, and Send says so
            options.setSmtpHost(null);
            options.save();
            SendMailDialog noServer = Gui.edt(() -> new SendMailDialog(null, ClientOptionsBean.getInstance(), license, null));
            click(noServer, "sendButton");
            assertTrue(Gui.answer(0).startsWith("License e-mail could not be sent."));
            Gui.run(noServer::dispose);
        } finally {
            smtp.stop();
        }
    }

    @Test
    @Order(7)
    void wizardRefusesTemplateWithoutName() throws Exception {
        LicenseTemplateBean template = new LicenseTemplateBean();
        template.setProduct(product);
        // A template with no name, so the first Next must be refused.
        LicenseTemplateWizard wizard = Gui.edt(() -> new LicenseTemplateWizard(null, product, template, null, 3));
        // The wizard is shown through ProductScreensTest.show, which hands back showDialog's
        // result as a Future. rc.get() after dispose expects 0.
        Future<Integer> rc = ProductScreensTest.show(wizard::showDialog, LicenseTemplateWizard.class);
        click(wizard, "nextButton");
        assertEquals("Template name must be defined.", Gui.answer(0));
        // stepIndex still 1 shows that the wizard did not move to the next page.
        assertEquals(1, (int) Gui.get(wizard, "stepIndex"));
        Gui.run(wizard::dispose);
        assertEquals(0, rc.get());
    }

    @Test
    @Order(8)
    void editingTemplateKeepsItsTimeServers() throws Exception {
        LicenseTemplateBean template = new LicenseTemplateBean();
        template.setProduct(product);
        template.setTemplateName("Time Servers");
        template.setSelectedLicenseType(1);
        template.setDateTimeCheck("On each run");
        template.setNtpServerCheck(true);
        template.setNtpServer("ntp.example.com");
        template.setNtpServerTimeout(3000);
        template.setWebServerCheck(true);
        template.setWebServer("https://time.example.com/now");
        template.setWebServerTimeout(2000);
        // The wizard is built from the template and disposed without any page action. The time
        // server fields and timeouts must come through unchanged.
        LicenseTemplateWizard wizard = Gui.edt(() -> new LicenseTemplateWizard(null, product, template, null, 3));
        Gui.run(wizard::dispose);
        assertEquals("ntp.example.com", template.getNtpServer());
        assertEquals(3000, template.getNtpServerTimeout());
        assertEquals("https://time.example.com/now", template.getWebServer());
        assertEquals(2000, template.getWebServerTimeout());
    }
}
