/*
 * Shows a modal dialog holding Java source text that a product developer can copy into their
 * software to validate licenses built from a given template. The constructor reads the template
 * and its product, then builds the text in one pass. With easyValidation 0 it picks validate calls
 * by license type and activation settings; with 1 it packs the settings into an encrypted string
 * passed to easyValidate calls, which is the only use of encrypt. initComponents must run first
 * because it creates the text area and buttons; Copy, Close and the Escape key then act on the
 * finished dialog.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.LicenseKeyPairs;
import com.license4j.codec.ByteEncoder;
import com.license4j.codec.StringDecoder;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Modal because true is passed to the JDialog constructor, so input to the owner frame is blocked
 * until Close, Escape or the window close button disposes the dialog.
 */
public final class ValidateCodeDialog extends JDialog {

    /**
     * Template whose product, license type, activation settings and edition and version values
     * supply every value written into the generated text; it is read only in the constructor.
     */
    private LicenseTemplateBean licenseTemplate;
    /**
     * Parent frame, passed to super and also used to center the dialog.
     */
    private final Frame owner;
    private JButton closeButton;
    private JButton copyButton;
    private JPanel sourcePanel;
    private JScrollPane scrollPane;
    /**
     * Read-only monospaced area holding the generated text; the copy handler takes its whole
     * content.
     */
    private JTextArea sourceArea;

