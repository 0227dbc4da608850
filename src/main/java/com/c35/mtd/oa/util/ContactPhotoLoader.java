/*
 * Finds the photo of the phone contact that owns an e-mail address. loadContactPhoto looks the
 * address up in the contacts' e-mail data, builds the contact URI from the first match's contact
 * id and decodes that contact's photo stream into a Bitmap.
 */
package com.c35.mtd.oa.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import java.io.InputStream;

/**
 * 联系人头像: the photo of the phone contact that has the given e-mail address.
 */
public final class ContactPhotoLoader {

    /**
     * Returns null when no contact has this address, the contact has no photo, or contacts
     * cannot be read.
     */
    public static Bitmap loadContactPhoto(String email, Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The selection argument is bound through "?", so the address is matched exactly as
            // given.
            cursor = resolver.query(Email.CONTENT_URI, new String[] { Email.CONTACT_ID },
                    Email.ADDRESS + "=?", new String[] { email }, null);
            // Only the first matching row is used, so when several contacts share the address, the
            // photo comes from whichever row the provider returns first.
            if (cursor != null && cursor.moveToFirst()) {
                Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0));
                InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact);
                if (in != null) {
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example one raised when contacts cannot be read, is printed and
            // leads to null; the finally still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
