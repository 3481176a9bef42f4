/*
 * Renders the checkout's insurance banner from a CheckoutInfo as a horizontal LinearLayout. Every
 * constructor funnels into init, which inflates the layout and then runs the injector, so the
 * title, notice and description fields must be populated before update is called. update hides the
 * whole view when the insurance is absent or unavailable. Otherwise it fills the title, shows or
 * hides the notice, wires the click route, and styles the description through setDescription.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.ArticleBanner;

public class InsuranceView extends LinearLayout {

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.notice)
    public TextView notice;

    @BindView(R.id.description)
    public TextView description;

    public InsuranceView(Context context) {
        this(context, null);
    }

    public InsuranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this must come before injection, because the id lookups search this
        // view's children.
        inflate(getContext(), R.layout.bk_view_insurance, this);

        ViewInjector.injectView(this);

        ViewInjector.injectObject(this);

    }

    public void update(CheckoutInfo checkoutInfo) {
        // Hiding leaves the child TextViews with whatever an earlier update put in them.
        if (checkoutInfo.getInsurance() == null || !checkoutInfo.getInsurance().isAvailable()) {
            setVisibility(GONE);
        } else {
            ArticleBanner insurance = checkoutInfo.getInsurance();

            title.setText(insurance.getMainTitle());

            if (!TextUtils.isEmpty(insurance.getSubTitle())) {
                notice.setText(insurance.getSubTitle());
                // Drawables are cleared explicitly because a reused view may still carry the
                // question-mark icon from a previous insurance that had an article URL.
                if (TextUtils.isEmpty(insurance.getArticleUrl())) {
                    notice.setCompoundDrawables(null, null, null, null);
                } else {
                    // The intrinsic-bounds variant is used so the icon gets a size;
                    // setCompoundDrawables would draw nothing for a drawable without bounds.
                    notice.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.bk_icon_question_mark_regular), null);
                }
                notice.setVisibility(VISIBLE);
            } else {
                notice.setVisibility(GONE);
            }

            setJumpUrl(insurance.getArticleUrl());

            setDescription(description, insurance.getDescription(), insurance.getDescriptionColor(), insurance.getDescriptionBackgroundColor());

            setVisibility(VISIBLE);
        }
    }

    public void setJumpUrl(final String url) {
        // An empty or null URL installs nothing, so any listener and enabled state set by an
        // earlier call stay as they were.
        if (!TextUtils.isEmpty(url)) {
            setEnabled(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.route(getContext(), url);
                }
            });
        }
    }

    public void setDescription(TextView description, String text, String color, String backgroundColor) {
        if (TextUtils.isEmpty(text)) {
            description.setVisibility(GONE);
        } else {
            description.setText(text);

            // An unrecognised color string makes Color.parseColor throw IllegalArgumentException,
            // which is caught, so the text keeps its previous color.
            try {
                description.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            try {
                // SRC_IN keeps the background's shape and alpha but replaces its color, so a
                // rounded layout background becomes a tinted pill. If there is no background,
                // nothing is tinted.
                Drawable background = description.getBackground();
                if (background != null) {
                    background.setColorFilter(ColorUtils.parseColor(backgroundColor), PorterDuff.Mode.SRC_IN);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            description.setVisibility(VISIBLE);
        }
    }

}
