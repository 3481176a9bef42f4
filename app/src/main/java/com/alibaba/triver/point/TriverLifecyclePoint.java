package com.alibaba.triver.point;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Hears a mini-app start, pause, resume and be destroyed. */
public interface TriverLifecyclePoint extends Extension {
    void onAppStart(App app);

    void onAppPause();

    void onAppResume();

    void onDestroy(Bundle bundle);
}
