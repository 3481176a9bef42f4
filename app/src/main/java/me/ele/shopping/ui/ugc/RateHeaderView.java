/*
 * Shows a shop's rating summary above a group of comment tags. The constructor has onInit inflate
 * the layout before it looks up any child view, so each lookup depends on that order. update
 * either hides the score block and inflates an empty-state stub, or fills scores and titles
 * through setStyle; in both branches it then hands the tags to the tag group. The tag selection,
 * click and listener methods only forward to that tag group view.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.biz.model.ShopRatingScores;
import me.ele.shopping.biz.model.ShopTag;
import me.ele.shopping.widget.RatingBar;

public class RateHeaderView extends LinearLayout {

    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    /**
     * Public so callers can reach the tag group directly; the forwarding methods below also route
     * through it.
     */
    public CommentTagGroupView commentTagGroupView;

    protected View rateLayout;
    protected ViewStub emptyRateLayoutStub;
    protected TextView shopRateText;
    protected TextView shopRateTitle;
    protected RatingBar shopRateBar;
    protected TextView tasteRateTitle;
    protected TextView tasteRate;
    protected TextView packageRateTitle;
    protected TextView packageRate;
    protected TextView riderRateTitle;
    protected TextView riderRate;
    protected View cutOffLine;

    public RateHeaderView(Context context) {
        this(context, null);
    }

    public RateHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the findViewById calls: it inflates the header layout into this view,
        // and without it every lookup below would find nothing. Being protected, a subclass may
        // override it, and the views it inflates must carry the same ids and types for the casts
        // below.
        onInit(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        rateLayout = findViewById(R.id.rate_layout);
        emptyRateLayoutStub = (ViewStub) findViewById(R.id.empty_layout_stub);
        commentTagGroupView = (CommentTagGroupView) findViewById(R.id.comment_groups);
        shopRateText = (TextView) findViewById(R.id.shop_rate_text);
        shopRateTitle = (TextView) findViewById(R.id.shop_rate_title);
        shopRateBar = (RatingBar) findViewById(R.id.shop_rate_bar);
        tasteRateTitle = (TextView) findViewById(R.id.taste_rate_title);
        tasteRate = (TextView) findViewById(R.id.taste_rate);
        packageRateTitle = (TextView) findViewById(R.id.package_rate_title);
        packageRate = (TextView) findViewById(R.id.package_rate);
        riderRateTitle = (TextView) findViewById(R.id.rider_rate_title);
        riderRate = (TextView) findViewById(R.id.rider_rate);

        cutOffLine = findViewById(R.id.rate_cut_off_line);
    }

    protected void onInit(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this method id, the call goes to ipc$dispatch with the
        // receiver and arguments, and the body below is skipped. Every method in this class except
        // the constructors opens with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "49030")) {
            ipChange.ipc$dispatch("49030", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }

        inflate(context, R.layout.sp_rate_header_view, this);
    }

    public void update(ShopRatingScores shopRatingScores, List<ShopTag> ratingTags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49042")) {
            ipChange.ipc$dispatch("49042", new Object[]{this, shopRatingScores, ratingTags});
            return;
        }

        // A missing score object or an overall score of zero or below counts as no rating.
        // ViewStub.inflate replaces the stub in its parent, so it can succeed only once per view.
        if (shopRatingScores == null || shopRatingScores.getOverallScore() <= 0) {
            rateLayout.setVisibility(View.GONE);
            emptyRateLayoutStub.inflate();
        } else {
            rateLayout.setVisibility(View.VISIBLE);
            setStyle(shopRatingScores);

            // The bold text view shows the deliver-time text here, not a numeric score.
            shopRateText.setText(shopRatingScores.getDeliverTimeText());
            if (shopRateText instanceof NumTextView) {
                ((NumTextView) shopRateText).setTypeface(null, Typeface.BOLD);
            }
            // The bar takes the raw shop score, while taste and package rows take text already
            // formatted by the model.
            shopRateBar.setRating(shopRatingScores.getShopScore());
            tasteRate.setText(shopRatingScores.getTasteScoreText());
            packageRate.setText(shopRatingScores.getPackageScoreText());
        }

        // Runs in both branches, so tags still show when there are no scores.
        commentTagGroupView.update(ratingTags);
    }


    public void selectTagView(String tagName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49035")) {
            ipChange.ipc$dispatch("49035", new Object[]{this, tagName});
            return;
        }

        commentTagGroupView.selectTagView(tagName);
    }

    public void clickTagView(ShopTag shopTag, int clickIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49026")) {
            ipChange.ipc$dispatch("49026", new Object[]{this, shopTag, clickIndex});
            return;
        }

        commentTagGroupView.clickTagView(shopTag, clickIndex);
    }

    public void setOnSelectRateTagListener(CommentTagGroupView.OnRatingTagClickedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49038")) {
            ipChange.ipc$dispatch("49038", new Object[]{this, listener});
            return;
        }

        commentTagGroupView.setOnRatingTagClickedListener(listener);
    }

    /**
     * Picks the header texts. If a fixed compare rating exists, the shop title wraps it in a
     * comparison phrase; for example, a value of "85%" is placed between the fixed prefix and
     * suffix. Otherwise the title is a plain heading. The rider row likewise prefers the fixed
     * rider good rate, shown under a satisfaction heading, and falls back to the rider score text
     * under a shorter heading. The null check covers direct calls; update never passes null here.
     */
    private void setStyle(ShopRatingScores shopRatingScores) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49040")) {
            ipChange.ipc$dispatch("49040", new Object[]{this, shopRatingScores});
            return;
        }

        if (shopRatingScores == null) {
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the fallback
        // text.
        if (!TextUtils.isEmpty(shopRatingScores.getFixedCompareRating())) {
            shopRateTitle.setText("高于附近" + shopRatingScores.getFixedCompareRating() + "的商家");
        } else {
            shopRateTitle.setText("商家评分");
        }

        if (!TextUtils.isEmpty(shopRatingScores.getFixedRiderGoodRate())) {
            riderRateTitle.setText("配送满意度");
            riderRate.setText(shopRatingScores.getFixedRiderGoodRate());
        } else {
            riderRateTitle.setText("配送");
            riderRate.setText(shopRatingScores.getRiderScoreText());
        }
    }

}
