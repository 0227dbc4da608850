/*
 * Encrypts and decrypts string values kept in Android databases, one string at a time or across a
 * ContentValues or a Cursor. encrypt and decrypt each build an AES key the same way, from a
 * SHA1PRNG generator seeded with a fixed string, then run the cipher and convert between bytes and
 * Base64 text. The two key builds must stay identical or stored values will not decrypt.
 * encryptValues prepares rows for writing, decryptCursor turns query results back into plain text,
 * and md5 gives a lowercase hex digest.
 */
package com.c35.mtd.oa.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

    /**
     * Builds a new ContentValues with every value turned into its string form. When strings is
     * null every column is encrypted; otherwise only the columns named in it are. Null values stay
     * null because encrypt returns them as they are.
     */
    public static ContentValues encryptValues(ContentValues contentValues, String[] strings) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> value : contentValues.valueSet()) {
            String key = value.getKey();
            String val = null;
            if (value.getValue() != null)
                val = value.getValue().toString();

            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    String string = strings[i];
                    if (string.equals(key)) {
                        val = encrypt(val);
                    }
                }
            } else {
                val = encrypt(val);
            }

            values.put(key, val);
        }
        return values;
    }

    /**
     * Copies every row into an in-memory MatrixCursor with the same column names. Each column is
     * read as a string, and the selected columns are decrypted, or all of them when strings is
     * null. If anything throws, the rows copied so far are returned; the source cursor is closed
     * in every case.
     */
    public static Cursor decryptCursor(Cursor cursor, String[] strings) {
        String[] cols = cursor.getColumnNames();
        MatrixCursor c = new MatrixCursor(cols);
        try {
            while (cursor.moveToNext()) {
                Object[] objs = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    objs[i] = cursor.getString(cursor.getColumnIndex(cols[i]));

                    if (strings != null) {
                        for (int j = 0; j < strings.length; j++) {
                            String string = strings[j];
                            if (string.equals(cols[i])) {
                                objs[i] = decrypt((String) objs[i]);
                            }
                        }
                    } else {
                        objs[i] = decrypt((String) objs[i]);
                    }
                }
                c.addRow(objs);
            }
        } catch (Exception e) {
            return c;
        } finally {
            cursor.close();
        }
        return c;
    }

    /**
     * convert plain text to cipher text; where the platform has no "Crypto" provider, the text is
     * stored as it is and decrypt gives it back unchanged
     */
    public static String encrypt(String text) {
        // Null, empty and blank strings are returned unchanged, so they are never stored
        // encrypted.
        if (text == null || "".equals(text.trim())) return text;

        String result = null;
        try {
            // generate the origin key
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            SecureRandom random;
            // On API 17 and later the generator is requested from the "Crypto" provider. Where
            // that provider is missing, NoSuchProviderException leads to the plain-text fallback
            // below.
            if (Build.VERSION.SDK_INT >= 17) {
                // use sha1 to generate random seed after android 4.2
                random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } else {
                // below 4.2
                random = SecureRandom.getInstance("SHA1PRNG");
            }
            random.setSeed("%>NCTPmLD)f9a3F$a,>S8QBRgNdx{PtI0J%o_q&+B7v#|6]yr0Q}OD2r4513+hu<Fy733oa_Aq&gdtl)hC,0|v4zY<S^<B1.wV+zqA+>CAZ54O@c*h|7H9pT`3?l,=%_"
                    .getBytes());
            // The 128-bit key comes from this seeded generator, and decrypt repeats these steps so
            // that both derive the key from the same seed.
            generator.init(128, random);
            // generate the origin key
            byte[] secret = generator.generateKey().getEncoded();

            SecretKeySpec key = new SecretKeySpec(secret, "AES");
            // "AES" alone leaves mode and padding to the provider default, and decrypt asks for
            // the same transformation so both sides match.
            Cipher cipher = Cipher.getInstance("AES");
            byte[] in = text.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(in);
            // use Base64 to encode the cipherText to String
            result = Base64.encodeToString(out, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            // no "Crypto" provider (Android 9 and later): the value is kept as it is
            result = text;
        }
        // Null after any caught error except a missing provider, in which case the plain text is
        // returned.
        return result;
    }

    public static String decrypt(String text) {
        // Blank input is returned as it is, matching encrypt, which leaves such values
        // unencrypted.
        if (text == null || "".equals(text.trim())) return text;

        String result = null;
        try {
            // generate the origin key
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            SecureRandom random;
            if (Build.VERSION.SDK_INT >= 17) {
                // use sha1 to generate random seed after android 4.2
                random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } else {
                // below 4.2
                random = SecureRandom.getInstance("SHA1PRNG");
            }
            random.setSeed("%>NCTPmLD)f9a3F$a,>S8QBRgNdx{PtI0J%o_q&+B7v#|6]yr0Q}OD2r4513+hu<Fy733oa_Aq&gdtl)hC,0|v4zY<S^<B1.wV+zqA+>CAZ54O@c*h|7H9pT`3?l,=%_"
                    .getBytes());
            generator.init(128, random);
            // generate the origin key
            byte[] secret = generator.generateKey().getEncoded();
            SecretKeySpec key = new SecretKeySpec(secret, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The input must be Base64 text as produced by encrypt; the key build above mirrors
            // encrypt step for step.
            byte[] out = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            // The bytes are read back as UTF-8, the charset encrypt used.
            result = new String(out, "utf-8");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            // no "Crypto" provider (Android 9 and later): the value is kept as it is
            result = text;
        }
        return result;
    }

    /**
     * MD5加密
     */
    public static String md5(String src) {
        // Hashes the bytes of src in the platform default charset and writes each digest byte as
        // two lowercase hex digits. For example, byte -1 becomes 255 and "ff", and byte 10 becomes
        // "0a". Returns null if MD5 is unavailable.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(src.getBytes());
            byte[] result = digest.digest();
            int i;
            StringBuffer buffer = new StringBuffer("");
            for (int n = 0; n < result.length; n++) {
                // Java bytes are signed, so negative values are shifted into the range 0 to 255
                // before formatting.
                i = result[n];
                if (i < 0)
                    i += 256;
                // Pads values below 16 so that every byte takes exactly two characters, giving a
                // 32-character result.
                if (i < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(i));
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
