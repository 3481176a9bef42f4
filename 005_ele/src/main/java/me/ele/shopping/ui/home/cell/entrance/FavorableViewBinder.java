/*
 * Binds one entrance to a favorable card: bindBase sets title, description, image and the click
 * action, and bindFavorable then fills the third line according to the entrance's business flag.
 * Flag 13 shows a population count, flag 16 a top rank, and any other flag an optional third
 * title. Colors fall back to fixed defaults when the entrance's color strings don't parse, and the
 * class has only static methods.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter3;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class FavorableViewBinder {

    private FavorableViewBinder() {
    }

    /**
     * bindBase runs first so the shared fields are always set, whichever branch fills the span
     * text below.
     */
    public static void bindFavorable(View view, TextView titleTv, TextView descTv, SpanTextView spanTextView,
            AppDraweeView imageView, Entrance entrance, FavorableLayout.EntranceClickListener listener) {
        bindBase(view, titleTv, descTv, imageView, entrance, listener);

        switch (entrance.getBusinessFlag()) {
            case 13:
                Entrance.PopulationInfo populationInfo = entrance.getMore(Entrance.PopulationInfo.class);
                // With no population info the span view is left as it was, text and visibility
                // included, from any earlier binding.
                if (populationInfo != null) {
                    // A positive count gives two bold 12-size spans, the formatted count in red
                    // then the purchase text in dark grey; zero or less shows only the alternate
                    // purchase text.
                    if (populationInfo.getPopulation() > 0) {
                        spanTextView.spanBuilder()
                                .append(SpanTextView.newSpan(ResourceUtils.getFormattedString(R.string.sp_home_favorable_population, populationInfo.getPopulation()))
                                        .textColor(0xffe81919)
                                        .textStyle(1)
                                        .textSize(12))
                                .append(SpanTextView.newSpan(ResourceUtils.getString(R.string.sp_home_favorable_population_purchase))
                                        .textColor(0xff151515)
                                        .textStyle(1)
                                        .textSize(12))
                                .apply();
                    } else {
                        spanTextView.spanBuilder()
                                .append(SpanTextView.newSpan(ResourceUtils.getString(R.string.sp_home_favorable_population_purchase_lq_0))
                                        .textColor(0xff151515)
                                        .textStyle(1)
                                        .textSize(12))
                                .apply();
                    }
                    spanTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 16:
                Entrance.TopInfo topInfo = entrance.getMore(Entrance.TopInfo.class);
                // With no top info the span view is not touched.
                if (topInfo != null) {
                    spanTextView.spanBuilder()
                            .append(SpanTextView.newSpan(ResourceUtils.getFormattedString(R.string.sp_home_favorable_top, topInfo.getTop()))
                                    .textColor(0xffaf8260)
                                    .textSize(12))
                            .apply();
                    spanTextView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                Entrance.ThirdTitle thirdTitle = entrance.getMore(Entrance.ThirdTitle.class);
                String title;
                int color;
                // A third title is shown only when it is non-empty, in its own parsed color.
                if (thirdTitle != null && StringUtils2.isNotEmpty(thirdTitle.getThirdTitle())) {
                    title = thirdTitle.getThirdTitle();
                    color = ColorUtils.parseColor(thirdTitle.getThirdTitleColor());
                    spanTextView.setVisibility(View.VISIBLE);
                } else {
                    // Without a third title, a transparent placeholder is still set and the view
                    // made INVISIBLE, which keeps its space in the layout so cards line up whether
                    // or not they have this line.
                    title = "holder";
                    color = Color.TRANSPARENT;
                    spanTextView.setVisibility(View.INVISIBLE);
                }
                spanTextView.spanBuilder()
                        .append(SpanTextView.newSpan(title).textSize(12).textColor(color))
                        .apply();
                break;
        }
    }

    public static void bindBase(final View view, TextView titleTv, TextView descTv,
            AppDraweeView imageDv, final Entrance entrance, final FavorableLayout.EntranceClickListener listener) {
        titleTv.setText(entrance.getTitle());
        // Title color falls back to 0xff333333 and description color below to 0xff666666 when the
        // entrance's value can't be used.
        titleTv.setTextColor(ColorUtils.parseColorOrDefault(entrance.getTitleColor(), 0xff333333));

        // An empty description hides the view with INVISIBLE, so its space stays reserved.
        if (StringUtils2.isEmpty(entrance.getDescription())) {
            descTv.setVisibility(View.INVISIBLE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(entrance.getDescription());
            descTv.setTextColor(ColorUtils.parseColorOrDefault(entrance.getDescriptionColor(), 0xff666666));
        }

        // The image goes through a Fresco controller with autoplay on, so animated images start by
        // themselves.
        imageDv.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.from(entrance.getImageUrl()).build())
                .setAutoPlayAnimations(true)
                .build());

        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The entrance URL is opened first, then the optional listener is told, then the
                // click is tracked.
                UrlRouter3.open(v.getContext(), entrance.getUrl());
                if (listener != null) {
                    listener.onEntranceClick(v, entrance);
                }
                // Tracking failures are caught and printed so they cannot break the click after
                // navigation has run.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
