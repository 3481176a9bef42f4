/*
 * Displays a checkbox state as a background drawable chosen from a BooleanItem: disabled, checked
 * or unchecked. Unavailable items are ignored. For an available item, the enabled flag wins over
 * the value, so a disabled item always shows the disabled drawable whatever its value.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import me.ele.R;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.util.LogUtils2;

public class CheckBoxView extends AppCompatImageView implements me.ele.epay.impl.ui.view.post.field.DataView2<BooleanItem> {

    private static final String TAG = "CheckBoxView";
    private static final boolean LOG = true;
    private BooleanItem data;

    public CheckBoxView(@NonNull Context context) {
        super(context);
    }

    @Override
    @Nullable
    public BooleanItem getData() {
        return data;
    }

    @Override
    public void setData(@Nullable BooleanItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }
        this.data = data;
        if (!data.enabled) {
            setBackgroundResource(R.drawable.check_box_disabled);
            return;
        }
        // A null value leaves the background as it was, so the view keeps its previous drawable,
        // or none if nothing was set before.
        if (data.value != null) {
            if (data.value) {
                setBackgroundResource(R.drawable.check_box_checked);
            } else {
                setBackgroundResource(R.drawable.check_box_unchecked);
            }
        }

    }

    public void init(@NonNull Context context) {
    }

    /**
     * Both helpers do nothing when LOG is false. logI writes at warn level and logW at error
     * level.
     */
    private static void logI(@NonNull String msg) {
        if (!LOG) {
            return;
        }
        LogUtils2.warn(TAG, msg);
    }

    private static void logW(@NonNull String msg) {
        if (!LOG) {
            return;
        }
        LogUtils2.error(TAG, msg);
    }

}
