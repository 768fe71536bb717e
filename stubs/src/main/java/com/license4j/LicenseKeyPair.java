// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import com.license4j.keys.KeyPairException;
import com.license4j.internal.Codec;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * A product key pair: the licence-text pair (algorithm, signature algorithm and size as the product asks)
 * plus a short DSA pair whose 40-byte signatures make the 65-character activation codes.
 * Stored form: {@code L4JKP1;alg;sigalg;pub;priv;spub;spriv}; public form: {@code L4JPK1;alg;sigalg;pub;spub}
 * (deterministic, so its hashCode() can be compared between client and server).
 */
public class LicenseKeyPair {

    private static final String STORED = "L4JKP1";
    private static final String PUBLIC = "L4JPK1";
    static final String SHORT_SIG = "SHA256withDSAinP1363Format";

    final String algorithm;
    final String signatureAlgorithm;
    final PublicKey publicKey;
    final PrivateKey privateKey;
    final PublicKey shortPublicKey;
    final PrivateKey shortPrivateKey;

    protected LicenseKeyPair(LicenseKeyPair other) {
        this(other.algorithm, other.signatureAlgorithm, other.publicKey, other.privateKey, other.shortPublicKey,
                other.shortPrivateKey);
    }

    LicenseKeyPair(String algorithm, String signatureAlgorithm, PublicKey publicKey, PrivateKey privateKey,
            PublicKey shortPublicKey, PrivateKey shortPrivateKey) {
        this.algorithm = algorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.shortPublicKey = shortPublicKey;
        this.shortPrivateKey = shortPrivateKey;
    }

    /** Generates a new pair; an empty signature algorithm takes SHA256 with the key algorithm. */
    public static LicenseKeyPair generate(String algorithm, String signatureAlgorithm, int keySize) {
        try {
            String alg = algorithm == null || algorithm.isEmpty() ? "RSA" : algorithm.toUpperCase();
            String sig = signatureAlgorithm == null || signatureAlgorithm.isEmpty() ? "SHA256with" + alg : signatureAlgorithm;
            KeyPairGenerator g = KeyPairGenerator.getInstance(alg);
            g.initialize(keySize > 0 ? keySize : 2048);
            KeyPair kp = g.generateKeyPair();
            KeyPairGenerator s = KeyPairGenerator.getInstance("DSA");
            s.initialize(1024);
            KeyPair sp = s.generateKeyPair();
            return new LicenseKeyPair(alg, sig, kp.getPublic(), kp.getPrivate(), sp.getPublic(), sp.getPrivate());
        } catch (Exception e) {
            throw new KeyPairException(e.getMessage(), e);
        }
    }

    /** Reads a stored pair (or a public-key string, giving a pair without private parts). */
    public static LicenseKeyPair parse(String text) {
        if (text == null) {
            throw new KeyPairException("no key pair");
        }
        String[] p = text.trim().split(";");
        try {
            if (p.length == 7 && STORED.equals(p[0])) {
                return new LicenseKeyPair(p[1], p[2], pub(p[1], p[3]), priv(p[1], p[4]), pub("DSA", p[5]), priv("DSA", p[6]));
            }
            if (p.length == 5 && PUBLIC.equals(p[0])) {
                return new LicenseKeyPair(p[1], p[2], pub(p[1], p[3]), null, pub("DSA", p[4]), null);
            }
        } catch (Exception e) {
            throw new KeyPairException("key pair cannot be read: " + e.getMessage(), e);
        }
        throw new KeyPairException("key pair cannot be read");
    }

    private static PublicKey pub(String alg, String b64) throws Exception {
        return KeyFactory.getInstance(alg).generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(b64)));
    }

    private static PrivateKey priv(String alg, String b64) throws Exception {
        return KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
    }

    private static String b64(java.security.Key k) {
        return Base64.getEncoder().encodeToString(k.getEncoded());
    }

    /** The public-key string given to customers. */
    public String getPublicKey() {
        return PUBLIC + ";" + algorithm + ";" + signatureAlgorithm + ";" + b64(publicKey) + ";" + b64(shortPublicKey);
    }

    public String getKey() {
        return getPublicKey();
    }

    public String getPublicKeyString() {
        return getPublicKey();
    }

    public String getKeyDescription() {
        return getPublicKey();
    }

    public String getDescription() {
        return getPublicKey();
    }

    /** The whole pair as stored with the product. */
    public String getPrivateKey() {
        if (privateKey == null) {
            throw new KeyPairException("no private key");
        }
        return STORED + ";" + algorithm + ";" + signatureAlgorithm + ";" + b64(publicKey) + ";" + b64(privateKey) + ";"
                + b64(shortPublicKey) + ";" + b64(shortPrivateKey);
    }

    /** The secret basic keys are made and checked with (derived from the public key). */
    public String getBasicKey() {
        return basicSecret(getPublicKey());
    }

    public String getKeyString() {
        return getBasicKey();
    }

    static String basicSecret(String publicKeyString) {
        return Codec.hex(Codec.sha256("basic|" + publicKeyString));
    }

    static String secureSecret(String publicKeyString) {
        return Codec.hex(Codec.sha256("secure|" + publicKeyString));
    }

    byte[] sign(byte[] data) {
        return sign(signatureAlgorithm, privateKey, data);
    }

    byte[] signShort(byte[] data) {
        return sign(SHORT_SIG, shortPrivateKey, data);
    }

    boolean verify(byte[] data, byte[] sig) {
        return verify(signatureAlgorithm, publicKey, data, sig);
    }

    boolean verifyShort(byte[] data, byte[] sig) {
        return verify(SHORT_SIG, shortPublicKey, data, sig);
    }

    private static byte[] sign(String alg, PrivateKey key, byte[] data) {
        if (key == null) {
            throw new KeyPairException("no private key");
        }
        try {
            Signature s = Signature.getInstance(alg);
            s.initSign(key);
            s.update(data);
            return s.sign();
        } catch (Exception e) {
            throw new KeyPairException(e.getMessage(), e);
        }
    }

    private static boolean verify(String alg, PublicKey key, byte[] data, byte[] sig) {
        try {
            Signature s = Signature.getInstance(alg);
            s.initVerify(key);
            s.update(data);
            return s.verify(sig);
        } catch (Exception e) {
            return false;
        }
    }
}
