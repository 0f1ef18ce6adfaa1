/*
 * Stand-in for the RxPermissions library (not served by any registry): request() asks for the
 * permissions through a headless fragment when subscribed to, and emits true iff all of them are
 * granted. Nothing touches the activity or fragment before that, so it may be created in a field
 * initialiser.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            Context context = activity != null ? activity : fragment.getActivity();
            boolean granted = true;
            // With no permissions the loop finds nothing missing and true is emitted;
            // RxPermissions throws IllegalArgumentException for an empty request.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            FragmentManager fragmentManager = activity != null
                    ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            RxPermissionsFragment requester = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (requester == null) {
                requester = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(requester, TAG).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            requester.request(permissions, emitter);
        });
    }
}
