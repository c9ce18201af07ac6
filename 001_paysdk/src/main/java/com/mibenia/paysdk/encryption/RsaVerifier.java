/*
 * Verifies SHA1withRSA signatures with a public key derived from the merchant's PKCS#8 private
 * key. getInstance decodes the Base64 key and reads its modulus and public exponent to build the
 * matching public key. Any failure along the way leaves the key null rather than throwing. verify
 * then returns false for a null key, a null signature or any error, so true only comes from a
 * check that succeeded.
 */
package com.mibenia.paysdk.encryption;

import com.mibenia.paysdk.bean.PaySDKSettingBean;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * Checks the charge server's SHA1withRSA signature against the public half of the RSA key pair the
 * platform issued to the merchant (the host's rsaPrivatePKCS8).
 */
public class RsaVerifier {

    private final PublicKey publicKey;

    private RsaVerifier(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Without a readable key every check fails.
     */
    public static RsaVerifier getInstance(PaySDKSettingBean setting) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // The cast to RSAPrivateCrtKey is what exposes the public exponent; a key in another
            // form throws here and falls through to the catch.
            RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) factory.generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(setting.privateRSAKey)));
            BigInteger modulus = privateKey.getModulus();
            return new RsaVerifier(factory.generatePublic(new RSAPublicKeySpec(modulus, privateKey.getPublicExponent())));
        } catch (Exception e) {
            return new RsaVerifier(null);
        }
    }

    public boolean verify(String plain, String sign) {
        if (publicKey == null || sign == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            signature.update(plain.getBytes("UTF-8"));
            // The signature arrives Base64-encoded, and the plain text is checked as its UTF-8
            // bytes.
            return signature.verify(Base64.decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
