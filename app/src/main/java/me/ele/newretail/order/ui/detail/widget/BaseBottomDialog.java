/*
 * Builds a full-width dialog pinned to the bottom of the screen from one inflated container
 * layout, with a title bar, cancel icon, scrollable content area and bottom buttons. The
 * constructor configures the window, and that step inflates the layout, binds the protected view
 * fields, caps the scroll area's height and inserts whatever view a subclass supplies before
 * setting the content view. Subclasses fill in content by overriding the content-view hook and use
 * the bound fields to set text and visibility.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;
import me.ele.newretail.order.ui.detail.mist.action.dialog.MaxHeightScrollView;
import me.ele.newretail.utils.DensityUtil;

public class BaseBottomDialog extends Dialog {

    protected ImageView cancelImage;
    protected TextView titleText;
    protected LinearLayout containerLayout;
    protected LinearLayout subtitleLayout;
    protected TextView subTitleText;
    protected TextView bottomPhoneTip;
    protected TextView negativeButton;
    protected TextView positiveButton;
    protected LinearLayout bottomButtonLayout;
    protected EleErrorView errorView;
    protected LinearLayout packageLayout;
    protected TextView packageDescText;
    protected TextView packageContentText;
    protected TextView packageDetailText;
    protected FrameLayout backgroundLayout;
    protected LinearLayout unusedLayout;
    protected MaxHeightScrollView contentScrollView;
    protected View buttonEmptyView;
    protected LinearLayout bottomButtonBackground;

    /**
     * Carries only the Context; create() always builds a plain BaseBottomDialog, so a subclass
     * needs its own builder that overrides create() to get its own type.
     */
    public static class Builder {
        protected Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return this.context;
        }

        public BaseBottomDialog create() {
            return new BaseBottomDialog(this);
        }

        /**
         * Each call builds and shows a new dialog instance, so calling it twice shows two dialogs.
         */
        public void show() {
            create().show();
        }
    }

    /**
     * All view setup runs here, so the overridable hooks run during construction, before any
     * subclass field initializers have executed.
     */
    public BaseBottomDialog(Builder builder) {
        super(builder.context);
        configureWindow(builder);
    }

    protected void configureWindow(Builder builder) {
        Window window = getWindow();
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before initViews calls
        // setContentView, or the window throws.
        window.requestFeature(1);
        initViews(builder);
        // Clearing the decor view's padding lets the layout reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the full width and is
        // only as tall as its content.
        attributes.width = -1;
        attributes.height = -2;
        attributes.windowAnimations = R.style.BottomDialog_Animation;
        // 80 is Gravity.BOTTOM, which anchors the window to the bottom edge.
        attributes.gravity = 80;
        window.setAttributes(attributes);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected void initViews(Builder builder) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.nr_dialog_bottom_container, (ViewGroup) null);
        this.cancelImage = (ImageView) inflate.findViewById(R.id.image_cancel);
        this.titleText = (TextView) inflate.findViewById(R.id.tv_title);
        this.containerLayout = (LinearLayout) inflate.findViewById(R.id.layout_container);
        this.subtitleLayout = (LinearLayout) inflate.findViewById(R.id.layout_subtitle);
        this.subTitleText = (TextView) inflate.findViewById(R.id.tv_sub_title);
        this.packageDescText = (TextView) inflate.findViewById(R.id.tv_package_desc);
        this.packageContentText = (TextView) inflate.findViewById(R.id.tv_package_content);
        this.packageDetailText = (TextView) inflate.findViewById(R.id.tv_package_detail);
        this.packageLayout = (LinearLayout) inflate.findViewById(R.id.layout_package);
        this.bottomPhoneTip = (TextView) inflate.findViewById(R.id.bottom_phone_tip);
        this.negativeButton = (TextView) inflate.findViewById(R.id.negative_btn);
        this.positiveButton = (TextView) inflate.findViewById(R.id.positive_btn);
        this.bottomButtonLayout = (LinearLayout) inflate.findViewById(R.id.bottom_button_layout);
        this.errorView = (EleErrorView) inflate.findViewById(R.id.ele_error_view);
        this.backgroundLayout = (FrameLayout) inflate.findViewById(R.id.bg_layout);
        this.contentScrollView = (MaxHeightScrollView) inflate.findViewById(R.id.content_scroll);
        this.buttonEmptyView = inflate.findViewById(R.id.button_layout_empty_view);
        // This cap relies on contentScrollView, so it has to come after the lookups above; on a
        // 2000 px tall screen it is 1400 px.
        this.bottomButtonBackground = (LinearLayout) inflate.findViewById(R.id.bottom_button_bg_layout);
        // Content may take at most 70% of the screen height
        setContentMaxHeight((int) (DensityUtil.getScreenHeight(getContext()) * 0.7d));
        View createContentView = createContentView();
        if (createContentView != null) {
            // The subclass view is added before setContentView, so it is already in place when the
            // dialog is first laid out.
            this.containerLayout.addView(createContentView);
        }
        setContentView(inflate);
        this.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseBottomDialog.this.dismiss();
            }
        });
    }

    /**
     * Subclasses can override this to change or drop the height cap applied in initViews.
     */
    protected void setContentMaxHeight(int i) {
        this.contentScrollView.setMaxHeight(i);
    }

    // Subclasses return the view to place in the container, or null for none
    protected View createContentView() {
        return null;
    }
}
