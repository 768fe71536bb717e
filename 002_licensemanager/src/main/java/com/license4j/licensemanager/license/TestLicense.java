/*
 * Turns a generated license, held in a LicenseBean along with its license string and a public key,
 * into an HTML test report and a matching runnable Java program. buildKeyValidationReport handles
 * license keys and buildTextValidationReport handles license texts. Each one resets the shared
 * sourceCode builder, starts the HTML with a header from buildLicenseInfoHtml or
 * buildLicenseTextInfoHtml, and then runs LicenseValidator calls with correct and deliberately
 * wrong arguments, recording each check both as an HTML line and as a generated statement.
 * Activation, and the server check for type 6 keys, use the host given to setActivationHost, so
 * that call must come before a report is built. getSourceCode returns the program from the most
 * recent report.
 */
package com.license4j.licensemanager.license;

import com.license4j.ActivationStatus;
import com.license4j.DefaultOnlineLicenseKeyCheckTimerHandlerImpl;
import com.license4j.License;
import com.license4j.LicenseKey;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;
import com.license4j.exceptions.LicenseSecurityException;
import com.license4j.licensemanager.beans.LicenseBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

// TestLicense validates a generated license key or license text, builds an HTML report
// and sample validation source code for both software and text types of keys.
public class TestLicense {

    /**
     * Root logger shared by every instance. Each catch block logs under its own tag,
     * TestLicense101 to TestLicense104, so the log shows which builder failed.
     */
    private static Logger logger = Logger.getRootLogger();
    // License bean being tested
    private LicenseBean licenseBean;
    // Generated license string
    private String licenseString;
    // Public key used to validate the license
    private String publicKey;
    /**
     * Host used for test activation and for the server validation of type 6 keys. It is null until
     * setActivationHost is called, and while it is null both report builders skip activation and
     * show a note instead.
     */
    private String activationHost;
    /**
     * Text of the generated Java program. It is replaced by a fresh builder at the start of each
     * report build, so it never holds code from two reports at once. It is an empty builder after
     * construction, before any report is built.
     */
    private StringBuilder sourceCode;

    /**
     * Reads the license string from the bean once, here, so later changes to the bean's license
     * string do not affect this instance. The activation host starts as null and has to be set
     * separately before activation can be tested.
     */
    public TestLicense(LicenseBean licenseBean, String publicKey, String productIDForV1Licenses) {
        this.licenseBean = licenseBean;
        this.licenseString = licenseBean.getLicenseString();
        this.publicKey = publicKey;
        this.activationHost = null;
        this.sourceCode = new StringBuilder();
    }

    // Used only for software license key type.
    public final String buildLicenseInfoHtml(LicenseKey lk, boolean divTag) {
        // Builds the header section for a license key from the bean's values. It opens a div that
        // is closed only when divTag is true, so a caller passing false can append more sections
        // and close the div itself. If any step throws, the exception is logged and the HTML
        // gathered up to that point is returned unchanged.
        StringBuilder html = new StringBuilder();
        html.append("<div style=\"padding:10px;font-family:Courier New;white-space:nowrap;\">");
        try {
            long licenseID = licenseBean.getLicenseID();
            String hardwareID = licenseBean.getHardwareID();
            String internalString = licenseBean.getInternalHiddenString();
            String[] tmpHardwareID;
            int hardwareIDMethod = 0;

            // For selected license type 4 with no internal hidden string, the product ID in
            // decimal text becomes the internal string. buildKeyValidationReport repeats the same
            // rule, so the header and the later checks pass identical arguments.
            if ((internalString == null) && (licenseBean.getSelectedLicenseType() == 4)) {
                internalString = String.valueOf(licenseBean.getProduct().getProductID());
            }

            // Derives the hardware ID method number from the first character of each
            // "&&"-separated part, keeping only the digits 1 to 4 and preserving their order. For
            // example, "1abc&&3xyz&&7q" keeps "1" and "3" and gives 13. With no hardware ID, or
            // with no part starting with 1 to 4, the method stays 0.
            if ((hardwareID != null) && (!hardwareID.isEmpty())) {
                tmpHardwareID = hardwareID.split("&&");
                if (tmpHardwareID.length > 0) {
                    String tmpHardwareIDMethods = "";
                    for (int i = 0; i < tmpHardwareID.length; i++) {
                        if ((tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("1") == 0) || (tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("2") == 0) || (tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("3") == 0) || (tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("4") == 0)) {
                            tmpHardwareIDMethods = tmpHardwareIDMethods + tmpHardwareID[i].substring(0, 1);
                        }
                    }
                    if (!tmpHardwareIDMethods.isEmpty()) {
                        // The kept digits are joined and parsed as one int. A run of more than
                        // nine kept digits would not fit an int, so parseInt would throw and the
                        // report would stop at the catch below.
                        hardwareIDMethod = Integer.parseInt(tmpHardwareIDMethods);
                    }
                }
            }

            // Name and company are passed on only when their validation flag is set on the bean.
            // Otherwise they stay null, and the later code tests for null to decide whether to
            // show those lines or run those checks.
            String nameforValidation = null;
            if (licenseBean.isUseCustomerNameValidation()) {
                nameforValidation = licenseBean.getUserFullName();
            }
            String companyforValidation = null;
            if (licenseBean.isUseCompanyNameValidation()) {
                companyforValidation = licenseBean.getUserCompany();
            }
            // These activation values start from the bean. They are replaced by the values from
            // the License returned further down only when that result has status LICENSE_VALID.
            boolean isActivationRequired = licenseBean.isActivationRequired();
            int activationPeriod = licenseBean.getActivationPeriod();
            boolean isActivationCompleted = false;

            html.append("<b><u>LICENSE INFO</u></b>");
            html.append("<br>");
            html.append("License ID: ");
            html.append("<b>");
            html.append(licenseID);
            html.append("</b>");
            html.append("<br>");
            // Type 6 shows concurrent quantity, allowed use count and allowed use time instead of
            // the internal string. It also skips the whole hardware ID and activation block
            // further down.
            if (licenseBean.getSelectedLicenseType() != 6) {
                html.append("Internal String: ");
                html.append("<b>");
                html.append(internalString);
                html.append("</b>");
                html.append("<br>");
            }
            if (licenseBean.getSelectedLicenseType() == 6) {
                html.append("Concurrent Quantity: ");
                html.append("<b>");
                html.append(licenseBean.getQuantity());
                html.append("</b>");
                html.append("<br>");

                html.append("Allowed Use Count: ");
                html.append("<b>");
                html.append(licenseBean.getAllowedUseCount());
                html.append("</b>");
                html.append("<br>");

                html.append("Allowed Use Time: ");
                html.append("<b>");
                html.append(licenseBean.getAllowedUseTimeLimit());
                html.append("</b>");
                html.append("<br>");
            }

            // The validation name and company are displayed only for types 4 and 5, although they
            // are read from the bean for every type.
            if ((licenseBean.getSelectedLicenseType() == 4) || licenseBean.getSelectedLicenseType() == 5) {
                if (nameforValidation != null) {
                    html.append("Customer Name for Validation: ");
                    html.append("<b>");
                    html.append(nameforValidation);
                    html.append("</b>");
                    html.append("<br>");
                }
                if (companyforValidation != null) {
                    html.append("Customer Company for Validation: ");
                    html.append("<b>");
                    html.append(companyforValidation);
                    html.append("</b>");
                    html.append("<br>");
                }
            }
            // Everything from here to the end of the try block applies to types other than 6 only:
            // the hardware ID line, the activation flags and the call whose result may override
            // them.
            if (licenseBean.getSelectedLicenseType() != 6) {
                html.append("License Hardware ID: ");
                html.append("<b>");
                html.append(hardwareID);
                html.append("</b>");
                html.append("<br>");

                html.append("Activation Required: ");
                html.append("<b>");
                html.append(isActivationRequired);
                html.append("</b>");
                html.append("<br>");
                // Passes the key text, the public key and the derived internal string, name,
                // company and hardware ID method to LicenseValidator.a. The activation fields of
                // the returned License are used only when its status is LICENSE_VALID.
                License l = LicenseValidator.a(lk.getTheKey(),
                        this.publicKey,
                        internalString,
                        nameforValidation,
                        companyforValidation,
                        hardwareIDMethod);
                if (l.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                    isActivationRequired = l.isActivationRequired();
                    activationPeriod = l.getLicenseActivationPeriod$52d5bab7();
                    isActivationCompleted = l.isActivationCompleted();
                }
                // The activation period is shown only when activation is required. If the result
                // above was not LICENSE_VALID, both the flag and the period are still the bean's
                // values.
                if (isActivationRequired) {
                    html.append("Activation Period: ");
                    html.append("<b>");
                    html.append(activationPeriod);
                    html.append("</b>");
                    html.append("<br>");
                }
                // isActivationCompleted stays false unless the returned License was valid and
                // reports completion, so this line appears only in that case.
                if (isActivationCompleted) {
                    html.append("Activation Completed: ");
                    html.append("<b>");
                    html.append(isActivationCompleted);
                    html.append("</b>");
                    html.append("<br>");
                }
            }
        } catch (Exception ex) {
            // A failure partway through leaves earlier lines in the HTML. Only the exception is
            // logged; nothing is added to say the section is incomplete.
            logger.error("TestLicense101", ex);
        }
        // Without divTag, the div opened at the top stays open for the caller to close.
        if (divTag) {
            html.append("</div>");
        }
        return html.toString();
    }

