/*
 * Builds a vertical list with a fixed-height switch row on top, followed by one row per method
 * taken from a PostSwitchButton. setData checks that the data is available, stores it, fills the
 * switch row and then rebuilds the method rows. The switch's highlighted flag picks which part is
 * shown: when it is set, the switch is visible and the method rows are gone, and otherwise the
 * reverse. With no methods, the switch row is hidden as well. The switch row is created once in
 * the constructor, and each setData call replaces the previous method rows.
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
import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.util.CollectionUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

public final class FoldedMethodsView extends LinearLayout
        implements DataView2<PostSwitchButton> {

    /**
     * When this hook is set and reports support for a method's key, that method passes its
     * arguments to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final boolean LOG = true;

    private static final String TAG = "UnfoldedMethodsView";

    /**
     * Last data accepted by setData; it keeps its previous value when unavailable data is passed.
     */
    private PostSwitchButton data;

    private FoldedMethodsSwitchView switchX;

    /**
     * The method rows currently attached, tracked so setMethods can remove exactly these and leave
     * switchX in place.
     */
    private List<MethodView> methods = new ArrayList<>();

    /**
     * init adds the switch row here, so it is always the first child, ahead of any method row.
     */
    FoldedMethodsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public PostSwitchButton getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32905")) {
            Object[] args = new Object[]{this};
            return (PostSwitchButton) change.ipc$dispatch("32905", args);
        }

        return data;
    }

    @Override
    public void setData(@Nullable PostSwitchButton data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32925")) {
            Object[] args = new Object[]{this, data};
            change.ipc$dispatch("32925", args);
            return;
        }
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        // Unavailable data leaves both the stored data and the current rows unchanged.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        // setSwitchX runs before setMethods so that hiding the switch for an empty method list is
        // applied last and is not overwritten.
        setSwitchX(data);

        setMethods(data);
    }

    private void init(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32907")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("32907", args);
            return;
        }
        setOrientation(VERTICAL);

        initSwitchX(context);
    }

    private void initSwitchX(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32913")) {
            Object[] args = new Object[]{this, context};
            change.ipc$dispatch("32913", args);
            return;
        }
        switchX = new FoldedMethodsSwitchView(context);

        // -1 is MATCH_PARENT for the width; the height is 34 dp converted to pixels for the screen
        // density.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DisplayUtils2.dpToPx(context, 34));

        switchX.setLayoutParams(lp);

        addView(switchX);
    }

    private void setSwitchX(@NonNull PostSwitchButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32941")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("32941", args);
            return;
        }
        switchX.setData(pdata.switchX);

        // Reads pdata.switchX directly, so the data must carry a non-null switch entry.
        switchX.setVisibility(pdata.switchX.highlighted ? VISIBLE : GONE);
    }

    private void setMethods(@NonNull PostSwitchButton pdata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32931")) {
            Object[] args = new Object[]{this, pdata};
            change.ipc$dispatch("32931", args);
            return;
        }
        // Removes the old rows first, so repeated setData calls do not stack duplicate rows.
        for (MethodView method : methods) {
            removeView(method);
        }
        methods.clear();

        for (PostPromotionButton pmethod : pdata.methods) {

            MethodView v = createMethod(pmethod);

            // Example: with highlighted true and three methods, only the switch row shows; with
            // false, all three method rows show and the switch is gone.
            v.setVisibility(pdata.switchX.highlighted ? GONE : VISIBLE);

            addView(v);

            methods.add(v);
        }

        // With zero methods the switch is hidden even when highlighted, which leaves this view
        // with no visible child.
        if (CollectionUtils2.isNullOrEmpty(methods)) {

            switchX.setVisibility(GONE);
        }
    }

    private MethodView createMethod(@NonNull PostPromotionButton pmethod) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32887")) {
            Object[] args = new Object[]{this, pmethod};
            return (MethodView) change.ipc$dispatch("32887", args);
        }
        final MethodView method = new MethodView(getContext());

        // -1 gives full width (MATCH_PARENT) and -2 sizes the height to the row's content
        // (WRAP_CONTENT).
        method.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        method.setData(pmethod);

        return method;
    }

    private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32919")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("32919", args);
            return;
        }
        // LOG is a constant true, so every message reaches LogUtils2; logI sends at warn level and
        // logW at error level.
        if (LOG) {
            LogUtils2.warn(TAG, message);
        }
    }

    private static void logW(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32921")) {
            Object[] args = new Object[]{message};
            change.ipc$dispatch("32921", args);
            return;
        }
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
