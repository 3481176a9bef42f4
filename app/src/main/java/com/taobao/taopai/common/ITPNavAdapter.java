package com.taobao.taopai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Opens pages for the editor. The builder calls (navigation, withFragment, addFlags, putExtra,
 * forResult) set up one navigation that start then runs.
 */
public interface ITPNavAdapter {

    void openPage(Context context, String url);

    void openPageForResult(Activity activity, String url, int requestCode);

    void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode);

    void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode);

    void openH5Page(Context context, String url);

    ITPNavAdapter navigation(Context context);

    ITPNavAdapter withFragment(Fragment fragment);

    ITPNavAdapter addFlags(int flags);

    ITPNavAdapter putExtra(Bundle bundle);

    ITPNavAdapter forResult(int requestCode);

    void start(String url);

    void start(Context context, Intent intent, int requestCode);

    Intent getIntent();
}
