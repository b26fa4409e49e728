// Stand-in for the LCRapidDevelop MVP module (private library, not served): base activity with toolbar,
// ButterKnife binding, presenter and the init hooks.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.valderia.com.R;

import butterknife.ButterKnife;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * onCreate: layout (below the toolbar when {@link #useToolbar()}), ButterKnife, presenter, then
 * init(), toolbar title and navigation, initView(), initListener(), initData(Bundle). The options
 * menu has three items (content descriptions right0..right2); index 2 calls {@link #onRight2ItemClick()}
 * and shows once a subclass gives it a title or an icon in onPrepareOptionsMenu.
 */
public abstract class XActivity<P> extends AppCompatActivity {
    private static final int RIGHT2 = Menu.FIRST + 2;

    protected Activity context;
    /** Root of the screen; anchor for popups shown over the current activity. */
    public View centerView;
    private P p;
    private VDelegate vDelegate;
    private RxPermissions rxPermissions;
    private Toolbar toolbar;
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (useToolbar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.lcr_toolbar, root, true);
            getLayoutInflater().inflate(getLayoutId(), root, true);
            setContentView(root);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            setContentView(getLayoutId());
        }
        centerView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (fitsSystemWindows()) {
            centerView.setFitsSystemWindows(true);
        }
        ButterKnife.bind(this);
        getP();
        init();
        if (toolbar != null) {
            getToolbarTitle().setText(setToolbarTitle());
            if (hideLeftIcon()) {
                toolbar.setNavigationIcon(null);
            } else {
                toolbar.setNavigationOnClickListener(v -> {
                    if (userLeftIcon()) {
                        finish();
                    } else {
                        onLeftItemClick();
                    }
                });
            }
        }
        initView();
        initListener();
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    /** The presenter, or null; an XPresent gets this activity attached. */
    public abstract P newP();

    public abstract void initData(Bundle savedInstanceState);

    protected void init() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    /** Only a flag for subclasses: greenrobot registration stays with the subclass, the RxBus needs none. */
    public boolean useEventBus() {
        return false;
    }

    protected boolean useToolbar() {
        return true;
    }

    protected String setToolbarTitle() {
        return "";
    }

    /** True: the back arrow finishes the activity; false: it calls {@link #onLeftItemClick()}. */
    protected boolean userLeftIcon() {
        return true;
    }

    protected boolean hideLeftIcon() {
        return false;
    }

    protected void onLeftItemClick() {
        finish();
    }

    protected void onRight2ItemClick() {
    }

    protected boolean fitsSystemWindows() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public P getP() {
        if (p == null) {
            p = newP();
            if (p instanceof XPresent) {
                ((XPresent<Object>) p).attachV(this);
            }
        }
        return p;
    }

    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(this);
        }
        return vDelegate;
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    /** Ends the stream (onCompleted) when this activity is destroyed. */
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return o -> o.takeUntil(destroyed.filter(d -> d));
    }

    public TextView getToolbarTitle() {
        return toolbar == null ? null : toolbar.findViewById(R.id.lcr_toolbar_title);
    }

    public TextView getToolbarRightText() {
        return toolbar == null ? null : toolbar.findViewById(R.id.lcr_toolbar_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < 3; i++) {
            menu.add(Menu.NONE, Menu.FIRST + i, i, "").setContentDescription("right" + i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(item.getIcon() != null || !TextUtils.isEmpty(item.getTitle()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == RIGHT2) {
            onRight2ItemClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        destroyed.onNext(true);
        if (p instanceof XPresent) {
            ((XPresent<?>) p).detachV();
        }
        super.onDestroy();
    }
}
