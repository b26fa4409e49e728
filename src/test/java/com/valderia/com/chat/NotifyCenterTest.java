/*
 * Checks under Robolectric that the notification center's push switch starts on and drives the
 * push SDK's stopped state. Unchecking it must leave push stopped, and checking it again must
 * resume it.
 */
package com.valderia.com.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CompoundButton;

import com.valderia.com.R;
import com.valderia.com.ui.activity.NotifyCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class NotifyCenterTest {
    @Test
    public void theSwitchStopsAndResumesPush() {
        Application app = RuntimeEnvironment.getApplication();
        // Authorization is granted and the SDK is initialized on the test application before the
        // activity is built. That way the switch's changes act on an initialized push service
        // whose state isPushStopped can report.
        JCollectionAuth.setAuth(app, true);
        JPushInterface.init(app);
        NotifyCenterActivity activity = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
        CompoundButton push = activity.findViewById(R.id.push_switch);
        assertTrue(push.isChecked());
        push.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(app));
        push.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
