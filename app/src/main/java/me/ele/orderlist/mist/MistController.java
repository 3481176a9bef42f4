/*
 * Base controller for Mist items. On construction it resolves the Android context from the item's
 * MistContext and exposes it to subclasses, together with the same object cast to Activity when it
 * is one. Both fields may be null.
 */
package me.ele.orderlist.mist;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.mist.ItemController;
import me.ele.orderlist.logging.LogUtils2;

//轻动态基础控制器
public class MistController extends ItemController {
    /**
     * Compile-time switch for the info logs written by this controller.
     */
    private static final boolean LOG = true;
    private static final String TAG = "MistController";

    @Nullable
    protected final Context context;
    @Nullable
    protected final Activity activity;


    public MistController(MistItem mistItem) {
        super(mistItem);
        logI("---[MistController]------------------------------------------------------------------");
        logI("---[MistController]---mistItem---" + mistItem);
        MistContext mistContext = mistItem.getMistContext();
        // With no MistContext the context stays null, and the next line then also leaves activity
        // null, since instanceof is false for null.
        context = mistContext == null ? null : mistContext.context;
        activity = context instanceof Activity ? (Activity) context : null;
    }

    private static void logI(@NonNull String text) {
        if (!LOG) {
            return;
        }
        LogUtils2.logInfo(TAG, text);
    }
}
