/*
 * Wraps the views of the mood_activity_home layout in typed final fields so callers reach them
 * without lookups of their own. Both inflate overloads create the layout and pass its root to
 * bind, and bind can also be called on a tree inflated elsewhere. bind resolves ten ids in
 * alphabetical order and turns the homeContent view into a nested MoodActivityHomeContentBinding.
 * It constructs the instance only after every step succeeds, so a returned binding has no null
 * fields, and the first failure throws instead.
 */
package com.rendato.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendato.library.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Auto-generated-style ViewBinding for mood_activity_home.xml.
 */
public final class MoodActivityHomeBinding implements ViewBinding {

    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView backButton;
    /**
     * A binding rather than a view: its root is the view found under R.id.homeContent, and the
     * views nested there are reached through it, e.g. homeContent.dayTab.
     */
    @NonNull public final MoodActivityHomeContentBinding homeContent;
    @NonNull public final SmartRefreshLayout homeRefreshLayout;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final ImageView refreshButton;
    @NonNull public final ImageView reportButton;
    @NonNull public final ImageView settingButton;
    @NonNull public final Button testButton;
    @NonNull public final ImageView testLoadingImage;
    @NonNull public final FrameLayout testLoadingOverlay;

    private MoodActivityHomeBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView backButton,
            @NonNull MoodActivityHomeContentBinding homeContent,
            @NonNull SmartRefreshLayout homeRefreshLayout,
            @NonNull ProgressBar progressBar,
            @NonNull ImageView refreshButton,
            @NonNull ImageView reportButton,
            @NonNull ImageView settingButton,
            @NonNull Button testButton,
            @NonNull ImageView testLoadingImage,
            @NonNull FrameLayout testLoadingOverlay) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.homeContent = homeContent;
        this.homeRefreshLayout = homeRefreshLayout;
        this.progressBar = progressBar;
        this.refreshButton = refreshButton;
        this.reportButton = reportButton;
        this.settingButton = settingButton;
        this.testButton = testButton;
        this.testLoadingImage = testLoadingImage;
        this.testLoadingOverlay = testLoadingOverlay;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MoodActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoodActivityHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here, even when attachToParent is true, so the inflater returns
        // the layout root rather than parent; parent still supplies layout parameters, and the
        // root is attached by hand below.
        View root = inflater.inflate(R.layout.mood_activity_home, parent, false);
        if (attachToParent) {
            // parent is marked @Nullable but must be non-null when attachToParent is true, or this
            // call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoodActivityHomeBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still holds the id that failed.
        int id;
        missingId:
        {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;

            id = R.id.homeContent;
            View homeContentView = ViewBindings.findChildViewById(rootView, id);
            if (homeContentView == null) break missingId;
            // If a view inside homeContent is missing, the nested bind throws first with that
            // inner id, and the remaining ids in this method are never checked.
            MoodActivityHomeContentBinding homeContent =
                    MoodActivityHomeContentBinding.bind(homeContentView);

            id = R.id.homeRefreshLayout;
            SmartRefreshLayout homeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeRefreshLayout == null) break missingId;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;

            id = R.id.refreshButton;
            ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) break missingId;

            id = R.id.reportButton;
            ImageView reportButton = ViewBindings.findChildViewById(rootView, id);
            if (reportButton == null) break missingId;

            id = R.id.settingButton;
            ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
            if (settingButton == null) break missingId;

            id = R.id.testButton;
            Button testButton = ViewBindings.findChildViewById(rootView, id);
            if (testButton == null) break missingId;

            id = R.id.testLoadingImage;
            ImageView testLoadingImage = ViewBindings.findChildViewById(rootView, id);
            if (testLoadingImage == null) break missingId;

            id = R.id.testLoadingOverlay;
            FrameLayout testLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (testLoadingOverlay == null) break missingId;

            // The cast comes last, so a layout with every id present but a root that is not a
            // FrameLayout fails with ClassCastException rather than a missing-id message.
            return new MoodActivityHomeBinding(
                    (FrameLayout) rootView,
                    backButton, homeContent, homeRefreshLayout, progressBar,
                    refreshButton, reportButton, settingButton, testButton,
                    testLoadingImage, testLoadingOverlay);
        }
        // Only the first absent id is reported; with both progressBar and testButton missing, the
        // message names progressBar because it is looked up earlier.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