    /**
     * easyValidation picks the output: 0 gives validate calls chosen by license type, 1 gives an
     * encrypted easy key, and any other value leaves the area empty; autoActivation, when
     * non-null, becomes an extra entry in the easy key.
     */
    public ValidateCodeDialog(final Frame owner, final LicenseTemplateBean licenseTemplate, String autoActivation, int easyValidation) {
        super(owner, true);
        this.owner = owner;
        this.licenseTemplate = licenseTemplate;
        // Must come before any use of sourceArea or closeButton below because it creates them; it
        // also sets the default title, which the check that follows may then replace.
        initComponents();

        if (easyValidation == 1) {
            this.setTitle("Easy Validate Code");
        }

        // Runs after pack() inside initComponents, so centering uses the final dialog size.
        setLocationRelativeTo(owner);
        // Attaches the main frame's shared static textContextMenu listener to the text area.
        sourceArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // Makes Enter trigger Close.
        this.getRootPane().setDefaultButton(closeButton);

        // The switch below handles the codes 1, 2, 4, 5 and 6; any other code produces only blank
        // lines.
        int licenseType = licenseTemplate.getSelectedLicenseType();
        String productName = licenseTemplate.getProduct().getProductName();
        String publicKey = null;
        // If the key-pair lookup throws, the exception is dropped and publicKey stays null, so
        // string concatenation writes the word null between the quotes of the generated calls.
        try {
            publicKey = LicenseKeyPairs.forKeyPair(licenseTemplate.getProduct().getLicenseKeyPair()).getPublicKeyString();
        } catch (Exception e) {

        }
        // When this is null, the product ID is written in its place, both in the key-based
        // validate call and in the easy key.
        String internalHiddenString = licenseTemplate.getInternalHiddenString();
        String productIDStr = licenseTemplate.getProduct().getProductIDString();
        // Edition and version are optional: a null value emits a bare null argument in the
        // generated calls and leaves out the matching entry in the easy key.
        String productEdition = licenseTemplate.getValidProductEdition();
        String productVersion = licenseTemplate.getValidProductVersion();

        // Collects the text that ends up in the area, in this order: the first validate call, an
        // optional activation-specific call or note, then the closing note from afterCode.
        final StringBuilder sourceCode = new StringBuilder();

        StringBuilder universalCode = new StringBuilder();
        universalCode.append("/**\n");
        universalCode.append("* After validating any license, result can be\n");
        universalCode.append("* obtained with getValidationStatus() method.\n");
        universalCode.append("* ValidationStatus class has all possible values;\n");
        universalCode.append("* some of them are specific to license types (e.g. floating licese).\n");
        universalCode.append("* A switch statement with required validation status info will be sufficient;\n");
        universalCode.append("* you should add your to perform actions depending on validation status.\n");
        universalCode.append("*/\n");
        universalCode.append("switch(license.getValidationStatus()) {\n");
        universalCode.append("\tcase LICENSE_VALID:\n");
        universalCode.append("\t\t// TODO: License is valid.\n");
        universalCode.append("\t\tbreak;\n");
        universalCode.append("\tcase LICENSE_INVALID:\n");
        universalCode.append("\t\t// TODO: License is invalid.\n");
        universalCode.append("\t\t// Add your code to make something like\n");
        universalCode.append("\t\t// displaying an error message or a licensing window.\n");
        universalCode.append("\t\tbreak;\n");
        universalCode.append("\tcase LICENSE_EXPIRED:\n");
        universalCode.append("\t\t// TODO: License is expired.\n");
        universalCode.append("\t\t// Add your code to make something like\n");
        universalCode.append("\t\t// displaying an error message or a licensing window.\n");
        universalCode.append("\tdefault:\n");
        universalCode.append("\t\t// TODO: See JavaDoc for other validation status names,\n");
        universalCode.append("\t\t// all are available in ValidationStatus class. Use required\n");
        universalCode.append("\t\t// ones in this switch statement.\n");
        universalCode.append("\t\tbreak;\n");
        universalCode.append("}\n\n\n");

        StringBuilder activationCode = new StringBuilder();
        activationCode.append("/**\n");
        activationCode.append("* After activating a license, result can be\n");
        activationCode.append("* obtained with getActivationStatus() method.\n");
        activationCode.append("* ActivationStatus class has all possible values.\n");
        activationCode.append("* A switch statement with required activation status info will be sufficient;\n");
        activationCode.append("* you should add your to perform actions depending on activation status.\n");
        activationCode.append("*/\n");
        if (easyValidation == 0) {
            activationCode.append("\tswitch(activatedLicense.getActivationStatus()) {\n");
        } else {
            activationCode.append("\tswitch(license.getActivationStatus()) {\n");
        }
        activationCode.append("\t\tcase ACTIVATION_COMPLETED:\n");
        activationCode.append("\t\t\t// TODO: License activation is completed.\n");
        activationCode.append("\t\t\tbreak;\n");
        activationCode.append("\t\tcase ACTIVATION_SERVER_CONNECTION_ERROR:\n");
        activationCode.append("\t\t\t// TODO: License cannot be activated.\n");
        activationCode.append("\t\t\t// Internet connection may not be avilable. Add your code to do something.\n");
        activationCode.append("\t\t\tbreak;\n");
        activationCode.append("\t\tdefault:\n");
        activationCode.append("\t\t\t// TODO: See JavaDoc for other activation status names,\n");
        activationCode.append("\t\t\t// all are available in ActivationStatus class. Use required\n");
        activationCode.append("\t\t\t// ones in this switch statement.\n");
        activationCode.append("\t\t\tbreak;\n");
        activationCode.append("\t}\n");

        StringBuilder autoActivationCode = new StringBuilder();
        autoActivationCode.append("/**\n");
        autoActivationCode.append("* autoActivate method is used to activate a valid license\n");
        autoActivationCode.append("* if activation is enabled, and it returns a License object.\n");
        autoActivationCode.append("*/\n");
        autoActivationCode.append("if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID && license.isActivationRequired()) {\n");

        if (autoActivation != null) {
            autoActivationCode.append("License activatedLicense = LicenseValidator.autoActivate(license, \"" + autoActivation + "\");\n\n");
        } else {
            autoActivationCode.append("License activatedLicense = LicenseValidator.autoActivate(license);\n\n");
        }

        // Closing note appended by every license type that emits code and by the easy path, after
        // the validate calls.
        StringBuilder afterCode = new StringBuilder();
        afterCode.append("/**\n");
        afterCode.append("* After validating or activating a license,\n");
        afterCode.append("* License.getValidationStatus() and License.getActivationStatus()\n");
        afterCode.append("* methods should be used to check for license status.\n");
        afterCode.append("* A switch statement can be used to take action on each license status.\n");
        afterCode.append("*/\n");

        // Java source for the product developer is assembled here, so the quoting must stay
        // balanced: each embedded text value is wrapped in escaped double quotes, while null
        // arguments and the hardware ID selection are written bare.
        if (easyValidation == 0) {
            switch (licenseType) {
                // Types 4 and 5 share one path, which validates a license key with the public key
                // and the hidden string, leaving name and company null and hardware 0.
                case 4:
                case 5:

                    sourceCode.append("/**\n");
                    sourceCode.append("* Following validate method validates given license key and\n");
                    sourceCode.append("* returns a License object. License key should be given as \"licenseKeyString\"\n");
                    sourceCode.append("* variable to method below.");
                    sourceCode.append("*/\n");
                    sourceCode.append("License license = LicenseValidator.validate(\n");
                    sourceCode.append("\tlicenseKeyString, // license key to validate\n");
                    sourceCode.append("\t\"" + publicKey + "\", // product public key\n");
                    if (internalHiddenString != null) {
                        sourceCode.append("\t\"" + internalHiddenString + "\", // internal hidden string\n");
                    } else {
                        sourceCode.append("\t\"" + licenseTemplate.getProduct().getProductID() + "\", // internal hidden string\n");
                    }
                    sourceCode.append("\tnull, // name for validation if defined while generating license\n");
                    sourceCode.append("\tnull, // company name for validation if defined while generating license\n");
                    sourceCode.append("\t0// hardware if defined while generating license\n");
                    sourceCode.append(");\n\n");

                    // Activation adds a second validate call whose form depends on the activation
                    // return: 2 validates saved license text with product ID, edition and version;
                    // 1 validates an activation code with the hardware ID method; any other return
                    // adds nothing.
                    if (licenseTemplate.isActivationRequired()) {

                        if (licenseTemplate.getSelectedActivationReturn() == 2) {
                            sourceCode.append("/**\n");
                            sourceCode.append("* This license requires activation, and activation return type is a license text.\n");
                            sourceCode.append("* After activating license you should be saving activated license text\n");
                            sourceCode.append("* to validate next time software is run. Since activation return type is a license text\n");
                            sourceCode.append("* you should use following validate method to validate.\n");
                            sourceCode.append("*/\n");
                            sourceCode.append("License license = LicenseValidator.validate(\n");
                            sourceCode.append("\tlicenseTextString, // license text to validate\n");
                            sourceCode.append("\t\"" + publicKey + "\", // product public key\n");
                            sourceCode.append("\t\"" + productIDStr + "\", // product id string\n");
                            // Same null handling for edition and version as in the type 1 path
                            // below.
                            if (productEdition == null) {
                                sourceCode.append("\tnull, // product edition if defined\n");
                            } else {
                                sourceCode.append("\t\"" + productEdition + "\", // product edition if defined\n");
                            }
                            if (productVersion == null) {
                                sourceCode.append("\tnull, // product version if defined\n");
                            } else {
                                sourceCode.append("\t\"" + productVersion + "\", // product version if defined\n");
                            }
                            sourceCode.append("\tnull, // current date, null to use local time\n");
                            sourceCode.append("\tnull // product release date to check manintenance period\n");
                            sourceCode.append(");\n\n");
                        } else if (licenseTemplate.getSelectedActivationReturn() == 1) {
                            sourceCode.append("/**\n");
                            sourceCode.append("* This license requires activation, and activation return type is an activation code.\n");
                            sourceCode.append("* After activating license you should be saving activation code to validate next time software is run.\n");
                            sourceCode.append("* You should use following method to validate activation code.\n");
                            sourceCode.append("*/\n");
                            sourceCode.append("License license = LicenseValidator.validate(\n");
                            sourceCode.append("\tactivationCode, // activation code to validate\n");
                            sourceCode.append("\t\"" + publicKey + "\", // product public key\n");
                            sourceCode.append("\tnull, // internal string is null for activation code\n");
                            sourceCode.append("\tnull, // name should be null for activation code\n");
                            sourceCode.append("\tnull, // company name should be null for activation code\n");
                            // The hardware ID selection is concatenated without quotes, so it
                            // appears in the generated call as a bare literal argument.
                            sourceCode.append("\t" + licenseTemplate.getSelectedHardwareIDSelection() + " // hardware ID method as selected in activation step\n");
                            sourceCode.append(");\n\n");
                        }
                    }

                    sourceCode.append(afterCode.toString());
                    break;

                // Type 1 validates license text against product ID, edition and version, so with
                // activation return 2 only an explanatory note is added, because the call above
                // already fits; return 1 adds the activation-code call.
                case 1:
                    sourceCode.append("/**\n");
                    sourceCode.append("* Following validate method validates given license text and\n");
                    sourceCode.append("* returns a License object. License Text should be given as \"licenseString\"\n");
                    sourceCode.append("* variable to method below.\n");
                    sourceCode.append("*/\n");
                    sourceCode.append("License license = LicenseValidator.validate(\n");
                    sourceCode.append("\tlicenseTextString, // license text to validate\n");
                    sourceCode.append("\t\"" + publicKey + "\", // product public key\n");
                    sourceCode.append("\t\"" + productIDStr + "\", // product id string\n");
                    if (productEdition == null) {
                        sourceCode.append("\tnull, // product edition if defined\n");
                    } else {
                        sourceCode.append("\t\"" + productEdition + "\", // product edition if defined\n");
                    }
                    if (productVersion == null) {
                        sourceCode.append("\tnull, // product version if defined\n");
                    } else {
                        sourceCode.append("\t\"" + productVersion + "\", // product version if defined\n");
                    }
                    sourceCode.append("\tnull, // current date, null to use local time\n");
                    sourceCode.append("\tnull // product release date to check manintenance period\n");
                    sourceCode.append(");\n\n");

                    if (licenseTemplate.isActivationRequired()) {

                        if (licenseTemplate.getSelectedActivationReturn() == 2) {
                            sourceCode.append("/**\n");
                            sourceCode.append("* This license requires activation, and activation return type is a license text.\n");
                            sourceCode.append("* After activating license you should be saving activated license text\n");
                            sourceCode.append("* to validate next time software is run. Since activation return type is a license text\n");
                            sourceCode.append("* you can use same parameters as in the validate method above to validate.\n");
                            sourceCode.append("*/\n\n");
                        } else if (licenseTemplate.getSelectedActivationReturn() == 1) {
                            sourceCode.append("/**\n");
                            sourceCode.append("* This license requires activation, and activation return type is an activation code.\n");
                            sourceCode.append("* After activating license you should be saving activation code to validate next time software is run.\n");
                            sourceCode.append("* You should use following method to validate activation code.\n");
                            sourceCode.append("*/\n");
                            sourceCode.append("License license = LicenseValidator.validate(\n");
                            sourceCode.append("\tactivationCode, // activation code to validate\n");
                            sourceCode.append("\t\"" + publicKey + "\", // product public key\n");
                            sourceCode.append("\tnull, // internal string is null for activation code\n");
                            sourceCode.append("\tnull, // name should be null for validation null\n");
                            sourceCode.append("\tnull, // company name should be null for activation code\n");
                            sourceCode.append("\t" + licenseTemplate.getSelectedHardwareIDSelection() + " // hardware ID method as selected in activation step\n");
                            sourceCode.append(");\n\n");
                        }
                    }

                    sourceCode.append(afterCode.toString());
                    break;

                // Types 2 and 6 share the server-based path. Inner type checks choose the wording,
                // method and arguments: 2 emits validateFloatingLicenseText with
                // floatingLicenseServer, and 6 emits validateOnlineLicenseKey with onlineKey first
                // and licenseServer. Both pass a new FloatingTimerHandler and append a template
                // class of that name.
                case 2:
                case 6:

                    sourceCode.append("/**\n");
                    if (licenseTemplate.getSelectedLicenseType() == 2) {
                        sourceCode.append("* Following validate method connects to defined floating license server and\n");
                    } else if (licenseTemplate.getSelectedLicenseType() == 6) {
                        sourceCode.append("* Following validate method connects to defined license server and\n");
                    }
                    sourceCode.append("* requests a license. If license is available, it gets one.\n");
                    if (licenseTemplate.getSelectedLicenseType() == 2) {
                        sourceCode.append("* floatingLicenseServer argument should be ip and port number like 192.168.1.1:16090\n");
                    } else if (licenseTemplate.getSelectedLicenseType() == 6) {
                        sourceCode.append("* licenseServer argument should be a license server address like http://YourServerName:Port/algas/\n");
                    }
                    sourceCode.append("*/\n");

                    // The method name is opened here, and for type 6 the online key becomes the
                    // first argument, before the public key shared by both types.
                    if (licenseTemplate.getSelectedLicenseType() == 2) {
                        sourceCode.append("License license = LicenseValidator.validateFloatingLicenseText(\n");
                    } else if (licenseTemplate.getSelectedLicenseType() == 6) {
                        sourceCode.append("License license = LicenseValidator.validateOnlineLicenseKey(\n");
                        sourceCode.append("\tonlineKey, // online license key\n");
                    }
                    sourceCode.append("\t\"" + publicKey + "\", // product public key\n");
                    sourceCode.append("\t\"" + productIDStr + "\", // product id string\n");
                    if (productEdition == null) {
                        sourceCode.append("\tnull, // product edition if defined\n");
                    } else {
                        sourceCode.append("\t\"" + productEdition + "\", // product edition if defined\n");
                    }
                    if (productVersion == null) {
                        sourceCode.append("\tnull, // product version if defined\n");
                    } else {
                        sourceCode.append("\t\"" + productVersion + "\", // product version if defined\n");
                    }
                    // The server argument sits between the version and the timer handler, so the
                    // argument order differs from the license-text call.
                    if (licenseTemplate.getSelectedLicenseType() == 2) {
                        sourceCode.append("\tfloatingLicenseServer, // floating license server\n");
                    } else if (licenseTemplate.getSelectedLicenseType() == 6) {
                        sourceCode.append("\tlicenseServer, // license server\n");
                    }
                    sourceCode.append("\tnew FloatingTimerHandler() // floating license timer\n");
                    sourceCode.append(");\n\n");

                    sourceCode.append(afterCode.toString());

                    // A template handler class follows the closing note; its run method prints the
                    // status to standard output when the license is valid and to standard error
                    // otherwise.
                    sourceCode.append("\n\n");
                    sourceCode.append("/**\n");
                    sourceCode.append(" * This is a simple handler extending FloatingLicenseCheckTimerHandler.\n");
                    sourceCode.append(" *\n");
                    sourceCode.append(" * Basically, it prints license validation status on each timer run. In a\n");
                    sourceCode.append(" * software product it should also stop running product or warn user if license is not valid.\n");
                    sourceCode.append(" *\n");
                    // The testing hint names a different wizard setting and step for each type,
                    // matching the server argument chosen above.
                    if (licenseTemplate.getSelectedLicenseType() == 2) {
                        sourceCode.append(" * To see FloatingTimerHandler run while testing, set 'License Check Period'\n");
                        sourceCode.append(" * value to a low value (e.g. 1 minute) on step 5 in license generation wizard.\n");
                    } else if (licenseTemplate.getSelectedLicenseType() == 6) {
                        sourceCode.append(" * To see FloatingTimerHandler run while testing, set 'Max Inactive Period'\n");
                        sourceCode.append(" * value to a low value (e.g. 1 minute) on step 4 in license generation wizard.\n");
                    }
                    sourceCode.append(" */\n");
                    sourceCode.append("class FloatingTimerHandler extends FloatingLicenseCheckTimerHandler {\n\n");
                    sourceCode.append("\tpublic FloatingTimerHandler() {\n");
                    sourceCode.append("\t}\n\n");
                    sourceCode.append("\tpublic void run() {\n");
                    sourceCode.append("\t\tif (getLicense().getValidationStatus() == ValidationStatus.LICENSE_VALID) {\n");
                    sourceCode.append("\t\t\tSystem.out.println(\"Timer Task Run: License Validation Status: \" + getLicense().getValidationStatus().toString());\n");
                    sourceCode.append("\t\t} else {\n");
                    sourceCode.append("\t\t\tSystem.err.println(\"Timer Task Run: License Validation Status: \" + getLicense().getValidationStatus().toString());\n");
                    sourceCode.append("\t\t}\n");
                    sourceCode.append("\t}\n");
                    sourceCode.append("}\n");
                    break;
                default:
                    break;
            }

            // Trailing blank lines are added for every license type on this path, including
            // unhandled ones.
            sourceCode.append("\n\n");
        } else if (easyValidation == 1) {
            // Builds the easy key as newline-separated entries: license type, product name, public
            // key and product ID string, then the hidden string or product ID, then edition,
            // version and auto-activation value, each only when present. For example, type 1 with
            // no edition, version or autoActivation gives five lines.
            String easyKey = "";
            easyKey = easyKey + "lt=" + String.valueOf(licenseType) + "\n" + "pn=" + productName + "\n" + "pk=" + publicKey + "\n" + "pid" + String.valueOf(productIDStr) + "\n";

            // Mirrors the fallback used in the key-based validate call, so both outputs carry the
            // same value.
            if (internalHiddenString != null) {
                easyKey = easyKey + "is=" + internalHiddenString + "\n";
            } else {
                easyKey = easyKey + "is=" + licenseTemplate.getProduct().getProductID() + "\n";
            }

            if (productEdition != null) {
                easyKey = easyKey + "pe=" + productEdition + "\n";
            }

            if (productVersion != null) {
                easyKey = easyKey + "pv=" + productVersion + "\n";
            }

            // Only this path carries the auto-activation value into the output.
            if (autoActivation != null) {
                easyKey = easyKey + "avs=" + autoActivation + "\n";
            }

            // The password is the fixed string followed by the decimal text of its own
            // String.hashCode, which Java specifies, so it is the same on every run and JVM.
            String passwordString = "SHA256withRSAUTF-8";
            passwordString = passwordString + String.valueOf(passwordString.hashCode());
            // str is null if encryption fails, and then the word null ends up quoted in both
            // generated calls.
            String str = encrypt(easyKey, passwordString);

            sourceCode.append("// easyValidate and easyValidateOnStartup methods are\n");
            sourceCode.append("// given below with required parameters.\n");
            sourceCode.append("// Use easyValidate method in any of your license asking windows\n");
            sourceCode.append("// or dialogs to validate supplied license by user.\n");
            sourceCode.append("// Use easyValidateOnStartup method to validate license already\n");
            sourceCode.append("// saved on disk. This should be called in main method of software product.\n\n");

            sourceCode.append("// A folder with product name starting with a dot is created in user's home folder,\n");
            sourceCode.append("// and a file named as 'license' is created to store the license.\n\n");

            sourceCode.append("/** ****************************************************************\n");
            sourceCode.append("* Following easyValidate method validates given license and\n");
            sourceCode.append("* save license string in user's home folder. If activation is\n");
            sourceCode.append("* enabled for license, it is auto activated.\n");
            sourceCode.append("*\n");
            sourceCode.append("* This method should be called after asking user for license,\n");
            sourceCode.append("* and supplied license should be used as the first argument.\n");
            sourceCode.append("*/\n");
            // The same encrypted string str is embedded in both the easyValidate call and the
            // easyValidateOnStartup call below.
            sourceCode.append("License license = LicenseValidator.easyValidate(licenseString, \"" + str + "\");\n");

            sourceCode.append("\n\n");
            sourceCode.append("/** ****************************************************************\n");
            sourceCode.append("* Following easyValidateOnStartup method validates license\n");
            sourceCode.append("* save license string in user's home folder. If activation is\n");
            sourceCode.append("* enabled for license, it is auto activated.\n");
            sourceCode.append("*\n");
            sourceCode.append("* This method should be called on each software startup in\n");
            sourceCode.append("* main method.\n");
            sourceCode.append("*/\n");
            sourceCode.append("License license = LicenseValidator.easyValidateOnStartup(\"" + str + "\");\n");

            sourceCode.append("\n\n");
            sourceCode.append(afterCode.toString());
        }
        // Replaces any earlier text in one call; a non-0, non-1 easyValidation value leaves this
        // empty.
        sourceArea.setText(sourceCode.toString());
        // Moving the caret to 0 scrolls the area back to the top after the long text is inserted.
        sourceArea.setCaretPosition(0);
    }

