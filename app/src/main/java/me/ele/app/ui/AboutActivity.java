/*
 * Shows the about screen by setting the about layout as its content and the about-us string as its
 * title.
 */
package me.ele.app.ui;

import android.os.Bundle;

import me.ele.R;
import me.ele.base.ui.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_us);
    }

}
