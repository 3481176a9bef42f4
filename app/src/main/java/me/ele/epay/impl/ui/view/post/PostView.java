/*
 * Vertical layout that shows a cashier order post. The upper part scrolls and holds countdown,
 * amount, name and all-methods views; a fixed white lower part holds footer tips above a confirm
 * control. The constructor builds every child view once, in the order they appear on screen.
 * setData then pushes each field of the CashierOrderPost into its matching child and hides
 * children whose field is unavailable. Child views are never recreated, so repeated setData calls
 * change only their content, visibility and the confirm margin.
 */
package me.ele.epay.impl.ui.view.post;

import static me.ele.epay.display.metrics.DisplayUtils2.dpToPx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.DataView;
import me.ele.epay.impl.util.LogUtils2;

public class PostView extends LinearLayout implements DataView<CashierOrderPost> {

    private static transient IpChange $ipChange;
    private static final String TAG = "PostView";

    /**
     * Gates both log helpers; when false, setData logs nothing.
     */
    private static boolean LOG = true;

    /**
     * Last post accepted by setData; it stays null until an available post arrives.
     */
    @Nullable
    private CashierOrderPost data;
    private ScrollView contentScroll;
    private LinearLayout wrapper;
    private LinearLayout bottomWrapper;
    private CountDownView countDown;
    private AmountView amount;
    private NameView name;
    private AllMethodsView allMethods;
    private FooterTipsView footerTips;
    private ConfirmView confirm;

    @Nullable
    private Activity holderActivity;
    @Nullable
    private ViewGroup parentView;