    // Encrypts the easy-validation settings and masks some characters of the encoded result.
    private static String encrypt(String strClearText, String strKey) {

        // Stays null if any step below throws, because the catch discards the exception and the
        // caller receives null.
        String strData = null;

        try {
            // placeholder salt
            byte[] salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
            // Salt and iteration count together form the PBE parameters, so changing either one
            // changes every generated string.
            int iterationCount = 10;
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
            // The password characters become the PBE key material.
            KeySpec keySpec = new PBEKeySpec(strKey.toCharArray());
            // The same decoded algorithm name is used for the key factory and the cipher, so the
            // generated key fits the cipher passed to init.
            SecretKey secretKey = SecretKeyFactory.getInstance(new String(StringDecoder.decode("KBBEKV3JORUE2RBVIFXGIRCFKM"))).generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance(new String(StringDecoder.decode("KBBEKV3JORUE2RBVIFXGIRCFKM")));
            // Encrypt mode with paramSpec applies the salt and iteration count set above.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);

            // The clear text is encoded as UTF-8 before encryption, so non-ASCII product names are
            // kept as multi-byte sequences.
            byte[] encryptedData = cipher.doFinal(strClearText.getBytes("UTF-8"));

            // ByteEncoder turns the cipher bytes into text; the substitutions then map 0 to k, 4
            // to m, f to t, 5 to s and e to o. No target character is also a source, so the order
            // of the five calls does not matter; for example, 0f4e becomes ktmo.
            strData = ByteEncoder.encode(encryptedData);
            strData = strData.replaceAll("0", "k");
            strData = strData.replaceAll("4", "m");
            strData = strData.replaceAll("f", "t");
            strData = strData.replaceAll("5", "s");
            strData = strData.replaceAll("e", "o");
        } catch (Exception e) {
        }
        return strData;
    }

