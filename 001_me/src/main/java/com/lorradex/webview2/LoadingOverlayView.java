/*
 * Builds a full-screen overlay that holds a close button pinned to the top-start corner and a
 * centered, indeterminate loading spinner. The constructor creates both children, and adds the
 * button before the spinner, so the spinner draws on top where they overlap. It then hides the
 * spinner until showProgress is called. Callers toggle the whole overlay with show and hide, the
 * spinner on its own, and the button with setCloseButtonVisible. A tap on the button runs the
 * Runnable given at construction.
 */
package com.lorradex.webview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorradex.handler.ImageLoader2;
import com.lorradex.handler.ReflectUtils2;
import com.adsdk.drawable.RoundRectDrawable;
import com.adsdk.callback.BitmapCallback2;
import com.lorradex.ohi.TTProgressBar;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 323, 21})
public class LoadingOverlayView extends FrameLayout {
    // May be null, in which case a tap on the close button does nothing.
    public final Runnable closeListener;

    public final View closeButton;
    public final TTProgressBar progressBar;

    public LoadingOverlayView(Context context, Runnable closeListener) {
        super(context);
        this.closeListener = closeListener;
        // Matching the parent in both directions lets the overlay cover the content beneath it.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        closeButton = createCloseButton(context);
        addView(closeButton);

        progressBar = createProgressBar(context);
        addView(progressBar);

        // The spinner starts out GONE, while the overlay itself keeps the default VISIBLE state.
        hideProgress();
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    private View createCloseButton(Context context) {
        ImageView view = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The same 5 dp serves as outer margin and inner padding, so the drawable sits 5 + 5 = 10
        // dp in from the overlay's top and start edges.
        int margin = ReflectUtils2.dpToPx(context, 5.0F);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        view.setClickable(true);
        view.setFocusable(true);
        int padding = ReflectUtils2.dpToPx(context, 5.0F);
        view.setPadding(padding, padding, padding, padding);

        // The state-list drawable is set as the image content rather than the background, so the
        // padding above surrounds it.
        view.setImageDrawable(createButtonBackground(context));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This null check lets the overlay be built without a close action.
                if (closeListener != null) {
                    closeListener.run();
                }
            }
        });
        return view;
    }

    private TTProgressBar createProgressBar(Context context) {
        TTProgressBar progressBar = new TTProgressBar(context);
        // A 60 dp square with 10 dp padding on each side leaves a 40 dp area inside for the
        // spinner drawable.
        int progressSize = ReflectUtils2.dpToPx(context, 60.0F);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(progressSize, progressSize);
        lp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lp);
        int progressPadding = ReflectUtils2.dpToPx(context, 10.0F);
        progressBar.setPadding(
                progressPadding, progressPadding, progressPadding, progressPadding
        );
        GradientDrawable background = new GradientDrawable();
        // This gives the spinner a semi-transparent black backing with 2 dp rounded corners.
        background.setColor(Color.parseColor("#77000000"));
        background.setCornerRadius(ReflectUtils2.dpToPx(context, 2.0F));
        progressBar.setBackground(background);
        // The bar is indeterminate from the start, so it animates with its existing drawable until
        // the loader's callback replaces it.
        progressBar.setIndeterminate(true);

        // The callback wraps the loaded bitmap in a RotateDrawable and installs it as the
        // indeterminate drawable. Until the callback runs, the bar keeps its previous
        // indeterminate drawable.
        ImageLoader2.loadBitmap(context, "tt_normalscreen_loading", new BitmapCallback2<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                BitmapDrawable progressDrawable = new BitmapDrawable(
                        context.getResources(), bitmap
                );
                RotateDrawable drawable = TTProgressBar.createRotateDrawable(
                        context, progressDrawable, 0, 360, 0.5f, 0.5f
                );
                progressBar.setIndeterminateDrawable(drawable);
            }
        }, 320);
        return progressBar;
    }

    private Drawable createButtonBackground(Context context) {
        int radius = ReflectUtils2.dpToPx(context, 2.0F);

        // A darker fill is used while the button is pressed.
        RoundRectDrawable pressedDrawable = new RoundRectDrawable(48);
        pressedDrawable.setColor(Color.parseColor("#484848"));
        pressedDrawable.setCornerRadius((float) radius);

        RoundRectDrawable normalDrawable = new RoundRectDrawable(48);
        normalDrawable.setColor(Color.parseColor("#666666"));
        normalDrawable.setCornerRadius((float) radius);

        StateListDrawable selector = new StateListDrawable();
        // Entry order matters because StateListDrawable uses the first entry that matches. The
        // empty state set matches every state, so it must follow the pressed entry, or the pressed
        // look would never show.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        selector.addState(new int[]{}, normalDrawable);

        return selector;
    }
}
