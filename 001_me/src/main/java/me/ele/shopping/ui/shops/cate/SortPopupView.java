/*
 * A popup listing sort options that shows the current sort and forwards a tapped option to a
 * SortPresenter. It registers itself as the presenter's SortListener, so the presenter can call
 * highlightSort on it. Taps go through onClickSortViews, which turns the tapped view's id into a
 * numeric sort type. Both methods depend on the same pairing of sort types to views, which relies
 * on the order in which vSortViews is filled.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import me.ele.R;
import me.ele.base.ViewInjector;

public class SortPopupView extends FrameLayout implements SortPresenter.SortListener {
    @BindViews(value = {R.id.action, R.id.to_buy, R.id.i_see, R.id.error_notice_button1, me.ele.shopping.R.id.reason, R.id.prompt, R.id.fee_spec_tip_container})
    TextView[] vSortViews;
    /**
     * Receives the chosen sort; it is set once in the constructor.
     */
    private SortPresenter presenter;

    public SortPopupView(Context context, SortPresenter sortPresenter) {
        super(context);
        // Inflation comes first so the popup's children exist before ViewInjector.inject runs.
        this.inflate(context, me.ele.shopping.R.layout.sp_view_sort_popup, this);
        ViewInjector.inject(this);
        sortPresenter.setSortListener(this);
        this.presenter = sortPresenter;
        // Starts with sort type 0, which selects the first entry of vSortViews.
        this.highlightSort("", 0);
    }

    @Override
    public void highlightSort(String name, int sortType) {
        // Every entry is cleared first, so at most one option ends up selected and bold, and none
        // does for an unknown sort type.
        for (TextView textView : this.vSortViews) {
            textView.setSelected(false);
            textView.setTypeface(Typeface.DEFAULT);
        }
        // Sort types map to vSortViews indices as 0 to 0, 6 to 1, 1 to 2, 2 to 3, 9 to 4, 10 to 5
        // and 11 to 6; for example, type 6 marks index 1, the second view bound.
        switch (sortType) {
            default: {
                break;
            }
            case 11: {
                this.vSortViews[6].setSelected(true);
                this.vSortViews[6].setTypeface(Typeface.DEFAULT_BOLD);
                break;
            }
            case 10: {
                this.vSortViews[5].setSelected(true);
                this.vSortViews[5].setTypeface(Typeface.DEFAULT_BOLD);
                break;
            }
            case 9: {
                this.vSortViews[4].setSelected(true);
                this.vSortViews[4].setTypeface(Typeface.DEFAULT_BOLD);
                break;
            }
            case 6: {
                this.vSortViews[1].setSelected(true);
                this.vSortViews[1].setTypeface(Typeface.DEFAULT_BOLD);
                break;
            }
            case 2: {
                this.vSortViews[3].setSelected(true);
                this.vSortViews[3].setTypeface(Typeface.DEFAULT_BOLD);
                break;
            }
            case 1: {
                this.vSortViews[2].setSelected(true);
                this.vSortViews[2].setTypeface(Typeface.DEFAULT_BOLD);
                break;
            }
            case 0: {
                this.vSortViews[0].setSelected(true);
                this.vSortViews[0].setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    @OnClick(value = {2131821560, 2131821561, 2131821562, 2131821563, 2131821564, 2131821565, 2131821566})
    public void onClickSortViews(TextView textView) {
        // -1 marks a view with no known sort, and a click on such a view sends nothing to the
        // presenter.
        int sortType = -1;
        // This mapping is the inverse of highlightSort's: tapping tv_fastest_sort gives 2, which
        // highlightSort shows at index 3, the fourth bound view, tv_fastest_sort itself.
        if (textView.getId() == me.ele.shopping.R.id.tv_synthesize_sort) {
            sortType = 0;
        } else if (textView.getId() == me.ele.shopping.R.id.tv_highest_selling_sort) {
            sortType = 6;
        } else if (textView.getId() == me.ele.shopping.R.id.tv_lowest_threshold_sort) {
            sortType = 1;
        } else if (textView.getId() == me.ele.shopping.R.id.tv_fastest_sort) {
            sortType = 2;
        } else if (textView.getId() == me.ele.shopping.R.id.tv_cheapest_delivery_sort) {
            sortType = 9;
        } else if (textView.getId() == me.ele.shopping.R.id.tv_avgcost_low2high_sort) {
            sortType = 10;
        } else if (textView.getId() == me.ele.shopping.R.id.tv_avgcost_high2low_sort) {
            sortType = 11;
        }
        if (sortType != -1) {
            // The option's visible text is passed to the presenter as the sort name; this method
            // does not change the highlight itself.
            this.presenter.selectSort(textView.getText().toString(), sortType);
        }
    }
}
