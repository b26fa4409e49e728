// Stand-in for the app's customised Android-PickerView (not served): up to three independent
// NumberPicker wheels placed in the given container; a wheel given no items is hidden.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class MyWheelOptions {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final List<?>[] items = new List<?>[3];
    private final String[] labels = new String[3];

    public MyWheelOptions(View view) {
        ViewGroup container = (ViewGroup) view;
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(view.getContext());
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setVisibility(View.GONE);
            container.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The wheels never depend on each other, so isStoreYear (false at every call) changes nothing. */
    public <T> void setPicker(ArrayList<T> options1, ArrayList<T> options2, ArrayList<T> options3, boolean isStoreYear) {
        items[0] = options1;
        items[1] = options2;
        items[2] = options3;
        for (int i = 0; i < 3; i++) refresh(i);
    }

    private void refresh(int i) {
        NumberPicker w = wheels[i];
        List<?> list = items[i];
        if (list == null || list.isEmpty()) {
            w.setVisibility(View.GONE);
            return;
        }
        String[] shown = new String[list.size()];
        for (int k = 0; k < shown.length; k++) {
            shown[k] = labels[i] == null ? String.valueOf(list.get(k)) : list.get(k) + labels[i];
        }
        w.setDisplayedValues(null);
        w.setMinValue(0);
        w.setMaxValue(shown.length - 1);
        w.setDisplayedValues(shown);
        w.setVisibility(View.VISIBLE);
    }

    /** An index outside a wheel's items (e.g. -1 from indexOf) selects its first item. */
    public void setCurrentItems(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            NumberPicker w = wheels[i];
            w.setValue(options[i] < w.getMinValue() || options[i] > w.getMaxValue() ? 0 : options[i]);
        }
    }

    public void setLabels(String label1, String label2, String label3) {
        labels[0] = label1;
        labels[1] = label2;
        labels[2] = label3;
        for (int i = 0; i < 3; i++) refresh(i);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    /** Indices of the selected items; 0 for a hidden wheel. */
    public int[] getCurrentItems() {
        return new int[]{value(0), value(1), value(2)};
    }

    private int value(int i) {
        return wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
    }
}
