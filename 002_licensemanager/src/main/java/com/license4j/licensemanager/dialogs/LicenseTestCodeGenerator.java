/*
 * Builds HTML test reports and a matching Java test program for one license held in a LicenseBean,
 * checked against a public key. A caller constructs the generator, optionally sets the activation
 * server and custom hardware IDs, then calls buildLicenseKeyReport or buildLicenseTextReport. Each
 * of those two methods resets and refills the generatedCode buffer and returns HTML, and
 * getGeneratedCode then returns the source written by the last such call. Checks that a report
 * runs in the tool through j.a are written beside LicenseValidator calls that vary the same
 * parameter, so the HTML shows what the emitted program prints. The static builders format the
 * getters of an i as HTML fragments, and whether they open or close a div depends on their boolean
 * flags.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.a.a;
import com.license4j.a_2;
import com.license4j.b_2;
import com.license4j.f;
import com.license4j.g;
import com.license4j.i;
import com.license4j.j;
import com.license4j.l;
import com.license4j.licensemanager.beans.LicenseBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The bean, license string and key are fixed at construction. activationServer and the two custom
 * hardware IDs stay in force for every later report until a setter changes them. generatedCode is
 * replaced at the start of buildLicenseKeyReport and of buildLicenseTextReport.
 */
public final class LicenseTestCodeGenerator {

    /**
     * Every build method catches its exceptions and still returns the HTML built so far. Failures
     * are logged here to the log4j root logger with a fixed tag per method, TestLicense101 to
     * TestLicense105, which is the only trace they leave.
     */
    private static final Logger log = Logger.getRootLogger();

    /**
     * Supplies the type selection, hardware ID, customer fields, product data, activation options
     * and hardware ID selection. These decide which checks run and which blocks of source are
     * written.
     */
    private final LicenseBean licenseBean;
    /**
     * Copied from the bean once, here in the constructor, so a later change to the bean's license
     * string is not seen by the reports. buildLicenseKeyReport wraps it in a new g, and
     * buildLicenseTextReport passes it with publicKey to a new i.
     */
    private final String licenseString;
    /**
     * Passed to each j.a call that starts from the key or the license string, and written verbatim
     * into the generated source as the publickey literal.
     */
    private final String publicKey;

    /**
     * Server for the activation step. While it is null, the reports print that activation was not
     * performed and make no activation call. A value containing the hosted-service host name makes
     * the emitted code call autoActivate without a server argument and makes the HTML show a fixed
     * label; any other value is passed through as the server. For a type 6 key it must be non-null
     * before buildLicenseKeyReport, because that branch calls contains on it without a null check.
     */
    private String activationServer;

    /**
     * When non-null, the checks use the custom-ID overload of j.a and the emitted
     * validateWithCustomHardwareID call. In the key report this replaces the parsed hardware ID
     * method number; in the text report it adds an extra argument. Null selects the default path.
     */
    private String customHardwareIdForValidation;
    /**
     * Handed to the activation j.a call, and written into the emitted activation call, only when
     * the bean's hardware ID selection is 99. The generated source still declares it as a variable
     * whenever it is non-null, whatever the selection.
     */
    private String customHardwareIdForActivation;

    /**
     * Holds the Java source of the test program. Each report method starts a fresh builder, so
     * getGeneratedCode shows only the latest report's source.
     */
    private StringBuilder generatedCode;

    /**
     * Only captures the bean and the key. No check runs until a build method is called, so the
     * constructor cannot fail on a bad license string.
     */
    public LicenseTestCodeGenerator(final LicenseBean licenseBean, final String publicKey) {

        this.licenseBean = licenseBean;
        this.licenseString = licenseBean.getLicenseString();
        this.publicKey = publicKey;

        this.activationServer = null;// not activated yet
        // Starts empty, so getGeneratedCode returns an empty string until a report method has run.
        generatedCode = new StringBuilder();
    }


