/*
 * Builds two kinds of dialog. The layout-based showDialog inflates the given layout, fills
 * titleText when the layout has one, and sends clicks on the known item ids to one listener. It
 * then shows the dialog through DialogUtils only when the host activity is alive. showInBottom has
 * to be called before that showDialog to take effect. The listener is read at click time, so it
 * may be set before or after showing. The text-based showDialog instead builds a MaterialDialog
 * with Confirm and Cancel buttons.
 */
package com.valderia.com.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;

/** A choice dialog from a layout (items dialog_item1..3, cancel "set", title titleText) and a confirm dialog. */
public class DialogUtil {
    /**
     * Only these ids get listeners; ids absent from a given layout are skipped.
     */
    private static final int[] CLICKABLE = {R.id.dialog_item1, R.id.dialog_item2, R.id.dialog_item3, R.id.set};
    /**
     * Read only while showDialog builds the window; false keeps the default centred dialog.
     */
    private boolean bottom;
    private Dialog dialog;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(View v);
    }

    public void showInBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public DialogUtil showDialog(Context context, int layoutId, DialogInterface.OnDismissListener onDismiss, String title) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleText = view.findViewById(R.id.titleText);
        if (titleText != null) {
            titleText.setText(title);
        }
        for (int id : CLICKABLE) {
            View v = view.findViewById(id);
            if (v != null) {
                // The click handler reads onClickListener at click time, so a listener set after
                // showDialog still receives clicks.
                v.setOnClickListener(clicked -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(clicked);
                    }
                    // The "set" view is reported to the listener first and then closes the dialog;
                    // the item views leave closing to the caller.
                    if (clicked.getId() == R.id.set) {
                        dialog.dismiss();
                    }
                });
            }
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A null onDismiss simply sets no dismiss callback.
        dialog.setOnDismissListener(onDismiss);
        Window window = dialog.getWindow();
        if (bottom && window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A bottom dialog spans the full width and takes the height of its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        DialogUtils.safeShowDialog(dialog, context);
        // Returning this lets a caller chain setOnClickListener or getDialog onto the call.
        return this;
    }

    public void showDialog(Context context, String content, String title, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).content(content)
                .positiveText(R.string.App_Confirm).negativeText(R.string.App_Cancel).onPositive(onPositive);
        // With a null title the dialog shows only content and the two buttons.
        if (title != null) {
            builder.title(title);
        }
        builder.show();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
