/*
 * Builds toasts that show a custom view through fluent setters, in three tiers that each build on
 * the one before: a plain toast, a centered one with a fixed duration, and a padded one that can
 * carry an icon above its text. Each builder creates its own view and toast in its constructor and
 * attaches the view there, so setters only adjust that pair until show or cancel is called. The
 * self-referencing type parameter lets inherited setters keep returning the subclass, so a chain
 * on a Pictured can still end in success or failure.
 */
package me.ele.warlock.extlink.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;

public final class Toast {

    public static Standard standard(Context context) {
        return new Standard(context);
    }

    public static Floated floated(Context context) {
        return new Floated(context);
    }

    public static Pictured pictured(Context context) {
        return new Pictured(context);
    }

    /**
     * T is the concrete builder type; the unchecked (T) this casts hold only when T names the
     * class of the actual object, as Pictured does by fixing T to itself.
     */
    public static class Standard<T extends Standard> {

        protected NaiveToast toast;

        protected ToastView view;

        public Standard(Context context) {
            view = new ToastView(context);
            toast = new NaiveToast(context);
            toast.setView(view);
        }

        public T setText(String text) {
            view.setText(text);
            return (T) this;
        }

        public T setTextRes(int textRes) {
            view.setText(textRes);
            return (T) this;
        }

        public T setDuration(int duration) {
            toast.setDuration(duration);
            return (T) this;
        }

        public void show() {
            toast.show();
        }

        public void cancel() {
            toast.cancel();
        }
    }

    public static class Floated<T extends Floated> extends Toast.Standard<T> {

        public Floated(Context context) {
            super(context);
            // Set after super so they replace the base defaults; a later setDuration call still
            // overrides the 2500 value.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(2500);
        }
    }

    public static class Pictured extends Toast.Floated<Pictured> {

        public Pictured(Context context) {
            super(context);
            int dp20 = context.getResources().getDimensionPixelSize(R.dimen.extlink_dp_20);
            view.setPadding(dp20, dp20, dp20, dp20);
        }

        public Pictured setIconRes(int iconRes) {
            // Both icon setters fill only the top slot and pass empty values for the other three,
            // so the icon sits above the text and any earlier side icons are cleared.
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            return this;
        }

        public Pictured setIcon(Drawable icon) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
            return this;
        }

        public Pictured success() {
            return setIconRes(R.drawable.extlink_toast_success);
        }

        public Pictured failure() {
            return setIconRes(R.drawable.extlink_toast_failure);
        }
    }
}
