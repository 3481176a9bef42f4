/*
 * A single-line tip strip that shows the value of a PostLabelButton. init sets the look once: 16dp
 * horizontal padding, 12dp dark text starting at the text start, an end ellipsis for overflow, and
 * a pale 0xFFFEFBF1 background. setData only replaces the text, and only when the data is
 * available.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

public class FooterTipsView extends AppCompatTextView
        implements DataView2<PostLabelButton> {

    /**
     * If a patch here supports a method's id, the call goes to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final boolean LOG = true;

    private static final String TAG = "FooterTipsView";

    private PostLabelButton data;

    public FooterTipsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public PostLabelButton getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33571")) {
            Object[] args = new Object[]{this};
            return (PostLabelButton) change.ipc$dispatch("33571", args);
        }

        return data;
    }

    @Override
    public void setData(@Nullable PostLabelButton data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33604")) {
            Object[] args = new Object[]{this, data};
            change.ipc$dispatch("33604", args);
            return;
        }
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        // Unavailable data returns early and keeps the earlier text.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        // Inherited TextView setText. Because of init, a value too long for one line is cut with
        // an ellipsis at its end.
        setText(data.value);
    }

    private void init(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33582")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("33582", args);
            return;
        }
        setMaxLines(1);

        // Padding on the left and right only, so the height follows the single text line.
        setPadding(DisplayUtils2.dpToPx(context, 16), 0, DisplayUtils2.dpToPx(context, 16), 0);

        setEllipsize(TextUtils.TruncateAt.END);

        setTextAlignment(TEXT_ALIGNMENT_TEXT_START);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        setTextColor(0xFF191919);

        setBackgroundColor(0xFFFEFBF1);
    }

    /**
     * Writes through LogUtils2.warn while LOG is true.
     */
    private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33590")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33590", args);
            return;
        }
        if (LOG) {
            LogUtils2.warn(TAG, message);
        }
    }

    /**
     * Writes through LogUtils2.error while LOG is true.
     */
    private static void logW(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33598")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("33598", args);
            return;
        }
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
