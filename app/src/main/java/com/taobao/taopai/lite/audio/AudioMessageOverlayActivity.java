/*
 * Shows AudioMessageFragment in a window pinned to the bottom and stretched to full width, and
 * hands it the TaopaiParams parsed from the launching intent's data URI through locate(). Page
 * tracking is reported to AudioMessagePageTracker on each resume and pause.
 */
package com.taobao.taopai.lite.audio;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

public class AudioMessageOverlayActivity extends AppCompatActivity implements ObjectLocator<Void> {

    private TaopaiParams taopaiParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window does not close it.
        setFinishOnTouchOutside(false);

        taopaiParams = TaopaiParams.from(getIntent().getData());
        getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (null == savedInstanceState) {
            Fragment fragment = new AudioMessageFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioMessagePageTracker.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    public void onPause() {
        AudioMessagePageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public <T> T locate(Void argument, Class<T> clazz) {
        // Only TaopaiParams is resolved here, and any other requested class gets null.
        if (clazz == TaopaiParams.class) {
            return clazz.cast(taopaiParams);
        }
        return null;
    }
}
