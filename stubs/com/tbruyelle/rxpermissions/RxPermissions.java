// Stand-in for RxPermissions 0.9 on RxJava 1 (not served): runtime permission requests as an Observable.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Real RxPermissions answers true below Android 6 without checking, while this stub always
     * calls checkSelfPermission.
     */
    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** On subscribe: asks for the missing permissions and emits once, true only if all are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            return fragment().request(missing.toArray(new String[0]));
        });
    }

    @SuppressWarnings("deprecation")
    private RequestFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that receives the permission result. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> result;

        Observable<Boolean> request(String[] permissions) {
            // A request made while another is pending joins it, so its own permissions are never
            // asked and it gets the earlier answer; real RxPermissions tracks each permission on
            // its own.
            if (result == null) {
                result = PublishSubject.create();
                requestPermissions(permissions, REQUEST_CODE);
            }
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || result == null) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int g : grantResults) {
                all &= g == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> done = result;
            result = null;
            done.onNext(all);
            done.onCompleted();
        }
    }
}
