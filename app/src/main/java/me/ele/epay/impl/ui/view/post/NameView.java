/*
 * Shows the value of a TextPost as single-line, centered, 12dp grey text on top of
 * EndEllipsisTextView. setData replaces the text only when DataAvailability accepts the post;
 * otherwise the previous text stays.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.observer.DataAvailability;

/**
 * 名称控件。
 */
public class NameView extends EndEllipsisTextView implements DataView2<TextPost> {

    private static final String TAG = "NameView";
    private static final boolean LOG = true;

    public NameView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private TextPost data;

    @Nullable
    @Override
    public TextPost getData() {
        return this.data;
    }

    @Override
    public void setData(@Nullable TextPost data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        setText(data.value);
    }

    private void init(@NonNull Context context) {
        // One line at most, so a long name is cut on that line instead of wrapping.
        setMaxLines(1);
        setTextAlignment(TEXT_ALIGNMENT_CENTER);

        // The size is given in dp units, not sp, so it does not follow the user's font scale
        // setting.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setTextColor(0xff999999);
    }

    private static void logI(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }

    private static void logW(@NonNull String message) {
        LogUtils2.error(TAG, message);
    }
}
