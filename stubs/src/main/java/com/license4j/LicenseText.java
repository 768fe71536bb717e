// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import com.license4j.a.a;
import com.license4j.internal.Codec;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A licence text: signed {@code name=value} lines, a {@code signature=} line over them, then unsigned lines
 * ({@code u.name=value}). Signed custom features are {@code s.name}. Parsed with a public key the signature
 * must hold (else {@link a}, a LicenseSecurityException); parsed with a null key it is only read.
 */
public class LicenseText {

    static final String HEADER = "----- LICENSE TEXT -----";
    static final long DAY = 24L * 60 * 60 * 1000;

    final LinkedHashMap<String, String> signed = new LinkedHashMap<>();
    final LinkedHashMap<String, String> unsigned = new LinkedHashMap<>();

    /** An empty text to be filled and signed. */
    public LicenseText() {
    }

    public LicenseText(String text, String publicKey) {
        if (text == null || !text.trim().startsWith(HEADER)) {
            throw new a("not a licence text");
        }
        String signature = null;
        for (String line : text.trim().split("\\r?\\n")) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.equals(HEADER) || eq < 0) {
                continue;
            }
            String k = line.substring(0, eq);
            String v = URLDecoder.decode(line.substring(eq + 1), StandardCharsets.UTF_8);
            if (k.equals("signature")) {
                signature = v;
            } else if (k.startsWith("u.")) {
                unsigned.put(k.substring(2), v);
            } else {
                signed.put(k, v);
            }
        }
        if (publicKey != null) {
            LicenseKeyPair kp;
            try {
                kp = LicenseKeyPair.parse(publicKey);
            } catch (RuntimeException e) {
                throw new a("public key cannot be read", e);
            }
            if (signature == null || !kp.verify(Codec.utf8(signedPart()), Base64.getUrlDecoder().decode(signature))) {
                throw new a("licence text signature is not valid");
            }
        }
    }

    /** Copy constructor for the other names of this class. */
    protected LicenseText(LicenseText other) {
        signed.putAll(other.signed);
        unsigned.putAll(other.unsigned);
    }

    String signedPart() {
        StringBuilder sb = new StringBuilder(HEADER).append('\n');
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('\n');
        }
        return sb.toString();
    }

    /** Signs the text with the private key of the pair. */
    String sign(LicenseKeyPair kp) {
        String body = signedPart();
        StringBuilder sb = new StringBuilder(body);
        sb.append("signature=").append(Base64.getUrlEncoder().encodeToString(kp.sign(Codec.utf8(body)))).append('\n');
        for (Map.Entry<String, String> e : unsigned.entrySet()) {
            sb.append("u.").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('\n');
        }
        return sb.toString().trim();
    }

    void put(String k, Object v) {
        if (v == null) {
            signed.remove(k);
        } else {
            signed.put(k, String.valueOf(v));
        }
    }

    String str(String k) {
        return signed.get(k);
    }

    long lng(String k) {
        try {
            return Long.parseLong(signed.get(k));
        } catch (Exception e) {
            return 0L;
        }
    }

    int num(String k) {
        return (int) lng(k);
    }

    boolean bool(String k) {
        return Boolean.parseBoolean(signed.get(k));
    }

    Date plusDays(int days) {
        if (days <= 0) {
            return null;
        }
        return new Date(getLicenseGenerationDateTime() + days * DAY);
    }

    public long getLicenseID() {
        return lng("id");
    }

    public String getLicenseValidProductID() {
        return str("productId");
    }

    public String getLicenseValidProductEdition() {
        return str("edition");
    }

    public String getLicenseValidProductVersion() {
        return str("version");
    }

    public String getLicenseHardwareID() {
        return str("hardwareId");
    }

    public Date getLicenseExpireDate() {
        return plusDays(num("validity"));
    }

    public Date getLicenseMaintenanceExpireDate() {
        return plusDays(num("maintenance"));
    }

    public long getLicenseGenerationDateTime() {
        return lng("generationTime");
    }

    public int getDatetimeCheck() {
        return num("dateTimeCheck");
    }

    public String getDatetimeNTPServer() {
        return str("ntpServer");
    }

    public String getDatetimeWebServer() {
        return str("webServer");
    }

    public boolean isDatetimeQueryLocalADServer() {
        return bool("queryLocalADServer");
    }

    public boolean isActivationRequired() {
        return bool("activationRequired");
    }

    public int getActivationPeriod() {
        return num("activationPeriod");
    }

    public boolean isActivationCompleted() {
        return bool("activationCompleted");
    }

    public long getActivationCompletedDateTime() {
        return lng("activationTime");
    }

    public long getActivationID() {
        return lng("activationId");
    }

    public HashMap<String, String> getCustomSignedFeatures() {
        HashMap<String, String> m = new HashMap<>();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (e.getKey().startsWith("s.")) {
                m.put(e.getKey().substring(2), e.getValue());
            }
        }
        return m;
    }

    public HashMap<String, String> getCustomUnsignedFeatures() {
        return new HashMap<>(unsigned);
    }

    public String getCustomSignedFeature(String name) {
        return signed.get("s." + name);
    }

    public String b(String name) {
        return getCustomSignedFeature(name);
    }

    public String getUserFullName() {
        return str("fullName");
    }

    public String getUserEMail() {
        return str("email");
    }

    public String getUserCompany() {
        return str("company");
    }

    public String getUserCountry() {
        return str("country");
    }

    public String getUserId() {
        return str("registeredTo");
    }

    public void setActivationCompleted(boolean b) {
        put("activationCompleted", b);
    }

    public void setActivationCompletedDateTime(long t) {
        put("activationTime", t);
    }

    public void setLicenseHardwareID(String hw) {
        put("hardwareId", hw);
    }

    public void setLicenseGenerationDateTime(long t) {
        put("generationTime", t);
    }
}
