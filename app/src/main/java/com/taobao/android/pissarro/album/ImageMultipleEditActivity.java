/*
 * Shows the multiple-image edit fragment full screen. It passes the launching intent's extras to
 * ImageMultipleEditFragment.newInstance and adds the result to the content view. Page name and
 * properties are reported to the Pissarro statistic object on creation, and appear/disappear
 * events follow onResume and onPause.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.fragment.ImageMultipleEditFragment;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class ImageMultipleEditActivity extends AppCompatActivity {

    private ImageMultipleEditFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        // Title removal and the full-screen flags are requested before super.onCreate and before
        // any content is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mFragment = ImageMultipleEditFragment.newInstance(bundle);
        // commitAllowingStateLoss does not throw if state has already been saved, unlike commit.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment).commitAllowingStateLoss();
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a2116i.11566228");
        properties.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, properties);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumEdit");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the gallery and preview activities, Back is not forwarded to the fragment here;
        // every key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Pissarro.instance().getStatistic().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }
}
