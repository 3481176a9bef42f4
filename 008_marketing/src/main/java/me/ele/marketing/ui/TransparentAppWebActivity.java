/*
 * AppWebActivity subclass whose onCreate only delegates to the superclass.
 */
package me.ele.marketing.ui;

import android.os.Bundle;

import me.ele.component.web.AppWebActivity;

public class TransparentAppWebActivity extends AppWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
