/*
 * A vertical white section that shows an optional header and a bottom layout chosen by how many
 * entries there are, then logs what it showed. bindData shows or hides the header and sets padding
 * by title. It refills the container with a CateMajorSuitBottomLayout2 for two entries or a
 * CateMajorSuitBottomLayout3 for three. Last it reports the entry titles and ids as comma-joined
 * strings.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.HomeSections;

public class MajorSuitLayout extends LinearLayout {

    @BindView(R.id.pin)
    protected View vTop;

    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;

    @BindView(R.id.unable_checkout_reason_view)
    protected LinearLayout vContainer;

    public MajorSuitLayout(@NonNull Context context) {
        this(context, null);
    }

    public MajorSuitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MajorSuitLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Views are injected right after inflation, before any field is used.
     */
    private void init() {
        inflate(getContext(), R.layout.sp_cate_major_suit_layout, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }

    public void bindData(HomeSections.Entries entries) {
        // With no title, the header is hidden and top padding takes its place; with a title, the
        // header gives the top spacing.
        if (StringUtils2.isEmpty(entries.getTitle())) {
            vTop.setVisibility(GONE);
            setPadding(0, DisplayUtils.dp2px(10.0F), 0, DisplayUtils.dp2px(10.0F));
        } else {
            vTop.setVisibility(VISIBLE);
            vTitle.setText(entries.getTitle());
            setPadding(0, 0, 0, DisplayUtils.dp2px(10.0F));
        }
        // Cleared on each bind so rebinds never stack layouts; for any count other than 2 or 3 the
        // container stays empty.
        vContainer.removeAllViews();
        List<Entrance> items = entries.getItems();
        int count = CollectionUtils.size(items);
        if (count == 2) {
            CateMajorSuitBottomLayout2 layout = new CateMajorSuitBottomLayout2(getContext());
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout.bindData(entries.getTitle(), items);
            vContainer.addView(layout);
        } else if (count == 3) {
            CateMajorSuitBottomLayout3 layout = new CateMajorSuitBottomLayout3(getContext());
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout.bindData(entries.getTitle(), items);
            vContainer.addView(layout);
        }

        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // Separators go only between items: titles A, B, C give "A,B,C"; with zero items both
        // strings stay empty.
        for (int i = 0; i < count; i++) {
            names.append(items.get(i).getTitle());
            ids.append(items.get(i).getId());
            if (i < count - 1) {
                names.append(",");
                ids.append(",");
            }
        }
        Map<String, Object> args = new HashMap<>();
        args.put("title", entries.getTitle());
        args.put("names", names.toString());
        args.put("ids", ids.toString());
        // Sent on every bind, even when no bottom layout was added.
        TrackUtils.trackEvent(this, 3636, args);
    }
}
