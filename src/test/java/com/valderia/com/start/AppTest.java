/*
 * Tests the application class and the shared helpers that screens use, under Robolectric's
 * application. screen() builds an AreaCodeActivity through its full setup whenever a test needs a
 * host activity. The tests cover startup preferences and the crash logger chain. They also cover
 * link filtering in the instrumentation proxy, forced sign-out on resume and the progress dialog
 * cancelling OkHttp calls. The last few check the error page retry, CaseData texts and the
 * activity registry.
 */
package com.valderia.com.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.AreaCodeActivity;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.utils.ActivityControl;
import com.valderia.com.utils.AndroidJsUtils;
import com.valderia.com.utils.CaseData;
import com.valderia.com.utils.ErrorViewUtil;
import com.valderia.com.utils.LocalCrashLogger;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Request;

/** The application class and the small pieces every screen leans on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs create, start and resume, so lifecycle work such as the session check and registry
     * tracking happens here.
     */
    private Activity screen() {
        return Robolectric.buildActivity(AreaCodeActivity.class).setup().get();
    }

    @Test // process start: the app instance, map type for a non-Chinese system, call flags reset, crash logger
    public void processStart() {
        SharedPref sp = SharedPref.getInstance(app);
        assertSame(app, App.getInstance());
        // The defaults are the opposite of the expected values, so an absent key fails the check.
        // MapType would read -1 and IsDial would read true.
        assertEquals(1, sp.getInt("MapType", -1));
        assertFalse(sp.getBoolean("IsDial", true));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof LocalCrashLogger);
    }

    @Test // the first uncaught crash is written to crash_log, then handed on
    public void crashWrittenThenForwarded() throws Exception {
        // The lambda can capture only an effectively final variable, so the handler writes into a
        // one-element array.
        Throwable[] forwarded = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded[0] = e);
        // Installed after the lambda, so the logger wraps it as the handler to hand the crash on
        // to.
        LocalCrashLogger.install(app);
        RuntimeException boom = new RuntimeException("boom in test");
        // Calls the installed handler directly, so the test thread does not die.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, forwarded[0]);
        // Reads the first file found in crash_log under the app's external files directory.
        File[] files = new File(app.getExternalFilesDir(null), "crash_log").listFiles();
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("boom in test"));
    }

    @Test // quick-app links are not started, other links are (App's hook finds no current ActivityThread under Robolectric)
    public void quickAppLinksBlocked() {
        Activity a = screen();
        // Wraps Robolectric's real Instrumentation and calls execStartActivity itself. Under
        // Robolectric the app cannot install this hook.
        Instrumentation proxy = new App.InstrumentationProxy(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        shadowOf(app).clearNextStartedActivities();
        proxy.execStartActivity(a, null, null, a, new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.quick")), -1, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        proxy.execStartActivity(a, null, null, a, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/")), -1, null);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test // a resume with a session the server no longer accepts signs out to Login (Type=LoginOut)
    public void signedInElsewhereSignsOut() {
        SharedPref sp = StartFixture.sp();
        // Logs the account in with another registration id, "another-phone". This phone then
        // stores that session but its own id, "this-phone".
        LoginUserInfoModel other = StartFixture.loginElsewhere("wei@example.com", "abc12345", "another-phone");
        sp.putInt("UserId", other.Item.UserId);
        sp.putString("Access_Token", other.AccessToken);
        sp.putString("JPUSH_REGISTRATION_ID", "this-phone");
        // Building the screen resumes it, which runs the session check.
        screen();
        assertEquals("LoginOut", Waits.started(LoginActivity.class).getStringExtra("Type"));
        assertEquals("", sp.getString("Access_Token", ""));
    }

    @Test // Back on the progress dialog hides it and cancels running requests
    public void backCancelsRequests() throws Exception {
        // Port 0 picks a free loopback port, with a backlog of 1. The OS accepts the connection
        // but nothing reads or replies, so the call stays in flight until cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // takes the request, never answers
            ProgressView progress = new ProgressView(screen());
            progress.show();
            // Uses OkHttpUtils' shared client, the one whose running calls Back on the dialog is
            // expected to cancel.
            Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder()
                    .url("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort() + "/").build());
            // The callbacks do nothing except close a response body if one arrives. Only the
            // cancelled state is checked.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, java.io.IOException e) {
                }

                @Override
                public void onResponse(Call c, okhttp3.Response r) {
                    r.close();
                }
            });
            // The latest dialog is the ProgressView shown above, which receives the Back key-down.
            ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(call.isCanceled());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test // no connection shows the error page whose button retries
    public void errorPageRetries() {
        // Passes null attributes, so the page starts with default settings.
        ProgressActivity page = new ProgressActivity(screen(), null);
        boolean[] retried = new boolean[1];
        // showError fills the page and returns the object that takes the retry listener. The array
        // lets the lambda record the click.
        ErrorViewUtil.getsInstance().showError(new NetError("offline", 1), page).setOnErrorViewListener(() -> retried[0] = true);
        // A NetError is expected to show the network-failed text as the state title.
        assertEquals(app.getString(R.string.App_Tips_NetWorkFailed), ((android.widget.TextView) page.findViewById(R.id.lcr_state_title)).getText().toString());
        page.findViewById(R.id.lcr_state_button).performClick();
        assertTrue(retried[0]);
    }

    @Test // alarm type, repeat and week day texts
    public void caseDataTexts() {
        CaseData c = new CaseData();
        assertEquals(app.getString(R.string.TRCMDClockVC_Drinking), c.getAlarmTypeStr("2", app));
        assertEquals(app.getString(R.string.App_Once), c.getTemperatureTypeStr("1", app));
        // Each weekday text is preceded by a single space, so two days give " Monday Wednesday" in
        // the E-suffixed strings.
        assertEquals(" " + app.getString(R.string.App_tips_Monday_E) + " " + app.getString(R.string.App_tips_Wensday_E), c.getWeekStr("313", app));
    }

    @Test // started screens are tracked; the page's JS back closes its screen
    public void activityRegistryAndJsBack() {
        // Building the screen alone must register it with ActivityControl.
        Activity a = screen();
        assertTrue(ActivityControl.getInstance().getActivitySize() > 0);
        // Calls the JS bridge method directly. It finishes the activity it was constructed with.
        new AndroidJsUtils(a).h5GoBackButton();
        assertTrue(a.isFinishing());
    }
}
