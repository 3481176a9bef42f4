/*
 * Hosts the camera screen: it goes full screen with a dark theme and asks for the CAMERA
 * permission through PermissionGainer. Only once the permission is granted does it add
 * CameraFragment to the content view; a denial closes the activity with a fade. The fragment's
 * album button opens ImageGalleryActivity for a result, and an OK result for request code 134 or
 * 137 ends this activity with RESULT_OK. Leaving by back also sends a cancel broadcast through
 * Utils, and every finish plays the fade-in/slide-out-bottom transition.
 */
package com.taobao.android.pissarro.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.album.fragment.CameraFragment;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public class CameraActivity extends AppCompatActivity {

    /**
     * Static hook shared by every method here: when AndroidInstantRuntime.support accepts the
     * method's key, the call and its arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once in the static initializer, before any instance exists, so AppCompat can load
        // vector drawables from resources for every screen that follows.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Created together with the activity but attached only in setup(), so it stays detached until
     * the camera permission is granted.
     */
    private CameraFragment mCameraFragment = new CameraFragment();

    private String[] mPermissions = new String[]{Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114137")) {
            ipChange.ipc$dispatch("114137", new Object[]{this, savedInstanceState});
            return;
        }
        // Theme, no-title and fullscreen flags go before super.onCreate, because window features
        // must be requested before any content is added.
        setTheme(R.style.Theme_AppBase_Dracula);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The fragment is added only from the granted callback. On denial the activity finishes
        // instead, and the fade_out call there comes after the transition already set inside the
        // finish() override.
        PermissionGainer.buildPermissionTask(this, mPermissions)
            .setRationalStr(getString(R.string.pissarro_camera_rational_str))
            .setTaskOnPermissionGranted(new Runnable() {

                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "114197")) {
                        ipChange.ipc$dispatch("114197", new Object[]{this});
                        return;
                    }
                    setup();
                }
            })
            .setTaskOnPermissionDenied(new Runnable() {

                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "114158")) {
                        ipChange.ipc$dispatch("114158", new Object[]{this});
                        return;
                    }
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
            })
            .execute();
    }

    private void setup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114144")) {
            ipChange.ipc$dispatch("114144", new Object[]{this});
            return;
        }
        // commitAllowingStateLoss lets the add go through even if the permission result arrives
        // after the state was saved, though that transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, mCameraFragment)
            .commitAllowingStateLoss();

        mCameraFragment.setOnAlbumClicklistener(new CameraFragment.OnAlbumClicklistener() {

            private static transient IpChange $ipChange;

            @Override
            public void onAlbumClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "114240")) {
                    ipChange.ipc$dispatch("114240", new Object[]{this});
                    return;
                }
                // The gallery is started with FROM_CAMERA set true and request code 134, which
                // onActivityResult matches.
                Intent intent = new Intent(CameraActivity.this, ImageGalleryActivity.class);
                intent.putExtra("FROM_CAMERA", true);
                startActivityForResult(intent, 134);
                overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
            }
        });

        mCameraFragment.showToolbar();

        mCameraFragment.showCloseButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114113")) {
            ipChange.ipc$dispatch("114113", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for 134 or 137 passes success up to the caller and closes; other codes
        // and cancelled results leave the camera open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 134
                || requestCode == 137) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114107")) {
            ipChange.ipc$dispatch("114107", new Object[]{this});
            return;
        }
        // Set after super.finish so this exit animation applies to every finish, including the one
        // from onActivityResult.
        super.finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114131")) {
            ipChange.ipc$dispatch("114131", new Object[]{this});
            return;
        }
        // Back closes through the superclass, which reaches the finish() override and its
        // animation, and then sends the cancel broadcast.
        super.onBackPressed();
        Utils.sendCancelBroadcast(this);
    }
}
