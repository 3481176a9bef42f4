/*
 * Shows one search result row for a shop outside the delivery range. The constructor inflates the
 * layout into this view and caches its text and image children. setItemModel then fills those
 * children from a SearchResultShopItemModel, so it needs init to have run first.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.ele.base.image.EleImageView;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultShopItemModel;

public class SearchResultOORItemView extends BaseListItemView<SearchResultShopItemModel> {

    public TextView mOORShopName, mOORShopNum, mReserveInformation;
    public EleImageView mOORShopIcon;
    public Context mContext;
    public SearchResultShopItemModel mModel;
    /**
     * Starts empty and is replaced by the model's alter word on each non-null bind.
     */
    public String keyWd = "";

    public SearchResultOORItemView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.starhomepage_listitem_waimai_shopsearch_out_of_range, SearchResultOORItemView.this);
        mOORShopName = (TextView) findViewById(R.id.search_oor_shoplist_item_title);
        mOORShopIcon = (EleImageView) findViewById(R.id.search_oor_shoplist_item_icon);
        mOORShopNum = (TextView) findViewById(R.id.amount_of_shop);
        mReserveInformation = (TextView) findViewById(R.id.reserve_information);
    }

    @Override
    public void setItemModel(SearchResultShopItemModel model) {
        // A null model returns before anything is touched, so the row keeps the text, icon and
        // keyword from its previous bind.
        if (null == model) {
            return;
        }
        keyWd = model.getAlter_wd();
        // Listeners are set again on every bind, replacing any set before.
        setOnClickListener(viewClickListener);
        setOnTouchListener(new AlphaOnTouchListener());
        mOORShopName.setText(model.getShopName());
        // With an empty logo URL the icon is not updated, so a reused row can still show an
        // earlier image.
        if (!TextUtils.isEmpty(model.getLogoUrl())) {
            // The same 60dp pixel size is used for both width and height, so the requested image
            // is square.
            int size = Utils.dip2px(mContext, 60f);
            mOORShopIcon.setImageUrl(Utils.convertURLNew(model.getLogoUrl(), size, size));
        }
        mOORShopNum.setText("共有" + model.getOOR_Num() + "家门店");
        mReserveInformation.setText("超出配送范围");
    }

    // Clicks are consumed without any action.
    public View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };


}
