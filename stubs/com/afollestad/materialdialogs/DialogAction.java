// Stand-in for material-dialogs 0.9.x (needs old com.android.support, not served): which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
