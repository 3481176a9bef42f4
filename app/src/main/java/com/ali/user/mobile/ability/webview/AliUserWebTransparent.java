/*
 * Shows a translucent screen that loads the "UrlKey" intent extra in a WindVane web fragment, or
 * closes at once when that extra is null or empty. onCreate reads the URL, then addWebFragment
 * hides the action bar, reveals the web container, wires the back arrow to onBackPressed and adds
 * the fragment with the URL as its "url" argument.
 */
package com.ali.user.mobile.ability.webview;

import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.ali.user.mobile.base.ui.BaseActivity;

import me.ele.R;

/**
 * 透明WebViewActivity
 */
public class AliUserWebTransparent extends BaseActivity {
    String mUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        activityIsTranslucent = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aliuser_web_trans);
        // Colour 0 is fully transparent ARGB, so the page behind shows through.
        mViewGroup.setBackgroundColor(0);
        try{
            // If reading the extra throws, mUrl stays null and the empty check below finishes the
            // activity.
            mUrl = getIntent().getStringExtra("UrlKey");
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(mUrl)){
            addWebFragment();
        }else {
            finish();
        }
    }

    private void addWebFragment() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        View view = findViewById(R.id.aliuser_web_rl);
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
        ImageView backButton = (ImageView) findViewById(R.id.aliuser_auth_title_back_tv);
        if(backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", mUrl);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        WVWebViewFragment fragment = new WVWebViewFragment(this);
        fragment.setArguments(bundle);
        // The fragment goes into browser_fragment_layout, so the layout must contain that id.
        ft.add(R.id.browser_fragment_layout, fragment);
        ft.commit();
    }

}
