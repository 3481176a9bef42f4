/*
 * Hosts SocialRecordVideoFragment as the activity's whole content, handing it the intent extras
 * plus the shoot parameters. It forwards activity results and permission results to that fragment.
 * On init it registers with the app event bus and sends an exposure tracking event whose name and
 * codes depend on the platform reported by ShootUtil. It also discards any saved state before
 * creation and serves audio-service lookups from the application context.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.AppEventBus;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.SegmentGenPaiEvent;

import java.util.HashMap;
import java.util.Map;

public class SocialRecordVideoActivity_Module extends BaseActivity {

    private SocialRecordVideoFragment mFragment;

    @Override
    protected void init() {
        // The parameters must be put into the intent before its extras are copied into the
        // fragment arguments, or the fragment would not receive them under this key.
        getIntent().putExtra("pissaro_taopai_param", mTaopaiParams);
        mFragment = new SocialRecordVideoFragment();
        mFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss does not throw if the activity has already saved its state, at
        // the cost of the transaction possibly not being kept.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
        // Paired with the unregister in onStop.
        AppEventBus.getDefault().register(this);

        // Falls back to "unknown" when there are no parameters or their source is empty; otherwise
        // uses the source's tracking string.
        String sourceStr = "unknown";
        if (mTaopaiParams != null && !TextUtils.isEmpty(mTaopaiParams.source)) {
            sourceStr = mTaopaiParams.getSourceUTStr();
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("source", sourceStr);
        // Only platforms B and C send an exposure event, each with its own event name and first
        // code; any other platform sends nothing.
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW,"2001", "Exposure-Paishe", "a2f12", "b21652", "c69995", "d144300", properties);
        } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW,"2001", "Exposure-Paishec", "a13", "b21652", "c69995", "d144300", properties);
        }
    }

    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);
        // With the bundle emptied, later restoration finds no saved state, so after the process is
        // killed the screen starts fresh instead of rebuilding its previous state.
        if (savedInstanceState != null) {//兼容底层代码，处理被系统杀过后的逻辑，暂时不恢复
            savedInstanceState.clear();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio-service lookups go to the application context, so the returned audio manager is
        // not bound to this activity; every other service still comes from the activity context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    public void onEvent(SegmentGenPaiEvent event) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment != null) {
            // The hosted fragment gets the result first, then the normal activity handling runs.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering when the activity stops means it receives no bus events while it is not
        // visible.
        AppEventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mFragment != null) {
            // Lets the fragment react to permission grants it asked for through this activity.
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
