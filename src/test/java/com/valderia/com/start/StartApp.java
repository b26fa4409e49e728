package com.valderia.com.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.google.zxing.client.android.Intents;
import com.valderia.com.testing.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command's host (the device's part, nothing more): main starts the stand-in server, Robolectric makes the application from
 * the manifest, this starts the launcher activity, then reads commands from standard input:
 * show | tap ID-or-text | longtap ID-or-text | set ID VALUE | type ID-or-hint text | back | launch [JSON] (the app's screens closed, its icon tapped again,
 * or with JSON a notification with these push extras; the process and its stored data are kept) | push JSON | ring IMEI | hangup | wait MS | shot FILE.png | quit
 * | open URI (a link opened from another app) | arrive JSON (a push that arrives, not tapped) | answer [what] (the other app that has the app's intent for a result,
 * or WeChat's sign-in, answers).
 * A name NAME#N takes the Nth view by that name in show's order. The device's part also holds a network (the sticky connectivity broadcast), prints OkHttp's
 * log as "http:" lines, has a microphone (a stopped recording leaves a silent file at the app's path) and other apps ({@link OtherApps}): an intent for
 * one is printed as an "intent:" line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.Microphone.class)
public class StartApp {
    /** OkHttp's logger (HttpLoggingInterceptor writes through it); held so its handler stays. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName());

    /** The Agora watch's user id in its call's channel, and whether its call waits for the phone to join. */
    private static final int AGORA_WATCH = 2001;
    private static boolean agoraCallWaiting;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private CharSequence lastToast;
    private OtherApps otherApps;
    /** The app's intent for a result that another app has (or its WeChat sign-in), till it answers. */
    private Intent waiting;

    public static void main(String[] args) {
        StandInServer.start();
        // The phone's log: each OkHttp log line once on standard output as an "http:" line.
        HTTP_LOG.setUseParentHandlers(false);
        HTTP_LOG.addHandler(new java.util.logging.Handler() {
            @Override public void publish(java.util.logging.LogRecord r) { System.out.println("http: " + r.getMessage()); }
            @Override public void flush() { System.out.flush(); }
            @Override public void close() { }
        });
        org.junit.runner.Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's user has allowed what the manifest asks for (camera, microphone, ...); its player takes any sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The phone has a network: it holds the sticky connectivity broadcast, with the extras the system sends.
        android.net.NetworkInfo net = ((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, net).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_TYPE, net.getType()));
        otherApps = OtherApps.install();
        // Its display draws a frame as its clock goes on, so an animation (a failure message's) takes its time.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        start(launcher());
        settle(500);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "show": break;
                    case "tap": tap(line.trim().substring(4).trim()); break;
                    case "longtap": longtap(line.trim().substring(7).trim()); break;
                    case "set": set(w[1], w.length > 2 ? w[2] : ""); break;
                    case "type": type(line.trim().substring(4).trim()); break;
                    case "back": back(); break;
                    case "launch": launch(line.trim().substring(6).trim()); break;
                    case "push": push("opened", line.trim().substring(4).trim()); break; // the push service: a tapped notification
                    case "arrive": push("arrived", line.trim().substring(6).trim()); break; // the push service: a push arrives while the app runs
                    case "open": open(w[1]); break;
                    case "answer": answer(line.trim().substring(6).trim()); break;
                    case "ring": ring(w[1]); break; // the watch calls
                    case "hangup": com.zenrimex.cloud.JCCall.peerHangUp(); io.agora.rtc2.RtcEngine.peerOffline(AGORA_WATCH, 0); agoraCallWaiting = false; break; // the watch hangs up
                    case "wait": settle(Long.parseLong(w[1])); break;
                    case "shot": shot(w[1]); continue;
                    case "quit": return;
                    default: System.out.println("commands: show | tap ID-or-text | longtap ID-or-text | set ID VALUE | type ID-or-hint text | back | launch [JSON] | push JSON | arrive JSON | open URI | answer [what] | ring IMEI | hangup | wait MS | shot FILE.png | quit"); continue;
                }
                settle(300);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
                for (StackTraceElement f : e.getStackTrace()) if (f.getClassName().startsWith("com.")) System.out.println("!   at " + f);
            }
            show();
        }
    }

    /**
     * An Agora watch places its call on the stand-in server, whose answer is the push it sends the phone: the push service
     * delivers it as arrived; the watch waits in its channel and is there when the phone joins it. Any other watch calls
     * through the cloud-call service (video).
     */
    private static void ring(String imei) {
        okhttp3.Request request = new okhttp3.Request.Builder().url("https://api.cloud-host.example/standin/call")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"Imei\":\"" + imei + "\"}")).build();
        com.google.gson.JsonObject answer;
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            answer = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (answer.get("State").getAsInt() != 0) {
            com.zenrimex.cloud.JCCall.incoming(imei, true, "start-command");
            return;
        }
        agoraCallWaiting = true;
        push("arrived", answer.get("Push").toString());
    }

    /** The push service hands the app's receiver a push of this type ("opened": a tapped notification, "arrived") with these extras. */
    private static void push(String type, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(cn.jpush.android.service.JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(cn.jpush.android.service.JPushMessageReceiver.EXTRA_TYPE, type)
                .putExtra(cn.jpush.android.service.JPushMessageReceiver.EXTRA_EXTRAS, extras));
    }

    /**
     * The app's screens closed, its icon tapped again; with push extras, its notification tapped instead: the push service
     * starts the launcher activity with the message (its extras as n_extras) under "JMessageExtra".
     */
    private void launch(String pushExtras) throws ClassNotFoundException {
        Intent intent = launcher().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!pushExtras.isEmpty()) intent.putExtra("JMessageExtra", "{\"n_extras\":" + pushExtras + "}");
        start(intent);
    }

    /** The launcher intent, as the home screen's app icon sends it. */
    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** A screen the device clears from the task: finished, then destroyed. */
    private static void close(ActivityController<? extends Activity> c) {
        c.get().finish();
        c.pause().stop().destroy();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.pop());
            waiting = null;
        } else if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * A link opened from another app: an ACTION_VIEW intent resolved by the package manager to the activity whose intent filter
     * matches; a singleTask activity on the stack (or a singleTop one on top) gets it through onNewIntent, else it is started.
     */
    private void open(String uri) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (r == null) throw new IllegalArgumentException("no activity opens " + uri);
        intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        int mode = r.activityInfo.launchMode;
        ActivityController<? extends Activity> running = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(r.activityInfo.name)) running = c;
            if (running != null || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) break;
        }
        if (running == null || mode == android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
            start(intent);
        } else if (running == stack.peek()) {
            running.pause().newIntent(intent).resume();
        } else {
            while (stack.peek() != running) close(stack.pop());
            running.newIntent(intent).restart().resume();
        }
    }

    private long lag; // how far the app's clock is behind the wall clock after a settle

    /** Lets the main looper, its clock and background threads run for ms, following activity starts and finishes. */
    private void settle(long ms) throws Exception {
        long last = System.currentTimeMillis() - lag, end = last + lag + ms;
        boolean moved; // an activity started or finished in this step
        do {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)); // as far as the wall clock went, the app's own work included
            last = now;
            if (agoraCallWaiting && io.agora.rtc2.RtcEngine.peerJoined(AGORA_WATCH)) agoraCallWaiting = false;
            Deque<Intent> started = new ArrayDeque<>(); // in the order the app started them (Robolectric hands the newest first)
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.push(next);
            for (Intent next : started) {
                boolean ours = next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
                if (ours && !Intents.Scan.ACTION.equals(next.getAction())) start(next);
                else toOtherApp(next);
            }
            boolean popped = false;
            while (!stack.isEmpty() && top().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                popped = true;
                if (!stack.isEmpty()) deliverResult(done);
            }
            if (stack.isEmpty()) {
                System.out.println("(no activity left)");
                return;
            }
            if (popped) stack.peek().restart().resume();
            moved = popped || !started.isEmpty();
        } while (last < end || moved); // till the app's clock has gone ms, and a new screen has had its first frame
        lag = System.currentTimeMillis() - last; // the last step's work, which the next settle's clock makes up
    }

    /** Hands a finished activity's result to the one below when that one started it for a result, as the device does. */
    private void deliverResult(Activity done) {
        if (requestCode(done.getIntent()) >= 0) {
            shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    /** The request code an activity started this intent with (-1: not for a result, or not by an activity). */
    private static int requestCode(Intent intent) {
        try {
            return ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent)), "requestCode");
        } catch (RuntimeException notStartedByAnActivity) {
            return -1;
        }
    }

    /**
     * An intent another app takes (the camera scanner too: the device has no camera here) is printed with its action, type,
     * data and extras; one for a result covers the app's screen (paused, stopped) till that app answers.
     */
    private void toOtherApp(Intent intent) {
        StringBuilder s = new StringBuilder("intent: ").append(intent.getAction());
        if (intent.getType() != null) s.append(' ').append(intent.getType());
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getExtras() != null) for (String k : intent.getExtras().keySet()) s.append(' ').append(k).append('=').append(intent.getExtras().get(k));
        System.out.println(s);
        if (requestCode(intent) < 0 && !OtherApps.weChatSignIn(intent)) return;
        waiting = intent;
        stack.peek().pause().stop();
    }

    /**
     * The other app that has the app's intent for a result answers it with what the user chose there ({@link OtherApps#answer});
     * nothing: the user backed out of it (RESULT_CANCELED). The app's screen comes back with the result. WeChat answers a
     * sign-in ("allow", or nothing) through the app's entry activity instead.
     */
    private void answer(String chosen) {
        if (waiting == null) throw new IllegalStateException("no other app has an intent for a result");
        boolean weChat = OtherApps.weChatSignIn(waiting);
        Intent result = chosen.isEmpty() && !weChat ? null : otherApps.answer(waiting, chosen);
        if (!weChat) shadowOf(top()).receiveResult(waiting, chosen.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        waiting = null;
        stack.peek().restart().resume();
        if (weChat) RuntimeEnvironment.getApplication().startActivity(result); // WeChat answers through the app's entry activity
    }

    private List<View> roots() {
        List<View> r = windows();
        if (r.isEmpty()) r.add(top().getWindow().getDecorView());
        return r;
    }

    private void show() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + toast);
        lastToast = toast;
        if (stack.isEmpty()) return;
        System.out.println("== " + top().getClass().getName());
        for (View root : roots()) list(root, "");
        System.out.flush();
    }

    private void list(View v, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v instanceof android.webkit.WebView ? ((android.webkit.WebView) v).getUrl() : v.getContentDescription();
        String also = alsoShown(v);
        boolean shown = id != null || (text != null && text.length() > 0) || !also.isEmpty();
        if (shown) System.out.println(indent + (id == null ? "-" : id) + " " + v.getClass().getSimpleName() + (text == null ? "" : " \"" + text + "\"") + also);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) list(g.getChildAt(i), shown ? indent + "  " : indent);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null; // below 0x01000000: a menu item id, no resource
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The view by that name (NAME#N: the Nth by that name in show's order), in the windows a touch reaches. */
    private View find(String key) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
        boolean counted = nth.matches();
        int[] left = {counted ? Integer.parseInt(nth.group(2)) : 1};
        for (View root : roots()) {
            View v = find(root, counted ? nth.group(1) : key, left);
            if (v != null) return v;
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) break; // a modal window (a dialog) takes every touch
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    /** The left[0]th view by that name at or under v (a named view's own children not counted), counting left[0] down. */
    private View find(View v, String key, int[] left) {
        if (!v.isShown()) return null;
        if (key.equals(idName(v)) || v instanceof TextView && key.contentEquals(((TextView) v).getText()) || alsoKnownAs(v, key)) return --left[0] == 0 ? v : null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key, left);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tap(String key) {
        View at = find(key), v = at;
        while (!v.isClickable() && !hasTouchListener(v) && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            press(v, at, 0);
        }
    }

    /**
     * The app's windows over the top activity, top first, as the window manager stacks them: its dialogs (newest first) over
     * its own window, each popup window just over the window it was shown from (newest first).
     */
    private List<View> windows() {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        View decor = top().getWindow().getDecorView();
        IBinder app = top().getWindow().getAttributes().token;
        List<View> newest = new ArrayList<>();
        for (String name : wm.getViewRootNames()) newest.add(0, wm.getRootView(name));
        List<View> r = new ArrayList<>();
        for (View w : newest) {
            if (w != decor && ((WindowManager.LayoutParams) w.getLayoutParams()).token == app) r.add(w);
        }
        r.add(decor);
        for (View w : newest) {
            for (int k = 0; k < r.size(); k++) {
                if (((WindowManager.LayoutParams) w.getLayoutParams()).token == r.get(k).getWindowToken()) {
                    r.add(k, w);
                    break;
                }
            }
        }
        r.removeIf(w -> !w.isShown());
        return r;
    }

    /** Puts text into the input named first, by id, text or hint; a name may hold spaces (the longest that names a view). */
    private void type(String rest) {
        List<Integer> gaps = new ArrayList<>();
        java.util.regex.Matcher gap = java.util.regex.Pattern.compile("\\s+").matcher(rest);
        while (gap.find()) gaps.add(gap.start());
        gaps.add(rest.length());
        for (int i = gaps.size() - 1; i >= 0; i--) {
            String key = rest.substring(0, gaps.get(i));
            try {
                ((TextView) find(key)).setText(rest.substring(key.length()).trim());
                return;
            } catch (IllegalArgumentException noSuchName) {
                if (i == 0) throw noSuchName;
            }
        }
    }

    /** The window with the focus, which takes keys: the top one not marked FLAG_NOT_FOCUSABLE. */
    private View focusedWindow() {
        for (View root : roots()) {
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return root;
        }
        return top().getWindow().getDecorView();
    }

    /** Back as the device's key: KEYCODE_BACK down and up to the focused window. */
    private void back() {
        View to = focusedWindow();
        long down = SystemClock.uptimeMillis();
        to.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD));
        to.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD));
    }

    /** A finger held on the view (or its list row) past the long-press time; long enough for hold-to-talk too. */
    private void longtap(String key) {
        View at = find(key), v = at;
        while (!v.isLongClickable() && !hasTouchListener(v) && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        press(v.getParent() instanceof AdapterView ? (View) v.getParent() : v, at, 1500);
    }

    /**
     * A finger on the screen: down at the centre of at, held for holdMs, then up, dispatched to target (the view that takes
     * the touch: at, one around it that handles touches, or the list holding its row), with coordinates as the screen gives
     * them. A window shown meanwhile (a dialog opened by a long press) takes the focus from the finger's window, whose views
     * then let go of their pressed state.
     */
    private void press(View target, View at, long holdMs) {
        View window = target.getRootView();
        boolean focused = focusedWindow() == window;
        int[] t = new int[2];
        int[] a = new int[2];
        target.getLocationOnScreen(t);
        at.getLocationOnScreen(a);
        float x = a[0] + at.getWidth() / 2f;
        float y = a[1] + at.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(target, t, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        if (focused && focusedWindow() != window) window.dispatchWindowFocusChanged(false);
        touch(target, t, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void touch(View target, int[] origin, MotionEvent e) {
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        e.offsetLocation(-origin[0], -origin[1]);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    private static boolean hasTouchListener(View v) {
        Object info = ReflectionHelpers.getField(v, "mListenerInfo");
        return info != null && ReflectionHelpers.getField(info, "mOnTouchListener") != null;
    }

    /**
     * Turns the picker at (or first under) the view to value as a finger would, firing the listeners a finger fires:
     * NumberPicker (a shown value or a number), SeekBar (progress), DatePicker (YYYY-MM-DD), TimePicker (HH:MM).
     */
    private void set(String key, String value) {
        View v = picker(find(key));
        if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            String[] shown = p.getDisplayedValues();
            int i = shown == null ? -1 : java.util.Arrays.asList(shown).indexOf(value);
            int to = i >= 0 ? p.getMinValue() + i : Integer.parseInt(value);
            ReflectionHelpers.callInstanceMethod(p, "onScrollStateChange", ReflectionHelpers.ClassParameter.from(int.class, NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
            ReflectionHelpers.callInstanceMethod(p, "setValueInternal", ReflectionHelpers.ClassParameter.from(int.class, to), ReflectionHelpers.ClassParameter.from(boolean.class, true));
            ReflectionHelpers.callInstanceMethod(p, "onScrollStateChange", ReflectionHelpers.ClassParameter.from(int.class, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE));
        } else if (v instanceof SeekBar) {
            v.setPressed(true);
            ReflectionHelpers.callInstanceMethod(v, "onStartTrackingTouch");
            ReflectionHelpers.callInstanceMethod(ProgressBar.class, v, "setProgressInternal", ReflectionHelpers.ClassParameter.from(int.class, Integer.parseInt(value)),
                    ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(boolean.class, false));
            ReflectionHelpers.callInstanceMethod(v, "onStopTrackingTouch");
            v.setPressed(false);
        } else if (v instanceof DatePicker) {
            String[] d = value.split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        } else if (v instanceof TimePicker) {
            String[] t = value.split(":");
            ((TimePicker) v).setHour(Integer.parseInt(t[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(t[1]));
        } else {
            throw new IllegalArgumentException("no picker, seek bar, date or time picker at " + key);
        }
    }

    private static View picker(View v) {
        if (v instanceof NumberPicker || v instanceof SeekBar || v instanceof DatePicker || v instanceof TimePicker) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View p = g.getChildAt(i).isShown() ? picker(g.getChildAt(i)) : null;
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Other names a view goes by: its content description, an input's hint, a toolbar item's menu title (its id is the view's). */
    private static boolean alsoKnownAs(View v, String key) {
        return key.equals(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && key.equals(String.valueOf(((TextView) v).getHint()))
                || v instanceof ActionMenuItemView && key.equals(String.valueOf(((ActionMenuItemView) v).getItemData().getTitle()));
    }

    /** What show adds for a text view with no text: its hint or content description. */
    private static String alsoShown(View v) {
        if (!(v instanceof TextView) || ((TextView) v).length() > 0) return "";
        CharSequence hint = ((TextView) v).getHint();
        CharSequence desc = v.getContentDescription();
        return (hint == null || hint.length() == 0 ? "" : " hint \"" + hint + "\"") + (desc == null || desc.length() == 0 ? "" : " desc \"" + desc + "\"");
    }

    /** The device's microphone: a recording, once stopped, is in its output file (AMR, one silent frame per 20 ms recorded). */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.elapsedRealtime();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getOutputPath() == null) return;
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                for (long t = started; t < SystemClock.elapsedRealtime(); t += 20) out.write(0x7C);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = roots().get(0);
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