    // Software Based Key Main Validation Process
    // Also checks all possible situations like online
    // test activation etc.
    public final String buildKeyValidationReport() {
        // Starts a fresh program so that code from an earlier build is not mixed in. The HTML
        // buffer then starts with the key header, whose div is left open until the end of this
        // method.
        sourceCode = new StringBuilder();
        StringBuilder buff = new StringBuilder();
        try {
            // Building the LicenseKey from the license string can throw. In that case the catch
            // below logs the error, the report holds only the closing div, and sourceCode stays
            // empty.
            LicenseKey lk = new LicenseKey(licenseString);
            buff.append(buildLicenseInfoHtml(lk, false));
            // Repeats the internal string fallback and the hardware ID method derivation from
            // buildLicenseInfoHtml, so the generated program and the live checks use the same
            // values shown in the header.
            String hardwareID = licenseBean.getHardwareID();
            String internalString = licenseBean.getInternalHiddenString();
            String[] tmpHardwareID;
            int hardwareIDMethod = 0;

            if ((internalString == null) && (licenseBean.getSelectedLicenseType() == 4)) {
                internalString = String.valueOf(licenseBean.getProduct().getProductID());
            }

            if ((hardwareID != null) && (!hardwareID.isEmpty())) {
                tmpHardwareID = hardwareID.split("&&");
                if (tmpHardwareID.length > 0) {
                    String tmpHardwareIDMethods = "";
                    for (int i = 0; i < tmpHardwareID.length; i++) {
                        if ((tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("1") == 0) || (tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("2") == 0) || (tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("3") == 0) || (tmpHardwareID[i].substring(0, 1).compareToIgnoreCase("4") == 0)) {
                            tmpHardwareIDMethods = tmpHardwareIDMethods + tmpHardwareID[i].substring(0, 1);
                        }
                    }
                    if (!tmpHardwareIDMethods.isEmpty()) {
                        hardwareIDMethod = Integer.parseInt(tmpHardwareIDMethods);
                    }
                }
            }

            String nameforValidation = null;
            if (licenseBean.isUseCustomerNameValidation()) {
                nameforValidation = licenseBean.getUserFullName();
            }
            String companyforValidation = null;
            if (licenseBean.isUseCompanyNameValidation()) {
                companyforValidation = licenseBean.getUserCompany();
            }
            // The program header and its imports depend on the type. Type 6 needs the timer
            // handler class for its server call, while the other types import Calendar and Date.
            sourceCode.append("/*\n");
            sourceCode.append(" * Save this code in a file named as TestLicenseMain.java.\n");
            sourceCode.append(" * Add License4J Runtime Library then run.\n");
            sourceCode.append(" */\n\n");
            sourceCode.append("import com.license4j.License;\n");
            sourceCode.append("import com.license4j.ValidationStatus;\n");
            sourceCode.append("import com.license4j.LicenseValidator;\n");
            if (licenseBean.getSelectedLicenseType() == 6) {
                sourceCode.append("import com.license4j.DefaultOnlineLicenseKeyCheckTimerHandlerImpl;\n");
            } else {
                sourceCode.append("import java.util.Calendar;\n");
                sourceCode.append("import java.util.Date;\n\n");
            }
            sourceCode.append("public class TestLicenseMain {\n\n");
            sourceCode.append("\tpublic static void main(String[] args) {\n\n");
            // The key and the public key are written verbatim between double quotes as the first
            // locals of the generated main method.
            sourceCode.append("\tString key = \"" + lk.getTheKey() + "\";\n\n");
            sourceCode.append("\tString publickey = \"" + publicKey + "\";\n\n");
            // For types other than 6, a null internal string, name or company is written as a null
            // literal rather than a quoted string, so the program passes null exactly as the live
            // calls do.
            if (licenseBean.getSelectedLicenseType() != 6) {
                if (internalString == null) {
                    sourceCode.append("\tString internalString = null;\n");
                } else {
                    sourceCode.append("\tString internalString = \"" + internalString + "\";\n");
                }
            }
            if (licenseBean.getSelectedLicenseType() != 6) {
                if (nameforValidation == null) {
                    sourceCode.append("\tString nameforValidation = null;\n");
                } else {
                    sourceCode.append("\tString nameforValidation = \"" + nameforValidation + "\";\n");
                }
                if (companyforValidation == null) {
                    sourceCode.append("\tString companyforValidation = null;\n");
                } else {
                    sourceCode.append("\tString companyforValidation = \"" + companyforValidation + "\";\n");
                }
                // The method number written here is the same int passed to the live calls. For
                // example, hardware ID parts starting with 1 and 3 give 13.
                sourceCode.append("\tint hardwareIDMethod=" + hardwareIDMethod + ";\n\n");
                // From here, each check is written twice with the same arguments: once as a
                // validate call in the program, and once as a live LicenseValidator.a call whose
                // status fills an HTML line with the same label.
                sourceCode.append("\n\tLicense license = LicenseValidator.validate(\n");
                sourceCode.append("\t\tkey,\n");
                sourceCode.append("\t\tpublickey,\n");
                sourceCode.append("\t\tinternalString,\n");
                sourceCode.append("\t\tnameforValidation,\n");
                sourceCode.append("\t\tcompanyforValidation,\n");
                sourceCode.append("\t\thardwareIDMethod);\n");
                sourceCode.append("\tSystem.out.println(\"Validating with all correct parameters: \" + license.getValidationStatus());\n\n");
                License validLicense = LicenseValidator.a(lk.getTheKey(),
                        this.publicKey,
                        internalString,
                        nameforValidation,
                        companyforValidation,
                        hardwareIDMethod);
                buff.append("<br>");
                buff.append("<br>");
                buff.append("<b><u>VALIDATION INFO</u></b>");
                buff.append("<br>");
                // The label mentions the local computer hardware ID only when the bean has a
                // non-empty hardware ID string.
                if ((hardwareID == null) || hardwareID.isEmpty()) {
                    buff.append("Validating with all correct parameters: ");
                } else {
                    buff.append("Validating with all correct parameters + local computer Hardware ID: ");
                }
                buff.append("<b>");
                buff.append(validLicense.getValidationStatus());
                buff.append("</b>");
                buff.append("<br>");

                sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                sourceCode.append("\t\tkey,\n");
                sourceCode.append("\t\tpublickey,\n");
                sourceCode.append("\t\t\"incorrect-internal\",\n");
                sourceCode.append("\t\tnameforValidation,\n");
                sourceCode.append("\t\tcompanyforValidation,\n");
                sourceCode.append("\t\thardwareIDMethod);\n");
                sourceCode.append("\tSystem.out.println(\"Validating with incorrect internal string ('incorrect-internal'): \" + license.getValidationStatus());\n\n");
                // Only the internal string is replaced, with "incorrect-internal", while the other
                // arguments keep their correct values. Any difference from the first status
                // therefore comes from that argument alone.
                License invalidLicenseForInternalString = LicenseValidator.a(lk.getTheKey(),
                        this.publicKey,
                        "incorrect-internal",
                        nameforValidation,
                        companyforValidation,
                        hardwareIDMethod);
                buff.append("Validating with incorrect internal string ('incorrect-internal'): ");
                buff.append("<b>");
                buff.append(invalidLicenseForInternalString.getValidationStatus());
                buff.append("</b>");
                buff.append("<br>");
                // The wrong-name check runs only when name validation is enabled. A null name
                // means there is no name argument to alter, and the HTML says so instead.
                if (nameforValidation == null) {
                    if (licenseBean.getSelectedLicenseType() != 6) {
                        buff.append("<i>Can not validate license with name because name for validation is not enabled.</i>");
                        buff.append("<br>");
                    }
                } else {
                    sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    sourceCode.append("\t\tkey,\n");
                    sourceCode.append("\t\tpublickey,\n");
                    sourceCode.append("\t\tinternalString,\n");
                    sourceCode.append("\t\t\"incorrect-name\",\n");
                    sourceCode.append("\t\tcompanyforValidation,\n");
                    sourceCode.append("\t\thardwareIDMethod);\n");
                    sourceCode.append("\tSystem.out.println(\"Validating with incorrect name ('incorrect-name'): \" + license.getValidationStatus());\n\n");
                    // The name alone is replaced with "incorrect-name". The internal string,
                    // company and hardware ID method stay as in the first check.
                    License invalidLicenseForName = LicenseValidator.a(lk.getTheKey(),
                            this.publicKey,
                            internalString,
                            "incorrect-name",
                            companyforValidation,
                            hardwareIDMethod);
                    buff.append("Validating with incorrect name ('incorrect-name'): ");
                    buff.append("<b>");
                    buff.append(invalidLicenseForName.getValidationStatus());
                    buff.append("</b>");
                    buff.append("<br>");
                }
                // Same pattern for the company: it runs only when company validation is enabled
                // and replaces only the company argument, with "incorrect-company".
                if (companyforValidation == null) {
                    if (licenseBean.getSelectedLicenseType() != 6) {
                        buff.append("<i>Can not validate license with company because company for validation is not enabled.</i>");
                        buff.append("<br>");
                    }
                } else {
                    sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    sourceCode.append("\t\tkey,\n");
                    sourceCode.append("\t\tpublickey,\n");
                    sourceCode.append("\t\tinternalString,\n");
                    sourceCode.append("\t\tnameforValidation,\n");
                    sourceCode.append("\t\t\"incorrect-company\",\n");
                    sourceCode.append("\t\thardwareIDMethod);\n");
                    sourceCode.append("\tSystem.out.println(\"Validating with incorrect company name ('incorrect-company'): \" + license.getValidationStatus());\n\n");
                    License invalidLicenseForCompany = LicenseValidator.a(lk.getTheKey(),
                            this.publicKey,
                            internalString,
                            nameforValidation,
                            "incorrect-company",
                            hardwareIDMethod);
                    buff.append("Validating with incorrect company name ('incorrect-company'): ");
                    buff.append("<b>");
                    buff.append(invalidLicenseForCompany.getValidationStatus());
                    buff.append("</b>");
                    buff.append("<br>");
                }
                // A method of 0 means the bean had no hardware ID, or none of its parts started
                // with 1 to 4. In that case the hardware check is skipped with a note.
                if (hardwareIDMethod == 0) {
                    if (licenseBean.getSelectedLicenseType() != 6) {
                        buff.append("<i>Can not validate license with hardware id because hardware id is not set.</i>");
                        buff.append("<br>");
                    }
                } else {
                    sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    sourceCode.append("\t\tkey,\n");
                    sourceCode.append("\t\tpublickey,\n");
                    sourceCode.append("\t\tinternalString,\n");
                    sourceCode.append("\t\tnameforValidation,\n");
                    sourceCode.append("\t\tcompanyforValidation,\n");
                    sourceCode.append("\t\thardwareIDMethod);\n");
                    sourceCode.append("\tSystem.out.println(\"Validating with obtained local computer hardware id: \" + license.getValidationStatus());\n\n");
                    // Uses the same arguments as the first check. Its status is reported on a
                    // separate line under the hardware ID label.
                    License hardwareValidatedLicense = LicenseValidator.a(lk.getTheKey(),
                            this.publicKey,
                            internalString,
                            nameforValidation,
                            companyforValidation,
                            hardwareIDMethod);
                    buff.append("Validating with obtained local computer hardware id: ");
                    buff.append("<b>");
                    buff.append(hardwareValidatedLicense.getValidationStatus());
                    buff.append("</b>");
                    buff.append("<br>");
                }
                // The activation section first asks for a fresh result with the correct arguments.
                // Activation goes on only when that result is LICENSE_VALID.
                buff.append("<br>");
                buff.append("<br>");
                buff.append("<b><u>ACTIVATION INFO</u></b>");
                buff.append("<br>");
                sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                sourceCode.append("\t\tkey,\n");
                sourceCode.append("\t\tpublickey,\n");
                sourceCode.append("\t\tinternalString,\n");
                sourceCode.append("\t\tnameforValidation,\n");
                sourceCode.append("\t\tcompanyforValidation,\n");
                sourceCode.append("\t\thardwareIDMethod);\n");
                sourceCode.append("\tSystem.out.println(\"License Validation Status before activation: \" + license.getValidationStatus());\n\n");
                License lvl2 = LicenseValidator.a(lk.getTheKey(),
                        this.publicKey,
                        internalString,
                        nameforValidation,
                        companyforValidation,
                        hardwareIDMethod);
                // test holds isActivationRequired of the returned License. It is read only when
                // that License is valid, and it decides whether activation is attempted.
                boolean test = false;
                if (lvl2.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                    test = lvl2.isActivationRequired();
                }
                // An invalid status stops the section here and is printed in the note, so the
                // activation block never runs on a License that was not valid.
                if (lvl2.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
                    buff.append("<i>Can not validate activation because license validation status is is " + lvl2.getValidationStatus() + ".</i>");
                    buff.append("<br>");
                } else {
                    if (!test) {
                        buff.append("<i>Can not validate activation because activation is not requred for license.</i>");
                        buff.append("<br>");
                    } else {
                        // With no host set, activation is skipped. setActivationHost must be
                        // called before this method to exercise activation.
                        if (this.activationHost == null) {
                            buff.append("<i>Activation is not performed for license.</i>");
                            buff.append("<br>");
                        } else {
                            sourceCode.append("\n\t// Auto activate license.\n");
                            // A host starting with the built-in online service address makes the
                            // program call autoActivate without a host argument. Any other host is
                            // passed explicitly, and the HTML shows a short service name instead
                            // of the address.
                            if (this.activationHost.startsWith("http://online.license4j.com")) {
                                sourceCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license);\n");
                            } else {
                                sourceCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license, \"" + activationHost + "\");\n");
                            }
                            sourceCode.append("\tSystem.out.println(\"License Activation Status: \" + activatedLicense.getActivationStatus());\n\n");
                            // The valid License from above and the host are passed to
                            // LicenseValidator.a. The activation status of the License it returns
                            // is what the report shows.
                            License activatedLicense = LicenseValidator.a(lvl2, this.activationHost);
                            buff.append("Activating on: ");
                            buff.append("<b>");
                            if (this.activationHost.startsWith("http://online.license4j.com")) {
                                buff.append("Online.License4J");
                            } else {
                                buff.append(this.activationHost);
                            }
                            buff.append("</b>");                            
                            buff.append("<br>");
                            buff.append("Activation Status: ");
                            buff.append("<b>");
                            buff.append(activatedLicense.getActivationStatus());
                            buff.append("</b>");
                            buff.append("<br>");
                            // Only a completed activation gets an activation code or ID. A
                            // negative hardware ID selection is negated, and the result follows a
                            // dash after the license string: "ABC" with selection -2 gives
                            // "ABC-2". When the result carries a license text, its activation ID,
                            // date and full info are shown instead.
                            if (activatedLicense.getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED) {
                                int hardwareIDKey;
                                if ((hardwareIDKey = licenseBean.getSelectedHardwareIDSelection()) < 0) {
                                    hardwareIDKey = -hardwareIDKey;
                                }
                                if (activatedLicense.getLicenseText() == null) {
                                    buff.append("Activation Code: ");
                                    buff.append("<b>");
                                    buff.append(activatedLicense.getLicenseString() + "-" + hardwareIDKey);
                                    buff.append("</b>");
                                    buff.append("<br>");
                                } else {
                                    buff.append("Activation ID: ");
                                    buff.append("<b>");
                                    buff.append(activatedLicense.getLicenseText().getActivationID());
                                    buff.append("</b>");
                                    buff.append("<br>");
                                    buff.append("Activation Date: ");
                                    buff.append("<b>");
                                    buff.append(new Date(activatedLicense.getLicenseText().getActivationCompletedDateTime()));
                                    buff.append("</b>");
                                    buff.append("<br>");
                                    // Called with showDiv and divTag both false, so the activated
                                    // text appears under the ACTIVATED headings inside the current
                                    // div, without opening or closing another div.
                                    buff.append(buildLicenseTextInfoHtml(activatedLicense.getLicenseText(), false, false));
                                }
                                buff.append("<br>");
                                // This reminder is added only after a completed activation.
                                buff.append("<i>NOTE: DO NOT forget to delete this test activation.</i>");
                                buff.append("<br>");
                            }
                        }
                    }
                }
            } else {
                // Reached only for type 6. The program declares the product ID, edition and
                // version, writing null for an empty edition or version. The live call below reads
                // the edition and version from the product itself rather than from the bean's
                // valid values.
                if (licenseBean.getSelectedLicenseType() == 6) {
                    sourceCode.append("\tString productID = \"" + licenseBean.getProduct().getProductIDString() + "\";\n");
                    if ((licenseBean.getValidProductEdition() == null) || licenseBean.getValidProductEdition().isEmpty()) {
                        sourceCode.append("\tString productEdition = null;\n");
                    } else {
                        sourceCode.append("\tString productEdition = \"" + licenseBean.getValidProductEdition() + "\";\n");
                    }
                    if ((licenseBean.getValidProductVersion() == null) || licenseBean.getValidProductVersion().isEmpty()) {
                        sourceCode.append("\tString productVersion = null;\n");
                    } else {
                        sourceCode.append("\tString productVersion = \"" + licenseBean.getValidProductVersion() + "\";\n");
                    }
                    String productIDString = licenseBean.getProduct().getProductIDString();
                    String productEdition = licenseBean.getProduct().getProductEdition();
                    String productVersion = licenseBean.getProduct().getProductVersion();

                    // Type 6 gets a single server-side check instead of the wrong-argument checks
                    // and activation used for the other types.
                    buff.append("<br>");
                    buff.append("<br>");
                    buff.append("<b><u>VALIDATION ON SERVER</u></b>");
                    buff.append("<br>");
                    sourceCode.append("\n\tLicense license = LicenseValidator.validate(\n");
                    sourceCode.append("\t\tkey,\n");
                    sourceCode.append("\t\tpublickey,\n");
                    sourceCode.append("\t\tproductID,\n");
                    sourceCode.append("\t\tproductEdition,\n");
                    sourceCode.append("\t\tproductVersion,\n");
                    sourceCode.append("\t\tnull,\n");
                    sourceCode.append("\t\tnull,\n");
                    // The host argument is written into the program only when it is not the
                    // built-in online service. The live call below passes activationHost in every
                    // case.
                    if (!this.activationHost.startsWith("http://online.license4j.com")) {
                        sourceCode.append("\t\t\"" + this.activationHost + "\",\n");
                    }
                    sourceCode.append("\t\tnew DefaultOnlineLicenseKeyCheckTimerHandlerImpl(\"Online License Key can not be obtained.\", false));\n");
                    sourceCode.append("\n\tSystem.out.println(\"License Validation on Server: \" + license.getValidationStatus());\n\n");
                    // The "@test@" suffix marks this as a test validation
                    License online_validated_license = LicenseValidator.a(lk.getTheKey() + "@test@",
                            publicKey,
                            productIDString,
                            productEdition,
                            productVersion,
                            null,
                            null,
                            this.activationHost,                            
                            new DefaultOnlineLicenseKeyCheckTimerHandlerImpl("Online License Key can not be obtained.", false));
                    // The status is printed whatever it is. The product, expiry and maintenance
                    // details follow only for LICENSE_VALID and are read from the result's license
                    // text.
                    buff.append("Validation Status: ");
                    buff.append("<b>");
                    buff.append(online_validated_license.getValidationStatus());
                    buff.append("</b>");
                    buff.append("<br>");
                    buff.append("<br>");
                    if (online_validated_license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                        buff.append("Product ID: ");
                        buff.append("<b>");
                        buff.append(online_validated_license.getLicenseText().getLicenseValidProductID());
                        buff.append("</b>");
                        buff.append("<br>");
                        buff.append("Product Edition: ");
                        buff.append("<b>");
                        buff.append(online_validated_license.getLicenseText().getLicenseValidProductEdition());
                        buff.append("</b>");
                        buff.append("<br>");
                        buff.append("Product Version: ");
                        buff.append("<b>");
                        buff.append(online_validated_license.getLicenseText().getLicenseValidProductVersion());
                        buff.append("</b>");
                        buff.append("<br>");
                        buff.append("License Expire Date: ");
                        buff.append("<b>");
                        buff.append(online_validated_license.getLicenseText().getLicenseExpireDate());
                        buff.append("</b>");
                        buff.append("<br>");
                        buff.append("License Maintenance Expire Date: ");
                        buff.append("<b>");
                        buff.append(online_validated_license.getLicenseText().getLicenseMaintenanceExpireDate());
                        buff.append("</b>");
                        buff.append("<br>");
                        // Use count and use time are not printed in the report. They are left to
                        // the generated program, which prints current and allowed values from the
                        // License it receives when it runs.
                        buff.append("License Use Count and License Use Time will be in source code.");
                        buff.append("<br>");
                        sourceCode.append("\tif (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {\n");
                        sourceCode.append("\t\tSystem.out.println(\"Product ID: \" + license.getLicenseText().getLicenseValidProductID());\n");
                        sourceCode.append("\t\tSystem.out.println(\"Product Edition: \" + license.getLicenseText().getLicenseValidProductEdition());\n");
                        sourceCode.append("\t\tSystem.out.println(\"Product Version: \" + license.getLicenseText().getLicenseValidProductVersion());\n");
                        sourceCode.append("\t\tSystem.out.println(\"License Expire Date: \" + license.getLicenseText().getLicenseExpireDate());\n");
                        sourceCode.append("\t\tSystem.out.println(\"License Maintenance Expire Date: \" + license.getLicenseText().getLicenseMaintenanceExpireDate());\n");
                        sourceCode.append("\t\tSystem.out.println(\"License Use Count / Allowed Use Count: \" + license.getUseCountCurrent() + \" / \"+ license.getUseCountAllowed());\n");
                        sourceCode.append("\t\tSystem.out.println(\"License Use Time / Allowed Use Time (in seconds): \" + license.getUseTimeCurrent() + \" / \"+ license.getUseTimeLimitAllowed());\n");
                        // Inside its valid branch only, the generated program sleeps for 50000
                        // milliseconds, that is 50 seconds, before it ends.
                        sourceCode.append("\n\n\t\t// Sleep current thread here, so you can see the online key usage\n\t\t// on Manage Online Key Usage Window. In a software GUI you do not need this.\n");
                        sourceCode.append("\t\ttry {\n\t\t\tThread.sleep(50000);\n\t\t} catch (InterruptedException ex) {\n\t\t}\n");
                        sourceCode.append("\t}\n");
                        buff.append("<br><i>Test validation will not be saved to database and not displayed on Manage Online Key Usage window</i>");
                        // Called only after a LICENSE_VALID server result, and only after every
                        // value this report needs has been read from that result.
                        online_validated_license.a();
                    }
                }
            }
            // These braces close main and the class. They are appended only when no exception
            // occurred, so a failed build leaves an incomplete program in sourceCode.
            sourceCode.append("\t}\n");
            sourceCode.append("}\n");
        } catch (Exception ex) {
            logger.error("TestLicense102", ex);
        }
        // Closes the div opened by buildLicenseInfoHtml. This happens even after an exception,
        // because it is outside the try block.
        buff.append("</div>");
        return buff.toString();
    }

    /**
     * Builds a report section from a LicenseText. showDiv both opens a div and selects the plain
     * headings LICENSE INFO and CUSTOMER INFO; without it, the headings are ACTIVATED LICENSE INFO
     * and ACTIVATED LICENSE CUSTOMER INFO. divTag alone decides whether a div is closed. Any
     * exception is logged and the partial HTML is returned.
     */
    public static String buildLicenseTextInfoHtml(LicenseText lt, boolean showDiv, boolean divTag) {
        StringBuilder html = new StringBuilder();
        if (showDiv) {
            html.append("<div style=\"margin:10px;font-family:Courier New;white-space:nowrap;\">");
        }
        try {
            long licenseID = lt.getLicenseID();
            String lvpID = lt.getLicenseValidProductID();
            String lvpEdition = lt.getLicenseValidProductEdition();
            String lvpVersion = lt.getLicenseValidProductVersion();
            String hardwareID = lt.getLicenseHardwareID();
            Date licenseExpire = lt.getLicenseExpireDate();
            Date maintenanceExpire = lt.getLicenseMaintenanceExpireDate();
            Date generationDate = new Date(lt.getLicenseGenerationDateTime());
            // The date-time check counts as enabled for any value above 0. A value of 0 or less
            // disables it and hides the NTP, web and AD server lines below.
            boolean isDatetimeCheckEnabled = false;
            if (lt.getDatetimeCheck() > 0) {
                isDatetimeCheckEnabled = true;
            }
            String datetimeNTPServer = lt.getDatetimeNTPServer();
            String datetimeWEBServer = lt.getDatetimeWebServer();
            boolean datetimeQueryLocalAD = lt.isDatetimeQueryLocalADServer();

            // All activation fields come straight from the text, with no validation call, so they
            // show what the text stores.
            boolean isActivationRequired = lt.isActivationRequired();
            int activationPeriod = lt.getActivationPeriod();
            boolean isActivationCompleted = lt.isActivationCompleted();
            // The activation date is built from the stored millisecond value even when no
            // activation was done. It is shown only when isActivationCompleted is true.
            Date activationDate = new Date(lt.getActivationCompletedDateTime());

            HashMap<String, String> customSignedFeatures = lt.getCustomSignedFeatures();

            // Each feature map becomes one line that starts with "| " and adds "key = value | "
            // per entry, so {a=1, b=2} gives "| a = 1 | b = 2 | ". The order follows HashMap
            // iteration and is not fixed.
            String customSignedFeaturesString = "| ";
            if (customSignedFeatures.size() > 0) {
                for (String key : customSignedFeatures.keySet()) {
                    String value = customSignedFeatures.get(key);
                    customSignedFeaturesString += key + " = " + value + " | ";
                }
            }

            HashMap<String, String> customUnsignedFeatures = lt.getCustomUnsignedFeatures();

            String customUnsignedFeaturesString = "| ";
            if (customUnsignedFeatures.size() > 0) {
                for (String key : customUnsignedFeatures.keySet()) {
                    String value = customUnsignedFeatures.get(key);
                    customUnsignedFeaturesString += key + " = " + value + " | ";
                }
            }

            // The heading depends on showDiv: a section built without its own div is taken to sit
            // inside an activation result.
            if (!showDiv) {
                html.append("<br><b><u>ACTIVATED LICENSE INFO</u></b>");
            } else {
                html.append("<b><u>LICENSE INFO</u></b>");
            }
            html.append("<br>");
            html.append("License ID: ");
            html.append("<b>");
            html.append(licenseID);
            html.append("</b>");
            html.append("<br>");
            html.append("Generation Date: ");
            html.append("<b>");
            // The generation time is formatted to the minute. A time later than the current clock
            // gets " (in the future)" appended.
            if (generationDate.after(new Date())) {
                html.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(generationDate) + " (in the future)");
            } else {
                html.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(generationDate));
            }
            html.append("</b>");
            html.append("<br>");
            html.append("Product ID: ");
            html.append("<b>");
            html.append(lvpID);
            html.append("</b>");
            html.append("<br>");
            html.append("Product Edition: ");
            html.append("<b>");
            html.append(lvpEdition);
            html.append("</b>");
            html.append("<br>");
            html.append("Product Version: ");
            html.append("<b>");
            html.append(lvpVersion);
            html.append("</b>");
            html.append("<br>");
            html.append("License Hardware ID: ");
            html.append("<b>");
            html.append(hardwareID);
            html.append("</b>");
            html.append("<br>");
            html.append("License Expire Date: ");
            html.append("<b>");
            html.append(licenseExpire);
            html.append("</b>");
            html.append("<br>");
            html.append("License Maintenance Expire Date: ");
            html.append("<b>");
            html.append(maintenanceExpire);
            html.append("</b>");
            html.append("<br>");
            html.append("Online Date Time Check Enabled: ");
            html.append("<b>");
            html.append(isDatetimeCheckEnabled);
            html.append("</b>");
            html.append("<br>");
            // The NTP, web and AD server lines appear only when the date-time check is enabled.
            if (isDatetimeCheckEnabled) {
                html.append("Online Date Time Check NTP Server: ");
                html.append("<b>");
                html.append(datetimeNTPServer);
                html.append("</b>");
                html.append("<br>");
                html.append("Online Date Time Check WEB Server: ");
                html.append("<b>");
                html.append(datetimeWEBServer);
                html.append("</b>");
                html.append("<br>");
                html.append("Online Date Time Check Query AD Server: ");
                html.append("<b>");
                html.append(datetimeQueryLocalAD);
                html.append("</b>");
                html.append("<br>");
            }
            html.append("Activation Required: ");
            html.append("<b>");
            html.append(isActivationRequired);
            html.append("</b>");
            html.append("<br>");
            if (isActivationRequired) {
                html.append("Activation Period: ");
                html.append("<b>");
                html.append(activationPeriod);
                html.append("</b>");
                html.append("<br>");
            }
            html.append("Activation Completed: ");
            html.append("<b>");
            html.append(isActivationCompleted);
            html.append("</b>");
            html.append("<br>");
            if (isActivationCompleted) {
                html.append("Activation Complete Date: ");
                html.append("<b>");
                html.append(activationDate);
                html.append("</b>");
                html.append("<br>");
            }
            // Feature lines appear only for non-empty maps, matching the size check used when the
            // strings were built.
            if (customSignedFeatures.size() > 0) {
                html.append("Custom Signed Features: ");
                html.append("<b>");
                html.append(customSignedFeaturesString);
                html.append("</b>");
                html.append("<br>");
            }
            if (customUnsignedFeatures.size() > 0) {
                html.append("Custom Unsigned Features: ");
                html.append("<b>");
                html.append(customUnsignedFeaturesString);
                html.append("</b>");
                html.append("<br>");
            }
            html.append("<br>");
            if (!showDiv) {
                html.append("<b><u>ACTIVATED LICENSE CUSTOMER INFO</u></b>");
            } else {
                html.append("<b><u>CUSTOMER INFO</u></b>");
            }
            html.append("<br>");
            html.append("Full Name: ");
            html.append("<b>");
            html.append(lt.getUserFullName());
            html.append("</b>");
            html.append("<br>");
            html.append("E-Mail: ");
            html.append("<b>");
            html.append(lt.getUserEMail());
            html.append("</b>");
            html.append("<br>");
            html.append("Company Name: ");
            html.append("<b>");
            html.append(lt.getUserCompany());
            html.append("</b>");
            html.append("<br>");
            html.append("Country: ");
            html.append("<b>");
            html.append(lt.getUserCountry());
            html.append("</b>");
            html.append("<br>");
        } catch (Exception ex) {
            logger.error("TestLicense103", ex);
        }
        // The opening div depends on showDiv but the closing div on divTag, so callers must pick a
        // pair that balances. buildTextValidationReport passes true and false, then closes the div
        // itself.
        if (divTag) {
            html.append("</div>");
        }
        return html.toString();
    }

    // Text Based Key Main Validation Process
    // Also checks all possible situations like online
    // test activation etc.
    public final String buildTextValidationReport() {
        // Starts a new program and opens the report with the text's info section. That section's
        // div stays open until the end of this method.
        sourceCode = new StringBuilder();
        StringBuilder buff = new StringBuilder();
        try {
            // The text is built from the license string and the public key. A
            // LicenseSecurityException here or later is logged by the catch below; other exception
            // types are not caught in this method.
            LicenseText lt = new LicenseText(licenseString, this.publicKey);
            buff.append(buildLicenseTextInfoHtml(lt, true, false));
            lt.getLicenseID();
            String lvpID = lt.getLicenseValidProductID();
            String lvpEdition = lt.getLicenseValidProductEdition();
            String lvpVersion = lt.getLicenseValidProductVersion();
            String hardwareID = lt.getLicenseHardwareID();
            Date licenseExpire = lt.getLicenseExpireDate();
            Date maintenanceExpire = lt.getLicenseMaintenanceExpireDate();
            boolean isDatetimeCheckEnabled = false;
            if (lt.getDatetimeCheck() > 0) {
                isDatetimeCheckEnabled = true;
            }
            lt.getDatetimeNTPServer();
            lt.getDatetimeWebServer();
            lt.isDatetimeQueryLocalADServer();

            boolean isActivationRequired = lt.isActivationRequired();
            lt.getActivationPeriod();

            sourceCode.append("/*\n");
            sourceCode.append(" * Save this code in a file named as TestLicenseMain.java.\n");
            sourceCode.append(" * Add License4J Runtime Library then run.\n");
            sourceCode.append(" */\n\n");
            sourceCode.append("import com.license4j.License;\n");
            sourceCode.append("import com.license4j.LicenseValidator;\n");
            sourceCode.append("import java.util.Calendar;\n");
            sourceCode.append("import java.util.Date;\n\n");
            sourceCode.append("public class TestLicenseMain {\n\n");
            sourceCode.append("\tpublic static void main(String[] args) {\n\n");
            // Only the part after the first ")" is embedded, with line breaks removed so it fits
            // in one Java string literal: "hdr)AB\nCD" becomes "ABCD". Without any ")", indexOf
            // returns -1, adding 1 gives 0, and the whole string is used.
            String tmpSigString = licenseString.substring(licenseString.indexOf(")") + 1, licenseString.length());
            tmpSigString = tmpSigString.replace("\n", "");
            sourceCode.append("\tString licenseString = \"" + tmpSigString + "\";\n\n");
            sourceCode.append("\tString publickey = \"" + publicKey + "\";\n\n");
            sourceCode.append("\tString productID = \"" + lvpID + "\";\n");
            // An empty edition or version is written as null in the program, while the live calls
            // pass the values exactly as the text returned them.
            if ((lvpEdition == null) || lvpEdition.isEmpty()) {
                sourceCode.append("\tString productEdition = null;\n");
            } else {
                sourceCode.append("\tString productEdition = \"" + lvpEdition + "\";\n");
            }
            if ((lvpVersion == null) || lvpVersion.isEmpty()) {
                sourceCode.append("\tString productVersion = null;\n");
            } else {
                sourceCode.append("\tString productVersion = \"" + lvpVersion + "\";\n");
            }
            // Expire and maintenance dates are written as millisecond literals with an L suffix,
            // which is required because such values exceed the int range. This lets the program
            // rebuild the exact instants.
            if (lt.getLicenseExpireDate() == null) {
                sourceCode.append("\tDate licenseExpireDate = null;\n");
            } else {
                sourceCode.append("\tDate licenseExpireDate = new Date(" + lt.getLicenseExpireDate().getTime() + "L);\n");
            }
            if (lt.getLicenseMaintenanceExpireDate() == null) {
                sourceCode.append("\tDate maintenanceExpireDate = null;\n");
            } else {
                sourceCode.append("\tDate maintenanceExpireDate = new Date(" + lt.getLicenseMaintenanceExpireDate().getTime() + "L);\n");
            }
            sourceCode.append("\n\tLicense license = LicenseValidator.validate(\n");
            sourceCode.append("\t\tlicenseString,\n");
            sourceCode.append("\t\tpublickey,\n");
            sourceCode.append("\t\tproductID,\n");
            sourceCode.append("\t\tproductEdition,\n");
            sourceCode.append("\t\tproductVersion,\n");
            sourceCode.append("\t\tnull,\n");
            sourceCode.append("\t\tnull);\n");

            sourceCode.append("\tSystem.out.println(\"Validating with all correct parameters: \" + license.getValidationStatus());\n\n");

            // The live calls pass the whole license string, not the trimmed part embedded in the
            // program. They use the product ID, edition and version from the text, with both date
            // arguments set to null.
            License lvl2 = LicenseValidator.a(this.licenseString,
                    this.publicKey,
                    lvpID,
                    lvpEdition,
                    lvpVersion,
                    null,
                    null);
            buff.append("<br>");
            buff.append("<br>");
            buff.append("<b><u>VALIDATION INFO</u></b>");
            buff.append("<br>");
            // The label mentions the local computer hardware ID only when the text carries a
            // non-empty hardware ID.
            if ((hardwareID == null) || hardwareID.isEmpty()) {
                buff.append("Validating with all correct parameters: ");
            } else {
                buff.append("Validating with all correct parameters + local computer Hardware ID: ");
            }
            buff.append("<b>");
            buff.append(lvl2.getValidationStatus());
            buff.append("</b>");
            buff.append("<br>");

            // Moves the local time one day past generation. Calendar.add with DAY_OF_YEAR keeps
            // the hour of day and carries over into the next month or year, so a text generated on
            // the last day of a year is tested on the first day of the next.
            Calendar c = Calendar.getInstance();
            Date generationDate = new Date(lt.getLicenseGenerationDateTime());
            c.setTime(generationDate);
            c.add(Calendar.DAY_OF_YEAR, 1);

            // The one-day-later date goes in the sixth argument and the seventh stays null. The
            // maintenance test further down uses the seventh argument instead.
            License lvl3 = LicenseValidator.a(this.licenseString,
                    this.publicKey,
                    lvpID,
                    lvpEdition,
                    lvpVersion,
                    c.getTime(),
                    null);

            if ((hardwareID == null) || hardwareID.isEmpty()) {
                buff.append("Validating with all correct parameters (date set 1 day after generation date time): ");
            } else {
                buff.append("Validating with all correct parameters + local computer Hardware ID (date set 1 day after generation date time):");
            }
            buff.append("<b>");
            buff.append(lvl3.getValidationStatus());
            buff.append("</b>");
            buff.append("<br>");

            sourceCode.append("\tCalendar cal = Calendar.getInstance();\n");
            // The program receives the generation time as a millisecond literal, so it builds the
            // same one-day-later date as the live call.
            sourceCode.append("\tcal.setTime(new Date(" + lt.getLicenseGenerationDateTime() + "L));\n");
            sourceCode.append("\tcal.add(Calendar.DAY_OF_YEAR, 1);\n");

            sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
            sourceCode.append("\t\tlicenseString,\n");
            sourceCode.append("\t\tpublickey,\n");
            sourceCode.append("\t\tproductID,\n");
            sourceCode.append("\t\tproductEdition,\n");
            sourceCode.append("\t\tproductVersion,\n");
            sourceCode.append("\t\tcal.getTime(),\n");
            sourceCode.append("\t\tnull);\n");
            sourceCode.append("\tSystem.out.println(\"Validating with all correct parameters (date set 1 day after generation date time): \" + license.getValidationStatus());\n\n");

            sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
            sourceCode.append("\t\tlicenseString,\n");
            sourceCode.append("\t\tpublickey,\n");
            sourceCode.append("\t\t\"incorrect-id\",\n");
            sourceCode.append("\t\tproductEdition,\n");
            sourceCode.append("\t\tproductVersion,\n");
            sourceCode.append("\t\tnull,\n");
            sourceCode.append("\t\tnull);\n");

            sourceCode.append("\tSystem.out.println(\"Validating with incorrect product id ('incorrect-id'): \" + license.getValidationStatus());\n\n");

            // The product ID alone is replaced with "incorrect-id", with edition and version kept
            // correct and no dates given.
            License invalidLicenseForID = LicenseValidator.a(licenseString,
                    publicKey,
                    "incorrect-id",
                    lvpEdition,
                    lvpVersion,
                    null,
                    null);
            buff.append("Validating with incorrect product id ('incorrect-id'): ");
            buff.append("<b>");
            buff.append(invalidLicenseForID.getValidationStatus());
            buff.append("</b>");
            buff.append("<br>");
            // Only a null edition skips this test. When it runs, the wrong value replaces the
            // edition argument alone.
            if (lvpEdition == null) {
                buff.append("<i>Can not validate license product edition because product edition is not set.</i>");
                buff.append("<br>");
            } else {
                sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                sourceCode.append("\t\tlicenseString,\n");
                sourceCode.append("\t\tpublickey,\n");
                sourceCode.append("\t\tproductID,\n");
                sourceCode.append("\t\t\"incorrect-edition\",\n");
                sourceCode.append("\t\tproductVersion,\n");
                sourceCode.append("\t\tnull,\n");
                sourceCode.append("\t\tnull);\n");

                sourceCode.append("\tSystem.out.println(\"Validating with incorrect product edition ('incorrect-edition'): \" + license.getValidationStatus());\n\n");

                License incorrectEditionLicense = LicenseValidator.a(licenseString,
                        publicKey,
                        lvpID,
                        "incorrect-edition",
                        lvpVersion,
                        null,
                        null);
                buff.append("Validating with incorrect product edition ('incorrect-edition'): ");
                buff.append("<b>");
                buff.append(incorrectEditionLicense.getValidationStatus());
                buff.append("</b>");
                buff.append("<br>");
            }

            // Same pattern for the version: only null skips it, and "incorrect-version" replaces
            // the version argument alone.
            if (lvpVersion == null) {
                buff.append("<i>Can not validate license product version because product version is not set.</i>");
                buff.append("<br>");
            } else {
                sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                sourceCode.append("\t\tlicenseString,\n");
                sourceCode.append("\t\tpublickey,\n");
                sourceCode.append("\t\tproductID,\n");
                sourceCode.append("\t\tproductEdition,\n");
                sourceCode.append("\t\"incorrect-version\",\n");
                sourceCode.append("\t\tnull,\n");
                sourceCode.append("\t\tnull);\n");
                sourceCode.append("\tSystem.out.println(\"Validating with incorrect product version ('incorrect-version'): \" + license.getValidationStatus());\n\n");

                // VERSION TEST
                License invalidLicenseForVersion = LicenseValidator.a(licenseString,
                        publicKey,
                        lvpID,
                        lvpEdition,
                        "incorrect-version",
                        null,
                        null);
                buff.append("Validating with incorrect product version ('incorrect-version'): ");
                buff.append("<b>");
                buff.append(invalidLicenseForVersion.getValidationStatus());
                buff.append("</b>");
                buff.append("<br>");
            }

            // The program computes its own 48-hour-ahead time when it runs, so its date can differ
            // from the one in the report, which is taken when this report is built.
            sourceCode.append("\tcal = Calendar.getInstance();\n");
            sourceCode.append("\tcal.setTime(new Date());\n");
            sourceCode.append("\tcal.add(Calendar.HOUR_OF_DAY, 48);\n");

            sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
            sourceCode.append("\t\tlicenseString,\n");
            sourceCode.append("\t\tpublickey,\n");
            sourceCode.append("\t\tproductID,\n");
            sourceCode.append("\t\tproductEdition,\n");
            sourceCode.append("\t\tproductVersion,\n");
            sourceCode.append("\t\tcal.getTime(),\n");
            sourceCode.append("\t\tnull);\n");
            sourceCode.append("\tSystem.out.println(\"Validating with incorrect local time: \" + license.getValidationStatus());\n\n");

            // DATE TEST
            Calendar c3 = Calendar.getInstance();
            // Local time is moved 48 hours ahead of now. Adding to HOUR_OF_DAY carries into the
            // following days, so the result lands two days later at the same clock time.
            c3.setTime(new Date());
            c3.add(Calendar.HOUR_OF_DAY, 48);
            License invalidLicenseForLocalDate = LicenseValidator.a(licenseString,
                    publicKey,
                    lvpID,
                    lvpEdition,
                    lvpVersion,
                    c3.getTime(),
                    null);
            // The chosen instant is printed with Date's default text form, so the report shows
            // which time was tested.
            buff.append("Validating with incorrect local time ('");
            buff.append(c3.getTime());
            buff.append("'): ");
            buff.append("<b>");
            buff.append(invalidLicenseForLocalDate.getValidationStatus());
            buff.append("</b>");
            buff.append("<br>");

            // With the online date-time check enabled (a value above 0), both expiry tests are
            // skipped and only a note is shown.
            if (isDatetimeCheckEnabled) {
                buff.append("<i>Can not validate license and maintenance expire feature becase online date/time check is enabled.</i>");
                buff.append("<br>");
            } else {
                // This test needs a license expire date. The test time is one day after it; for
                // example, an expiry at noon is tested at noon the next day.
                if (licenseExpire == null) {
                    buff.append("<i>Can not validate license expire feature becase license validity period is not set.</i>");
                    buff.append("<br>");
                } else {
                    sourceCode.append("\tcal = Calendar.getInstance();\n");
                    sourceCode.append("\tcal.setTime(licenseExpireDate);\n");
                    sourceCode.append("\tcal.add(Calendar.DAY_OF_YEAR, 1);\n");

                    sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    sourceCode.append("\t\tlicenseString,\n");
                    sourceCode.append("\t\tpublickey,\n");
                    sourceCode.append("\t\tproductID,\n");
                    sourceCode.append("\t\tproductEdition,\n");
                    sourceCode.append("\t\tproductVersion,\n");
                    sourceCode.append("\t\tcal.getTime(),\n");
                    sourceCode.append("\t\tnull);\n");
                    sourceCode.append("\tSystem.out.println(\"Validating with local time 1 day later of validity period: \" + license.getValidationStatus());\n\n");

                    // EXPIRE DATE TEST
                    Calendar c4 = Calendar.getInstance();
                    c4.setTime(licenseExpire);
                    c4.add(Calendar.DAY_OF_YEAR, 1);
                    Date validForLocalDateTest = c4.getTime();
                    License invalidLicenseForExpireDate = LicenseValidator.a(licenseString,
                            publicKey,
                            lvpID,
                            lvpEdition,
                            lvpVersion,
                            validForLocalDateTest,
                            null);
                    buff.append("Validating with local time 1 day later of validity period ('");
                    buff.append(validForLocalDateTest);
                    buff.append("'): ");
                    buff.append("<b>");
                    buff.append(invalidLicenseForExpireDate.getValidationStatus());
                    buff.append("</b>");
                    buff.append("<br>");
                }

                // This test needs a maintenance expire date. It runs only when that date differs
                // from the license expire date.
                if (maintenanceExpire == null) {
                    buff.append("<i>Can not validate license maintenance expire feature becase license maintenance period is not set.</i>");
                    buff.append("<br>");
                } else {
                    // When license and maintenance expiry fall on the same instant, the
                    // maintenance test is skipped. A null license expiry never counts as the same.
                    if ((licenseExpire != null) && (maintenanceExpire.compareTo(licenseExpire) == 0)) {
                        buff.append("<i>Can not validate maintenance expire feature becase license and maintenance expire date is same.</i>");
                        buff.append("<br>");
                    } else {
                        // The maintenance test puts its date in the last argument, with null
                        // before it, the reverse of the expiry test. The program and the live call
                        // use the same order.
                        sourceCode.append("\tcal = Calendar.getInstance();\n");
                        sourceCode.append("\tcal.setTime(maintenanceExpireDate);\n");
                        sourceCode.append("\tcal.add(Calendar.DAY_OF_YEAR, 1);\n");

                        sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                        sourceCode.append("\t\tlicenseString,\n");
                        sourceCode.append("\t\tpublickey,\n");
                        sourceCode.append("\t\tproductID,\n");
                        sourceCode.append("\t\tproductEdition,\n");
                        sourceCode.append("\t\tproductVersion,\n");
                        sourceCode.append("\t\tnull,\n");
                        sourceCode.append("\t\tcal.getTime());\n");
                        sourceCode.append("\tSystem.out.println(\"Validating with local time 1 day later of maintenance period: \" + license.getValidationStatus());\n\n");

                        // MAINTENANCE EXPIRE DATE TEST
                        Calendar c5 = Calendar.getInstance();
                        c5.setTime(maintenanceExpire);
                        c5.add(Calendar.DAY_OF_YEAR, 1);
                        Date invalidForMaintenanceTest = c5.getTime();
                        License invalidLicenseForMaintenanceExpireDate = LicenseValidator.a(licenseString,
                                publicKey,
                                lvpID,
                                lvpEdition,
                                lvpVersion,
                                null,
                                invalidForMaintenanceTest);
                        buff.append("Validating with local time 1 day later of maintenance period ('");
                        buff.append(invalidForMaintenanceTest);
                        buff.append("'): ");
                        buff.append("<b>");
                        buff.append(invalidLicenseForMaintenanceExpireDate.getValidationStatus());
                        buff.append("</b>");
                        buff.append("<br>");
                    }
                }
            }

            buff.append("<br>");
            buff.append("<br>");
            buff.append("<b><u>ACTIVATION INFO</u></b>");
            buff.append("<br>");
            // Here the need for activation comes from the license text itself, read before any
            // validation, whereas the key report reads it from a validated License.
            if (!isActivationRequired) {
                buff.append("<i>Can not validate activation because activation is not requred for license.</i>");
                buff.append("<br>");
            } else {
                // As in the key report, no host means no activation attempt, only a note.
                if (this.activationHost == null) {
                    buff.append("<i>Activation is not performed for license.</i>");
                    buff.append("<br>");
                } else {
                    sourceCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    sourceCode.append("\t\tlicenseString,\n");
                    sourceCode.append("\t\tpublickey,\n");
                    sourceCode.append("\t\tproductID,\n");
                    sourceCode.append("\t\tproductEdition,\n");
                    sourceCode.append("\t\tproductVersion,\n");
                    sourceCode.append("\t\tnull,\n");
                    sourceCode.append("\t\tnull);\n");

                    sourceCode.append("\tSystem.out.println(\"Validating before activation: \" + license.getValidationStatus());\n\n");

                    // lvl2 is replaced with a fresh result using the correct arguments. Activation
                    // goes on only if that result is LICENSE_VALID.
                    lvl2 = LicenseValidator.a(licenseString,
                            publicKey,
                            lvpID,
                            lvpEdition,
                            lvpVersion,
                            null,
                            null);
                    if (lvl2.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
                        buff.append("<i>Can not validate activation because license validation status is " + lvl2.getValidationStatus() + ".</i>");
                        buff.append("<br>");
                    } else {
                        sourceCode.append("\n\t// Auto activate license.\n");
                        // Same host handling as the key report: the built-in online service gets
                        // autoActivate without a host in the program and a short name in the HTML.
                        if (this.activationHost.startsWith("http://online.license4j.com")) {
                            sourceCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license);\n");
                        } else {
                            sourceCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license, \"" + activationHost + "\");\n");
                        }
                        sourceCode.append("\tSystem.out.println(\"License Activation Status: \" + activatedLicense.getActivationStatus());\n\n");

                        License activatedLicense = LicenseValidator.a(lvl2, this.activationHost);
                        buff.append("Activating on: ");
                        buff.append("<b>");
                        if (this.activationHost.startsWith("http://online.license4j.com")) {
                            buff.append("Online.License4J");
                        } else {
                            buff.append(this.activationHost);
                        }
                        buff.append("</b>");
                        buff.append("<br>");
                        buff.append("Activation Status: ");
                        buff.append("<b>");
                        buff.append(activatedLicense.getActivationStatus());
                        buff.append("</b>");
                        buff.append("<br>");
                        // A completed activation shows an activation code, made from the license
                        // string, a dash and the selection with a negative value negated, or else
                        // the activation ID and date when a license text comes back. Unlike the
                        // key report, no full text section is added here.
                        if (activatedLicense.getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED) {
                            int hardwareIDKey;
                            if ((hardwareIDKey = licenseBean.getSelectedHardwareIDSelection()) < 0) {
                                hardwareIDKey = -hardwareIDKey;
                            }
                            if (activatedLicense.getLicenseText() == null) {
                                buff.append("Activation Code: ");
                                buff.append("<b>");
                                buff.append(activatedLicense.getLicenseString() + "-" + hardwareIDKey);
                                buff.append("</b>");
                                buff.append("<br>");
                            } else {
                                buff.append("Activation ID: ");
                                buff.append("<b>");
                                buff.append(activatedLicense.getLicenseText().getActivationID());
                                buff.append("</b>");
                                buff.append("<br>");
                                buff.append("Activation Date: ");
                                buff.append("<b>");
                                buff.append(new Date(activatedLicense.getLicenseText().getActivationCompletedDateTime()));
                                buff.append("</b>");
                                buff.append("<br>");
                            }
                            buff.append("<br>");
                            buff.append("<i>NOTE: DO NOT forget to delete this test activation.</i>");
                            buff.append("<br>");
                        }
                    }
                }
            }
            // Closes main and the class only when no LicenseSecurityException occurred earlier.
            sourceCode.append("\t}\n");
            sourceCode.append("}\n");
        } catch (LicenseSecurityException ex) {
            logger.error("TestLicense104", ex);
        }
        // Closes the div opened by buildLicenseTextInfoHtml with showDiv true. It is outside the
        // try block, so it is also appended after a logged exception.
        buff.append("</div>");
        return buff.toString();
    }

    /**
     * Returns the host as set, or null when setActivationHost has not been called.
     */
    public String getActivationHost() {
        return activationHost;
    }

    /**
     * Must be called before a report is built in order to run activation, and for type 6 keys to
     * give the server host. Passing null turns activation off again.
     */
    public void setActivationHost(String activationHost) {
        this.activationHost = activationHost;
    }

    /**
     * Returns the program from the most recent report build. It is empty before any build, and it
     * lacks its closing braces if that build was stopped by an exception.
     */
    public String getSourceCode() {
        return sourceCode.toString();
    }
}
