/*
 * Exercises the Mine tab and the account screens it leads to: showing the user, opening VIP,
 * logging out, editing the name, changing the password, choosing a language and switching the
 * server environment. Sign-in goes through Stand, either by writing prefs directly (signedIn) or
 * by posting a real login (login, which returns the reply's State, 0 on success). Activities are
 * built with Robolectric, driven by clicks and waited on with Waits or Stand.await. After that the
 * test checks the stored prefs, the globals or a reopened screen.
 */
package com.valderia.com.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvemex.moonlibrary.ui.vip.VipActivity;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.fragment.MyFragment;
import com.valderia.com.net.Api;
import com.valderia.com.net.ServerEnvironment;
import com.valderia.com.ui.activity.ChangePasswordActivity;
import com.valderia.com.ui.activity.MultiLanguageActivity;
import com.valderia.com.ui.activity.PersonalInfoActivity;
import com.valderia.com.ui.activity.ServerEnvironmentActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The Mine tab's account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The Robolectric application, used for string resources and shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mineTabShowsTheUserOpensVipAndLogsOut() {
        SharedPref sp = Stand.signedIn();
        sp.putString("UserName", "Lin Mei"); // as the login screen stores it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tab_rb_mine.performClick();
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getView();
        // contentEquals compares against the CharSequence from getText without needing toString.
        Waits.until(() -> "Lin Mei".contentEquals(((TextView) mine.findViewById(R.id.name_tv)).getText()));
        mine.findViewById(R.id.cl_vip_close).performClick();
        // The VIP screen is started with the stored user name as its userName extra.
        assertEquals("Lin Mei", Waits.started(VipActivity.class).getStringExtra("userName"));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        mine.findViewById(R.id.switching_user_sbt).performClick();
        // Logging out asks for confirmation, and the dialog's confirm button is found by its
        // label.
        StartFixture.clickDialog(app.getString(R.string.App_Confirm));
        Waits.started(LoginActivity.class);
        // Logout clears the token in both places: the stored pref and the in-memory
        // Constant.User.Token.
        assertEquals("", sp.getString("Access_Token", ""));
        assertEquals("", Constant.User.Token);
    }

    @Test
    public void editedNameIsShownAfterReopening() throws Exception {
        // A State of 0 means the login succeeded and the token is stored for the screens to use.
        assertEquals(0, Stand.login(app, "13800000004", "654321"));
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView login = a.findViewById(R.id.login_name_tv);
        // Once the login name arrives, the screen's profile reply has been handled, so editing the
        // name cannot be overwritten by it.
        Stand.await(() -> login.getText().length() > 0);
        ((EditText) a.findViewById(R.id.name_edt)).setText("Wei Lin");
        a.findViewById(R.id.save_sbt).performClick();
        Stand.await(a::isFinishing);
        // The local copy of the name is blanked, so the name on the reopened screen cannot have
        // come from this pref.
        SharedPref.getInstance(app).putString("UserName", "");
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        EditText name = again.findViewById(R.id.name_edt);
        Stand.await(() -> name.getText().length() > 0);
        assertEquals("Wei Lin", name.getText().toString());
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        assertEquals(0, Stand.login(app, "13800000005", "654321"));
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.old_pwd_edt)).setText("654321");
        ((EditText) a.findViewById(R.id.new_pwd_edt)).setText("NewPass88");
        ((EditText) a.findViewById(R.id.confirm_pwd_edt)).setText("NewPass88");
        a.findViewById(R.id.change_pwd_sbt).performClick();
        Stand.await(a::isFinishing);
        // After the change, the old password is refused with State 1 and the new one is accepted
        // with State 0.
        assertEquals(1, Stand.login(app, "13800000005", "654321"));
        assertEquals(0, Stand.login(app, "13800000005", "NewPass88"));
    }

    @Test
    public void languageChoiceIsKeptAndApplied() {
        MultiLanguageActivity a = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        ((RadioButton) a.findViewById(R.id.language_zh)).setChecked(true);
        assertEquals("zh", SharedPref.getInstance(app).getString("AppLanguage", ""));
        assertEquals("zh", Locale.getDefault().getLanguage());
        assertTrue(a.isFinishing());
        MultiLanguageActivity again = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        // A fresh screen reads the stored choice back and checks the matching button.
        assertTrue(((RadioButton) again.findViewById(R.id.language_zh)).isChecked());
    }

    @Test
    public void testServerSwitchChangesTheApiBase() {
        com.blankj.utilcode.util.Utils.init(app); // as App.onCreate does
        ServerEnvironmentActivity a = Robolectric.buildActivity(ServerEnvironmentActivity.class).setup().get();
        // Before anything is changed, production is preselected and its URL is the API base.
        assertTrue(((RadioButton) a.findViewById(R.id.wws_prod)).isChecked());
        assertEquals(Api.API_PROD_URL, Api.getApiBaseUrl());
        ((RadioButton) a.findViewById(R.id.wws_test)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.mood_test)).setChecked(true);
        // There are two separate switches: wws_test moves the API base to the dev URL, and
        // mood_test sets the flag that ServerEnvironment.isMoodTest reads.
        assertEquals(Api.API_DEV_URL, Api.getApiBaseUrl());
        assertTrue(ServerEnvironment.isMoodTest(app));
    }
}
