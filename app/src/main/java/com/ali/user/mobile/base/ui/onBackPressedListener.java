package com.ali.user.mobile.base.ui;

import android.content.Intent;

/** A sign-in page part that handles back and activity results while it is on top. */
public interface onBackPressedListener {
    void onBackPress();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
