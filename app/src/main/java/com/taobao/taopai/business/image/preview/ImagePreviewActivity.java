/*
 * Shows an image preview screen. It reads TaopaiParams from the launching intent and finishes at
 * once, after logging a tracking event, if they are missing. Otherwise it places an
 * ImagePreviewFragment, built from the intent extras, as the whole content view. Back key presses
 * go to that fragment, and resume and pause are reported to the page tracker.
 */
package com.taobao.taopai.business.image.preview;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.elealbum.utils.SLSTrackUtil;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.ut.ImagePreviewPageTracker;
import com.taobao.taopai.utils.IntentSupport;

import me.ele.R;

public class ImagePreviewActivity extends BaseControllerActivity {

	private ImagePreviewFragment mFragment;
	private TaopaiParams taopaiParams;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The base theme is set before super.onCreate so the window is created with it; the params
		// theme replaces it only after the null check passes.
		setTheme(R.style.Theme_AppBase_Light);
		super.onCreate(savedInstanceState);

        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);

        if (taopaiParams == null) {
            ShootUtil.getInstance().slsTrack(6, "ImagePreviewActivity onCreate taopaiParams == null");
            finish();
            return;
        }

        Bundle args;
        // If reading the extras throws, an empty Bundle is used so the fragment still receives
        // arguments.
        try {
            args = getIntent().getExtras();
        } catch (Throwable t) {
            args = new Bundle();
        }
        setTheme(taopaiParams.theme);

		mFragment = ImagePreviewFragment.newInstance(args);
		SLSTrackUtil.trackCount("media_rate_preview", "0", 1);

		// commitAllowingStateLoss lets the add go through even if state has already been saved.
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, mFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; the fragment decides whether the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onBackPressed();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onResume() {
        super.onResume();
        ImagePreviewPageTracker.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    protected void onPause() {
        ImagePreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }
}
