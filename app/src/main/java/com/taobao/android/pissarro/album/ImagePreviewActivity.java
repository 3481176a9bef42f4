/*
 * Displays the image preview fragment built from the intent extras in the content view. Page name
 * and properties are reported to the Pissarro statistic object. The Back key is handed to the
 * fragment, so the fragment controls how the preview closes.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.fragment.ImagePreviewFragment;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class ImagePreviewActivity extends AppCompatActivity {

    private ImagePreviewFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mFragment = ImagePreviewFragment.newInstance(bundle);
        // commitAllowingStateLoss avoids an IllegalStateException if state was already saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a2116i.11566225");
        properties.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, properties);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumPreview");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and passed to the fragment's onBackPressed; other keys fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageDisAppear in onPause to mark each visible period for statistics.
        Pissarro.instance().getStatistic().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }
}