    public PostView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only stores the host activity and parent container; it does not touch the child views.
     */
    @Override
    public void init(@NonNull final Activity holderActivity, @NonNull final ViewGroup parentView) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32882")) {
            $ipChange.ipc$dispatch("32882", new Object[]{this, holderActivity, parentView});
            return;
        }

        this.holderActivity = holderActivity;
        this.parentView = parentView;
    }

    @Nullable
    @Override
    public CashierOrderPost getData() {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32871")) {
            return (CashierOrderPost) $ipChange.ipc$dispatch("32871", new Object[]{this});
        }

        return this.data;
    }

    @Override
    public void setData(@Nullable CashierOrderPost data) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33003")) {
            $ipChange.ipc$dispatch("33003", new Object[]{this, data});
            return;
        }

        // logI writes through LogUtils2.warn, so these trace lines appear at warning level.
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        // Unavailable data returns early, so the previously stored post and everything the
        // children show stay as they were.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        // setFooterTips must run before setConfirm because it rewrites the confirm view's top
        // margin, while setConfirm only changes visibility and content.
        setCountDown(data);
        setAmount(data);
        setName(data);
        setAllMethods(data);
        setFooterTips(data);
        setConfirm(data);
    }

    private void init(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32895")) {
            $ipChange.ipc$dispatch("32895", new Object[]{this, context});
            return;
        }

        // initWrapper must run first: every later init adds its view to wrapper or bottomWrapper,
        // which would still be null otherwise. The order of the other calls fixes the on-screen
        // order of the children.
        initWrapper(context);
        initCountDownView(context);
        initAmountView(context);
        initName(context);
        initAllMethods(context);
        initFooterTips(context);
        initConfirm(context);
    }

    private void initWrapper(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32958")) {
            $ipChange.ipc$dispatch("32958", new Object[]{this, context});
            return;
        }

        setOrientation(VERTICAL);

        // Height 0 with weight 1 makes the scroll area take whatever height bottomWrapper leaves,
        // which keeps the bottom section pinned below it.
        LayoutParams scroolParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        contentScroll = new ScrollView(context);
        contentScroll.setLayoutParams(scroolParams);
        addView(contentScroll);

        ViewGroup.LayoutParams wrapperParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        wrapper = new LinearLayout(context);
        wrapper.setOrientation(VERTICAL);
        // Padding is 12dp on the sides and 24dp on top, with none at the bottom.
        wrapper.setPadding(dpToPx(context, 12), dpToPx(context, 24), dpToPx(context, 12), 0);
        wrapper.setLayoutParams(wrapperParams);
        // A ScrollView holds a single child, so all scrolling content goes into wrapper rather
        // than directly into the ScrollView.
        contentScroll.addView(wrapper);

        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomWrapper = new LinearLayout(context);
        bottomWrapper.setOrientation(VERTICAL);
        bottomWrapper.setLayoutParams(bottomParams);
        bottomWrapper.setBackgroundColor(Color.WHITE);
        addView(bottomWrapper);
    }

    private void initCountDownView(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32935")) {
            $ipChange.ipc$dispatch("32935", new Object[]{this, context});
            return;
        }

        countDown = new CountDownView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 48dp side margins keep the centred countdown text inside a narrower column than the
        // full width.
        params.setMargins(dpToPx(context, 48), dpToPx(context, 0), dpToPx(context, 48), 0);
        countDown.setLayoutParams(params);
        countDown.setGravity(Gravity.CENTER_HORIZONTAL);
        wrapper.addView(countDown);
    }

    private void initAmountView(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32911")) {
            $ipChange.ipc$dispatch("32911", new Object[]{this, context});
            return;
        }

        amount = new AmountView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(context, 48), dpToPx(context, 10), dpToPx(context, 48), 0);
        amount.setLayoutParams(params);
        amount.setGravity(Gravity.CENTER_HORIZONTAL);
        wrapper.addView(amount);
    }

    private void initName(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32951")) {
            $ipChange.ipc$dispatch("32951", new Object[]{this, context});
            return;
        }

        name = new NameView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(context, 48), dpToPx(context, 10), dpToPx(context, 48), 0);
        name.setLayoutParams(params);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        wrapper.addView(name);
    }

    private void initAllMethods(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32904")) {
            $ipChange.ipc$dispatch("32904", new Object[]{this, context});
            return;
        }

        allMethods = new AllMethodsView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only vertical margins of 20dp are set, so the method list uses the full padded width of
        // wrapper.
        params.setMargins(dpToPx(context, 0), dpToPx(context, 20), dpToPx(context, 0), dpToPx(context, 20));
        allMethods.setLayoutParams(params);
        wrapper.addView(allMethods);
    }

    private void initFooterTips(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32946")) {
            $ipChange.ipc$dispatch("32946", new Object[]{this, context});
            return;
        }

        footerTips = new FooterTipsView(context);
        // Fixed 36dp row; added before confirm, so the tips sit directly above the confirm
        // control.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 36));
        footerTips.setLayoutParams(params);
        footerTips.setGravity(Gravity.CENTER);
        bottomWrapper.addView(footerTips);
    }

    private void initConfirm(@NonNull Context context) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32922")) {
            $ipChange.ipc$dispatch("32922", new Object[]{this, context});
            return;
        }

        confirm = new ConfirmView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 44));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // This 20dp top margin is the value that setFooterTips restores when no tips are shown.
        params.setMargins(dpToPx(context, 16), dpToPx(context, 20), dpToPx(context, 16), dpToPx(context, 24));
        confirm.setLayoutParams(params);
        confirm.setGravity(Gravity.CENTER);
        bottomWrapper.addView(confirm);
    }

    private void setCountDown(@NonNull CashierOrderPost data) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33000")) {
            $ipChange.ipc$dispatch("33000", new Object[]{this, data});
            return;
        }

        // INVISIBLE rather than GONE keeps the countdown's space, so the amount and name below do
        // not shift up when it is missing.
        if (!DataAvailability.isAvailable(data.countDown)) {
            countDown.setVisibility(View.INVISIBLE);
            return;
        }

        countDown.setVisibility(View.VISIBLE);
        countDown.setData(data.countDown);
    }

    private void setAmount(@NonNull CashierOrderPost data) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32989")) {
            $ipChange.ipc$dispatch("32989", new Object[]{this, data});
            return;
        }

        // The same INVISIBLE rule applies here and in setName, setAllMethods and setConfirm: a
        // missing field leaves a blank gap of the same size.
        if (!DataAvailability.isAvailable(data.amount)) {
            amount.setVisibility(View.INVISIBLE);
            return;
        }

        amount.setVisibility(View.VISIBLE);
        amount.setData(data.amount);
    }

    private void setName(@NonNull CashierOrderPost data) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33020")) {
            $ipChange.ipc$dispatch("33020", new Object[]{this, data});
            return;
        }

        if (!DataAvailability.isAvailable(data.name)) {
            name.setVisibility(View.INVISIBLE);
            return;
        }

        name.setVisibility(View.VISIBLE);
        name.setData(data.name);
    }

    private void setAllMethods(@NonNull CashierOrderPost data) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32982")) {
            $ipChange.ipc$dispatch("32982", new Object[]{this, data});
            return;
        }

        if (!DataAvailability.isAvailable(data.allMethods)) {
            allMethods.setVisibility(View.INVISIBLE);
            return;
        }

        allMethods.setVisibility(View.VISIBLE);
        allMethods.setData(data.allMethods);
    }

    private void setFooterTips(@NonNull CashierOrderPost data) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33012")) {
            $ipChange.ipc$dispatch("33012", new Object[]{this, data});
            return;
        }

        // The cast holds because initConfirm gave the confirm view LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) confirm.getLayoutParams();
        // Footer tips use GONE, so the bottom area shrinks when they are missing. The confirm top
        // margin then goes back to 20dp; when tips are shown it drops to 10dp. Example: with tips,
        // the confirm control sits 36dp + 10dp below the top of the bottom area; without tips, it
        // sits 20dp below.
        if (!DataAvailability.isAvailable(data.footerTips)) {
            footerTips.setVisibility(View.GONE);
            layoutParams.topMargin = dpToPx(getContext(), 20);
        } else {
            footerTips.setVisibility(View.VISIBLE);
            footerTips.setData(data.footerTips);
            layoutParams.topMargin = dpToPx(getContext(), 10);
        }

        // Setting the params again makes the changed topMargin take effect in the next layout
        // pass.
        confirm.setLayoutParams(layoutParams);
    }

    private void setConfirm(@NonNull CashierOrderPost data) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32995")) {
            $ipChange.ipc$dispatch("32995", new Object[]{this, data});
            return;
        }

        if (!DataAvailability.isAvailable(data.confirm)) {
            confirm.setVisibility(View.INVISIBLE);
            return;
        }

        confirm.setVisibility(View.VISIBLE);
        confirm.setData(data.confirm);
    }

    private static void logI(@NonNull String text) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32967")) {
            $ipChange.ipc$dispatch("32967", new Object[]{text});
            return;
        }

        if (!LOG) {
            return;
        }

        // Info-level trace text is written at warning level through LogUtils2.
        LogUtils2.warn(TAG, text);
    }

    private static void logW(@NonNull String text) {
        IpChange $ipChange = PostView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32974")) {
            $ipChange.ipc$dispatch("32974", new Object[]{text});
            return;
        }

        if (!LOG) {
            return;
        }

        // Unavailable-data messages are written at error level through LogUtils2.
        LogUtils2.error(TAG, text);
    }
}
