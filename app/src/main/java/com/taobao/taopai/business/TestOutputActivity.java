/*
 * Debug screen that prints every extra of the launching intent as "key : value (class)" text. It
 * first shows a full-screen TextView with a placeholder, then replaces that text with the built
 * listing, which is empty when the bundle has no keys.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;

public class TestOutputActivity extends BaseControllerActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        TextView tv = new TextView(this);
        tv.setText("no output");
        root.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        Intent intent = getIntent();
        String message = "";
        Bundle bundle = intent.getExtras();
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            // An extra "count" holding 3 adds "count : 3 (java.lang.Integer)" plus a blank line; a
            // null value prints "null" for both value and type.
            message += String.format("%s : %s (%s)\n\n", key, String.valueOf(v), v == null ? "null" : v.getClass().getName());
        }
        tv.setText(message);

    }
}
