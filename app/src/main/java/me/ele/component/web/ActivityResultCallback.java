package me.ele.component.web;

import android.content.Intent;

/** Receives the result of an activity that a web page started, keyed by its request code. */
public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
