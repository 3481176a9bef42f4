/*
 * Plain FrameLayout subclass; the App argument is accepted but neither stored nor used.
 */
package me.ele.triver.weex.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;

public class WeexRootView extends FrameLayout {
    public WeexRootView(@NonNull Context context, App app) {
        super(context);
    }
}
