/*
 * Wraps a MaterialDialogs builder so a dialog can be configured and shown even when the caller has
 * no context. With a null context the wrapped builder is never created, every setter returns this
 * without doing anything, and both build methods return null. Setters forward straight to the
 * library builder, so the builder's own rules apply, and a later call replaces an earlier one for
 * the same setting. Rows from a plain ListAdapter are bridged into a RecyclerView adapter, and
 * that bridge only learns which dialog to report in clicks once build or buildAndShow has run.
 */
package me.ele.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;

/**
 * 稳定性强化的MaterialDialogBuilder
 * context为空时各方法不做任何事，build时返回null；显示对话框请用{@link #buildAndShow()}
 */
public class StableAlertDialogBuilder {
    /**
     * Read by every public method except the constructors. When AndroidInstantRuntime.support
     * accepts it together with that method's own key, the method returns whatever ipc$dispatch
     * produces from this and its arguments, and skips its own body entirely.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null only when the constructor got a null context, and it is never reassigned
     * afterwards, so the null checks in every setter and in both build methods all depend on this
     * one decision.
     */
    private MaterialDialog.Builder builder;

    /** Rows given through setAdapter; they need the built dialog for their click callback. */
    private ListAdapterRows listRows;

    /**
     * Defaults to the light theme; a null context is passed on unchanged, so the two-argument
     * constructor's null check still applies.
     */
    public StableAlertDialogBuilder(Context context) {
        this(context, Theme.LIGHT);
    }

    /**
     * The constructors do not consult the dispatch field, so this null check is the first thing
     * that runs for every instance.
     */
    public StableAlertDialogBuilder(Context context, Theme theme) {
        if (context == null) {
            return;
        }
        // The theme and the three button colours below are applied before any setter can run, so
        // they act as defaults that callers may override.
        builder = new MaterialDialog.Builder(context);
        builder.theme(theme);
        // 设置按钮颜色
        builder.positiveColorRes(R.color.new_brand_color);
        builder.negativeColorRes(R.color.new_brand_color);
        // Only the neutral colour has setters in this class, so positive and negative buttons keep
        // the brand colour for every dialog built here.
        builder.neutralColorRes(R.color.new_brand_color);
    }

    /**
     * Passed to the library's autoDismiss flag, which decides whether pressing an action button
     * also closes the dialog.
     */
    @NonNull
    public StableAlertDialogBuilder setAutoDismiss(boolean dismiss) {
        IpChange change = $ipChange;
        // Runs the dispatch hook described at the field. When it takes over, the builder null
        // check below is skipped too, so the null-context behaviour does not apply on that path.
        if (AndroidInstantRuntime.support(change, "69433")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69433", new Object[]{this, dismiss});
        }

        // With a null context this method changes nothing and still returns this, so chained calls
        // never hit a NullPointerException.
        if (builder != null) {
            builder.autoDismiss(dismiss);
        }
        return this;
    }

