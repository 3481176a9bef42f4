/*
 * Builds a home-screen category entrance tile with an icon, a title and an optional badge, and
 * fills them from a CategoryEntrance in update. update stores the index and image hash, then calls
 * applySkin to choose the icon. A skin URL from the activity's SkinViewModel takes precedence over
 * the entrance's own image hash, and mStyle records which source was used. While the view is
 * attached to a window, it listens for a local "me.ele.skin.update" broadcast and reruns
 * applySkin, so icons follow skin changes without another update call.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewBinder;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.tracker.PageViewInfo;
import me.ele.base.utils.ColorUtil;
import me.ele.base.utils.StringUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CategoryEntrance;
import me.ele.shopping.biz.model.HomeStyle;
import me.ele.shopping.ui.home.HomeCell;
import me.ele.skin.SkinViewModel;

public class CategoryItemView extends RelativeLayout implements HomeCell {

    @BindView(R.id.entrance_image)
    public EleImageView image;

    @BindView(R.id.entrance_title)
    public TextView title;

    @BindView(R.id.icon_text)
    public TextView iconText;

    /**
     * -1 means no entrance is bound yet, so applySkin does nothing and any skin broadcast that
     * arrives earlier is ignored.
     */
    public int mIndex = -1;
    public String mImageHash;

    //广播，通知图片改变
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            applySkin();
        }
    };

    /**
     * 1 when the icon came from a skin URL, 0 when it came from the image hash or was cleared.
     */
    public int mStyle = 0;


    public CategoryItemView(Context context) {
        this(context, null);
    }

    public CategoryItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view itself, so its children must exist before
        // ViewBinder.bind looks them up.
        inflate(getContext(), R.layout.sp_item_home_entrance, this);
        ViewBinder.bind(this);
        setClipToPadding(false);
    }

    public View getIconText() {
        return iconText;
    }

    public void update(int index, final CategoryEntrance entrance) {
        // A null entrance hides the tile but keeps its space (INVISIBLE, not GONE), and leaves
        // mIndex and mImageHash from any earlier binding unchanged.
        if (entrance == null) {
            setClickable(false);
            setVisibility(INVISIBLE);

            return;
        }

        mIndex = index;
        mImageHash = entrance.getImageHash();
        //设置皮肤
        applySkin();

        // The badge shows only when the flag is set and the text is non-empty; otherwise it is
        // removed from layout.
        if (entrance.isIconTextVisible() && StringUtils.isNotEmpty(entrance.getIconText())) {
            iconText.setVisibility(VISIBLE);
            iconText.setText(entrance.getIconText());
        } else {
            iconText.setVisibility(GONE);
        }
        title.setText(entrance.getName());

        setTag(R.id.page_view_key, PageViewInfo.create("品类入口", entrance.getName()));
    }

    /**
     * 获得皮肤图片，并设置到图片控件上
     */
    final void applySkin() {
        // 尚未绑定数据
        if (mIndex == -1) {
            return;
        }

        // 从Skin中获取ImageUrl
        String imageUrl = getImageUrl(getContext(), mIndex);
        // The skin URL is tried first, then the hash at size 134; with neither, the image is
        // cleared so an icon from an earlier binding is not left showing.
        if (!TextUtils.isEmpty(imageUrl)) {
            setStyle(1);
            image.setImageUrl(ImageUrlBuilder.of(imageUrl).optimize(true));
        } else if (!TextUtils.isEmpty(mImageHash)) {
            setStyle(0);
            image.setImageUrl(ImageUrlBuilder.of(mImageHash).size(134).optimize(true));
        } else {
            setStyle(0);
            image.setImageUrl("");
        }
    }

    /**
     * 根据Index从皮肤中获取图片地址
     */
    public static String getImageUrl(Context context, int index) {
        try {
            // Only a FragmentActivity can supply the activity-scoped SkinViewModel; any other
            // context yields "", which makes applySkin fall back to the hash.
            if (context instanceof FragmentActivity) {
                SkinViewModel skinViewModel =
                        ViewModelProviders.of((FragmentActivity) context).get(
                                SkinViewModel.class);
                return skinViewModel.getSkinUrl("mainTemplateSkins", index);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }

        return "";
    }

    // 仅仅设置样式，不更新 mIndex 和 mImageHash
    private void setStyle(int style) {
        this.mStyle = style;
    }

    public int getStyle() {
        return mStyle;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistration on detach, so a detached tile stops
        // reacting to skin updates.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("me.ele.skin.update"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void convert(HomeStyle.CellStyle style) {
        // 0xff666666 is passed as the fallback title color.
        title.setTextColor(ColorUtil.parseColor(style.getTitleStyle().getColor(), 0xff666666));
    }
}
