/*
 * Builds in code a list row with a small spinning progress wheel and a grey label to its right,
 * centred in a full-width row 44 dp tall. The private constructor makes the static factory the
 * only way to get this holder. The wheel spins only while it is attached to a window.
 */
package me.ele.viewcomponent;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import me.ele.AppUtils;

class LoadingViewHolder extends RecyclerView.ViewHolder {

    static LoadingViewHolder create(ViewGroup parent) {
        Context context = parent.getContext();
        // One grey colour is shared by the wheel bar and the label so the two match.
        int color = Color.parseColor("#999999");
        ProgressWheel progressWheel = new ProgressWheel(context);
        progressWheel.setBarColor(color);
        progressWheel.setBarWidth(AppUtils.dpToPx(context.getResources(), 1.5f));
        // Starting and stopping the spin on window attach and detach means a recycled or
        // off-screen row stops animating. The listener casts v to ProgressWheel, so it must stay
        // registered on the wheel itself.
        progressWheel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ((ProgressWheel) v).spin();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((ProgressWheel) v).stopSpinning();
            }
        });
        TextView text = new TextView(context);
        text.setText("加载中");
        text.setTextColor(color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int imageSize = AppUtils.dpToPx(context.getResources(), 16);
        // The wheel gets a fixed 16 dp square so its size does not depend on the text height.
        linearLayout.addView(progressWheel, new ViewGroup.LayoutParams(imageSize, imageSize));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = AppUtils.dpToPx(context.getResources(), 8);
        linearLayout.addView(text, params);
        // -1 is MATCH_PARENT, so the row fills the parent's width at a fixed 44 dp height.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, AppUtils.dpToPx(context.getResources(), 44)));
        return new LoadingViewHolder(linearLayout);
    }


    private LoadingViewHolder(View itemView) {
        super(itemView);
    }

}
