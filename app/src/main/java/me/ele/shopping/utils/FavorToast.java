/*
 * Shows a centered custom toast with an icon and message confirming that an item was collected or
 * uncollected. Both public methods pass a drawable and a string resource into one private builder.
 * The builder inflates the toast layout, fills its icon and text, shows it, then posts a delayed
 * cancel to the main handler.
 */
package me.ele.shopping.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.MainHandler;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.R;

public class FavorToast {

    private FavorToast() {
    }

    public static void showCollectToast(Context context) {
        showFavorToast(context, R.drawable.sp_toast_img_collection_on, R.string.sp_collect_success);
    }

    public static void showUncollectToast(Context context) {
        showFavorToast(context, R.drawable.sp_toast_img_collection_off, R.string.sp_uncollect_success);
    }

    private static void showFavorToast(Context context, @DrawableRes int iconId, @StringRes int textId) {

        final NaiveToast toast = new NaiveToast(context);
        // With a null parent, the layout root's own layout parameters are not applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.sp_favor_toast, null);
        ImageView iconView = (ImageView) toastView.findViewById(R.id.icon);
        TextView textView = (TextView) toastView.findViewById(R.id.text);
        iconView.setImageResource(iconId);
        textView.setText(textId);

        toast.setView(toastView);
        toast.setDuration(2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // The cancel runs 200 ms after show, ending the toast well before the 2000 ms duration set
        // above.
        MainHandler.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 200);

    }
}
