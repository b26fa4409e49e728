/*
 * Lets an activity pick a phone number from the contacts app and read the choice back. launch
 * starts an ACTION_PICK intent for phone data with the caller's request code. When the result
 * arrives, the caller passes its Intent to readResult, which queries the returned content URI for
 * the display name and number and wraps them in SelectedPhone. Failure is reported by a false or
 * null result, not by an exception.
 */
package com.valderia.com.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class PhoneNumberPicker {

    public static final class SelectedPhone {
        public final String name;
        public final String number;

        private SelectedPhone(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }

    private PhoneNumberPicker() {
    }

    public static boolean launch(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // Checking for a handler first means a device with no contacts picker returns false
        // instead of starting nothing.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static SelectedPhone readResult(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        try (Cursor cursor = context.getContentResolver().query(data.getData(), projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (numberIdx < 0) {
                return null;
            }
            // The number is normalized before the empty check, so a value made only of dashes and
            // spaces, such as "- -", counts as no number.
            String number = normalize(cursor.getString(numberIdx));
            if (TextUtils.isEmpty(number)) {
                return null;
            }
            int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // A missing or null name becomes "", so name is never null, while number is never
            // empty.
            String name = nameIdx < 0 ? "" : cursor.getString(nameIdx);
            if (name == null) {
                name = "";
            }
            return new SelectedPhone(name, number);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Strips dashes and spaces from the number. */
    public static String normalize(String raw) {
        if (raw == null) {
            return "";
        }
        // Only '-' and ' ' are removed, so parentheses, dots and a leading '+' stay; "+1 555-0100"
        // becomes "+15550100".
        return raw.replace("-", "").replace(" ", "");
    }
}
