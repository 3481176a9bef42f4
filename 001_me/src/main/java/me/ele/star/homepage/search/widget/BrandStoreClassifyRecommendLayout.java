/*
 * Shows one brand-store category as an inflated image-and-name row that opens the category's jump
 * URL through WebRouter when tapped. Every constructor calls init, which inflates the layout and
 * caches the two child views that setData later fills.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.base.image.EleImageView;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultListModel;

/**
 * 【品牌页商品分类模块】
 * <p>
 * 【品牌页搜索商品展示模块】
 */
public class BrandStoreClassifyRecommendLayout extends RelativeLayout {
    public EleImageView mEleImageView;
    public TextView nameText;
    public Context mContext;

    public BrandStoreClassifyRecommendLayout(Context context) {
        super(context);
        init(context);
    }

    public BrandStoreClassifyRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandStoreClassifyRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Keeps the context for the click handler and inflates into this view itself, so the child
     * lookups below work only after the inflate call.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(mContext, R.layout.starhomepage_item_brand_store_classify_recommend, this);
        mEleImageView = (EleImageView) findViewById(R.id.brand_store_shop_classify_recommend_icon);
        nameText = (TextView) findViewById(R.id.brand_store_shop_classify_recommend_name);
    }

    /**
     * A null category returns early. An empty URL or name leaves the image or text the view
     * already showed, and each call replaces the click listener with one bound to this category.
     */
    public void setData(final SearchResultListModel.Categorys category) {
        if (category == null) {
            return;
        }
        if (!TextUtils.isEmpty(category.getUrl())) {
            mEleImageView.setImageUrl(category.getUrl());
        }

        if (!TextUtils.isEmpty(category.getDish_name())) {
            nameText.setText(category.getDish_name());
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump URL is read at tap time, so an empty value makes the tap do nothing.
                if (!TextUtils.isEmpty(category.getJump_url())) {
                    WebRouter.open(category.getJump_url(), mContext);
                }
            }
        });
    }
}
