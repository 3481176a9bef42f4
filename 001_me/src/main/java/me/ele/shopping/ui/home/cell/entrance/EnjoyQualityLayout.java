/*
 * Section with a title and two EnjoyQualityView cards for quality entrances. bind sets the title,
 * using "享品质" when the given title is empty. It then hands the first two entries to the two cards
 * with positions 0 and 1. Entries after the second are ignored, and a null entry leaves its card
 * unbound.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.EntranceSection;
import me.ele.shopping.biz.model.SearchEntry;

public class EnjoyQualityLayout extends LinearLayout {
    /**
     * Lets callers skip the section. Returns true only for a non-null section whose entrance list
     * is non-empty.
     */
    public static boolean hasEntrances(EntranceSection section) {
        return section != null && !CollectionUtils.isEmpty(section.getEntrances());
    }

    TextView tvEnjoyQualityTitle;
    EnjoyQualityView[] enjoyQualityViews;

    public EnjoyQualityLayout(Context context) {
        this(context, null);
    }

    public EnjoyQualityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnjoyQualityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated into this view before injecting, so the title and card views exist
     * when they are looked up. Adds 15dp of bottom padding.
     */
    private void initView() {
        inflate(getContext(), 2130969258, this);
        setOrientation(LinearLayout.VERTICAL);
        ViewInjector.inject(this);
        setPadding(0, 0, 0, DisplayUtils.dp(15));
    }

    /**
     * entranceSection must be non-null. hasEntrances is not checked here, so an empty entrance
     * list only updates the title and leaves both cards as they were.
     */
    public void bind(EntranceSection entranceSection) {
        final String title = entranceSection.getTitle();
        tvEnjoyQualityTitle.setText(TextUtils.isEmpty(title) ? "享品质" : title);

        List<SearchEntry> entrances = entranceSection.getEntrances();

        if (CollectionUtils.notEmpty(entrances)) {
            if (entrances.get(0) != null) {
                enjoyQualityViews[0].bind(entrances.get(0), 0);
            }
            // With a single entry, only the first card is bound and the second keeps its earlier
            // content.
            if (entrances.size() > 1 && entrances.get(1) != null) {
                enjoyQualityViews[1].bind(entrances.get(1), 1);
            }
        }
    }

}
