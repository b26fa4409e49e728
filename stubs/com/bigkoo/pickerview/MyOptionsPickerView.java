// Stand-in for the app's customised Android-PickerView (not served): holds the selection listener type.
package com.bigkoo.pickerview;

public final class MyOptionsPickerView {
    private MyOptionsPickerView() {
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
