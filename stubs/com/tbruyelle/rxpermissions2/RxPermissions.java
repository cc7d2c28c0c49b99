// Stand-in for RxPermissions 2 (not served): true at once when all are granted, else asks the system through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        // The grants are checked when request is called rather than when the Observable is
        // subscribed to, and every named permission is requested; the library checks on
        // subscription and asks only for the permissions not yet granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        FragmentManager manager = activity.getSupportFragmentManager();
                        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
                        if (fragment == null) {
                            fragment = new RxPermissionsFragment();
                            manager.beginTransaction().add(fragment, TAG).commitNow();
                        }
                        fragment.emitter = emitter;
                        fragment.requestPermissions(permissions, RxPermissionsFragment.REQUEST_CODE);
                    }
                });
            }
        }
        return Observable.just(true);
    }

    /** Headless fragment that receives the system's answer. */
    public static class RxPermissionsFragment extends Fragment {
        static final int REQUEST_CODE = 42;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(granted);
            emitter.onComplete();
            emitter = null;
        }
    }
}
