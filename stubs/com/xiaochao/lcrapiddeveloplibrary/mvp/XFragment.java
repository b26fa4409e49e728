// Stand-in for the LCRapidDevelop MVP module (private library, not served): base fragment with
// ButterKnife binding, presenter and the init hooks.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions.RxPermissions;

import butterknife.ButterKnife;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * onCreateView inflates getLayoutId() and binds it; onViewCreated creates the presenter and runs
 * init(), initView(), initListener(), initData(Bundle). Views stay bound until the fragment dies.
 */
public abstract class XFragment<P> extends Fragment {
    protected Activity context;
    private P p;
    private RxPermissions rxPermissions;
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create(false);

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        if (setStateBarHeight()) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getP();
        init();
        initView();
        initListener();
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    /** The presenter, or null; an XPresent gets this fragment attached. */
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

    /** True: the layout gets the status bar's height as extra top padding. */
    protected boolean setStateBarHeight() {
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

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        return rxPermissions;
    }

    /** Ends the stream (onCompleted) when this fragment is destroyed. */
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return o -> o.takeUntil(destroyed.filter(d -> d));
    }

    @Override
    public void onDestroy() {
        destroyed.onNext(true);
        if (p instanceof XPresent) {
            ((XPresent<?>) p).detachV();
        }
        super.onDestroy();
    }
}
