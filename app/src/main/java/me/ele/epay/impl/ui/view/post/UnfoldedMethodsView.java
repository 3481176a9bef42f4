/*
 * Vertical list that shows a MethodsPost as one MethodView row per PostPromotionButton in its
 * methods collection, in that collection's order. setData checks availability, stores the post and
 * rebuilds the rows. Unavailable data is logged and ignored, so the rows already shown stay in
 * place.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

public final class UnfoldedMethodsView extends LinearLayout implements DataView2<MethodsPost> {

    private static transient IpChange $ipChange;
    private static final String TAG = "UnfoldedMethodsView";

    private static final boolean LOG = true;

    @Nullable
    private MethodsPost data;

    /**
     * Holds MethodView rows added by setMethods, so later calls can detach them from this layout.
     */
    private List<MethodView> methods = new ArrayList<>();

    public UnfoldedMethodsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public MethodsPost getData() {
        IpChange $ipChange = UnfoldedMethodsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32977")) {
            return (MethodsPost) $ipChange.ipc$dispatch("32977", new Object[]{this});
        }

        return data;
    }

    @Override
    public void setData(@Nullable MethodsPost data) {
        IpChange $ipChange = UnfoldedMethodsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33006")) {
            $ipChange.ipc$dispatch("33006", new Object[]{this, data});
            return;
        }

        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        // An early return keeps both the stored post and the rows that are already shown.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        // The post is stored before the rows are built, so getData returns the new post even while
        // setMethods is running.
        this.data = data;
        setMethods(data);
    }

    private void init(@NonNull Context context) {
        IpChange $ipChange = UnfoldedMethodsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32984")) {
            $ipChange.ipc$dispatch("32984", new Object[]{this, context});
            return;
        }

        setOrientation(VERTICAL);
    }

    private void setMethods(@NonNull MethodsPost data) {
        IpChange $ipChange = UnfoldedMethodsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33011")) {
            $ipChange.ipc$dispatch("33011", new Object[]{this, data});
            return;
        }

        // Rows added by earlier calls are detached before any new row is added, so two calls do
        // not stack their rows on screen.
        for (MethodView method : methods) {
            removeView(method);
        }
        // Each button gets a fresh MethodView. An empty methods collection leaves the list with no
        // rows.
        for (PostPromotionButton d : data.methods) {
            MethodView methodView = createView(d);
            addView(methodView);
            methods.add(methodView);
        }
    }

    @NonNull
    private MethodView createView(@NonNull PostPromotionButton data) {
        IpChange $ipChange = UnfoldedMethodsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32970")) {
            return (MethodView) $ipChange.ipc$dispatch("32970", new Object[]{this, data});
        }

        MethodView methodView = new MethodView(getContext());
        // Rows take the full width and their own content height, and stack in the vertical layout
        // set by init.
        methodView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        methodView.setData(data);
        return methodView;
    }

    private static void logI(@NonNull String text) {
        IpChange $ipChange = UnfoldedMethodsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32992")) {
            $ipChange.ipc$dispatch("32992", new Object[]{text});
            return;
        }

        if (!LOG) {
            return;
        }

        // Trace messages are sent at warning level.
        LogUtils2.warn(TAG, text);
    }

    private static void logW(@NonNull String text) {
        IpChange $ipChange = UnfoldedMethodsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32997")) {
            $ipChange.ipc$dispatch("32997", new Object[]{text});
            return;
        }

        if (!LOG) {
            return;
        }

        // Unavailable-data messages are sent at error level.
        LogUtils2.error(TAG, text);
    }

}
