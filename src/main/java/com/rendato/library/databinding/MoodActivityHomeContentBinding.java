/*
 * Gives typed access to the twenty-eight identified views of the mood_activity_home_content
 * layout, whose root must be a LinearLayout. An instance comes either from its own inflate
 * overloads or from calling bind on a view already inside a larger tree, as
 * MoodActivityHomeBinding.bind does, so one class serves both a standalone and an embedded copy of
 * the layout. bind resolves every id in alphabetical order before constructing anything. It throws
 * a NullPointerException naming the first id it cannot find, so a returned binding never has a
 * null field.
 */
package com.rendato.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendato.library.R;
import com.rendato.library.ui.views.EmotionBarChartView;
import com.rendato.library.ui.views.EmotionMoodDistributionView;
import com.rendato.library.ui.views.EmotionRatioView;

/**
 * Auto-generated-style ViewBinding for mood_activity_home_content.xml.
 */
public final class MoodActivityHomeContentBinding implements ViewBinding {

    /**
     * Returned by getRoot; when this binding is built by MoodActivityHomeBinding, it is the
     * homeContent view inside that layout, not a separately inflated tree.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayout analysisCard;
    @NonNull public final TextView analysisDescriptionText;
    @NonNull public final TextView analysisDominantLabelText;
    @NonNull public final TextView analysisDominantText;
    @NonNull public final TextView analysisTitleText;
    /**
     * Its type comes from com.rendato.library.ui.views, and bind assigns the lookup result to it,
     * so the view with this id must be an EmotionBarChartView or a subclass; otherwise bind fails
     * with ClassCastException instead of the missing-view exception.
     */
    @NonNull public final EmotionBarChartView barChartView;
    @NonNull public final ImageView dateArrow;
    @NonNull public final LinearLayout datePickerEntry;
    @NonNull public final TextView dateText;
    /**
     * dayTab, weekTab, monthTab and yearTab are plain TextViews; bind gives them no selection
     * state and no listeners.
     */
    @NonNull public final TextView dayTab;
    @NonNull public final ScrollView homeScrollView;
    @NonNull public final FrameLayout metricTabsContainer;
    @NonNull public final TextView monthTab;
    /**
     * Same type rule as barChartView: the view with this id must be an EmotionMoodDistributionView
     * or a subclass.
     */
    @NonNull public final EmotionMoodDistributionView moodDistributionView;
    @NonNull public final TextView moodTab;
    /**
     * The LinearLayout groups and the TextViews named after them are separate fields; bind does
     * not check that those texts sit inside their group.
     */
    @NonNull public final LinearLayout primaryInfoGroup;
    @NonNull public final TextView primaryLabelText;
    @NonNull public final TextView primaryStatusText;
    @NonNull public final TextView primaryValueText;
    @NonNull public final LinearLayout rangeTabs;
    /**
     * Same type rule again: the view with this id must be an EmotionRatioView or a subclass.
     */
    @NonNull public final EmotionRatioView ratioView;
    @NonNull public final LinearLayout secondaryStressInfoGroup;
    @NonNull public final TextView secondaryStressLabelText;
    @NonNull public final TextView secondaryStressStatusText;
    @NonNull public final TextView secondaryStressValueText;
    @NonNull public final TextView stressTab;
    @NonNull public final TextView weekTab;
    @NonNull public final TextView yearTab;