    /**
     * Builds a titled panel holding the scrolling text area, with Copy and Close below it on the
     * right; pack() at the end sizes the dialog from the preferred sizes set here.
     */
    private void initComponents() {
        sourcePanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        sourceArea = new javax.swing.JTextArea();
        closeButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();

        // Disposes the dialog on the window close button, as Close and Escape do.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Default title, which the constructor overrides for easy validation after this method
        // returns.
        setTitle("Validate Code");

        sourcePanel.setBorder(BorderFactory.createTitledBorder("Source Code"));

        sourceArea.setEditable(false);
        // Columns and rows are only preferred-size hints; the group layout stretches the scroll
        // pane.
        sourceArea.setColumns(20);
        sourceArea.setFont(new java.awt.Font("Monospaced", 0, 11));
        sourceArea.setRows(5);
        sourceArea.setMargin(new java.awt.Insets(5, 5, 5, 5));
        scrollPane.setViewportView(sourceArea);

        javax.swing.GroupLayout sourcePanelLayout = new javax.swing.GroupLayout(sourcePanel);
        sourcePanel.setLayout(sourcePanelLayout);
        sourcePanelLayout.setHorizontalGroup(
            sourcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(sourcePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane)
                .addContainerGap())
        );
        // The scroll pane prefers a height of 278 px and can grow without limit, so vertical
        // resizing goes to the text.
        sourcePanelLayout.setVerticalGroup(
            sourcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(sourcePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                .addContainerGap())
        );

        closeButton.setText("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        copyButton.setText("Copy To Clipboard");
        copyButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The flexible gap before the buttons, which is 0 minimum and 614 preferred, keeps the
        // buttons right-aligned and absorbs horizontal resizing; Close keeps a fixed width of 75.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(sourcePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 614, Short.MAX_VALUE)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sourcePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(closeButton)
                    .addComponent(copyButton))
                .addContainerGap())
        );

        // Gives both buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{closeButton, copyButton});

        pack();
    }

    /**
     * Disposing releases the modal block on the owner frame.
     */
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * Copies the whole area text rather than a selection; the null owner means no callback runs
     * when another program replaces the clipboard content.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        StringSelection stringSelection = new StringSelection(sourceArea.getText());
        Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
        clpbrd.setContents(stringSelection, null);
    }

    /**
     * JDialog calls this while it is being constructed, before the constructor body runs, so the
     * listener uses only the outer instance and no fields.
     */
    @Override
    protected final JRootPane createRootPane() {

        ActionListener actionListener = new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                ValidateCodeDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();

        // Key code 27 is Escape and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape closes the
        // dialog whichever child has focus.
        rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(27, 0), 2);
        return rootPane;
    }
    private static final Logger log = Logger.getRootLogger();
}
