package com.mibenia.paysdk;

import android.util.Base64;

import java.security.KeyPairGenerator;

/** A public key of a key pair that is not the charge server's. */
final class ChargeServerKeys {

    static String otherPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
    }
}
