/*
 * Binds the mood_activity_settings layout, whose root must be a FrameLayout, to eight typed view
 * fields. Either inflate overload inflates the layout and hands its root to bind, and bind can
 * also work on a tree inflated elsewhere. bind resolves the ids in alphabetical order and
 * constructs the binding only once all eight are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.rendato.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendato.library.R;

/**
 * Auto-generated-style ViewBinding for mood_activity_settings.xml.
 */
public final class MoodActivitySettingsBinding implements ViewBinding {

    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView backButton;
    @NonNull public final LinearLayout frequencyGroup;
    @NonNull public final TextView frequencyTitle;
    @NonNull public final LinearLayout noticeRow;
    @NonNull public final ProgressBar progressBar;
    /**
     * A FrameLayout rather than a switch widget, so this binding holds no checked state for it.
     */
    @NonNull public final FrameLayout smartSwitch;
    @NonNull public final LinearLayout smartSwitchRow;
    /**
     * Typed as plain View, so bind accepts any view class for this id, and code using the field
     * sees only the View API unless it casts.
     */
    @NonNull public final View switchThumb;

    private MoodActivitySettingsBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView backButton,
            @NonNull LinearLayout frequencyGroup,
            @NonNull TextView frequencyTitle,
            @NonNull LinearLayout noticeRow,
            @NonNull ProgressBar progressBar,
            @NonNull FrameLayout smartSwitch,
            @NonNull LinearLayout smartSwitchRow,
            @NonNull View switchThumb) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.frequencyGroup = frequencyGroup;
        this.frequencyTitle = frequencyTitle;
        this.noticeRow = noticeRow;
        this.progressBar = progressBar;
        this.smartSwitch = smartSwitch;
        this.smartSwitchRow = smartSwitchRow;
        this.switchThumb = switchThumb;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MoodActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflater drops layout attributes set on the root element.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoodActivitySettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout root, which bind must
        // receive; attaching by hand afterwards yields the same tree as attaching during
        // inflation.
        View root = inflater.inflate(R.layout.mood_activity_settings, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoodActivitySettingsBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up so the throw can report it.
        int id;
        missingId:
        {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;

            id = R.id.frequencyGroup;
            LinearLayout frequencyGroup = ViewBindings.findChildViewById(rootView, id);
            if (frequencyGroup == null) break missingId;

            id = R.id.frequencyTitle;
            TextView frequencyTitle = ViewBindings.findChildViewById(rootView, id);
            if (frequencyTitle == null) break missingId;

            id = R.id.noticeRow;
            LinearLayout noticeRow = ViewBindings.findChildViewById(rootView, id);
            if (noticeRow == null) break missingId;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;

            id = R.id.smartSwitch;
            FrameLayout smartSwitch = ViewBindings.findChildViewById(rootView, id);
            if (smartSwitch == null) break missingId;

            id = R.id.smartSwitchRow;
            LinearLayout smartSwitchRow = ViewBindings.findChildViewById(rootView, id);
            if (smartSwitchRow == null) break missingId;

            id = R.id.switchThumb;
            // Because the declared type is View, this lookup can fail only through an absent id,
            // never through a wrong view class.
            View switchThumb = ViewBindings.findChildViewById(rootView, id);
            if (switchThumb == null) break missingId;

            return new MoodActivitySettingsBinding(
                    (FrameLayout) rootView,
                    backButton, frequencyGroup, frequencyTitle, noticeRow,
                    progressBar, smartSwitch, smartSwitchRow, switchThumb);
        }
        // Reached only through a break; the message names the first absent id in lookup order, so
        // with backButton present and frequencyGroup absent it reports frequencyGroup even if
        // later ids are missing too.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