    /**
     * Builds the LICENSE INFO section for a key from the bean's fields. For any type other than 6,
     * it also runs j.a on activationRequest.e() and takes the activation flags from that result
     * when its a() equals l.LICENSE_VALID. The HTML always opens a div but closes it only when
     * closeDiv is true, so a caller that appends more sections passes false and closes the div
     * itself. Any exception is logged, and the partial HTML is still returned with the requested
     * closing.
     */
    public final String buildLicenseKeyInfo(final g activationRequest, boolean closeDiv) {

        final StringBuilder html = new StringBuilder();
        // Opened before the try, so even a failure at the first step returns a fragment that
        // starts with this div.
        html.append("<div style=\"padding:10px;font-family:Courier New;white-space:nowrap;\">");

        try {

            final long licenseID = licenseBean.getLicenseID();
            final String hardwareID = licenseBean.getHardwareID();

            // A type 4 license with no internal hidden string falls back to its product ID as
            // text; a product ID of 17, for example, gives "17". Other types keep null, which
            // StringBuilder prints as the text null.
            String internalString = licenseBean.getInternalHiddenString();
            if (internalString == null) {
                if (licenseBean.getSelectedLicenseType() == 4) {
                    internalString = String.valueOf(licenseBean.getProduct().getProductID());
                }
            }

            /* collect the hardware ID method digits from the first character of each part */
            int hardwareIDMethod = 0;
            if (hardwareID != null) {
                if (!hardwareID.isEmpty()) {
                    // Worked example: "2ab&&9cd&&4ef" splits into three parts; the first
                    // characters 2, 9 and 4 are tested, 9 is dropped, and the kept "24" gives
                    // hardwareIDMethod 24. String.split drops trailing empty parts, so "1ab&&"
                    // yields just "1". A value with no qualifying part leaves the method at 0.
                    String[] hardwareIDs = hardwareID.split("&&");
                    if (hardwareIDs.length > 0) {

                        String methods = "";

                        for (int index = 0; index < hardwareIDs.length; index++) {
                            // substring(0, 1) needs at least one character. An empty part, such as
                            // the one a leading "&&" produces, throws
                            // StringIndexOutOfBoundsException into the method's catch, leaving
                            // only the opening div in the HTML.
                            if (hardwareIDs[index].substring(0, 1).compareToIgnoreCase("1") == 0 ||
                                hardwareIDs[index].substring(0, 1).compareToIgnoreCase("2") == 0 ||
                                hardwareIDs[index].substring(0, 1).compareToIgnoreCase("3") == 0 ||
                                hardwareIDs[index].substring(0, 1).compareToIgnoreCase("4") == 0) {
                                methods += hardwareIDs[index].substring(0, 1);
                            }

                        }

                        if (!methods.isEmpty()) {
                            // Digits 1 to 4 can build a number beyond int range, for example the
                            // ten digits "3333333333", and parseInt then throws
                            // NumberFormatException into the same catch. A result of 0 is what the
                            // key report treats as no hardware ID method.
                            hardwareIDMethod = Integer.parseInt(methods);
                        }
                    }
                }
            }

            // The name is passed to validation only when the bean enables name checking; otherwise
            // it stays null, and that null is what decides whether the name lines and checks
            // appear.
            String nameForValidation = null;
            if (licenseBean.isUseCustomerNameValidation()) {
                nameForValidation = licenseBean.getUserFullName();
            }

            // Same rule for the company: null unless company validation is enabled on the bean.
            String companyForValidation = null;
            if (licenseBean.isUseCompanyNameValidation()) {
                companyForValidation = licenseBean.getUserCompany();
            }

            // Starting values from the bean. For any type other than 6, they are overwritten below
            // when the j.a result is LICENSE_VALID; isActivated stays false otherwise.
            boolean activationRequired = licenseBean.isActivationRequired();
            int activationPeriod = licenseBean.getActivationPeriod();
            boolean isActivated = false;

            html.append("<b><u>LICENSE INFO</u></b>").append("<br>");
            html.append("License ID: ").append("<b>").append(licenseID).append("</b>").append("<br>");

            // Type 6 shows quantity and use limits instead of the internal string. Every other
            // type shows the internal string here, and further down the hardware ID and activation
            // fields.
            if (licenseBean.getSelectedLicenseType() != 6) {
                html.append("Internal String: ").append("<b>").append(internalString).append("</b>").append("<br>");
            }

            if (licenseBean.getSelectedLicenseType() == 6) {
                html.append("Concurrent Quantity: ").append("<b>").append(licenseBean.getQuantity()).append("</b>").append("<br>");
                html.append("Allowed Use Count: ").append("<b>").append(licenseBean.getAllowedUseCount()).append("</b>").append("<br>");
                html.append("Allowed Use Time: ").append("<b>").append(licenseBean.getAllowedUseTimeLimit()).append("</b>").append("<br>");
            }

            // Customer name and company lines appear only for types 4 and 5, and only for a value
            // that the bean enables for validation.
            if ((licenseBean.getSelectedLicenseType() == 4) || (licenseBean.getSelectedLicenseType() == 5)) {
                if (nameForValidation != null) {
                    html.append("Customer Name for Validation: ").append("<b>").append(nameForValidation).append("</b>").append("<br>");
                }
                if (companyForValidation != null) {
                    html.append("Customer Company for Validation: ").append("<b>").append(companyForValidation).append("</b>").append("<br>");
                }
            }

            // The hardware ID is printed as the bean holds it, including the "&&" separators, not
            // the parsed method number.
            if (licenseBean.getSelectedLicenseType() != 6) {
                html.append("License Hardware ID: ").append("<b>").append(hardwareID).append("</b>").append("<br>");
                html.append("Activation Required: ").append("<b>").append(activationRequired).append("</b>").append("<br>");

                // This check always passes the parsed method number, even when a custom hardware
                // ID for validation is set, because this method does not read that field.
                f validationResult = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, companyForValidation, hardwareIDMethod);
                // Only a LICENSE_VALID result replaces the values, with g(), j() and h() of the
                // result. Any other status keeps the bean's activationRequired and
                // activationPeriod and leaves isActivated false.
                if (validationResult.a() == l.LICENSE_VALID) {
                    activationRequired = validationResult.g();
                    activationPeriod = validationResult.j();
                    isActivated = validationResult.h();
                }

                // The period is shown only when activation is required, and the completion line
                // only when the result set isActivated, so a license that is not valid never shows
                // Activation Completed.
                if (activationRequired) {
                    html.append("Activation Period: ").append("<b>").append(activationPeriod).append("</b>").append("<br>");
                }

                if (isActivated) {
                    html.append("Activation Completed: ").append("<b>").append(isActivated).append("</b>").append("<br>");
                }
            }
        } catch (Exception e) {
            // Logs the exception and falls through, so the caller still gets the partial HTML and,
            // if requested, the closing div.
            log.error("TestLicense101", e);
        }
        // Left open when closeDiv is false, so that buildLicenseKeyReport can append its
        // validation and activation sections inside the same box.
        if (closeDiv) {
            html.append("</div>");
        }
        return html.toString();
    }

    /**
     * Builds the full test report for a license key. It takes the LICENSE INFO section from
     * buildLicenseKeyInfo, then follows one of two paths by license type, and writes the matching
     * test program into generatedCode. Types other than 2 and 6 run a correct-parameter check and
     * variations that each replace one parameter with a wrong value, then an optional activation.
     * Types 2 and 6 write server-based validation source plus a timer handler class, and only type
     * 6 is also validated in the tool. The HTML ends with the div that buildLicenseKeyInfo left
     * open.
     */
    public final String buildLicenseKeyReport() {

        // Fresh source for each report. If an exception interrupts the report, getGeneratedCode
        // returns the source written up to that point.
        this.generatedCode = new StringBuilder();// reset

        final StringBuilder html = new StringBuilder();

        String[] hardwareIDs;

        try {

            // The same g instance feeds buildLicenseKeyInfo and every later check. Its e() text is
            // the string the generated source stores in key, so the tool and the program test the
            // same key.
            final g activationRequest = new g(licenseString);
            // closeDiv is false, so every later section lands in one div. That div is closed at
            // the very end of this method, after the catch, even if a check fails.
            html.append(buildLicenseKeyInfo(activationRequest, false));

            final String hardwareID = licenseBean.getHardwareID();

            // Repeats the internal-string fallback and the digit parsing from buildLicenseKeyInfo
            // to get local values. Both copies must give the same result, or the info section and
            // the checks below would run with different arguments.
            String internalString = licenseBean.getInternalHiddenString();
            if (internalString == null) {
                if (licenseBean.getSelectedLicenseType() == 4) {
                    internalString = String.valueOf(licenseBean.getProduct().getProductID());
                }
            }

            /* collect the hardware ID method digits from the first character of each part */
            int hardwareIDMethod = 0;
            if (hardwareID != null) {
                if (!hardwareID.isEmpty()) {
                    hardwareIDs = hardwareID.split("&&");
                    if (hardwareIDs.length > 0) {

                        String methods = "";

                        for (int index = 0; index < hardwareIDs.length; index++) {
                            if (hardwareIDs[index].substring(0, 1).compareToIgnoreCase("1") == 0 ||
                                hardwareIDs[index].substring(0, 1).compareToIgnoreCase("2") == 0 ||
                                hardwareIDs[index].substring(0, 1).compareToIgnoreCase("3") == 0 ||
                                hardwareIDs[index].substring(0, 1).compareToIgnoreCase("4") == 0) {
                                methods += hardwareIDs[index].substring(0, 1);
                            }

                        }

                        if (!methods.isEmpty()) {
                            hardwareIDMethod = Integer.parseInt(methods);
                        }
                    }
                }
            }

            // Same name and company rules as in buildLicenseKeyInfo. These locals decide which
            // variations are written and run.
            String nameForValidation = null;
            if (licenseBean.isUseCustomerNameValidation()) {
                nameForValidation = licenseBean.getUserFullName();
            }

            String companyForValidation = null;
            if (licenseBean.isUseCompanyNameValidation()) {
                companyForValidation = licenseBean.getUserCompany();
            }

            // Emitted header comment. TestLicenseMain is a public class, so Java requires it to
            // sit in a file of exactly the name the comment tells the user to use.
            generatedCode.append("/*").append("\n");
            generatedCode.append(" * Save this code in a file named as TestLicenseMain.java.").append("\n");
            generatedCode.append(" * Add License4J Runtime Library then run.").append("\n");
            generatedCode.append(" */").append("\n\n");

            generatedCode.append("import com.license4j.License;").append("\n");
            generatedCode.append("import com.license4j.ValidationStatus;").append("\n");
            generatedCode.append("import com.license4j.LicenseValidator;").append("\n");
            // Types 2 and 6 need the base class that the appended FloatingTimerHandler extends.
            // The other types get Calendar and Date imports instead.
            if (licenseBean.getSelectedLicenseType() == 2 || licenseBean.getSelectedLicenseType() == 6) {
                generatedCode.append("import com.license4j.FloatingLicenseCheckTimerHandler;").append("\n");
            } else {
                generatedCode.append("import java.util.Calendar;").append("\n");
                generatedCode.append("import java.util.Date;").append("\n\n");
            }

            generatedCode.append("public class TestLicenseMain {").append("\n\n");
            generatedCode.append("\t").append("public static void main(String[] args) {").append("\n\n");

            // Type 2 source validates without a key, so the key variable is left out there. For
            // every other type the literal is the g's e() text.
            if (licenseBean.getSelectedLicenseType() != 2) {
                generatedCode.append("\t").append("String key = \"").append(activationRequest.e()).append("\";").append("\n\n");
            }

            // The key is written verbatim between quotes, as the tool holds it.
            generatedCode.append("\t").append("String publickey = \"").append(this.publicKey).append("\";").append("\n\n");

            // Declared only on the local-validation path. A null internal string becomes a null
            // literal, not the text "null", so the program passes the same null the tool does.
            if (licenseBean.getSelectedLicenseType() != 2 && licenseBean.getSelectedLicenseType() != 6) {

                if (internalString == null) {
                    generatedCode.append("\t").append("String internalString = null;").append("\n");
                } else {
                    generatedCode.append("\t").append("String internalString = \"").append(internalString).append("\";").append("\n");
                }

            }

            // Name and company follow the same pattern: a null literal when the check is off, the
            // value in quotes when it is on.
            if (licenseBean.getSelectedLicenseType() != 2 && licenseBean.getSelectedLicenseType() != 6) {

                if (nameForValidation == null) {
                    generatedCode.append("\t").append("String nameforValidation = null;").append("\n");
                } else {
                    generatedCode.append("\t").append("String nameforValidation = \"").append(nameForValidation).append("\";").append("\n");
                }

                if (companyForValidation == null) {
                    generatedCode.append("\t").append("String companyforValidation = null;").append("\n");
                } else {
                    generatedCode.append("\t").append("String companyforValidation = \"").append(companyForValidation).append("\";").append("\n");
                }

                // Either the custom ID string or the parsed method number is declared, never both.
                // Every emitted call below uses the one that is declared.
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\t").append("String customHardwareIDforValidation=\"").append(this.customHardwareIdForValidation).append("\";").append("\n\n");
                } else {
                    generatedCode.append("\t").append("int hardwareIDMethod=").append(hardwareIDMethod).append(";").append("\n\n");
                }

                // Declared whenever set, although only the activation calls written for hardware
                // ID selection 99 refer to it.
                if (this.customHardwareIdForActivation != null) {
                    generatedCode.append("\t").append("String customHardwareIDforActivation=\"").append(this.customHardwareIdForActivation).append("\";").append("\n\n");
                }

                // The first written check uses every parameter as configured. The choice between
                // validateWithCustomHardwareID and validate is repeated for each later written
                // call, based on the same field, so the source and the tool checks stay on the
                // same overload.
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\n\t" + "License license = LicenseValidator.validateWithCustomHardwareID(\n");
                } else {
                    generatedCode.append("\n\t" + "License license = LicenseValidator.validate(\n");
                }
                // Argument order in the written call is key, public key, internal string, name,
                // company, then the hardware value, matching the j.a calls below.
                generatedCode.append("\t\t" + "key,\n");
                generatedCode.append("\t\t" + "publickey,\n");
                generatedCode.append("\t\t" + "internalString,\n");
                generatedCode.append("\t\t" + "nameforValidation,\n");
                generatedCode.append("\t\t" + "companyforValidation,\n");
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\t\t" + "customHardwareIDforValidation);\n");
                } else {
                    generatedCode.append("\t\t" + "hardwareIDMethod);\n");
                }
                // Each written call is followed by a println whose label matches the HTML label
                // for the same check, so the program's output can be compared line by line with
                // the report.
                generatedCode.append("\t" + "System.out.println(\"Validating with all correct parameters: \" + license.getValidationStatus());\n\n");

                // Runs the correct-parameter check in the tool with the same arguments as the
                // written call. Its a() is printed in the HTML below.
                f validationResult;
                if (this.customHardwareIdForValidation != null) {
                    validationResult = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, companyForValidation, this.customHardwareIdForValidation);
                } else {
                    validationResult = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, companyForValidation, hardwareIDMethod);
                }

                // Two breaks separate VALIDATION INFO from the LICENSE INFO lines that
                // buildLicenseKeyInfo left in the div.
                html.append("<br>");
                html.append("<br>");
                html.append("<b><u>VALIDATION INFO</u></b>").append("<br>");
                // The label mentions the hardware ID only when the bean has one, and then says
                // whether the custom ID or this computer's ID was used.
                if (hardwareID == null || hardwareID.isEmpty()) {
                    html.append("Validating with all correct parameters: ");
                } else {
                    if (this.customHardwareIdForValidation != null) {
                        html.append("Validating with all correct parameters + custom Hardware ID: ");
                    } else {
                        html.append("Validating with all correct parameters + local computer Hardware ID: ");
                    }
                }
                html.append("<b>").append(validationResult.a()).append("</b>").append("<br>");

                // Second variation: the internal string is replaced with the fixed text
                // incorrect-internal. It runs on every local-validation key, in both the source
                // and the tool.
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                } else {
                    generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                }
                generatedCode.append("\t\tkey,\n");
                generatedCode.append("\t\t" + "publickey,\n");
                // The wrong value is written as a string literal, in place of the internalString
                // variable.
                generatedCode.append("\t\t" + "\"incorrect-internal\",\n");
                generatedCode.append("\t\t" + "nameforValidation,\n");
                generatedCode.append("\t\t" + "companyforValidation,\n");
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\t\t" + "customHardwareIDforValidation);\n");
                } else {
                    generatedCode.append("\t\t" + "hardwareIDMethod);\n");
                }
                generatedCode.append("\t" + "System.out.println(\"Validating with incorrect internal string ('incorrect-internal'): \" + license.getValidationStatus());\n\n");

                f validationResult2;
                if (this.customHardwareIdForValidation != null) {
                    validationResult2 = j.a(activationRequest.e(), this.publicKey, "incorrect-internal", nameForValidation, companyForValidation, this.customHardwareIdForValidation);
                } else {
                    validationResult2 = j.a(activationRequest.e(), this.publicKey, "incorrect-internal", nameForValidation, companyForValidation, hardwareIDMethod);
                }

                html.append("Validating with incorrect internal string ('incorrect-internal'): ");

                html.append("<b>").append(validationResult2.a()).append("</b>").append("<br>");

                // With name validation off there is nothing to vary, so an explanatory line is
                // shown and no call is written.
                if (nameForValidation == null) {
                    /*
                     * Name is not used in license. Therefore can not validate by incorrect name string
                     */
                    if (licenseBean.getSelectedLicenseType() != 6) {
                        html.append("<i>Can not validate license with name because name for validation is not enabled.</i>").append("<br>");
                    }
                } else {
                    // Replaces only the name with incorrect-name and keeps the configured internal
                    // string, company and hardware value.
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                    } else {
                        generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    }
                    generatedCode.append("\t\tkey,\n");
                    generatedCode.append("\t\t" + "publickey,\n");
                    generatedCode.append("\t\t" + "internalString,\n");
                    generatedCode.append("\t\t" + "\"incorrect-name\",\n");
                    generatedCode.append("\t\t" + "companyforValidation,\n");
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\t\t" + "customHardwareIDforValidation);\n");
                    } else {
                        generatedCode.append("\t\t" + "hardwareIDMethod);\n");
                    }
                    generatedCode.append("\t" + "System.out.println(\"Validating with incorrect name ('incorrect-name'): \" + license.getValidationStatus());\n\n");
                    f validationResult4;
                    if (this.customHardwareIdForValidation != null) {
                        validationResult4 = j.a(activationRequest.e(), this.publicKey, internalString, "incorrect-name", companyForValidation, this.customHardwareIdForValidation);
                    } else {
                        validationResult4 = j.a(activationRequest.e(), this.publicKey, internalString, "incorrect-name", companyForValidation, hardwareIDMethod);
                    }
                    html.append("Validating with incorrect name ('incorrect-name'): ");
                    html.append("<b>").append(validationResult4.a()).append("</b>").append("<br>");
                }

                // The company variation follows the name rule: it runs only when the company is
                // set for validation.
                if (companyForValidation == null) {
                    if (licenseBean.getSelectedLicenseType() != 6) {
                        /*
                         * Company is not used in license. Therefore can not validate by incorrect company string
                         */
                        html.append("<i>Can not validate license with company because company for validation is not enabled.</i>").append("<br>");
                    }
                } else {
                    // Replaces only the company with incorrect-company; the other arguments stay
                    // as configured.
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                    } else {
                        generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    }
                    generatedCode.append("\t\tkey,\n");
                    generatedCode.append("\t\t" + "publickey,\n");
                    generatedCode.append("\t\t" + "internalString,\n");
                    generatedCode.append("\t\t" + "nameforValidation,\n");
                    generatedCode.append("\t\t" + "\"incorrect-company\",\n");
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\t\t" + "customHardwareIDforValidation);\n");
                    } else {
                        generatedCode.append("\t\t" + "hardwareIDMethod);\n");
                    }
                    generatedCode.append("\t" + "System.out.println(\"Validating with incorrect company name ('incorrect-company'): \" + license.getValidationStatus());\n\n");

                    f validationResult3;
                    if (this.customHardwareIdForValidation != null) {
                        validationResult3 = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, "incorrect-company", this.customHardwareIdForValidation);
                    } else {
                        validationResult3 = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, "incorrect-company", hardwareIDMethod);
                    }

                    html.append("Validating with incorrect company name ('incorrect-company'): ");
                    html.append("<b>").append(validationResult3.a()).append("</b>").append("<br>");
                }
                // hardwareIDMethod is 0 when no part of the bean's hardware ID starts with 1 to 4,
                // and then this check is skipped. The test looks at the parsed number even when a
                // custom validation ID is set.
                if (hardwareIDMethod == 0) {
                    /*
                     * hardware ID is not used in license. Therefore can not validate by different
                     * hardware ID string
                     */
                    if (licenseBean.getSelectedLicenseType() != 6) {
                        html.append("<i>Can not validate license with hardware id because hardware id is not set.</i>").append("<br>");
                    }
                } else {
                    // Uses the same arguments as the first correct-parameter check. The hardware
                    // ID in use is this computer's, or the custom ID when one is set.
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                    } else {
                        generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    }
                    generatedCode.append("\t\tkey,\n");
                    generatedCode.append("\t\t" + "publickey,\n");
                    generatedCode.append("\t\t" + "internalString,\n");
                    generatedCode.append("\t\t" + "nameforValidation,\n");
                    generatedCode.append("\t\t" + "companyforValidation,\n");
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\t\t" + "customHardwareIDforValidation);\n");
                    } else {
                        generatedCode.append("\t\t" + "hardwareIDMethod);\n");
                    }
                    generatedCode.append("\t" + "System.out.println(\"Validating with obtained local computer hardware id: \" + license.getValidationStatus());\n\n");
                    f validationResult5;
                    if (this.customHardwareIdForValidation != null) {
                        validationResult5 = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, companyForValidation, this.customHardwareIdForValidation);
                    } else {
                        validationResult5 = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, companyForValidation, hardwareIDMethod);
                    }

                    html.append("Validating with obtained local computer hardware id: ");
                    html.append("<b>").append(validationResult5.a()).append("</b>").append("<br>");
                }

                // ACTIVATION INFO checks again with the configured parameters and activates only
                // when three things hold: the status is LICENSE_VALID, the result says activation
                // is required, and a server is set. Each unmet condition prints its own reason.
                html.append("<br>");
                html.append("<br>");
                html.append("<b><u>ACTIVATION INFO</u></b>").append("<br>");

                // Stays false unless validationResult6 is LICENSE_VALID. This is why the "not
                // required" message below can only appear for a valid license.
                boolean activationRequired = false;

                // The validation call before activation is written whether or not activation
                // follows, so the program always prints the status before activation.
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                } else {
                    generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                }
                generatedCode.append("\t\tkey,\n");
                generatedCode.append("\t\t" + "publickey,\n");
                generatedCode.append("\t\t" + "internalString,\n");
                generatedCode.append("\t\t" + "nameforValidation,\n");
                generatedCode.append("\t\t" + "companyforValidation,\n");
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\t\t" + "customHardwareIDforValidation);\n");
                } else {
                    generatedCode.append("\t\t" + "hardwareIDMethod);\n");
                }
                generatedCode.append("\t" + "System.out.println(\"License Validation Status before activation: \" + license.getValidationStatus());\n\n");

                f validationResult6;
                if (this.customHardwareIdForValidation != null) {
                    validationResult6 = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, companyForValidation, this.customHardwareIdForValidation);
                } else {
                    validationResult6 = j.a(activationRequest.e(), this.publicKey, internalString, nameForValidation, companyForValidation, hardwareIDMethod);
                }

                // g() of the result is read only for a valid license, because the branch below
                // already explains any other status.
                if (validationResult6.a() == l.LICENSE_VALID) {
                    activationRequired = validationResult6.g();
                }

                // Order matters. The status comes first because activationRequired is only read
                // from a valid result, and the server check comes last, so a missing server is
                // reported only when activation would otherwise go ahead.
                if (validationResult6.a() != l.LICENSE_VALID) {
                    /*
                     * Can not validate activation because license validation status is not valid
                     */
                    html.append("<i>Can not validate activation because license validation status is is " + validationResult6.a() + ".</i>").append("<br>");
                } else if (activationRequired == false) {
                    /*
                     * Can not validate activation because activation is not required
                     */
                    html.append("<i>Can not validate activation because activation is not requred for license.</i>").append("<br>");
                } else if (this.activationServer == null) {
                    /*
                     * license is not activated
                     */
                    html.append("<i>Activation is not performed for license.</i>").append("<br>");
                } else {

                    // The written activation call depends on two things. If the server string
                    // contains the hosted-service host name, the server argument is left out. If
                    // the hardware ID selection is 99, the custom-ID variant is used, with
                    // customHardwareIDforActivation.
                    generatedCode.append("\n\t// Auto activate license.\n");
                    if (this.activationServer.contains("online.license4j.com")) {
                        // activate with online.license4j.com
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivateWithCustomHardwareID(license, customHardwareIDforActivation);\n");
                        } else {
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license);\n");
                        }
                    } else {
                        // activate on the given server
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            // The server string is placed inside quotes as given, so the program
                            // activates against the same server that the tool uses below.
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivateWithCustomHardwareID(license, \"" + this.activationServer + "\", customHardwareIDforActivation);\n");
                        } else {
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license, \"" + this.activationServer + "\");\n");
                        }
                    }
                    generatedCode.append("\tSystem.out.println(\"License Activation Status: \" + activatedLicense.getActivationStatus());\n\n");

                    // Activation return setting 2 writes a notice whose startup snippet passes
                    // productID, productEdition and productVersion placeholders. Setting 1 writes
                    // one that passes nulls and the hardware ID selection. Any other setting
                    // writes no notice.
                    if (licenseBean.getSelectedActivationReturn() == 2) {

                        generatedCode.append("\t/**\n");
                        generatedCode.append("\t * NOTICE\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * In your software product, you should save activated license string\n");
                        generatedCode.append("\t * into a file on customer's disk; then validate on each software\n");
                        generatedCode.append("\t * startup.\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Use the following method to get activated license string and save it\n");
                        generatedCode.append("\t * to a license file:\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * String myActivatedLicenseString = activatedLicense.getLicenseString();\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Then on each software startup use following validate method to validate it:\n");
                        generatedCode.append("\t * \n");
                        generatedCode.append("\t * <pre>\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validateWithCustomHardwareID(\n");
                        } else {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validate(\n");
                        }
                        generatedCode.append("\t *       myActivatedLicenseString,\n");
                        generatedCode.append("\t *       publickey,\n");
                        generatedCode.append("\t *       productID,\n");
                        generatedCode.append("\t *       productEdition,\n");
                        generatedCode.append("\t *       productVersion,\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t *       customHardwareIDforActivation,\n");
                        }
                        generatedCode.append("\t *       null,\n");
                        generatedCode.append("\t *       null);\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Depending on validation status of the license saved on disk either\n");
                        generatedCode.append("\t * allow to run your software or display a message to customer (e.g.\n");
                        generatedCode.append("\t * license is invalid or license is expired etc). Following is a switch\n");
                        generatedCode.append("\t * block for testing validation status.\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * switch (licenseOnDisk.getValidationStatus()) {\n");
                        generatedCode.append("\t *   case LICENSE_VALID:\n");
                        generatedCode.append("\t *       // the activated license is valid, no problem, run the software.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   case LICENSE_EXPIRED:\n");
                        generatedCode.append("\t *       // the activated license is expired, display a message to customer and do not allow software run.\n");
                        generatedCode.append("\t *       JOptionPane.showMessageDialog(null, \"Your license expired, get a new license.\");\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   //case XXX: // Put all other ValidationStatus codes here you need.\n");
                        generatedCode.append("\t *   //   break;\n");
                        generatedCode.append("\t *   default:\n");
                        generatedCode.append("\t *       // not reachable if you put all your alternative validation status codes.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t * }\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t */\n\n");

                    } else if (licenseBean.getSelectedActivationReturn() == 1) {

                        generatedCode.append("\t/**\n");
                        generatedCode.append("\t * NOTICE\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * In your software product, you should save activated license string\n");
                        generatedCode.append("\t * into a file on customer's disk; then validate on each software\n");
                        generatedCode.append("\t * startup.\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Use the following method to get activated license string and save it\n");
                        generatedCode.append("\t * to a license file:\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * String myActivatedLicenseString = activatedLicense.getLicenseString();\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Then on each software startup use following validate method to validate it:\n");
                        generatedCode.append("\t * \n");
                        generatedCode.append("\t * <pre>\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validateWithCustomHardwareID(\n");
                        } else {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validate(\n");
                        }
                        generatedCode.append("\t *       myActivatedLicenseString,\n");
                        generatedCode.append("\t *       publickey,\n");
                        generatedCode.append("\t *       null,\n");
                        generatedCode.append("\t *       null,\n");
                        generatedCode.append("\t *       null,\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t *       customHardwareIDforActivation);\n");
                        } else {
                            // With a selection other than 99, the raw selection number becomes the
                            // last argument; a selection of 3, for example, writes "3);".
                            generatedCode.append("\t *       " + licenseBean.getSelectedHardwareIDSelection() + "); // For information on hardware ID method see user guide.\n");
                        }
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Depending on validation status of the license saved on disk either\n");
                        generatedCode.append("\t * allow to run your software or display a message to customer (e.g.\n");
                        generatedCode.append("\t * license is invalid or license is expired etc). Following is a switch\n");
                        generatedCode.append("\t * block for testing validation status.\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * switch (licenseOnDisk.getValidationStatus()) {\n");
                        generatedCode.append("\t *   case LICENSE_VALID:\n");
                        generatedCode.append("\t *       // the activated license is valid, no problem, run the software.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   case LICENSE_EXPIRED:\n");
                        generatedCode.append("\t *       // the activated license is expired, display a message to customer and do not allow software run.\n");
                        generatedCode.append("\t *       JOptionPane.showMessageDialog(null, \"Your license expired, get a new license.\");\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   //case XXX: // Put all other ValidationStatus codes here you need.\n");
                        generatedCode.append("\t *   //   break;\n");
                        generatedCode.append("\t *   default:\n");
                        generatedCode.append("\t *       // not reachable if you put all your alternative validation status codes.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t * }\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t */\n\n");

                    }

                    // Activation starts from validationResult6, the result of the check just
                    // shown, rather than from the key. For selection 99 the custom activation ID
                    // is added, matching the written call.
                    f validationResult7;
                    if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                        validationResult7 = j.a(validationResult6, this.activationServer, this.customHardwareIdForActivation);
                    } else {
                        validationResult7 = j.a(validationResult6, this.activationServer);
                    }

                    html.append("Activating on: ");
                    html.append("<b>");
                    // The HTML shows a fixed label for the hosted-service server and the raw
                    // server string otherwise, the same split used for the written call.
                    if (this.activationServer.contains("online.license4j.com")) {
                        html.append("Online.License4J");
                    } else {
                        html.append(activationServer);
                    }
                    html.append("</b>");
                    html.append("<br>");
                    html.append("Activation Status: ");
                    html.append("<b>").append(validationResult7.c()).append("</b>").append("<br>");

                    // Details appear only for ACTIVATION_COMPLETED. Any other status shows just
                    // the status line above.
                    if (validationResult7.c() == a_2.ACTIVATION_COMPLETED) {

                        final int hardwareIDSelection = licenseBean.getSelectedHardwareIDSelection();
                        // When k() of the result is null, only d() is shown, under the label
                        // Activation Code. Otherwise its F() and r() give the activation ID and
                        // date.
                        if (validationResult7.k() == null) {

                            html.append("Activation Code: ").append("<b>").append(validationResult7.d()).append("</b>").append("<br>");
                        } else {

                            html.append("Activation ID: ").append("<b>").append(validationResult7.k().F()).append("</b>").append("<br>");
                            html.append("Activation Date: ").append("<b>").append(new Date(validationResult7.k().r())).append("</b>").append("<br>");

                            // Both flags are false, so the activated license section opens no div
                            // of its own and uses the ACTIVATED titles inside this report's div.
                            html.append(buildActivatedLicenseInfo(validationResult7.k(), false, false));

                        }
                        html.append("<br>");
                        // Shown only after a completed activation, since only then was something
                        // created that the user has to remove.
                        html.append("<i>NOTE: DO NOT forget to delete this test activation.</i>").append("<br>");
                    }
                }

            } else if (licenseBean.getSelectedLicenseType() == 2 || licenseBean.getSelectedLicenseType() == 6) {

                // Types 2 and 6 write the product fields as literals. A null or empty edition or
                // version is written as a null literal.
                generatedCode.append("\t" + "String productID = \"").append(licenseBean.getProduct().getProductIDString()).append("\";\n");

                if (licenseBean.getValidProductEdition() != null && !licenseBean.getValidProductEdition().isEmpty()) {
                    generatedCode.append("\t" + "String productEdition = \"").append(licenseBean.getValidProductEdition()).append("\";\n");
                } else {
                    generatedCode.append("\t" + "String productEdition = null;\n");
                }
                if (licenseBean.getValidProductVersion() != null && !licenseBean.getValidProductVersion().isEmpty()) {
                    generatedCode.append("\t" + "String productVersion = \"").append(licenseBean.getValidProductVersion()).append("\";\n");
                } else {
                    generatedCode.append("\t" + "String productVersion = null;\n");
                }

                final String productIDString = licenseBean.getProduct().getProductIDString();
                final String validProductEdition = licenseBean.getValidProductEdition();
                final String validProductVersion = licenseBean.getValidProductVersion();

                html.append("<br>");
                html.append("<br>");
                html.append("<b><u>VALIDATION ON SERVER</u></b>").append("<br>");

                // Type 6 writes validateOnlineLicenseKey with the key. Type 2 writes
                // validateFloatingLicenseText without a key and with a placeholder server variable
                // for the user to edit.
                if (licenseBean.getSelectedLicenseType() == 6) {

                    generatedCode.append("\n\tLicense license = LicenseValidator.validateOnlineLicenseKey(\n");
                    generatedCode.append("\t\tkey,\n");
                    generatedCode.append("\t\t" + "publickey,\n");
                    generatedCode.append("\t\t" + "productID,\n");
                    generatedCode.append("\t\t" + "productEdition,\n");
                    generatedCode.append("\t\t" + "productVersion,\n");
                    // A server argument is added only when the activation server is not the hosted
                    // one. It goes in before the handler argument.
                    if (!this.activationServer.contains("online.license4j.com")) {
                        // use the given server
                        generatedCode.append("\t\t" + "\"" + this.activationServer + "\",\n");
                    }
                    // The handler class named here is written at the end of this branch, as a
                    // second class in the same source file.
                    generatedCode.append("\t\t" + "new FloatingTimerHandler());\n");

                } else if (licenseBean.getSelectedLicenseType() == 2) {

                    generatedCode.append("\t/** Define your floating license server ip/name and port number here.*/\n");
                    generatedCode.append("\t" + "String floatingLicenseServer = \"127.0.0.1:16090\";\n");
                    generatedCode.append("\n\tLicense license = LicenseValidator.validateFloatingLicenseText(\n");
                    generatedCode.append("\t\t" + "publickey,\n");
                    generatedCode.append("\t\t" + "productID,\n");
                    generatedCode.append("\t\t" + "productEdition,\n");
                    generatedCode.append("\t\t" + "productVersion,\n");
                    generatedCode.append("\t\t" + "floatingLicenseServer,\n");
                    generatedCode.append("\t\t" + "new FloatingTimerHandler());\n");

                }

                // Shared by both types after the type-specific call, so it prints whichever
                // license the branch assigned.
                generatedCode.append("\n\t" + "System.out.println(\"License Validation on Server: \" + license.getValidationStatus());\n\n");

                // Only type 6 is checked in the tool. For type 2 the HTML stops at the section
                // header, because the license has to be served from a server.
                f validationResult;
                if (licenseBean.getSelectedLicenseType() == 6) {

                    // The key gets the suffix @test@, and a new b_2 is the last argument. The
                    // server is added only for a server other than the hosted one, as in the
                    // written call.
                    if (this.activationServer.contains("online.license4j.com")) {
                        validationResult = j.a(activationRequest.e() + "@test@", this.publicKey, productIDString, validProductEdition, validProductVersion, new b_2());
                    } else {
                        validationResult = j.a(activationRequest.e() + "@test@", this.publicKey, productIDString, validProductEdition, validProductVersion, this.activationServer, new b_2());
                    }

                    // The result's a() is printed whatever its value. The detail lines below need
                    // LICENSE_VALID.
                    html.append("Validation Status: ").append("<b>").append(validationResult.a()).append("</b>").append("<br>");

                    html.append("<br>");// add space
                    // Product, dates and notices are read from k() of the result only for a valid
                    // result. Use counts are left to the printout of the written program, as the
                    // HTML line says.
                    if (validationResult.a() == l.LICENSE_VALID) {

                        html.append("Product ID: ").append("<b>").append(validationResult.k().m()).append("</b>").append("<br>");
                        html.append("Product Edition: ").append("<b>").append(validationResult.k().n()).append("</b>").append("<br>");
                        html.append("Product Version: ").append("<b>").append(validationResult.k().o()).append("</b>").append("<br>");
                        html.append("License Expire Date: ").append("<b>").append(validationResult.k().b()).append("</b>").append("<br>");
                        html.append("License Maintenance Expire Date: ").append("<b>").append(validationResult.k().c()).append("</b>").append("<br>");
                        html.append("License Use Count and License Use Time will be in source code.").append("<br>");
                        html.append("<br>").append("<i>Test validation will not be saved to database and not displayed on Manage Online Key Usage window</i>");

                        // Called only on a valid result, after all its details have been printed.
                        validationResult.m();
                    }
                }

                // The printed fields go inside an if block that stays open until after the sleep
                // block, so the sleep runs only for a valid license.
                generatedCode.append("\tif (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {\n");
                generatedCode.append("\t\t" + "System.out.println(\"Product ID: \" + license.getLicenseText().getLicenseValidProductID());\n");
                generatedCode.append("\t\t" + "System.out.println(\"Product Edition: \" + license.getLicenseText().getLicenseValidProductEdition());\n");
                generatedCode.append("\t\t" + "System.out.println(\"Product Version: \" + license.getLicenseText().getLicenseValidProductVersion());\n");
                generatedCode.append("\t\t" + "System.out.println(\"License Expire Date: \" + license.getLicenseText().getLicenseExpireDate());\n");
                generatedCode.append("\t\t" + "System.out.println(\"License Maintenance Expire Date: \" + license.getLicenseText().getLicenseMaintenanceExpireDate());\n");

                // Type 6 also prints use count and use time against their allowed values. Type 2
                // prints only a pointer to the server manager.
                if (licenseBean.getSelectedLicenseType() == 6) {


                    generatedCode.append("\t\t" + "System.out.println(\"License Use Count / Allowed Use Count: \" + license.getUseCountCurrent() + \" / \"+ license.getUseCountAllowed());\n");
                    generatedCode.append("\t\t" + "System.out.println(\"License Use Time / Allowed Use Time (in seconds): \" + license.getUseTimeCurrent() + \" / \"+ license.getUseTimeLimitAllowed());\n\n");

                    generatedCode.append("\t\t" + "System.out.println(\"-------------------------------------\");\n");
                    generatedCode.append("\t\t" + "System.out.println(\"Open License Manager, right click on this license and select Manage Online Key Usage menu item to see active license lease.\");\n");

                } else if (licenseBean.getSelectedLicenseType() == 2) {

                    generatedCode.append("\t\t" + "System.out.println(\"-------------------------------------\");\n");
                    generatedCode.append("\n\t\t" + "System.out.println(\"Open Floating License Server Manager, select this license to see active license lease.\");\n");
                }

                // The written sleep of 180000 ms, that is 3 × 60 × 1000, keeps the program running
                // long enough to look at the usage that the printed hint names.
                if (licenseBean.getSelectedLicenseType() == 6) {

                    generatedCode.append("\n\n\t\t" + "// Sleep current thread here, so you can see the online key usage\n\t\t// on Manage Online Key Usage Window. In a software product you do not need this.\n");
                    generatedCode.append("\t\t" + "try {\n\t\t\tThread.sleep(180000); // wait 3 minutes.\n\t\t} catch (InterruptedException ex) {\n\t\t}\n");

                } else if (licenseBean.getSelectedLicenseType() == 2) {

                    generatedCode.append("\n\n\t\t" + "// Sleep current thread here, so you can see the floating license usage\n\t\t// on Floating License Server Management Window. In a software product you do not need this.\n");
                    generatedCode.append("\t\t" + "try {\n\t\t\tThread.sleep(180000); // wait 3 minutes.\n\t\t} catch (InterruptedException ex) {\n\t\t}\n");
                }

                // Closes the written if block and then main. The next line closes TestLicenseMain,
                // after which FloatingTimerHandler is added as a second top-level class in the
                // same file.
                generatedCode.append("\t" + "}\n");
                generatedCode.append("\t" + "}\n");
                generatedCode.append("}\n\n");

                // The handler's javadoc differs by type only in which wizard setting it tells the
                // user to lower.
                generatedCode.append("/**\n");
                generatedCode.append(" * This is a simple handler extending FloatingLicenseCheckTimerHandler.\n");
                generatedCode.append(" *\n");
                generatedCode.append(" * Basically, it prints license validation status on each timer run. In a\n");
                generatedCode.append(" * software product it should also stop running product or warn user if license is not valid.\n");
                generatedCode.append(" *\n");

                if (licenseBean.getSelectedLicenseType() == 2) {
                    generatedCode.append(" * To see FloatingTimerHandler run while testing, set 'License Check Period'\n");
                    generatedCode.append(" * value to a low value (e.g. 1 minute) on step 5 in license generation wizard\n");
                    generatedCode.append(" * for floating license text.\n");
                } else if (licenseBean.getSelectedLicenseType() == 6) {
                    generatedCode.append(" * To see FloatingTimerHandler run while testing, set 'Max Inactive Period'\n");
                    generatedCode.append(" * value to a low value (e.g. 1 minute) on step 4 in license generation wizard\n");
                    generatedCode.append(" * for online basic key floating over internet.\n");
                }

                generatedCode.append(" */\n");
                // FloatingTimerHandler is package-private, so it can share TestLicenseMain.java
                // with the public class.
                generatedCode.append("class FloatingTimerHandler extends FloatingLicenseCheckTimerHandler {\n\n");
                generatedCode.append("\tpublic FloatingTimerHandler() {" + "\n");
                generatedCode.append("\t}" + "\n\n");
                generatedCode.append("\tpublic void run() {" + "\n");

                // run() prints valid status to standard output and any other status to standard
                // error. The if/else is closed here, but run() itself is left open.
                generatedCode.append("\t\t" + "if (getLicense().getValidationStatus() == ValidationStatus.LICENSE_VALID) {" + "\n");
                generatedCode.append("\t\t\t" + "System.out.println(\"Timer Task Run: License Validation Status: \" + getLicense().getValidationStatus().toString());" + "\n");
                generatedCode.append("\t\t" + "} else {" + "\n");
                generatedCode.append("\t\t\t" + "System.err.println(\"Timer Task Run: License Validation Status: \" + getLicense().getValidationStatus().toString());" + "\n");
                generatedCode.append("\t\t" + "}" + "\n");
            }

            // These shared closing lines do two jobs. On the local-validation path they close main
            // and TestLicenseMain, opened at the top. On the server path they close run() and
            // FloatingTimerHandler. A change that adds braces to either branch has to keep this
            // balance.
            generatedCode.append("\t}" + "\n");
            generatedCode.append("}" + "\n");

        } catch (Exception e) {
            // Logs the exception and falls through. The report div is still closed below, and
            // generatedCode keeps what was written before the failure.
            log.error("TestLicense102", e);
        }
        // Closes the div that buildLicenseKeyInfo opened with closeDiv false.
        html.append("</div>");
        return html.toString();
    }

    /**
     * Formats the getters of an i as HTML: license data, online date and time check settings,
     * activation fields, custom features and customer details. With
     * includedWithinFloatingLicenseInfo true it opens its own div and uses plain titles. With
     * false it opens nothing and uses ACTIVATED titles, for embedding in a div the caller already
     * opened. closeDiv adds the closing tag on its own, so each caller has to pair the two flags
     * with the divs it manages.
     */
    public static String buildActivatedLicenseInfo(final i licenseKeyParser, final boolean includedWithinFloatingLicenseInfo, final boolean closeDiv) {

        final StringBuilder html = new StringBuilder();
        // The margin style here differs from the padding style of buildLicenseKeyInfo, because
        // this fragment can sit nested inside another div.
        if (includedWithinFloatingLicenseInfo) {
            html.append("<div style=\"margin:10px;font-family:Courier New;white-space:nowrap;\">");
        }

        try {

            final long licenseID = licenseKeyParser.j();
            final String productID = licenseKeyParser.m();
            final String productEdition = licenseKeyParser.n();
            final String productVersion = licenseKeyParser.o();
            final String hardwareIDs = licenseKeyParser.l();
            final Date licenseExpireDate = licenseKeyParser.b();
            final Date maintenanceExpireDate = licenseKeyParser.c();
            // k() is taken as milliseconds since the epoch and wrapped in a Date for the
            // future-date test and the formatting below.
            final Date generationDate = new Date(licenseKeyParser.k());

            // The online date and time check counts as enabled only when t() is positive. Zero or
            // a negative value hides the NTP, web and AD server lines.
            boolean hasOnlineCheckOption = false;
            if (licenseKeyParser.t() > 0) {
                hasOnlineCheckOption = true;
            }
            String ntpServer = licenseKeyParser.u();
            String webServer = licenseKeyParser.w();
            boolean useActiveDirectory = licenseKeyParser.y();

            boolean activationRequired = licenseKeyParser.p();
            int activationPeriod = licenseKeyParser.s();
            boolean isActivated = licenseKeyParser.q();
            // Built even when there is no activation, but printed only when isActivated is true.
            Date activationCompleteDate = new Date(licenseKeyParser.r());

            // Features are joined into one string with pipes: keys a=1 and b=2, for example, give
            // "| a = 1 | b = 2 | ", in the HashMap's iteration order, which is not fixed. The
            // license-modified-by key is skipped, compared ignoring case. When it is the only key,
            // hasSignedFeature stays false and the line is left out.
            boolean hasSignedFeature = false;
            String userDefineSignedFeatures = "| ";
            final HashMap signedFeatures = licenseKeyParser.z();
            if (signedFeatures.size() > 0) {
                Set set = signedFeatures.keySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    // Keys and values are cast to String. A non-String entry throws
                    // ClassCastException into the catch, before any section title has been
                    // written.
                    String key = (String) iterator.next();
                    if (key.compareToIgnoreCase("license-modified-by") == 0) {
                        continue;
                    } else {
                        hasSignedFeature = true;
                        String value = (String) signedFeatures.get(key);
                        userDefineSignedFeatures += key + " = " + value + " | ";
                    }
                }
            }

            // No key is skipped for unsigned features, so their line appears whenever the map is
            // not empty.
            String userDefineUnSignedFeatures = "| ";
            final HashMap unsignedFeatures = licenseKeyParser.A();
            if (unsignedFeatures.size() > 0) {
                Set set = unsignedFeatures.keySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = (String) unsignedFeatures.get(key);
                    userDefineUnSignedFeatures += key + " = " + value + " | ";
                }
            }

            // Titles depend only on includedWithinFloatingLicenseInfo: true gives LICENSE INFO and
            // CUSTOMER INFO, false gives the ACTIVATED forms.
            if (includedWithinFloatingLicenseInfo == false) {
                html.append("<br><b><u>ACTIVATED LICENSE INFO</u></b>").append("<br>");
            } else {
                html.append("<b><u>LICENSE INFO</u></b>").append("<br>");
            }

            html.append("License ID: ").append("<b>").append(licenseID).append("</b>").append("<br>");

            // check if generation date in future
            html.append("Generation Date: ").append("<b>");
            // The generation date is formatted to the minute in the default time zone. The other
            // dates below are printed through Date.toString, so they look different.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date currentDate = new Date();
            // A generation time later than the local clock gets the note "(in the future)". A time
            // equal to now does not, because after is strict.
            if (generationDate.after(currentDate)) {
                html.append(formatter.format(generationDate) + " (in the future)");
            } else {
                html.append(formatter.format(generationDate));
            }
            html.append("</b>").append("<br>");

            html.append("Product ID: ").append("<b>").append(productID).append("</b>").append("<br>");
            html.append("Product Edition: ").append("<b>").append(productEdition).append("</b>").append("<br>");
            html.append("Product Version: ").append("<b>").append(productVersion).append("</b>").append("<br>");
            html.append("License Hardware ID: ").append("<b>").append(hardwareIDs).append("</b>").append("<br>");
            html.append("License Expire Date: ").append("<b>").append(licenseExpireDate).append("</b>").append("<br>");
            html.append("License Maintenance Expire Date: ").append("<b>").append(maintenanceExpireDate).append("</b>").append("<br>");

            // The enabled flag is always printed. The three server lines appear only when it is
            // true.
            html.append("Online Date Time Check Enabled: ").append("<b>").append(hasOnlineCheckOption).append("</b>").append("<br>");
            if (hasOnlineCheckOption) {
                html.append("Online Date Time Check NTP Server: ").append("<b>").append(ntpServer).append("</b>").append("<br>");
                html.append("Online Date Time Check WEB Server: ").append("<b>").append(webServer).append("</b>").append("<br>");
                html.append("Online Date Time Check Query AD Server: ").append("<b>").append(useActiveDirectory).append("</b>").append("<br>");
            }
            // Activation Required and Activation Completed always appear. The period appears only
            // when activation is required, and the completion date only when activated.
            html.append("Activation Required: ").append("<b>").append(activationRequired).append("</b>").append("<br>");
            if (activationRequired) {
                html.append("Activation Period: ").append("<b>").append(activationPeriod).append("</b>").append("<br>");
            }
            html.append("Activation Completed: ").append("<b>").append(isActivated).append("</b>").append("<br>");
            if (isActivated) {
                html.append("Activation Complete Date: ").append("<b>").append(activationCompleteDate).append("</b>").append("<br>");
            }
            if (hasSignedFeature) {
                html.append("Custom Signed Features: ").append("<b>").append(userDefineSignedFeatures).append("</b>").append("<br>");
            }
            // Tested on the map size rather than on a flag, because no unsigned key is ever
            // skipped.
            if (unsignedFeatures.size() > 0) {
                html.append("Custom Unsigned Features: ").append("<b>").append(userDefineUnSignedFeatures).append("</b>").append("<br>");
            }
            html.append("<br>");

            if (includedWithinFloatingLicenseInfo == false) {
                html.append("<b><u>ACTIVATED LICENSE CUSTOMER INFO</u></b>").append("<br>");
            } else {
                html.append("<b><u>CUSTOMER INFO</u></b>").append("<br>");
            }
            // Customer fields are printed as returned, so a null prints as the text null.
            html.append("Full Name: ").append("<b>").append(licenseKeyParser.f()).append("</b>").append("<br>");
            html.append("E-Mail: ").append("<b>").append(licenseKeyParser.g()).append("</b>").append("<br>");
            html.append("Company Name: ").append("<b>").append(licenseKeyParser.h()).append("</b>").append("<br>");
            html.append("Country: ").append("<b>").append(licenseKeyParser.i()).append("</b>").append("<br>");

        } catch (Exception e) {
            // Logs the exception and returns the partial HTML. The closing div is added only if
            // closeDiv asks for it.
            log.error("TestLicense103", e);
        }
        if (closeDiv) {
            html.append("</div>");
        }
        return html.toString();
    }

    /**
     * Formats an i for a floating license text that the tool cannot test. It prints instructions
     * first, then the same license, online check, feature and customer lines as
     * buildActivatedLicenseInfo, without any activation field. It opens and closes its own div, so
     * the result is a complete fragment.
     */
    public static String buildFloatingLicenseInfo(final i licenseKeyParser) {

        final StringBuilder html = new StringBuilder();
        html.append("<div style=\"margin:10px;font-family:Courier New;white-space:nowrap;\">");

        try {

            final long licenseID = licenseKeyParser.j();
            final String productID = licenseKeyParser.m();
            final String productEdition = licenseKeyParser.n();
            final String productVersion = licenseKeyParser.o();
            final String hardwareIDs = licenseKeyParser.l();
            final Date licenseExpireDate = licenseKeyParser.b();
            final Date maintenanceExpireDate = licenseKeyParser.c();
            final Date generationDate = new Date(licenseKeyParser.k());

            boolean hasOnlineCheckOption = false;
            if (licenseKeyParser.t() > 0) {
                hasOnlineCheckOption = true;
            }
            String ntpServer = licenseKeyParser.u();
            String webServer = licenseKeyParser.w();
            boolean useActiveDirectory = licenseKeyParser.y();

            boolean hasSignedFeature = false;
            String userDefineSignedFeatures = "| ";
            // Feature strings are built as in buildActivatedLicenseInfo; a single unsigned key
            // a=1, for example, gives "| a = 1 | ".
            final HashMap signedFeatures = licenseKeyParser.z();
            if (signedFeatures.size() > 0) {
                Set set = signedFeatures.keySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (key.compareToIgnoreCase("license-modified-by") == 0) {
                        continue;
                    } else {
                        hasSignedFeature = true;
                        String value = (String) signedFeatures.get(key);
                        userDefineSignedFeatures += key + " = " + value + " | ";
                    }
                }
            }

            String userDefineUnSignedFeatures = "| ";
            final HashMap unsignedFeatures = licenseKeyParser.A();
            if (unsignedFeatures.size() > 0) {
                Set set = unsignedFeatures.keySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = (String) unsignedFeatures.get(key);
                    userDefineUnSignedFeatures += key + " = " + value + " | ";
                }
            }

            // display only floating features
            html.append("<b>Floating License Text cannot be tested within License Manager because<br>license must be installed on a Floating License Server and client<br>software should request license from server.</b><br><br>");
            html.append("<b>First, export floating license text and install on your Floating License Server.<br>Then click on Show Source Code button to get source code to test license.</b><br>");
            html.append("<br>");

            html.append("<b><u>LICENSE INFO</u></b>").append("<br>");
            html.append("License ID: ").append("<b>").append(licenseID).append("</b>").append("<br>");
            // check if generation date in future
            html.append("Generation Date: ").append("<b>");
            // The same minute-precision format and future-date flag as in
            // buildActivatedLicenseInfo.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date currentDate = new Date();
            if (generationDate.after(currentDate)) {
                html.append(formatter.format(generationDate) + " (in the future)");
            } else {
                html.append(formatter.format(generationDate));
            }
            html.append("</b>").append("<br>");

            html.append("Product ID: ").append("<b>").append(productID).append("</b>").append("<br>");
            html.append("Product Edition: ").append("<b>").append(productEdition).append("</b>").append("<br>");
            html.append("Product Version: ").append("<b>").append(productVersion).append("</b>").append("<br>");
            html.append("License Hardware ID: ").append("<b>").append(hardwareIDs).append("</b>").append("<br>");
            html.append("License Expire Date: ").append("<b>").append(licenseExpireDate).append("</b>").append("<br>");
            html.append("License Maintenance Expire Date: ").append("<b>").append(maintenanceExpireDate).append("</b>").append("<br>");
            
            html.append("Online Date Time Check Enabled: ").append("<b>").append(hasOnlineCheckOption).append("</b>").append("<br>");
            if (hasOnlineCheckOption) {
                html.append("Online Date Time Check NTP Server: ").append("<b>").append(ntpServer).append("</b>").append("<br>");
                html.append("Online Date Time Check WEB Server: ").append("<b>").append(webServer).append("</b>").append("<br>");
                html.append("Online Date Time Check Query AD Server: ").append("<b>").append(useActiveDirectory).append("</b>").append("<br>");
            }

            if (hasSignedFeature) {
                html.append("Custom Signed Features: ").append("<b>").append(userDefineSignedFeatures).append("</b>").append("<br>");
            }
            if (unsignedFeatures.size() > 0) {
                html.append("Custom Unsigned Features: ").append("<b>").append(userDefineUnSignedFeatures).append("</b>").append("<br>");
            }
            html.append("<br>");

            html.append("<b><u>CUSTOMER INFO</u></b>").append("<br>");
            html.append("Full Name: ").append("<b>").append(licenseKeyParser.f()).append("</b>").append("<br>");
            html.append("E-Mail: ").append("<b>").append(licenseKeyParser.g()).append("</b>").append("<br>");
            html.append("Company Name: ").append("<b>").append(licenseKeyParser.h()).append("</b>").append("<br>");
            html.append("Country: ").append("<b>").append(licenseKeyParser.i()).append("</b>").append("<br>");

        } catch (Exception e) {
            log.error("TestLicense105", e);
        }
        // Closed after the catch, so the fragment is well formed even after a logged failure.
        html.append("</div>");
        return html.toString();
    }

    /**
     * Builds the test report for a license text. It constructs an i from licenseString and
     * publicKey, shows its fields, then runs and writes checks that vary the product ID, edition,
     * version and local date, followed by an optional activation. A date check moves a Calendar by
     * days or hours and passes the result as one of the two trailing Date arguments of j.a,
     * matching the cal.getTime() argument in the written validate calls. Only exceptions of type a
     * are caught; any other exception reaches the caller after generatedCode has been reset.
     */
    public final String buildLicenseTextReport() {

        // Any source from an earlier key report is dropped here.
        this.generatedCode = new StringBuilder();// reset

        final StringBuilder html = new StringBuilder();

        try {

            /*
             * parsed license string
             */
            final i licenseKeyParser = new i(licenseString, this.publicKey);
            // true makes buildActivatedLicenseInfo open a div with plain LICENSE INFO titles, and
            // false leaves that div open. This method closes it as its last step.
            html.append(buildActivatedLicenseInfo(licenseKeyParser, true, false));

            // Read once and reused for every check, so all checks vary one value against the same
            // baseline.
            final String productID = licenseKeyParser.m();
            final String productEdition = licenseKeyParser.n();
            final String productVersion = licenseKeyParser.o();
            final String hardwareIDs = licenseKeyParser.l();
            final Date licenseExpireDate = licenseKeyParser.b();
            final Date maintenanceExpireDate = licenseKeyParser.c();

            // As in buildActivatedLicenseInfo, a positive t() marks an online date and time check,
            // and that turns off the expiry checks further down.
            boolean hasOnlineCheckOption = false;
            if (licenseKeyParser.t() > 0) {
                hasOnlineCheckOption = true;
            }
            // Read from the parsed license, not from the bean, which decides whether the
            // activation section can run.
            boolean activationRequired = licenseKeyParser.p();

            generatedCode.append("/*").append("\n");
            generatedCode.append(" * Save this code in a file named as TestLicenseMain.java.").append("\n");
            generatedCode.append(" * Add License4J Runtime Library then run.").append("\n");
            generatedCode.append(" */").append("\n\n");

            generatedCode.append("import com.license4j.License;").append("\n");
            generatedCode.append("import com.license4j.LicenseValidator;").append("\n");
            // The written checks build shifted dates and Date literals, so these imports are
            // always included on this path.
            generatedCode.append("import java.util.Calendar;").append("\n");
            generatedCode.append("import java.util.Date;").append("\n\n");
            generatedCode.append("public class TestLicenseMain {").append("\n\n");
            generatedCode.append("\t").append("public static void main(String[] args) {").append("\n\n");

            // Keeps only what follows the first ')' and removes newlines, so the text fits one
            // Java string literal; "(hdr)AB\nCD", for example, becomes "ABCD". With no ')',
            // indexOf gives -1, the start index becomes 0 and the whole string is kept.
            String plainText = this.licenseString.substring(this.licenseString.indexOf(")") + 1, this.licenseString.length());
            plainText = plainText.replace("\n", "");// remove line separators

            // The written program gets this cleaned text, while the j.a checks below get the full
            // licenseString.
            generatedCode.append("\t").append("String licenseString = \"").append(plainText).append("\";").append("\n\n");
            generatedCode.append("\t").append("String publickey = \"").append(this.publicKey).append("\";").append("\n\n");
            // The product ID is always written as a quoted literal. Edition and version become
            // null literals when null or empty.
            generatedCode.append("\t").append("String productID = \"").append(productID).append("\";").append("\n");
            if (productEdition != null && !productEdition.isEmpty()) {
                generatedCode.append("\t").append("String productEdition = \"").append(productEdition).append("\";").append("\n");
            } else {
                generatedCode.append("\t").append("String productEdition = null;").append("\n");
            }

            if (productVersion != null && !productVersion.isEmpty()) {
                generatedCode.append("\t").append("String productVersion = \"").append(productVersion).append("\";").append("\n");
            } else {
                generatedCode.append("\t").append("String productVersion = null;").append("\n");
            }

            // Expiry dates are written as epoch-millisecond literals with an L suffix, so the
            // program rebuilds the same instants in any time zone. A null date becomes a null
            // literal.
            if (licenseKeyParser.b() == null) {
                generatedCode.append("\t").append("Date licenseExpireDate = null;").append("\n");
            } else {
                generatedCode.append("\t").append("Date licenseExpireDate = new Date(").append(licenseKeyParser.b().getTime()).append("L);").append("\n");
            }

            if (licenseKeyParser.c() == null) {
                generatedCode.append("\t").append("Date maintenanceExpireDate = null;").append("\n");
            } else {
                generatedCode.append("\t").append("Date maintenanceExpireDate = new Date(").append(licenseKeyParser.c().getTime()).append("L);").append("\n");
            }

            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\t").append("String customHardwareIDforValidation = \"").append(this.customHardwareIdForValidation).append("\";").append("\n");
            }

            // Declared when set, although only activation snippets for hardware ID selection 99
            // use it.
            if (this.customHardwareIdForActivation != null) {
                generatedCode.append("\t").append("String customHardwareIDforActivation = \"").append(this.customHardwareIdForActivation).append("\";").append("\n");
            }

            // In a text-license call the custom validation ID, when set, is an extra argument
            // between productVersion and the two trailing date arguments. When it is not set the
            // argument is simply absent.
            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\n\t" + "License license = LicenseValidator.validateWithCustomHardwareID(\n");
            } else {
                generatedCode.append("\n\t" + "License license = LicenseValidator.validate(\n");
            }
            generatedCode.append("\t\tlicenseString,\n");
            generatedCode.append("\t\t" + "publickey,\n");
            generatedCode.append("\t\t" + "productID,\n");
            generatedCode.append("\t\t" + "productEdition,\n");
            generatedCode.append("\t\t" + "productVersion,\n");
            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
            }
            // Both trailing date arguments stay null for the correct-parameter check.
            generatedCode.append("\t\t" + "null,\n");
            generatedCode.append("\t\t" + "null);\n");

            generatedCode.append("\t" + "System.out.println(\"Validating with all correct parameters: \" + license.getValidationStatus());\n\n");

            f validationResult;
            if (this.customHardwareIdForValidation != null) {
                validationResult = j.a(this.licenseString, this.publicKey, productID, productEdition, productVersion, this.customHardwareIdForValidation, null, null);
            } else {
                // The (Date) casts fix which overload of j.a the two null arguments resolve to.
                validationResult = j.a(this.licenseString, this.publicKey, productID, productEdition, productVersion, (Date) null, (Date) null);
            }

            html.append("<br>");
            html.append("<br>");
            html.append("<b><u>VALIDATION INFO</u></b>").append("<br>");
            // The hardware ID wording follows the parsed license's hardware field, not the bean's.
            if (hardwareIDs == null || hardwareIDs.isEmpty()) {
                html.append("Validating with all correct parameters: ");
            } else {
                if (this.customHardwareIdForValidation != null) {
                    html.append("Validating with all correct parameters + custom Hardware ID: ");
                } else {
                    html.append("Validating with all correct parameters + local computer Hardware ID: ");
                }
            }
            html.append("<b>").append(validationResult.a()).append("</b>").append("<br>");

            f validationResult2;
            // One day after the generation time: a generation time of 1,000,000 ms gives 1,000,000
            // + 86,400,000 = 87,400,000 ms, unless a daylight-saving change falls within that day,
            // because DAY_OF_YEAR adds a calendar day in the default time zone. This cal is also
            // used by the custom-ID product-ID check below until it is reassigned for the
            // local-time check.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(licenseKeyParser.k()));
            cal.add(Calendar.DAY_OF_YEAR, 1);
            // The shifted date is the first of the two trailing Date arguments, with null second.
            if (this.customHardwareIdForValidation != null) {
                validationResult2 = j.a(this.licenseString, this.publicKey,
                        productID, productEdition, productVersion, this.customHardwareIdForValidation, cal.getTime(), null);
            } else {
                validationResult2 = j.a(this.licenseString, this.publicKey,
                        productID, productEdition, productVersion, cal.getTime(), null);
            }
            if (hardwareIDs == null || hardwareIDs.isEmpty()) {
                html.append("Validating with all correct parameters (date set 1 day after generation date time): ");
            } else {
                if (this.customHardwareIdForValidation != null) {
                    html.append("Validating with all correct parameters + custom Hardware ID (date set 1 day after generation date time):");
                } else {
                    html.append("Validating with all correct parameters + local computer Hardware ID (date set 1 day after generation date time):");
                }
            }
            html.append("<b>").append(validationResult2.a()).append("</b>").append("<br>");

            generatedCode.append("\tCalendar cal = Calendar.getInstance();\n");
            // The written code rebuilds the same Calendar from the generation time in
            // milliseconds, so the program and the tool test the same shifted instant.
            generatedCode.append("\tcal.setTime(new Date(").append(licenseKeyParser.k()).append("L));\n");
            generatedCode.append("\tcal.add(Calendar.DAY_OF_YEAR, 1);\n");
            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
            } else {
                generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
            }
            generatedCode.append("\t\tlicenseString,\n");
            generatedCode.append("\t\t" + "publickey,\n");
            generatedCode.append("\t\t" + "productID,\n");
            generatedCode.append("\t\t" + "productEdition,\n");
            generatedCode.append("\t\t" + "productVersion,\n");
            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
            }
            generatedCode.append("\t\t" + "cal.getTime(),\n");
            generatedCode.append("\t\t" + "null);\n");
            generatedCode.append("\t" + "System.out.println(\"Validating with all correct parameters (date set 1 day after generation date time): \" + license.getValidationStatus());\n\n");

            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
            } else {
                generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
            }
            generatedCode.append("\t\tlicenseString,\n");
            generatedCode.append("\t\t" + "publickey,\n");
            // The product ID variation uses the fixed text incorrect-id and always runs. The
            // edition and version variations below run only for non-null values.
            generatedCode.append("\t\t" + "\"incorrect-id\",\n");
            generatedCode.append("\t\t" + "productEdition,\n");
            generatedCode.append("\t\t" + "productVersion,\n");
            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
            }
            generatedCode.append("\t\t" + "null,\n");
            generatedCode.append("\t\t" + "null);\n");
            generatedCode.append("\t" + "System.out.println(\"Validating with incorrect product id ('incorrect-id'): \" + license.getValidationStatus());\n\n");

            // Without a custom validation ID, both date arguments are null here. With one, the
            // shifted generation date from cal is passed.
            f validationResult3;
            if (this.customHardwareIdForValidation != null) {
                validationResult3 = j.a(this.licenseString, this.publicKey, "incorrect-id", productEdition,
                        productVersion, this.customHardwareIdForValidation, cal.getTime(), null);
            } else {
                validationResult3 = j.a(this.licenseString, this.publicKey, "incorrect-id", productEdition,
                        productVersion, (Date) null, (Date) null);
            }

            html.append("Validating with incorrect product id ('incorrect-id'): ");
            html.append("<b>").append(validationResult3.a()).append("</b>").append("<br>");

            // Only null skips the edition check. An empty edition still gets the incorrect-edition
            // variation.
            if (productEdition == null) {
                html.append("<i>Can not validate license product edition because product edition is not set.</i>").append("<br>");
            } else {
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                } else {
                    generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                }
                generatedCode.append("\t\tlicenseString,\n");
                generatedCode.append("\t\t" + "publickey,\n");
                generatedCode.append("\t\t" + "productID,\n");
                generatedCode.append("\t\t" + "\"incorrect-edition\",\n");
                generatedCode.append("\t\t" + "productVersion,\n");
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
                }
                generatedCode.append("\t\t" + "null,\n");
                generatedCode.append("\t\t" + "null);\n");
                generatedCode.append("\t" + "System.out.println(\"Validating with incorrect product edition ('incorrect-edition'): \" + license.getValidationStatus());\n\n");

                f validationResult4;
                if (this.customHardwareIdForValidation != null) {
                    validationResult4 = j.a(this.licenseString, this.publicKey, productID,
                            "incorrect-edition", productVersion, this.customHardwareIdForValidation, null, null);
                } else {
                    validationResult4 = j.a(this.licenseString, this.publicKey, productID,
                            "incorrect-edition", productVersion, (Date) null, (Date) null);
                }

                html.append("Validating with incorrect product edition ('incorrect-edition'): ");
                html.append("<b>").append(validationResult4.a()).append("</b>").append("<br>");
            }

            // The version follows the same null-only rule as the edition.
            if (productVersion == null) {
                html.append("<i>Can not validate license product version because product version is not set.</i>").append("<br>");
            } else {
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                } else {
                    generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                }
                generatedCode.append("\t\tlicenseString,\n");
                generatedCode.append("\t\t" + "publickey,\n");
                generatedCode.append("\t\t" + "productID,\n");
                generatedCode.append("\t\t" + "productEdition,\n");
                generatedCode.append("\t" + "\"incorrect-version\",\n");
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
                }
                generatedCode.append("\t\t" + "null,\n");
                generatedCode.append("\t\t" + "null);\n");
                generatedCode.append("\t" + "System.out.println(\"Validating with incorrect product version ('incorrect-version'): \" + license.getValidationStatus());\n\n");

                f validationResult6;
                if (this.customHardwareIdForValidation != null) {
                    validationResult6 = j.a(this.licenseString, this.publicKey, productID, productEdition,
                            "incorrect-version", this.customHardwareIdForValidation, null, null);
                } else {
                    validationResult6 = j.a(this.licenseString, this.publicKey, productID, productEdition,
                            "incorrect-version", (Date) null, (Date) null);
                }

                html.append("Validating with incorrect product version ('incorrect-version'): ");
                html.append("<b>").append(validationResult6.a()).append("</b>").append("<br>");
                
            }
            
            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
            } else {
                generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
            }
            generatedCode.append("\t\tlicenseString,\n");
            generatedCode.append("\t\t" + "publickey,\n");
            generatedCode.append("\t\t" + "productID,\n");
            generatedCode.append("\t\t" + "productEdition,\n");
            generatedCode.append("\t\t" + "productVersion,\n");
            if (this.customHardwareIdForValidation != null) {
                generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
            }
            generatedCode.append("\t\t" + "cal.getTime(),\n");
            generatedCode.append("\t\t" + "null);\n");
            generatedCode.append("\t" + "System.out.println(\"Validating with incorrect local time: \" + license.getValidationStatus());\n\n");

            f validationResult8;
            // The tool's local-time check uses the current clock plus 48 hours, so noon now is
            // tested as noon two days later. The label prints that exact shifted time.
            cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.HOUR_OF_DAY, 48);
            if (this.customHardwareIdForValidation != null) {
                validationResult8 = j.a(this.licenseString, this.publicKey, productID, productEdition,
                        productVersion, this.customHardwareIdForValidation, cal.getTime(), null);
            } else {
                validationResult8 = j.a(this.licenseString, this.publicKey, productID, productEdition,
                        productVersion, cal.getTime(), null);
            }
            html.append("Validating with incorrect local time ('").append(cal.getTime()).append("'): ");
            html.append("<b>").append(validationResult8.a()).append("</b>").append("<br>");

            // With the online date and time check on, both expiry checks are skipped and one
            // explanatory line is shown instead.
            if (hasOnlineCheckOption) {
                html.append("<i>Can not validate license and maintenance expire feature becase online date/time check is enabled.</i>").append("<br>");
            } else {
                // A null license expiry skips its check. The maintenance check below is decided
                // separately.
                if (licenseExpireDate == null) {
                    html.append("<i>Can not validate license expire feature becase license validity period is not set.</i>").append("<br>");
                } else {
                    // Tests one day past the license expiry, passed as the first trailing Date
                    // argument both in the written code and in the tool. An expiry on day 100 of a
                    // year, for example, is checked at the same clock time on day 101.
                    generatedCode.append("\tcal = Calendar.getInstance();\n");
                    generatedCode.append("\tcal.setTime(licenseExpireDate);\n");
                    generatedCode.append("\tcal.add(Calendar.DAY_OF_YEAR, 1);\n");
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                    } else {
                        generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                    }
                    generatedCode.append("\t\tlicenseString,\n");
                    generatedCode.append("\t\t" + "publickey,\n");
                    generatedCode.append("\t\t" + "productID,\n");
                    generatedCode.append("\t\t" + "productEdition,\n");
                    generatedCode.append("\t\t" + "productVersion,\n");
                    if (this.customHardwareIdForValidation != null) {
                        generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
                    }
                    generatedCode.append("\t\t" + "cal.getTime(),\n");
                    generatedCode.append("\t\t" + "null);\n");
                    generatedCode.append("\t" + "System.out.println(\"Validating with local time 1 day later of validity period: \" + license.getValidationStatus());\n\n");

                    Date licenseExpireDate5;
                    f validationResult10;
                    Calendar cal3 = Calendar.getInstance();
                    cal3.setTime(licenseExpireDate);
                    cal3.add(Calendar.DAY_OF_YEAR, 1);
                    licenseExpireDate5 = cal3.getTime();
                    if (this.customHardwareIdForValidation != null) {
                        validationResult10 = j.a(this.licenseString, this.publicKey,
                                productID, productEdition, productVersion, this.customHardwareIdForValidation, licenseExpireDate5, null);
                    } else {
                        validationResult10 = j.a(this.licenseString, this.publicKey,
                                productID, productEdition, productVersion, licenseExpireDate5, null);
                    }
                    html.append("Validating with local time 1 day later of validity period ('").append(licenseExpireDate5).append("'): ");
                    html.append("<b>").append(validationResult10.a()).append("</b>").append("<br>");
                }

                // The maintenance expiry is tested only when it is set and differs from the
                // license expiry. Equal dates get an explanatory line instead.
                if (maintenanceExpireDate == null) {
                    html.append("<i>Can not validate license maintenance expire feature becase license maintenance period is not set.</i>").append("<br>");
                } else {
                    // compareTo returns 0 only for the same millisecond, so expiries even one
                    // millisecond apart count as different and the check runs.
                    if (licenseExpireDate != null && maintenanceExpireDate.compareTo(licenseExpireDate) == 0) {
                        html.append("<i>Can not validate maintenance expire feature becase license and maintenance expire date is same.</i>").append("<br>");
                    } else {
                        generatedCode.append("\tcal = Calendar.getInstance();\n");
                        generatedCode.append("\tcal.setTime(maintenanceExpireDate);\n");
                        generatedCode.append("\tcal.add(Calendar.DAY_OF_YEAR, 1);\n");
                        if (this.customHardwareIdForValidation != null) {
                            generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                        } else {
                            generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                        }
                        generatedCode.append("\t\tlicenseString,\n");
                        generatedCode.append("\t\t" + "publickey,\n");
                        generatedCode.append("\t\t" + "productID,\n");
                        generatedCode.append("\t\t" + "productEdition,\n");
                        generatedCode.append("\t\t" + "productVersion,\n");
                        if (this.customHardwareIdForValidation != null) {
                            generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
                        }
                        // For maintenance the shifted date goes into the second trailing Date
                        // argument, with null first, both in this written call and in the j.a call
                        // below.
                        generatedCode.append("\t\t" + "null,\n");
                        generatedCode.append("\t\t" + "cal.getTime());\n");
                        generatedCode.append("\t" + "System.out.println(\"Validating with local time 1 day later of maintenance period: \" + license.getValidationStatus());\n\n");

                        Date maintenanceExpireDate5;
                        f validationResult12;
                        // One calendar day after the maintenance expiry, computed the same way as
                        // the license expiry shift.
                        Calendar cal5 = Calendar.getInstance();
                        cal5.setTime(maintenanceExpireDate);
                        cal5.add(Calendar.DAY_OF_YEAR, 1);
                        maintenanceExpireDate5 = cal5.getTime();
                        if (this.customHardwareIdForValidation != null) {
                            validationResult12 = j.a(this.licenseString, this.publicKey, productID,
                                    productEdition, productVersion, this.customHardwareIdForValidation, null, maintenanceExpireDate5);
                        } else {
                            validationResult12 = j.a(this.licenseString, this.publicKey, productID,
                                    productEdition, productVersion, null, maintenanceExpireDate5);
                        }
                        html.append("Validating with local time 1 day later of maintenance period ('").append(maintenanceExpireDate5).append("'): ");
                        html.append("<b>").append(validationResult12.a()).append("</b>").append("<br>");
                    }

                }
            }

            // Two breaks separate ACTIVATION INFO from the validation lines above.
            html.append("<br>");
            html.append("<br>");
            html.append("<b><u>ACTIVATION INFO</u></b>").append("<br>");

            // A license text must require activation and must have a non-null server. The
            // LICENSE_VALID condition is checked after a new check with no shifted dates.
            if (activationRequired == false) {
                html.append("<i>Can not validate activation because activation is not requred for license.</i>").append("<br>");
            } else if (this.activationServer == null) {
                /*
                 * license is not activated
                 */
                html.append("<i>Activation is not performed for license.</i>").append("<br>");
            } else {

                // The call before activation is written only when both conditions above hold,
                // unlike in the key report, where it is always written.
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\n\tlicense = LicenseValidator.validateWithCustomHardwareID(\n");
                } else {
                    generatedCode.append("\n\tlicense = LicenseValidator.validate(\n");
                }
                generatedCode.append("\t\tlicenseString,\n");
                generatedCode.append("\t\t" + "publickey,\n");
                generatedCode.append("\t\t" + "productID,\n");
                generatedCode.append("\t\t" + "productEdition,\n");
                generatedCode.append("\t\t" + "productVersion,\n");
                if (this.customHardwareIdForValidation != null) {
                    generatedCode.append("\t\t" + "customHardwareIDforValidation,\n");
                }
                generatedCode.append("\t\t" + "null,\n");
                generatedCode.append("\t\t" + "null);\n");
                generatedCode.append("\t" + "System.out.println(\"Validating before activation: \" + license.getValidationStatus());\n\n");

                f validationResult13;
                if (this.customHardwareIdForValidation != null) {
                    validationResult13 = j.a(this.licenseString, this.publicKey, productID, productEdition, productVersion, this.customHardwareIdForValidation, null, null);
                } else {
                    validationResult13 = j.a(this.licenseString, this.publicKey, productID, productEdition, productVersion, (Date) null, (Date) null);
                }

                // Activation goes ahead only after a valid check with every parameter correct; any
                // other status is printed as the reason.
                if (validationResult13.a() != l.LICENSE_VALID) {
                    /*
                     * Can not validate activation because license validation status is not valid
                     */
                    html.append("<i>Can not validate activation because license validation status is " + validationResult13.a() + ".</i>").append("<br>");
                } else {

                    // The activation call follows the same server and selection-99 rules as in the
                    // key report.
                    generatedCode.append("\n\t// Auto activate license.\n");
                    if (this.activationServer.contains("online.license4j.com")) {
                        // activate with online.license4j.com
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivateWithCustomHardwareID(license, customHardwareIDforActivation);\n");
                        } else {
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license);\n");
                        }
                    } else {
                        // activate on the given server
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivateWithCustomHardwareID(license, \"" + this.activationServer + "\", customHardwareIDforActivation);\n");
                        } else {
                            generatedCode.append("\tLicense activatedLicense = LicenseValidator.autoActivate(license, \"" + this.activationServer + "\");\n");
                        }
                    }
                    generatedCode.append("\tSystem.out.println(\"License Activation Status: \" + activatedLicense.getActivationStatus());\n\n");

                    // The notice text follows the same two activation return settings as the key
                    // report's notices.
                    if (licenseBean.getSelectedActivationReturn() == 2) {

                        generatedCode.append("\t/**\n");
                        generatedCode.append("\t * NOTICE\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * In your software product, you should save activated license string\n");
                        generatedCode.append("\t * into a file on customer's disk; then validate on each software\n");
                        generatedCode.append("\t * startup.\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Use the following method to get activated license string and save it\n");
                        generatedCode.append("\t * to a license file:\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * String myActivatedLicenseString = activatedLicense.getLicenseString();\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Then on each software startup use following validate method to validate it:\n");
                        generatedCode.append("\t * \n");
                        generatedCode.append("\t * <pre>\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validateWithCustomHardwareID(\n");
                        } else {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validate(\n");
                        }
                        generatedCode.append("\t *       myActivatedLicenseString,\n");
                        generatedCode.append("\t *       publickey,\n");
                        generatedCode.append("\t *       productID,\n");
                        generatedCode.append("\t *       productEdition,\n");
                        generatedCode.append("\t *       productVersion,\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t *       customHardwareIDforActivation,\n");
                        }
                        generatedCode.append("\t *       null,\n");
                        generatedCode.append("\t *       null);\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Depending on validation status of the license saved on disk either\n");
                        generatedCode.append("\t * allow to run your software or display a message to customer (e.g.\n");
                        generatedCode.append("\t * license is invalid or license is expired etc). Following is a switch\n");
                        generatedCode.append("\t * block for testing validation status.\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * switch (licenseOnDisk.getValidationStatus()) {\n");
                        generatedCode.append("\t *   case LICENSE_VALID:\n");
                        generatedCode.append("\t *       // the activated license is valid, no problem, run the software.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   case LICENSE_EXPIRED:\n");
                        generatedCode.append("\t *       // the activated license is expired, display a message to customer and do not allow software run.\n");
                        generatedCode.append("\t *       JOptionPane.showMessageDialog(null, \"Your license expired, get a new license.\");\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   //case XXX: // Put all other ValidationStatus codes here you need.\n");
                        generatedCode.append("\t *   //   break;\n");
                        generatedCode.append("\t *   default:\n");
                        generatedCode.append("\t *       // not reachable if you put all your alternative validation status codes.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t * }\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t */\n\n");

                    } else if (licenseBean.getSelectedActivationReturn() == 1) {

                        generatedCode.append("\t/**\n");
                        generatedCode.append("\t * NOTICE\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * In your software product, you should save activated license string\n");
                        generatedCode.append("\t * into a file on customer's disk; then validate on each software\n");
                        generatedCode.append("\t * startup.\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Use the following method to get activated license string and save it\n");
                        generatedCode.append("\t * to a license file:\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * String myActivatedLicenseString = activatedLicense.getLicenseString();\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Then on each software startup use following validate method to validate it:\n");
                        generatedCode.append("\t * \n");
                        generatedCode.append("\t * <pre>\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validateWithCustomHardwareID(\n");
                        } else {
                            generatedCode.append("\t * License licenseOnDisk = LicenseValidator.validate(\n");
                        }
                        generatedCode.append("\t *       myActivatedLicenseString,\n");
                        generatedCode.append("\t *       publickey,\n");
                        generatedCode.append("\t *       null,\n");
                        generatedCode.append("\t *       null,\n");
                        generatedCode.append("\t *       null,\n");
                        if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                            generatedCode.append("\t *       customHardwareIDforActivation);\n");
                        } else {
                            // With a selection other than 99, the raw selection number is the last
                            // argument of the snippet.
                            generatedCode.append("\t *       " + licenseBean.getSelectedHardwareIDSelection() + "); // For information on hardware ID method see user guide.\n");
                        }
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t *\n");
                        generatedCode.append("\t * Depending on validation status of the license saved on disk either\n");
                        generatedCode.append("\t * allow to run your software or display a message to customer (e.g.\n");
                        generatedCode.append("\t * license is invalid or license is expired etc). Following is a switch\n");
                        generatedCode.append("\t * block for testing validation status.\n");
                        generatedCode.append("\t * <pre>\n");
                        generatedCode.append("\t * switch (licenseOnDisk.getValidationStatus()) {\n");
                        generatedCode.append("\t *   case LICENSE_VALID:\n");
                        generatedCode.append("\t *       // the activated license is valid, no problem, run the software.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   case LICENSE_EXPIRED:\n");
                        generatedCode.append("\t *       // the activated license is expired, display a message to customer and do not allow software run.\n");
                        generatedCode.append("\t *       JOptionPane.showMessageDialog(null, \"Your license expired, get a new license.\");\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t *   //case XXX: // Put all other ValidationStatus codes here you need.\n");
                        generatedCode.append("\t *   //   break;\n");
                        generatedCode.append("\t *   default:\n");
                        generatedCode.append("\t *       // not reachable if you put all your alternative validation status codes.\n");
                        generatedCode.append("\t *       break;\n");
                        generatedCode.append("\t * }\n");
                        generatedCode.append("\t * </pre>\n");
                        generatedCode.append("\t */\n\n");

                    }

                    // Starts from validationResult13, the check just shown. For selection 99 the
                    // custom activation ID is added.
                    f validationResult14;
                    if (licenseBean.getSelectedHardwareIDSelection() == 99) {
                        validationResult14 = j.a(validationResult13, this.activationServer, this.customHardwareIdForActivation);
                    } else {
                        validationResult14 = j.a(validationResult13, this.activationServer);
                    }

                    html.append("Activating on: ");
                    html.append("<b>");
                    if (this.activationServer.contains("online.license4j.com")) {
                        html.append("Online.License4J");
                    } else {
                        html.append(activationServer);
                    }
                    html.append("</b>");
                    html.append("<br>");
                    html.append("Activation Status: ");
                    html.append("<b>").append(validationResult14.c()).append("</b>").append("<br>");

                    // A completed activation shows the code, or the ID and date, but unlike the
                    // key report it adds no activated license section.
                    if (validationResult14.c() == a_2.ACTIVATION_COMPLETED) {

                        final int hardwareIDSelection = licenseBean.getSelectedHardwareIDSelection();
                        if (validationResult14.k() == null) {

                            html.append("Activation Code: ").append("<b>").append(validationResult14.d()).append("</b>").append("<br>");
                        } else {

                            html.append("Activation ID: ").append("<b>").append(validationResult14.k().F()).append("</b>").append("<br>");
                            html.append("Activation Date: ").append("<b>").append(new Date(validationResult14.k().r())).append("</b>").append("<br>");

                        }

                        html.append("<br>");
                        html.append("<i>NOTE: DO NOT forget to delete this test activation.</i>").append("<br>");
                    }
                }
            }

            // Closes main and TestLicenseMain. No handler class is written on this path.
            generatedCode.append("\t}\n");
            generatedCode.append("}\n");

        } catch (a e) {
            // Unlike the other build methods, this catch takes only the a exception type. Other
            // exceptions skip the closing div below and reach the caller.
            log.error("TestLicense104", e);
        }
        // Closes the div that buildActivatedLicenseInfo opened when called with true and false.
        html.append("</div>");
        return html.toString();
    }

    /**
     * The value is read when a report runs, so it has to be set before the build call. null turns
     * the activation step off.
     */
    public final void setActivationServer(final String activationServer) {
        this.activationServer = activationServer;
    }

    /**
     * Returns the source from the latest report method, or an empty string before any report.
     * buildLicenseKeyInfo and the static builders never change it.
     */
    public final String getGeneratedCode() {
        return generatedCode.toString();
    }

    /**
     * Stores the value as given. Any non-null value, blank ones included, switches the following
     * reports to the custom-hardware-ID calls, and null switches back.
     */
    public final void setCustomHardwareIdForValidation(String customHardwareIdForValidation) {
        if (customHardwareIdForValidation != null) {
            if (customHardwareIdForValidation.trim().isEmpty()) {
                ;
            }
        }
        this.customHardwareIdForValidation = customHardwareIdForValidation;
    }

    /**
     * Stored as given. The activation step reads it only when the bean's hardware ID selection is
     * 99, and the generated source declares it whenever it is non-null.
     */
    public final void setCustomHardwareIdForActivation(String customHardwareIdForActivation) {
        if (customHardwareIdForActivation != null) {
            if (customHardwareIdForActivation.trim().isEmpty()) {
                ;
            }
        }
        this.customHardwareIdForActivation = customHardwareIdForActivation;
    }
}
