package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;

/** Routes the pages of a publishing flow: which page comes next, and back to where. */
public interface ITPControllerAdapter {

    boolean isDestroyed();

    void destroySelf();

    void initParams(Intent intent);

    void updateParams(TaopaiParams params);

    TaopaiParams getParams();

    void update(Activity activity);

    boolean hasScene();

    String getEntranceInternal(@NonNull Activity activity, String scene);

    boolean isEntranceActivity(Activity activity);

    /** True for the graph (workflow) router, false for the linked-list one. */
    boolean isGrapStructure();

    IControllerCallback getControllerCallback();

    void popAll(Intent intent);

    void nextTo(String target, Bundle params);

    void nextTo(String target, Bundle params, String branch);

    void nextTo(String target, Bundle params, int[] flags);

    void nextTo(String target, Bundle params, int requestCode);

    void nextTo(String target, Bundle params, int requestCode, String branch);

    void nextTo(Fragment fragment, String target, Bundle params, int requestCode);

    void nextTo(Fragment fragment, String target, Bundle params, int requestCode, String branch);

    boolean next(Bundle params);

    boolean next(Bundle params, String branch);

    boolean next(Bundle params, String branch, int requestCode);

    boolean next(Bundle params, String branch, int requestCode, Fragment fragment);
}
