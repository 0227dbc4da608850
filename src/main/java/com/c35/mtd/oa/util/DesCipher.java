/*
 * Encrypts text to a single-line Base64 string and decrypts that form back with one key fixed at
 * construction; each call gets its own Cipher, so calls share only the key spec.
 */
package com.c35.mtd.oa.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * DES (ECB, PKCS5 padding) over UTF-8 text with Base64 in and out. The key's bytes are cut or
 * zero-padded to 8.
 */
public final class DesCipher {

    private final SecretKeySpec key;

    public DesCipher(String key) throws Exception {
        byte[] bytes = new byte[8];
        byte[] given = key.getBytes("UTF-8");
        // A 12-byte key keeps bytes 0 to 7; a 3-byte key leaves bytes 3 to 7 zero.
        System.arraycopy(given, 0, bytes, 0, Math.min(given.length, 8));
        this.key = new SecretKeySpec(bytes, "DES");
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
