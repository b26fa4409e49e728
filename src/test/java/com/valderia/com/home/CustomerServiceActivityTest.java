/*
 * Builds the customer service screen without extras and checks that its image view has a drawable
 * and that the toolbar title is the customer service string, so both the picture and its title
 * appear on first show.
 */
package com.valderia.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.valderia.com.R;
import com.valderia.com.ui.activity.CustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    @Test
    public void showsTheCustomerServicePictureUnderItsTitle() {
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertNotNull(((ImageView) a.findViewById(R.id.customerServiceImage)).getDrawable());
        assertEquals(a.getString(R.string.MyInfoVC_CustomerService), a.getToolbarTitle().getText().toString());
    }
}
