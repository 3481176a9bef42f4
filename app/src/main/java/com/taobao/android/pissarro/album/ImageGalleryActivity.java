/*
 * Hosts the album picker. It picks a multi-select or single-select gallery fragment from the
 * shared Pissarro config. It adds that fragment to the content view only after storage read
 * permission is granted; if permission is refused, it shows a toast and finishes. Back key presses
 * go to that fragment rather than closing the activity directly. Page properties and
 * appear/disappear events are reported to the Pissarro statistic object across the lifecycle.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.fragment.BasicGalleryFragment;
import com.taobao.android.pissarro.album.fragment.ImageGalleryFragment;
import com.taobao.android.pissarro.album.fragment.UnityGalleryFragment;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.android.pissarro.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class ImageGalleryActivity extends AppCompatActivity {

    private BasicGalleryFragment mFragment;
    private String[] mPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the activity's window and views are created
        // with it.
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        Config config = Pissarro.instance().getConfig();

        // setup fragment
        Bundle bundle = getIntent().getExtras();
        // Missing extras become an empty Bundle, so the fragment always receives non-null
        // arguments.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Multiple selection in the config chooses ImageGalleryFragment; otherwise
        // UnityGalleryFragment is used.
        if (config.isMultiple()) {
            mFragment = new ImageGalleryFragment();
        } else {
            mFragment = new UnityGalleryFragment();
        }
        mFragment.setArguments(bundle);

        PermissionGainer
                .buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.pissarro_album_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                        // throws if the permission result arrives after the activity state was
                        // saved.
                        getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, mFragment).commitAllowingStateLoss();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // The rationale text doubles as the denial message shown just before the
                        // activity closes.
                        ToastUtils.showToast(ImageGalleryActivity.this, getString(R.string.pissarro_album_rational_str));
                        finish();
                    }
                })
                .execute();

        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a2116i.11566232");
        properties.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, properties);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumAlbum");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the default handling does not finish the activity; the
        // fragment receives the key code and decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onKeyDown(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit plays a fade-in with the page sliding out to the
        // bottom.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageAppear here and pageDisAppear in onPause bracket each visible period for the
        // statistic tracker.
        Pissarro.instance().getStatistic().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }
}
