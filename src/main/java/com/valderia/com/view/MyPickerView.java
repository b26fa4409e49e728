/*
 * Bottom picker dialog with three option wheels. The constructor inflates the options layout into
 * the base view's content container, wires the confirm and cancel buttons to this class as click
 * listener, and wraps the wheel area in a MyWheelOptions. Callers pass item lists, starting
 * indices, labels and cyclic flags, and each call is forwarded to that wheel object. On confirm,
 * the current indices of the three wheels go to the registered listener and the picker is
 * dismissed; cancel just dismisses.
 */
package com.valderia.com.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.MyWheelOptions;
import com.valderia.com.R;

import java.util.ArrayList;

public class MyPickerView<T> extends BasePickerView implements View.OnClickListener {

    /**
     * String resource ids reused as button tags, serving only as two distinct ints for onClick to
     * compare; the button captions are set separately.
     */
    private static final int TAG_SUBMIT = R.string.App_Confirm;
    private static final int TAG_CANCEL = R.string.App_Cancel;

    private OnOptionsSelectListener optionsSelectListener;

    private Button btnSubmit, btnCancel;
    private TextView tvTitle;
    /**
     * Holds the wheels inside the optionspicker view. Every setter below delegates to it, and the
     * constructor creates it, so it exists before any of them can run.
     */
    MyWheelOptions wheelOptions;


    public MyPickerView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);

        // 确定和取消按钮
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // The tag is an autoboxed Integer, which onClick unboxes to tell the two buttons apart.
        btnSubmit.setTag(TAG_SUBMIT);
        btnSubmit.setText(R.string.App_Confirm);
        btnSubmit.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        btnSubmit.setTextSize(17);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnCancel.setText(R.string.App_Cancel);
        btnCancel.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        btnCancel.setTextSize(17);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // 顶部标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        View optionspicker = findViewById(R.id.optionspicker);
        wheelOptions = new MyWheelOptions(optionspicker);
    }

    /**
     * Single-wheel form: the second and third lists go through as null and isStoreYear as false.
     */
    public void setPicker(ArrayList<T> options1OptionsItems) {
        this.setPicker(options1OptionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1OptionsItems,
                          ArrayList<T> options2OptionsItems, boolean isStoreYear) {
        this.setPicker(options1OptionsItems, options2OptionsItems, null, isStoreYear);
    }

    public void setPicker(ArrayList<T> options1OptionsItems,
                          ArrayList<T> options2OptionsItems, ArrayList<T> options3OptionsItems, boolean isStoreYear) {
        wheelOptions.setPicker(options1OptionsItems, options2OptionsItems, options3OptionsItems, isStoreYear);
    }

    /**
     * Wheels not given an index are set to index 0.
     */
    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    /**
     * Labels not given are passed on as null.
     */
    public void setLabels(String lebel1) {
        wheelOptions.setLabels(lebel1, null, null);
    }

    public void setLabels(String lebel1, String label2) {
        wheelOptions.setLabels(lebel1, label2, null);
    }

    public void setLabels(String lebel1, String label2, String lebel3) {
        wheelOptions.setLabels(lebel1, label2, lebel3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, and each carries the int tag set in the
        // constructor, so the unboxing cast holds.
        int tag = (int) v.getTag();
        if (tag == TAG_CANCEL) {
            dismiss();
            return;
        } else {
            // Any tag other than cancel counts as confirm. Without a listener the picker still
            // dismisses, just without reporting.
            if (optionsSelectListener != null) {
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }
            dismiss();
            return;
        }

    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Called on confirm with the current index of each wheel, in wheel order.
     */
    public interface OnOptionsSelectListener {
        public void onOptionsSelect(int options1, int option2, int options3);


    }
}
