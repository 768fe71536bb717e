package com.license4j.licensemanager;

import static com.license4j.licensemanager.SwingDriver.answer;
import static com.license4j.licensemanager.SwingDriver.await;
import static com.license4j.licensemanager.SwingDriver.edt;
import static com.license4j.licensemanager.SwingDriver.later;
import static com.license4j.licensemanager.SwingDriver.until;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.licensemanager.beans.SelfLicense;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * The program's own license window, opened as the startup worker opens it after a refused check.
 * Every action goes through its worker to the library replacement, which refuses.
 */
class LicenseManagerFrameTest {

    private static void typeKey(LicenseKeyDialog dialog, String... blocks) throws Exception {
        edt(() -> {
            dialog.keyField1.setText(blocks[0]);
            dialog.keyField2.setText(blocks[1]);
            dialog.keyField3.setText(blocks[2]);
            dialog.keyField4.setText(blocks[3]);
            dialog.keyField5.setText(blocks[4]);
            return null;
        });
        later(dialog.okButton::doClick);
    }

    @Test
    void keyAndActivationAreRefusedAndTheStoredLicenseStaysUnchanged() throws Exception {
        if (System.getProperty("license4j.localapppath") == null) {
            System.setProperty("license4j.localapppath", Files.createTempDirectory("lm-license").toString());
        }
        // the folder SelfLicense took when its class was loaded
        java.lang.reflect.Field path = SelfLicense.class.getDeclaredField("localAppPath");
        path.setAccessible(true);
        Path folder = Path.of((String) path.get(null));
        // a product key entered earlier, not activated yet
        SelfLicense stored = new SelfLicense();
        stored.setL1("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
        stored.save();
        Path file = folder.resolve("license.l4j");
        byte[] before = Files.readAllBytes(file);

        LicenseManagerFrame frame = edt(() -> {
            LicenseManagerFrame window = new LicenseManagerFrame(null);
            window.setVisible(true);
            return window;
        });
        until(() -> frame.licenseCheckResult != null && !frame.waitDialog.isShowing());
        assertTrue(edt(frame.activateButton::isVisible));
        assertFalse(edt(frame.noLicensePanel::isVisible));

        // a key of the right form: validated and refused, the previous key is kept
        later(frame::changeKey);
        typeKey(await(LicenseKeyDialog.class), "QWERT", "YUIOP", "ASDFG", "HJKLZ", "XCVBN");
        assertEquals("Given license key is invalid.", answer(JOptionPane.OK_OPTION));
        assertEquals("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE", frame.selfLicense.getL1());

        // a block too short is caught by the key dialog itself
        later(frame::changeKey);
        LicenseKeyDialog keys = await(LicenseKeyDialog.class);
        typeKey(keys, "QWERT", "YUIOP", "ASD", "HJKLZ", "XCVBN");
        assertEquals("Invalid key, should be in format XXXXX-XXXXX-XXXXX-XXXXX-XXXXX", answer(JOptionPane.OK_OPTION));
        edt(() -> {
            keys.dispose();
            return null;
        });

        // online activation: refused and shown
        later(frame.activateButton::doClick);
        assertFalse(answer(JOptionPane.OK_OPTION).startsWith("Thank you"));
        assertArrayEquals(before, Files.readAllBytes(file));
        edt(() -> {
            frame.dispose();
            return null;
        });
    }

    @Test
    void aboutShowsTheVersion() throws Exception {
        AboutDialog about = edt(() -> new AboutDialog(null));
        assertEquals("Version " + System.getProperty("project.version"), about.versionLabel.getText());
        edt(() -> {
            about.dispose();
            return null;
        });
    }
}
