/*
 * Hosts the fallback video recording screen. onCreate builds TaopaiParams from the intent, marks
 * them as degraded and stores them back on the intent under a second key. It then passes all
 * extras to a new DegradeRecordVideoFragment placed in the content area. The activity forwards
 * activity results and the back key to that fragment. Its base context resolves the audio service
 * through the application context.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.KitKatCompat;

public class DegradeRecordVideoActivity extends BaseControllerActivity {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1973940385);
    }

    private DegradeRecordVideoFragment mFragment;
    private TaopaiParams mTaopaiParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        if (AndroidInstantRuntime.support($ipChange, "135879")) {
            $ipChange.ipc$dispatch("135879", new Object[]{this, savedInstanceState});
            return;
        }

        Intent intent = getIntent();
        // Parameters are read before super.onCreate, so they are ready when the fragment is
        // created below.
        initTaopaiParams(intent);

        // Clearing the saved state before super.onCreate leaves the fragment manager nothing to
        // restore, so a recreated activity holds only the fragment added below and not a second
        // restored copy.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        // Added before getExtras is copied into the fragment arguments, so the fragment can read
        // the prepared parameters under this key.
        intent.putExtra("pissaro_taopai_param", mTaopaiParams);
        mFragment = new DegradeRecordVideoFragment();

        mFragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "135813")) {
            $ipChange.ipc$dispatch("135813", new Object[]{this, context});
            return;
        }
        // 重写getSystemService，AudioManager改为通过Application Context获取
        super.attachBaseContext(new ContextWrapper(context) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1418836012);
            }

            @Override
            public Object getSystemService(String name) {

                if (AndroidInstantRuntime.support($ipChange, "135922")) {
                    return $ipChange.ipc$dispatch("135922", new Object[]{this, name});
                }

                // Only the audio lookup is redirected; every other service name still resolves
                // through the wrapped context.
                if ("audio".equals(name)) {
                    return getApplicationContext().getSystemService(name);
                } else {
                    return super.getSystemService(name);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "135831")) {
            $ipChange.ipc$dispatch("135831", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        if (mFragment != null) {
            // The fragment gets the result before the default handling runs.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTaopaiParams(Intent intent) {

        if (AndroidInstantRuntime.support($ipChange, "135818")) {
            $ipChange.ipc$dispatch("135818", new Object[]{this, intent});
            return;
        }

        // A serialized extra takes precedence; the data URI is parsed only when that extra is
        // absent and a URI is present.
        if (null == intent.getSerializableExtra("taopai_enter_param")
                && null != intent.getData()) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
            KitKatCompat.downgrading(mTaopaiParams);
            mTaopaiParams.isDegradeTaopai = true;
        } else {
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            KitKatCompat.downgrading(mTaopaiParams);
            mTaopaiParams.isDegradeTaopai = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "135886")) {
            return (boolean) $ipChange.ipc$dispatch("135886", new Object[]{this, keyCode, event});
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key is always consumed here, so the activity is not finished by default
                // handling; the fragment decides what back does.
                mFragment.processBack();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

    }
}
