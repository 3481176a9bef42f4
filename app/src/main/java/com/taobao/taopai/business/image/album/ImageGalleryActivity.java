/*
 * Hosts the image gallery. It reads or builds TaopaiParams from the launching intent, then either
 * runs FallbackImagePickerLauncher or, once storage permission is granted, adds an in-app gallery
 * fragment. Whether fallbackLauncher is set decides the mode, and onKeyDown and onActivityResult
 * branch on it. In fallback mode the picker result goes back to the launcher, and the next page's
 * result becomes this activity's result before it finishes. In gallery mode back presses go to the
 * fragment.
 */
package com.taobao.taopai.business.image.album;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.fragment.BasicGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.UnityGalleryFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.taopai.business.ut.ImageGalleryPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;

import me.ele.R;

/**
 * 图库
 */
public class ImageGalleryActivity extends BaseControllerActivity implements ICheckParamsAvailable {

    /**
     * Request codes for the system picker and for the page the fallback launcher opens after it;
     * onActivityResult tells the two apart.
     */
    private static final int REQUEST_CODE_GET_CONTENT_IMAGE = 1;
    private static final int REQUEST_CODE_NEXT = 2;

    private BasicGalleryFragment mFragment;
    private String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private TaopaiParams mTaopaiParams;
    private FallbackImagePickerLauncher fallbackLauncher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base theme is set before super.onCreate; the scene theme from params replaces it
        // later, but only in gallery mode.
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);

        // isParamsAvailable also stores mTaopaiParams and configures ImageConfig, so it must run
        // before anything below reads the params.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        // Fallback mode returns before any fragment is made, so mFragment stays null; onKeyDown
        // avoids it in this mode.
        if (OrangeUtil.getImageGalleryDowngrade(mTaopaiParams.bizScene)) {
            int photoMax = mTaopaiParams != null ? mTaopaiParams.photoMax : 1;
            fallbackLauncher = new FallbackImagePickerLauncher(this, photoMax);
            fallbackLauncher.launch(REQUEST_CODE_GET_CONTENT_IMAGE);
            return;
        }

        setTheme(mTaopaiParams.theme);

        final Config config = Pissarro.instance().getConfig();
        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
        } catch (Throwable e) {
            e.toString();
        }

        if (null == bundle) {
            bundle = new Bundle();
        }

        // Config.isMultiple picks the multi-select fragment, else the single-select one. Either
        // gets the intent extras, or an empty bundle if reading them failed.
        if (config.isMultiple()) {
            mFragment = new ImageGalleryFragment();
        } else {
            mFragment = new UnityGalleryFragment();
        }

        mFragment.setArguments(bundle);

        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.taopai_pissarro_album_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // commitAllowingStateLoss avoids the exception a plain commit throws if
                        // this callback runs after the activity's state was saved.
                        getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, mFragment)
                                .commitAllowingStateLoss();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastShow(ImageGalleryActivity.this, R.string.taopai_pissarro_album_rational_str);
                        ImageGalleryActivity.this.finish();
                    }
                })
                .execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFallbackMode()) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Back is consumed and handed to the fragment, which decides what to do; other keys
            // get the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mFragment.onKeyDown(keyCode);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-in and slide-out-bottom animation applies to every finish, including the early
        // ones in onCreate and on permission denial.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageGalleryPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImageGalleryPageTracker.TRACKER.onActivityPause(this);
    }

    /**
     * Prefers a TaopaiParams already in the extras. Otherwise it parses one from the intent's data
     * URI and writes it back into the extras, where the fallback launcher and the fragment's
     * bundle read it. Returns false when neither source gives params.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }

        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
            if (mTaopaiParams != null) {
                getIntent().putExtra("pissaro_taopai_param", mTaopaiParams);
            }
        } else {
            mTaopaiParams = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
        }

        if (mTaopaiParams == null) {
            return false;
        }
        ImageConfig.Config(mTaopaiParams, mTaopaiParams.photoMax);
        return true;

    }

    private boolean isFallbackMode() {
        return fallbackLauncher != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled here only in fallback mode; in gallery mode only the super call
        // runs.
        if (isFallbackMode()) {
            switch (requestCode) {
                case REQUEST_CODE_GET_CONTENT_IMAGE:
                    fallbackLauncher.onImagePickerResult(resultCode, data, REQUEST_CODE_NEXT);
                    break;
                case REQUEST_CODE_NEXT:
                    // Passes the next page's result code and data to the caller of this activity.
                    setResult(resultCode, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
