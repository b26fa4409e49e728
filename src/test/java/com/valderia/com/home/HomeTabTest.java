package com.valderia.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.SOSModel;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.Command_SOSNumber_Activity;
import com.valderia.com.ui.activity.MainActivity;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Home tab: three grids from the server's command list; a tap opens the command's screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    static GridView grid(MainActivity main, int id) {
        GridView g = main.findViewById(id);
        Waits.until(() -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
        return g;
    }

    static String names(GridView g) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = g.getAdapter();
        for (int i = 0; i < a.getCount(); i++) sb.append(((com.valderia.com.model.CommandListReturnModel.ItemsBean) a.getItem(i)).Name).append('|');
        return sb.toString();
    }

    /** Taps the cell with this name in the grid, as the user does, and returns the screen's start. */
    static Intent tap(MainActivity main, int gridId, String name, Class<?> screen) {
        tap(main, gridId, name);
        return Waits.started(screen);
    }

    static void tap(MainActivity main, int gridId, String name) {
        GridView g = grid(main, gridId);
        int i = java.util.Arrays.asList(names(g).split("\\|")).indexOf(name);
        g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
    }

    static MainActivity main() {
        Watch.signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test // 2, 17: SMSType 1 to health (after the health entry), 2 to watch management, the rest to functions
    public void gridsFromTheServersListAndATapOpensTheScreenWithItsValue() {
        MainActivity main = main();
        String health = names(grid(main, R.id.healthGridView));
        assertEquals(main.getString(R.string.Main_Health), health.split("\\|")[0]);
        assertEquals(true, health.contains("|Heart-rate interval|"));
        assertEquals(true, names(grid(main, R.id.watchManageGridView)).startsWith("Alarm clock|Class time|"));
        assertEquals(true, names(grid(main, R.id.functionSettingGridView)).startsWith("SOS numbers|Positioning mode|"));

        Intent sos = tap(main, R.id.functionSettingGridView, "SOS numbers", Command_SOSNumber_Activity.class);
        assertEquals("0001", sos.getStringExtra("CmdCode"));
        assertEquals(Watch.value("0001"), sos.getStringExtra("CmdValue"));
        assertEquals(3, ((List<SOSModel>) sos.getSerializableExtra("SOSModelList")).size()); // padded to three slots
    }

    @Test // picking the offline watch 2002 after the online 2001 hides the battery
    public void anOfflineWatchShowsNoBattery() {
        MainActivity main = main();
        TextView battery = main.findViewById(R.id.electricity_tv);
        Waits.until(() -> "78%".equals(battery.getText().toString()));
        main.refreshAllFragment(main.mainDeviceList.get(1));
        assertEquals(View.GONE, battery.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.electricity_iv).getVisibility());
    }

    @Test // 7001: the mini program opens in WeChat, its path carrying the stored login name
    public void miniProgramCellOpensItInWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        tap(main(), R.id.functionSettingGridView, "Mini program");
        Intent[] asked = new Intent[1];
        Waits.until(() -> (asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "com.tencent.mm".equals(asked[0].getPackage()));
        assertEquals("addModule/index/index?source=samplevendor&tel=" + StartFixture.PHONE, asked[0].getStringExtra("path"));
    }

    @Test // 9036: the stored cloud-call name goes to the watch at once
    public void cloudCallAccountCellSendsTheStoredName() {
        MainActivity main = main();
        StartFixture.sp().putString("ThirdUserName", "jc-1001");
        tap(main, R.id.functionSettingGridView, "Cloud call account");
        Watch.stored("9036", "jc-1001");
    }

    @Test // 9997: pocket money asks first, till "Don't remind me again" is ticked and Continue pressed
    public void pocketMoneyAsksTillTheUserOptsOut() {
        MainActivity main = main();
        tap(main, R.id.functionSettingGridView, "Pocket money");
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(StartFixture.dialogText().contains(main.getString(R.string.alipay_install_tips)));
        StartFixture.clickDialog(main.getString(R.string.no_remind));
        StartFixture.clickDialog(main.getString(R.string.continue_go));
        tap(main, R.id.functionSettingGridView, "Pocket money");
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test // after Change Account the closed Main's Home no longer hears command results
    public void aClosedMainLetsGoOfCommandResults() {
        Watch.signIn();
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        grid(closed.get(), R.id.healthGridView);
        closed.pause().stop().destroy();
        BusProvider.getBus().post(new MessageUnreadEvent(100));
    }

    @Test // titles wrap (real text layout), yet the grid is tall enough for its last row
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyWatchManagementCellShows() {
        GridView g = grid(main(), R.id.watchManageGridView);
        Waits.until(() -> g.getChildCount() > 0);
        assertEquals(g.getAdapter().getCount(), g.getChildCount());
        assertTrue(g.getChildAt(g.getChildCount() - 1).getBottom() <= g.getHeight());
    }
}
