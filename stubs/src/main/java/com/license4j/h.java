// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Product key pair under the names of the obfuscated API. */
public class h extends LicenseKeyPair {

    private h(LicenseKeyPair keyPair) {
        super(keyPair);
    }

    /** Generates a product key pair ("RSA"/"DSA", signature algorithm or empty, key size). */
    public static h a(String algorithm, String signatureAlgorithm, int keySize) {
        return new h(LicenseKeyPair.generate(algorithm, signatureAlgorithm, keySize));
    }

    public static h a(String storedKeyPair) {
        return new h(LicenseKeyPair.parse(storedKeyPair));
    }

    /** The public-key string. */
    public String a() {
        return getPublicKey();
    }

    /** The whole pair, as stored with the product. */
    public String e() {
        return getPrivateKey();
    }

    public static String a(h keyPair, g request) {
        return ActivationRequest.activationCode(keyPair, request);
    }

    public static String a(h keyPair, i text) {
        return text.sign(keyPair);
    }
}
