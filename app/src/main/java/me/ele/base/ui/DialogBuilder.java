package me.ele.base.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.DialogUtils;

/**
 * The app's dialog builder: a MaterialDialog builder, so callers chain title, content, button texts
 * and callbacks and then build or show the dialog. The setX and message forms are other names of
 * the builder's own setters.
 */
public class DialogBuilder extends MaterialDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setTitle(@StringRes int titleRes) {
        title(titleRes);
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        title(title);
        return this;
    }

    public DialogBuilder setTitleGravity(GravityEnum gravity) {
        titleGravity(gravity);
        return this;
    }

    public DialogBuilder setContent(@StringRes int contentRes) {
        content(contentRes);
        return this;
    }

    public DialogBuilder setContent(CharSequence content) {
        content(content);
        return this;
    }

    public DialogBuilder message(@StringRes int contentRes) {
        content(contentRes);
        return this;
    }

    public DialogBuilder message(CharSequence content) {
        content(content);
        return this;
    }

    public DialogBuilder setMessage(@StringRes int contentRes) {
        return message(contentRes);
    }

    public DialogBuilder setMessage(CharSequence content) {
        return message(content);
    }

    public DialogBuilder setPositiveText(@StringRes int textRes) {
        positiveText(textRes);
        return this;
    }

    public DialogBuilder setPositiveText(CharSequence text) {
        positiveText(text);
        return this;
    }

    /** A positive button with this text; its callback is set apart. */
    public DialogBuilder setPositiveButton(@StringRes int textRes) {
        return setPositiveText(textRes);
    }

    public DialogBuilder setNegativeText(@StringRes int textRes) {
        negativeText(textRes);
        return this;
    }

    public DialogBuilder setNegativeText(CharSequence text) {
        negativeText(text);
        return this;
    }

    /** A negative button with this text and no callback of its own. */
    public DialogBuilder setNegativeButton(@StringRes int textRes) {
        return setNegativeText(textRes);
    }

    public DialogBuilder setCallback(MaterialDialog.ButtonCallback callback) {
        callback(callback);
        return this;
    }

    public DialogBuilder setPositiveListener(@NonNull MaterialDialog.SingleButtonCallback callback) {
        onPositive(callback);
        return this;
    }

    public DialogBuilder setOnPositive(@NonNull MaterialDialog.SingleButtonCallback callback) {
        return setPositiveListener(callback);
    }

    public DialogBuilder setOnNegative(@NonNull MaterialDialog.SingleButtonCallback callback) {
        onNegative(callback);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        cancelable(cancelable);
        return this;
    }

    public DialogBuilder setCustomView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
        customView(layoutRes, wrapInScrollView);
        return this;
    }

    public DialogBuilder setContentView(View view, boolean wrapInScrollView) {
        customView(view, wrapInScrollView);
        return this;
    }

    public DialogBuilder setView(View view, boolean wrapInScrollView) {
        return setContentView(view, wrapInScrollView);
    }

    public MaterialDialog create() {
        return build();
    }

    /** Builds the dialog and shows it through DialogUtils. */
    public MaterialDialog showDialog() {
        MaterialDialog dialog = build();
        DialogUtils.show(dialog);
        return dialog;
    }
}
