// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3), which is not served: asks Android for permissions through a headless fragment.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Requests runtime permissions for a FragmentActivity and reports the answers as an Observable.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one combined Permission and completes. Permissions already held are not asked for
     * again; when all are held the answer comes at once.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                boolean allGranted = true;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    emitter.onNext(new Permission(TextUtils.join(", ", permissions), true, false));
                    emitter.onComplete();
                    return;
                }
                getFragment().request(permissions, emitter);
            }
        });
    }

    private RequestFragment getFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Headless fragment that owns the system request and receives its result.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ObservableEmitter<Permission> emitter;

        public RequestFragment() {
        }

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            // Only one pending request is held, so a second request before the answer replaces
            // this emitter. RxPermissions instead keeps a subject per permission that later
            // requests share.
            this.emitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            boolean granted = permissions.length > 0;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        rationale = true;
                    }
                }
            }
            ObservableEmitter<Permission> current = emitter;
            emitter = null;
            current.onNext(new Permission(TextUtils.join(", ", permissions), granted, rationale));
            current.onComplete();
        }
    }
}
