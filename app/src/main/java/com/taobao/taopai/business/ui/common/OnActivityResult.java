package com.taobao.taopai.business.ui.common;

import android.content.Intent;

/** Takes the result that a dialog or page started for it hands back. */
public interface OnActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
