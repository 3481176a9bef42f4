package com.uc.webview.export.internal.android;

import android.content.Intent;
import android.text.TextUtils;

import com.uc.webview.export.WebChromeClient;

/**
 * The chooser request of the older openFileChooser calls, which give only an accepted type and a
 * capture hint: one file is opened.
 */
final class FileChooserParamsImpl extends WebChromeClient.FileChooserParams {
    final WebChromeClientCompatibility owner;
    final String acceptType;
    final String capture;

    FileChooserParamsImpl(WebChromeClientCompatibility owner, String acceptType, String capture) {
        this.owner = owner;
        this.acceptType = acceptType;
        this.capture = capture;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        return intent;
    }

    @Override
    public String[] getAcceptTypes() {
        return new String[]{acceptType == null ? "" : acceptType};
    }

    @Override
    public String getFilenameHint() {
        return null;
    }

    @Override
    public int getMode() {
        return WebChromeClient.FileChooserParams.MODE_OPEN;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public boolean isCaptureEnabled() {
        return !TextUtils.isEmpty(capture);
    }
}
