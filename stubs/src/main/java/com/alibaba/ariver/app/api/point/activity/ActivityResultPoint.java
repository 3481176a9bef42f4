// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.activity): the kernel is not had here.
package com.alibaba.ariver.app.api.point.activity;

import android.content.Intent;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityResultPoint extends Extension {

    default void onActivityResult(int requestCode, int resultCode, Intent intent) { }
}
