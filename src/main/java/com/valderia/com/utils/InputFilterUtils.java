/*
 * Checks email format and installs an EditText filter that strips whitespace and listed
 * punctuation while capping the length.
 */
package com.valderia.com.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

public class InputFilterUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern SPECIAL = Pattern.compile("[\\s`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"]");

    public static boolean isEmailFormat(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Keeps spaces and special characters out of the field and limits its length.
     */
    public static void setEditTextInhibitInputSpaChat(EditText editText, int maxLength) {
        // Returning null accepts the typed text unchanged; otherwise the text with all matches
        // removed is inserted instead, so pasting "a b!" inserts "ab".
        InputFilter noSpecial = (source, start, end, dest, dstart, dend) ->
                SPECIAL.matcher(source.subSequence(start, end)).find()
                        ? SPECIAL.matcher(source.subSequence(start, end)).replaceAll("") : null;
        editText.setFilters(new InputFilter[]{noSpecial, new InputFilter.LengthFilter(maxLength)});
    }
}