    /**
     * 设置标题----StringRes
     */
    @NonNull
    public StableAlertDialogBuilder setTitleRes(@StringRes int titleRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69850")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69850", new Object[]{this, titleRes});
        }

        // The id is resolved to text by the library builder. This and setTitle write the same
        // title, so whichever is called last decides it.
        if (builder != null) {
            builder.title(titleRes);
        }
        return this;
    }

    /**
     * 设置标题对齐方式
     *
     * @param gravity 同{@link #setContentGravity(GravityEnum)}
     */
    @NonNull
    public StableAlertDialogBuilder setTitleGravity(GravityEnum gravity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69876")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69876", new Object[]{this, gravity});
        }

        // Takes the same GravityEnum values as the content gravity setter, but applies them only
        // to the title line.
        if (builder != null) {
            builder.titleGravity(gravity);
        }
        return this;
    }

    /**
     * 设置标题-----CharSequence
     */
    @NonNull
    public StableAlertDialogBuilder setTitle(CharSequence charSequence) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69867")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69867", new Object[]{this, charSequence});
        }

        // Accepts styled text; a later setTitleRes call replaces it, because both fill the same
        // title slot.
        if (builder != null) {
            builder.title(charSequence);
        }
        return this;
    }

    /**
     * 设置内容文本------StringRes
     */
    @NonNull
    public StableAlertDialogBuilder setContentRes(int contentRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69479")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69479", new Object[]{this, contentRes});
        }

        // Takes a plain int even without a @StringRes marker; the library builder treats it as a
        // string resource id.
        if (builder != null) {
            builder.content(contentRes);
        }
        return this;
    }

    /**
     * 设置文本对齐方式
     *
     * @param gravity {{@link GravityEnum}}
     */
    @NonNull
    public StableAlertDialogBuilder setContentGravity(GravityEnum gravity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69520")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69520", new Object[]{this, gravity});
        }

        // Applies only to the content text, not to items or a custom view.
        if (builder != null) {
            builder.contentGravity(gravity);
        }
        return this;
    }

    /**
     * 设置内容文本---CharSequence
     */
    @NonNull
    public StableAlertDialogBuilder setContent(CharSequence content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69482")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69482", new Object[]{this, content});
        }

        // Shares the content slot with setContentRes, so the last call of the two wins.
        if (builder != null) {
            builder.content(content);
        }
        return this;
    }

    /**
     * 设置ＩＣＯＮ-----int
     */
    @NonNull
    public StableAlertDialogBuilder setIconRes(int iconRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69546")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69546", new Object[]{this, iconRes});
        }

        // Drawable resource id; it competes with setIcon and setIconAttr for the same icon slot in
        // the library builder.
        if (builder != null) {
            builder.iconRes(iconRes);
        }
        return this;
    }

    /**
     * 设置ＩＣＯＮ----Drawable
     */
    @NonNull
    public StableAlertDialogBuilder setIcon(Drawable icon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69561")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69561", new Object[]{this, icon});
        }

        // The Drawable instance is handed over as is, not loaded from resources.
        if (builder != null) {
            builder.icon(icon);
        }
        return this;
    }

    /**
     * ICON的属性，
     */
    @NonNull
    public StableAlertDialogBuilder setIconAttr(int iconAttr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69575")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69575", new Object[]{this, iconAttr});
        }

        // The int is a theme attribute, not a drawable id; the library resolves it against the
        // dialog's theme.
        if (builder != null) {
            builder.iconAttr(iconAttr);
        }
        return this;
    }

    /**
     * 设置确定按钮文本----StringRes
     */
    @NonNull
    public StableAlertDialogBuilder setPositiveTextRes(@StringRes int textRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69808")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69808", new Object[]{this, textRes});
        }

        // Resource form of the positive label; it competes with setPositiveText for the same
        // label.
        if (builder != null) {
            builder.positiveText(textRes);
        }
        return this;
    }

    /**
     * 设置确定按钮文本----CharSequence
     */
    @NonNull
    public StableAlertDialogBuilder setPositiveText(CharSequence text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69824")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69824", new Object[]{this, text});
        }

        // The library shows an action button when a label has been given for it.
        if (builder != null) {
            builder.positiveText(text);
        }
        return this;
    }

    /**
     * 设置取消按钮文本----CharSequence
     */
    @NonNull
    public StableAlertDialogBuilder setNegativeText(CharSequence text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69710")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69710", new Object[]{this, text});
        }

        // Sets the negative label; its click goes to whatever setNegativeCallback or
        // setButtonCallback supplied.
        if (builder != null) {
            builder.negativeText(text);
        }
        return this;
    }

    /**
     * 设置取消按钮文本----StringRes
     */
    @NonNull
    public StableAlertDialogBuilder setNegativeTextRes(@StringRes int textRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69720")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69720", new Object[]{this, textRes});
        }

        // Resource form of the negative label; the last of the two negative label setters wins.
        if (builder != null) {
            builder.negativeText(textRes);
        }
        return this;
    }

    /**
     * 设置中间部分按钮的文本-----CharSequence
     */
    @NonNull
    public StableAlertDialogBuilder setNeutralText(CharSequence text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69752")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69752", new Object[]{this, text});
        }

        // Sets the neutral label, which is drawn in the colour set by the constructor unless
        // setNeutralColorRes or setNeutralColor changes it.
        if (builder != null) {
            builder.neutralText(text);
        }
        return this;
    }

    /**
     * 设置中间部分button文本------StringRes
     */
    @NonNull
    public StableAlertDialogBuilder setNeutralTextRes(@StringRes int textRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69765")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69765", new Object[]{this, textRes});
        }

        // Resource form of the neutral label.
        if (builder != null) {
            builder.neutralText(textRes);
        }
        return this;
    }

    /**
     * 设置中部功能按钮的颜色
     *
     * @param colorRes 颜色的id，不是色值
     */
    @SuppressWarnings("unused")
    @NonNull
    public StableAlertDialogBuilder setNeutralColorRes(@ColorRes int colorRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69739")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69739", new Object[]{this, colorRes});
        }

        // Overrides the brand colour id set by the constructor; a colour id is resolved by the
        // library, unlike setNeutralColor, which takes a ready ARGB value.
        if (builder != null) {
            builder.neutralColorRes(colorRes);
        }
        return this;
    }

    /**
     * 设置中部功能按钮的颜色
     *
     * @param color 颜色的ＲＧＢ
     */
    @SuppressWarnings("unused")
    @NonNull
    public StableAlertDialogBuilder setNeutralColor(@ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69731")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69731", new Object[]{this, color});
        }

        // Takes a packed colour value directly; passing a resource id here would be read as a
        // colour, not as an id.
        if (builder != null) {
            builder.neutralColor(color);
        }
        return this;
    }

    @NonNull
    public StableAlertDialogBuilder setPositiveCallback(MaterialDialog.SingleButtonCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69804")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69804", new Object[]{this, callback});
        }

        // The callback receives the dialog and the DialogAction of the pressed button.
        if (builder != null) {
            builder.onPositive(callback);
        }
        return this;
    }

    /**
     * 设置取消回调
     */
    @NonNull
    public StableAlertDialogBuilder setNegativeCallback(MaterialDialog.SingleButtonCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69794")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69794", new Object[]{this, callback});
        }

        // Same callback type as the positive one, so a single implementation can serve both
        // buttons by checking the action it is given.
        if (builder != null) {
            builder.onNegative(callback);
        }
        return this;
    }

    /**
     * 设置点击回调====老的，已过期
     */
    @Deprecated
    @NonNull
    public StableAlertDialogBuilder setButtonCallback(MaterialDialog.ButtonCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69456")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69456", new Object[]{this, callback});
        }

        // Registers the older all-button callback type with the library, next to the single-button
        // callbacks set above.
        if (builder != null) {
            builder.callback(callback);
        }
        return this;
    }

    /**
     * 决定是否可以被回退键取消
     */
    @NonNull
    public StableAlertDialogBuilder setCancelable(boolean cancelable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69474")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69474", new Object[]{this, cancelable});
        }

        // Passed to the library, which applies it to the built Dialog.
        if (builder != null) {
            builder.cancelable(cancelable);
        }
        return this;
    }

    /**
     * 设置取消监听
     */
    @NonNull
    public StableAlertDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69464")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69464", new Object[]{this, listener});
        }

        // Fires when the dialog is cancelled, for example by back, which the cancelable flag can
        // disallow.
        if (builder != null) {
            builder.cancelListener(listener);
        }
        return this;
    }

    @NonNull
    public StableAlertDialogBuilder setShowListener(DialogInterface.OnShowListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69839")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69839", new Object[]{this, listener});
        }

        // Fires when the dialog window is shown, which with buildAndShow happens after
        // DialogDisplayer.showDialog has received it.
        if (builder != null) {
            builder.showListener(listener);
        }
        return this;
    }

    /**
     * 设置消失监听
     */
    @NonNull
    public StableAlertDialogBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69539")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69539", new Object[]{this, listener});
        }

        // Fires on any dismissal, including cancels and button presses when auto-dismiss is on.
        if (builder != null) {
            builder.dismissListener(listener);
        }
        return this;
    }

    /**
     * 设置KEY监听
     */
    @NonNull
    public StableAlertDialogBuilder setKeyListener(DialogInterface.OnKeyListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69696")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69696", new Object[]{this, listener});
        }

        // Receives key events while the dialog is focused.
        if (builder != null) {
            builder.keyListener(listener);
        }
        return this;
    }

    //region 列表型对话框部分
    @NonNull
    public StableAlertDialogBuilder setItemsRes(int itemsRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69583")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69583", new Object[]{this, itemsRes});
        }

        // Array resource id; the entries become the list rows in the library's own list.
        if (builder != null) {
            builder.items(itemsRes);
        }
        return this;
    }

    /**
     * 设置各项目
     */
    @NonNull
    public StableAlertDialogBuilder setItems(CharSequence[] items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69599")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69599", new Object[]{this, items});
        }

        // Gives items without a callback; pair it with a choice callback setter, or use
        // setItemsWithCallback, if clicks must be handled.
        if (builder != null) {
            builder.items(items);
        }
        return this;
    }

    /**
     * 设置各项目及回调
     */
    @NonNull
    public StableAlertDialogBuilder setItemsResWithCallback(int itemsRes, @NonNull MaterialDialog.ListCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69628")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69628", new Object[]{this, itemsRes, callback});
        }

        if (builder != null) {
            // Items are set first and the callback second, both on the same builder, so one call
            // gives a clickable list.
            builder.items(itemsRes);
            builder.itemsCallback(callback);
        }
        return this;
    }

    /**
     * 设置各项目及回调
     */
    @NonNull
    public StableAlertDialogBuilder setItemsWithCallback(CharSequence[] items, @NonNull MaterialDialog.ListCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69654")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69654", new Object[]{this, items, callback});
        }

        if (builder != null) {
            // Same pairing as the resource form, with the item texts supplied directly.
            builder.items(items);
            builder.itemsCallback(callback);
        }
        return this;
    }

    /**
     * 设置各项目的适配器及回调
     */
    @NonNull
    public StableAlertDialogBuilder setAdapter(ListAdapter adapter,
                                               MaterialDialog.ListCallback listCallback) {
        // The library list takes a RecyclerView adapter, so the ListAdapter is wrapped. The
        // wrapper is kept in listRows so that build can hand it the dialog, which click callbacks
        // report. Calling this again replaces the kept wrapper.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69420")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69420", new Object[]{this, adapter, listCallback});
        }

        if (builder != null) {
            // Created only here and only when the builder exists, so with a null context listRows
            // stays null and the build methods skip the dialog hand-off.
            listRows = new ListAdapterRows(adapter, listCallback);
            // A LinearLayoutManager built from the builder's context stacks the rows vertically,
            // one per adapter position.
            builder.adapter(listRows, new LinearLayoutManager(builder.getContext()));
        }
        return this;
    }

    /**
     * 自定义项目的视图
     */
    @NonNull
    public StableAlertDialogBuilder setCustomViewRes(int customViewRes, boolean wrapInScrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69886")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69886", new Object[]{this, customViewRes, wrapInScrollView});
        }

        if (builder != null) {
            // Layout resource id inflated by the library; wrapInScrollView decides whether it is
            // placed inside a scroll container.
            builder.customView(customViewRes, wrapInScrollView);
        }
        return this;
    }

    @NonNull
    public StableAlertDialogBuilder setCustomView(View customView, boolean wrapInScrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69907")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69907", new Object[]{this, customView, wrapInScrollView});
        }

        if (builder != null) {
            // The given View itself is placed in the dialog, so it must not already have a parent.
            builder.customView(customView, wrapInScrollView);
        }
        return this;
    }

    /**
     * 设置单选框
     *
     * @param itemsRes 默认选中项的位置
     */
    @NonNull
    public StableAlertDialogBuilder setSingleChoiceItems(int itemsRes, @NonNull MaterialDialog.ListCallbackSingleChoice listCallbackSingleChoice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69686")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69686", new Object[]{this, itemsRes, listCallbackSingleChoice});
        }

        if (builder != null) {
            // The int is passed as the first argument of itemsCallbackSingleChoice, which the
            // library reads as the preselected position; the rows themselves come from setItems or
            // setItemsRes.
            builder.itemsCallbackSingleChoice(itemsRes, listCallbackSingleChoice);
        }
        return this;
    }

    /**
     * 设置多选框
     *
     * @param multiChoiceItems 默认选中项的位置，可为空
     */
    @NonNull
    public StableAlertDialogBuilder setMultiChoiceItems(@Nullable Integer[] multiChoiceItems,
                                                        @NonNull MaterialDialog.ListCallbackMultiChoice multiChoiceCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69664")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69664", new Object[]{this, multiChoiceItems, multiChoiceCallback});
        }

        if (builder != null) {
            // Null means no rows start checked; otherwise each Integer is the position of a
            // preselected row.
            builder.itemsCallbackMultiChoice(multiChoiceItems, multiChoiceCallback);
        }
        return this;
    }
    //endregion

    /**
     * 设置内容文本颜色
     */
    @SuppressWarnings("unused")
    @NonNull
    public StableAlertDialogBuilder setContentColor(@ColorInt int contentColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69500")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69500", new Object[]{this, contentColor});
        }

        if (builder != null) {
            // Packed colour value, as opposed to the resource id taken by setContentColorRes.
            builder.contentColor(contentColor);
        }
        return this;
    }

    /**
     * 设置内容文本颜色的ID
     */
    @NonNull
    public StableAlertDialogBuilder setContentColorRes(@ColorRes int contentColorRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69512")) {
            return (StableAlertDialogBuilder) change.ipc$dispatch("69512", new Object[]{this, contentColorRes});
        }

        if (builder != null) {
            // Colour resource id, resolved by the library when it reads it.
            builder.contentColorRes(contentColorRes);
        }
        return this;
    }

    /**
     * Returns null instead of throwing when no context was given, so callers must check the
     * result.
     */
    public MaterialDialog build() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69450")) {
            return (MaterialDialog) change.ipc$dispatch("69450", new Object[]{this});
        }

        if (builder != null) {
            MaterialDialog dialog = builder.build();
            // This hand-off can only happen after builder.build(), because the dialog does not
            // exist before it. Without it, list clicks would report a null dialog. Building again
            // points the rows at the newest dialog.
            if (listRows != null) listRows.dialog = dialog;
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Same as build, then passes the dialog to DialogDisplayer.showDialog before returning it;
     * with a null builder nothing is passed and null is returned.
     */
    public MaterialDialog buildAndShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69836")) {
            return (MaterialDialog) change.ipc$dispatch("69836", new Object[]{this});
        }

        if (builder != null) {
            MaterialDialog dialog = builder.build();
            // Set before showing, so the first possible row click already sees the dialog.
            if (listRows != null) listRows.dialog = dialog;
            DialogDisplayer.showDialog(dialog);
            return dialog;
        } else {
            return null;
        }
    }

    /** Shows a ListAdapter's rows in the dialog's list and hands each click to the callback. */
    private static class ListAdapterRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Source of all counts, view types, row views and click items; the wrapper keeps no copy
         * of the data.
         */
        final ListAdapter adapter;
        /**
         * May be null; clicks are then ignored instead of reported.
         */
        final MaterialDialog.ListCallback callback;
        /**
         * Null until build or buildAndShow assigns it; it is read only when a row is clicked.
         */
        MaterialDialog dialog;

        ListAdapterRows(ListAdapter adapter, MaterialDialog.ListCallback callback) {
            this.adapter = adapter;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            // Read from the ListAdapter on each call, so the count matches whatever the adapter
            // holds at that moment.
            return adapter.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Passed through so RecyclerView only recycles a holder between rows of the same type,
            // which keeps the view handed to getView as convertView of the kind the ListAdapter
            // expects.
            return adapter.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder is an empty FrameLayout; the real row comes from getView at bind time,
            // so one holder type can host any view the ListAdapter returns. The empty body is
            // needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // The frame's current child, if any, is offered to getView as the view to reuse, just
            // as a ListView would offer its convertView.
            View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            View row = adapter.getView(position, old, frame);
            // When getView returns the same view it was given, nothing is re-added. For example, a
            // fresh frame gives old = null, getView inflates a row, and the row is added; on a
            // later bind old is that row, and if the adapter fills it in and returns it, the frame
            // is left untouched.
            if (row != old) {
                frame.removeAllViews();
                frame.addView(row);
            }
            // A new listener replaces the old one on every bind. The position is read at click
            // time through getAdapterPosition instead of the bound position, so a row that moved
            // since binding reports its current index. The item's toString becomes the text
            // argument, or null for a null item.
            frame.setOnClickListener(v -> {
                if (callback != null) {
                    int p = holder.getAdapterPosition();
                    Object item = adapter.getItem(p);
                    callback.onSelection(dialog, v, p, item == null ? null : item.toString());
                }
            });
        }
    }

}
