/*
 * Builds the loading screen for the live view as one RelativeLayout that starts hidden. Children
 * are added bottom to top in drawing order: the view from createDecorView, two centered white text
 * lines, a 32dp progress bar, and last the view from createCloseView. Each text line and the bar
 * use a BELOW rule naming the id of the view above them, so the chain starts at tt_live_enter_hint
 * and then runs through tt_live_loading_txt and tt_live_loading_text. The bar's drawable comes
 * later from a bitmap that ImageLoader2 delivers to a callback, while the container is returned at
 * once.
 */
package com.lorradex.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.BitmapCallback2;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.ohi.TTProgressBar;

@VersionInfo(version = {0, 1, 14, 23})
public class LoadingView2 extends LiveBaseView {
    @Override
    public View createView(Context context) {
        RelativeLayout container = createContainer(context, R.id.tt_live_loading_container);

        // Added first, so RelativeLayout draws it beneath every later child.
        View decorateView = createDecorView(context, 159);
        container.addView(decorateView);
        
        // GONE rather than INVISIBLE, so the container takes no layout space in its parent until
        // it is made visible.
        container.setVisibility(View.GONE);

        // No text is set here, so this line measures as empty until text is assigned.
        TextView liveLoadingText = new TextView(context);
        liveLoadingText.setId(R.id.tt_live_loading_txt);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout only honours this rule if a sibling in the same container carries the id
        // tt_live_enter_hint. Otherwise the text falls back to the top edge plus the 13dp margin.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tt_live_enter_hint);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, ViewUtils2.dp2px(context, 13.0F), 0, 0);
        liveLoadingText.setLayoutParams(layoutParams);
        liveLoadingText.setTextColor(context.getResources().getColor(android.R.color.white));
        liveLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        container.addView(liveLoadingText);

        TextView loadingText = new TextView(context);
        // This id (tt_live_loading_text) differs by one word from the line above
        // (tt_live_loading_txt), and the progress bar anchors to this one, so swapping them would
        // reorder the stack.
        loadingText.setId(R.id.tt_live_loading_text);

        layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tt_live_loading_txt);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, ViewUtils2.dp2px(context, 8.0F), 0, 0);
        loadingText.setLayoutParams(layoutParams);
        loadingText.setTextColor(context.getResources().getColor(android.R.color.white));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        loadingText.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");
        container.addView(loadingText);

        // Final copy so the anonymous callback below can capture the context.
        final Context context1 = context;
        final TTProgressBar progressBar = new TTProgressBar(context);
        progressBar.setId(R.id.tt_live_loading);
        // Square 32dp bounds, pushed a further 32dp below the lower text line by the top margin.
        RelativeLayout.LayoutParams layoutParams1 =
                new RelativeLayout.LayoutParams(ViewUtils2.dp2px(context, 32.0F), ViewUtils2.dp2px(context, 32.0F));
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.tt_live_loading_text);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.setMargins(0, ViewUtils2.dp2px(context, 32.0F), 0, 0);
        progressBar.setLayoutParams(layoutParams1);
        // Use the loaded bitmap as a rotating indeterminate drawable
        ImageLoader2.loadBitmap(context, "tt_live_loading", new BitmapCallback2<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                // The callback can fire after createView has returned, so the bar is added to the
                // container without waiting and gets this drawable whenever the bitmap arrives.
                BitmapDrawable drawable = new BitmapDrawable(context1.getResources(), bitmap);
                progressBar.setIndeterminateDrawable(TTProgressBar.createRotateDrawable(context1, drawable,
                        0, 360, 0.5f, 0.5f));
            }
        }, 320);
        container.addView(progressBar);

        // Added last, so it draws above every other child, including the first view from
        // createDecorView.
        View close = createCloseView(context, 158, 6);
        container.addView(close);

        return container;
    }

}