    /**
     * Parameter order must match the argument list in bind exactly; many parameters share the type
     * TextView, so a swapped pair would still compile and bind the wrong view to a field without
     * any error.
     */
    private MoodActivityHomeContentBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout analysisCard,
            @NonNull TextView analysisDescriptionText,
            @NonNull TextView analysisDominantLabelText,
            @NonNull TextView analysisDominantText,
            @NonNull TextView analysisTitleText,
            @NonNull EmotionBarChartView barChartView,
            @NonNull ImageView dateArrow,
            @NonNull LinearLayout datePickerEntry,
            @NonNull TextView dateText,
            @NonNull TextView dayTab,
            @NonNull ScrollView homeScrollView,
            @NonNull FrameLayout metricTabsContainer,
            @NonNull TextView monthTab,
            @NonNull EmotionMoodDistributionView moodDistributionView,
            @NonNull TextView moodTab,
            @NonNull LinearLayout primaryInfoGroup,
            @NonNull TextView primaryLabelText,
            @NonNull TextView primaryStatusText,
            @NonNull TextView primaryValueText,
            @NonNull LinearLayout rangeTabs,
            @NonNull EmotionRatioView ratioView,
            @NonNull LinearLayout secondaryStressInfoGroup,
            @NonNull TextView secondaryStressLabelText,
            @NonNull TextView secondaryStressStatusText,
            @NonNull TextView secondaryStressValueText,
            @NonNull TextView stressTab,
            @NonNull TextView weekTab,
            @NonNull TextView yearTab) {
        // Only stores references and touches no view, so binding leaves every view in the state
        // the inflater or earlier code gave it.
        this.rootView = rootView;
        this.analysisCard = analysisCard;
        this.analysisDescriptionText = analysisDescriptionText;
        this.analysisDominantLabelText = analysisDominantLabelText;
        this.analysisDominantText = analysisDominantText;
        this.analysisTitleText = analysisTitleText;
        this.barChartView = barChartView;
        this.dateArrow = dateArrow;
        this.datePickerEntry = datePickerEntry;
        this.dateText = dateText;
        this.dayTab = dayTab;
        this.homeScrollView = homeScrollView;
        this.metricTabsContainer = metricTabsContainer;
        this.monthTab = monthTab;
        this.moodDistributionView = moodDistributionView;
        this.moodTab = moodTab;
        this.primaryInfoGroup = primaryInfoGroup;
        this.primaryLabelText = primaryLabelText;
        this.primaryStatusText = primaryStatusText;
        this.primaryValueText = primaryValueText;
        this.rangeTabs = rangeTabs;
        this.ratioView = ratioView;
        this.secondaryStressInfoGroup = secondaryStressInfoGroup;
        this.secondaryStressLabelText = secondaryStressLabelText;
        this.secondaryStressStatusText = secondaryStressStatusText;
        this.secondaryStressValueText = secondaryStressValueText;
        this.stressTab = stressTab;
        this.weekTab = weekTab;
        this.yearTab = yearTab;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers can use the root as one
     * without a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the inflater ignores layout parameters declared on the root
     * element; the three-argument form should be used when those matter.
     */
    @NonNull
    public static MoodActivityHomeContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoodActivityHomeContentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout parameters from parent
        // while still returning the LinearLayout root, which bind needs; receiving the parent
        // instead would break the lookups and the final cast.
        View root = inflater.inflate(R.layout.mood_activity_home_content, parent, false);
        if (attachToParent) {
            // Runs after inflation and before bind; parent must be non-null whenever
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoodActivityHomeContentBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that the exception below names the exact id that failed.
        int id;
        missingId:
        {
            id = R.id.analysisCard;
            // findChildViewById searches the views beneath rootView, so an id carried only by
            // rootView itself would not be found.
            LinearLayout analysisCard = ViewBindings.findChildViewById(rootView, id);
            if (analysisCard == null) break missingId;

            id = R.id.analysisDescriptionText;
            TextView analysisDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (analysisDescriptionText == null) break missingId;

            id = R.id.analysisDominantLabelText;
            TextView analysisDominantLabelText = ViewBindings.findChildViewById(rootView, id);
            if (analysisDominantLabelText == null) break missingId;

            id = R.id.analysisDominantText;
            TextView analysisDominantText = ViewBindings.findChildViewById(rootView, id);
            if (analysisDominantText == null) break missingId;

            id = R.id.analysisTitleText;
            TextView analysisTitleText = ViewBindings.findChildViewById(rootView, id);
            if (analysisTitleText == null) break missingId;

            id = R.id.barChartView;
            EmotionBarChartView barChartView = ViewBindings.findChildViewById(rootView, id);
            if (barChartView == null) break missingId;

            id = R.id.dateArrow;
            ImageView dateArrow = ViewBindings.findChildViewById(rootView, id);
            if (dateArrow == null) break missingId;

            id = R.id.datePickerEntry;
            LinearLayout datePickerEntry = ViewBindings.findChildViewById(rootView, id);
            if (datePickerEntry == null) break missingId;

            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) break missingId;

            id = R.id.dayTab;
            TextView dayTab = ViewBindings.findChildViewById(rootView, id);
            if (dayTab == null) break missingId;

            id = R.id.homeScrollView;
            ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
            if (homeScrollView == null) break missingId;

            id = R.id.metricTabsContainer;
            FrameLayout metricTabsContainer = ViewBindings.findChildViewById(rootView, id);
            if (metricTabsContainer == null) break missingId;

            id = R.id.monthTab;
            TextView monthTab = ViewBindings.findChildViewById(rootView, id);
            if (monthTab == null) break missingId;

            id = R.id.moodDistributionView;
            // Custom view types are checked only at this assignment; bind uses the views as the
            // inflater built them and configures none of them.
            EmotionMoodDistributionView moodDistributionView = ViewBindings.findChildViewById(rootView, id);
            if (moodDistributionView == null) break missingId;

            id = R.id.moodTab;
            TextView moodTab = ViewBindings.findChildViewById(rootView, id);
            if (moodTab == null) break missingId;

            id = R.id.primaryInfoGroup;
            LinearLayout primaryInfoGroup = ViewBindings.findChildViewById(rootView, id);
            if (primaryInfoGroup == null) break missingId;

            id = R.id.primaryLabelText;
            TextView primaryLabelText = ViewBindings.findChildViewById(rootView, id);
            if (primaryLabelText == null) break missingId;

            id = R.id.primaryStatusText;
            TextView primaryStatusText = ViewBindings.findChildViewById(rootView, id);
            if (primaryStatusText == null) break missingId;

            id = R.id.primaryValueText;
            TextView primaryValueText = ViewBindings.findChildViewById(rootView, id);
            if (primaryValueText == null) break missingId;

            id = R.id.rangeTabs;
            LinearLayout rangeTabs = ViewBindings.findChildViewById(rootView, id);
            if (rangeTabs == null) break missingId;

            id = R.id.ratioView;
            EmotionRatioView ratioView = ViewBindings.findChildViewById(rootView, id);
            if (ratioView == null) break missingId;

            id = R.id.secondaryStressInfoGroup;
            LinearLayout secondaryStressInfoGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondaryStressInfoGroup == null) break missingId;

            id = R.id.secondaryStressLabelText;
            TextView secondaryStressLabelText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryStressLabelText == null) break missingId;

            id = R.id.secondaryStressStatusText;
            TextView secondaryStressStatusText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryStressStatusText == null) break missingId;

            id = R.id.secondaryStressValueText;
            TextView secondaryStressValueText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryStressValueText == null) break missingId;

            id = R.id.stressTab;
            TextView stressTab = ViewBindings.findChildViewById(rootView, id);
            if (stressTab == null) break missingId;

            id = R.id.weekTab;
            TextView weekTab = ViewBindings.findChildViewById(rootView, id);
            if (weekTab == null) break missingId;

            id = R.id.yearTab;
            TextView yearTab = ViewBindings.findChildViewById(rootView, id);
            // Last lookup: reaching the return below means all twenty-eight views were found with
            // the declared types.
            if (yearTab == null) break missingId;

            // The LinearLayout cast is the final check; a layout that has every id but a different
            // root class fails here with ClassCastException.
            return new MoodActivityHomeContentBinding(
                    (LinearLayout) rootView,
                    analysisCard, analysisDescriptionText, analysisDominantLabelText,
                    analysisDominantText, analysisTitleText, barChartView, dateArrow,
                    datePickerEntry, dateText, dayTab, homeScrollView,
                    metricTabsContainer, monthTab, moodDistributionView, moodTab,
                    primaryInfoGroup, primaryLabelText, primaryStatusText, primaryValueText,
                    rangeTabs, ratioView, secondaryStressInfoGroup, secondaryStressLabelText,
                    secondaryStressStatusText, secondaryStressValueText, stressTab,
                    weekTab, yearTab);
        }
        // getResourceName renders the id as package:type/entry; for example, a layout where every
        // id before weekTab resolves but weekTab is absent yields a message ending in id/weekTab.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
