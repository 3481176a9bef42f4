/*
 * Renders one promotional activity entry as a tile with a title, subtitle and picture, and opens
 * the entry's URL through WebRouter when tapped. Each constructor inflates the layout chosen by
 * getLayoutResId and looks up the three child views. setData then fills them from a
 * HomeModel.ActivityItem and builds a light grey background whose rounded corners depend on
 * bgCorner. Subclasses change only the layout, so the layout they return must hold the same three
 * view ids. setBgCorner must be called before setData for the corner choice to take effect.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.image.EleImageView;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class BaseShopListActivityItemView extends LinearLayout {

    public TextView mTitle;
    public TextView mSubTitle;
    public Context mContext;
    public EleImageView mPic;
    /**
     * Set only by the position constructor; the other constructors leave it at 0.
     */
    public int mIndex;
    /**
     * Corner style read by setBackGround: 1 to 4 round one corner, 5 and 6 round a whole side, and
     * 0 or any other value leaves all corners square.
     */
    public int bgCorner;

    public BaseShopListActivityItemView(Context context, int position) {
        super(context);
        this.mContext = context;
        this.mIndex = position;
        init();
    }

    public BaseShopListActivityItemView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BaseShopListActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Called from every constructor, so getLayoutResId runs before a subclass's own fields are
     * initialised. Overrides must return a constant and not read subclass state.
     */
    private void init() {
        inflate(mContext, getLayoutResId(), this);
        mTitle = (TextView) findViewById(R.id.activity_item_title);
        mSubTitle = (TextView) findViewById(R.id.activity_item_sub_title);
        mPic = (EleImageView) findViewById(R.id.activity_item_title_pic);
    }

    public int getLayoutResId() {
        return R.layout.starhomepage_shoplist_activity_item_view_h;
    }

    public void setData(final HomeModel.ActivityItem item) {
        // The colour changes only when one is given, so a reused view keeps the colour from its
        // previous item. The text, by contrast, is always reset.
        if (!TextUtils.isEmpty(item.getTitleColor()))
            mTitle.setTextColor(parseColorSafe(item.getTitleColor(), "#4d4d4d"));

        if (!TextUtils.isEmpty(item.getTitle()))
            mTitle.setText(item.getTitle());
        else mTitle.setText("");

        if (!TextUtils.isEmpty(item.getSubTitleColor()))
            mSubTitle.setTextColor(parseColorSafe(item.getSubTitleColor(), "#4d4d4d"));

        if (!TextUtils.isEmpty(item.getDescription()))
            mSubTitle.setText(item.getDescription());
        else mSubTitle.setText("");
        // With no image URL the picture is left untouched, so it can still show the previous
        // item's image.
        if (!TextUtils.isEmpty(item.getImgUrl()))
            mPic.setImageUrl((Utils.convertURLNew(item.getImgUrl(), 166, 166)));
        setBackGround(bgCorner);
        // Each call replaces the previous listener, so a tap opens the URL of the most recently
        // bound item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null){
                    WebRouter.openUrl(item.getUrl(), getContext());
                }
            }
        });
    }

    private void setBackGround(int type) {
        // Every rounded corner uses this 9 dp radius, converted to pixels.
        final int corner = Utils.dip2px(mContext, 9);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        switch (type) {
            case 1: {
                //左上圆角
                drawable.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, 0, 0});
                break;
            }
            case 2: {
                //右上圆角
                drawable.setCornerRadii(new float[]{0, 0, corner, corner, 0, 0, 0, 0});
                break;
            }
            case 3: {
                //左下圆角
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, corner, corner});
                break;
            }
            case 4: {
                //右下圆角
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, corner, corner, 0, 0});
                // Cases 4 and 6 are the only ones that also set corner radii on the picture.
                mPic.setCornersRadii(0, 0, 0, corner);
                break;
            }
            case 5: {
                //左边圆角
                drawable.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
                break;
            }
            case 6: {
                //右边圆角
                drawable.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
                mPic.setCornersRadii(0, 0, corner, corner);
                break;
            }
            default:
                break;
        }
        // The fill is the same light grey for every case; the white fallback applies only if this
        // fixed string failed to parse.
        drawable.setColor(parseColorSafe("#F9F9F9", "#ffffff"));
        Utils.setBackground(this, drawable);
    }

    /**
     * Color.parseColor throws on text it cannot read. For example, a title colour of "#12" falls
     * back to "#4d4d4d". Catching Exception means any failure uses the default, but the default
     * must itself parse; both callers pass valid literals.
     */
    private int parseColorSafe(String color, String defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }
    }

    public void setBgCorner(int bgCorner) {
        this.bgCorner = bgCorner;
    }

}
