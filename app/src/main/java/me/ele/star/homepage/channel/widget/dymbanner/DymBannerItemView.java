/*
 * Shows one banner page: it inflates the item layout into itself and loads a banner's picture URL
 * into the image view found there. setData shows an item, and clear replaces its URL.
 */
package me.ele.star.homepage.channel.widget.dymbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import me.ele.base.image.EleImageView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class DymBannerItemView extends RelativeLayout {

    public Context mContext;
    public EleImageView mEleImageView;

    public DymBannerItemView(Context context) {
        super(context);
        init(context);
    }

    public DymBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DymBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(mContext, R.layout.starhomepage_banner_item_layout, this);
        mEleImageView = (EleImageView) findViewById(R.id.festival_banner);
    }


    /**
     * A null banner keeps whatever image is already shown.
     */
    public void setData(HomeModel.Result.DymBanner data, int position) {
        if (data == null) {
            return;
        }
        mEleImageView.setImageUrl(data.getBanner_pic());

    }

    /**
     * Guarded because findViewById in init yields null if the layout has no festival_banner view.
     */
    public void clear() {
        if (mEleImageView != null) {
            mEleImageView.setImageUrl("");
        }
    }

}
