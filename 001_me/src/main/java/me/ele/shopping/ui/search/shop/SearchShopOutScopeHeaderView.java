/*
 * Shows a header row with a shop logo and a sentence that contains a count and the search keyword,
 * with the keyword colored blue. The layout is inflated and its views injected in the constructor,
 * so bindData can be called right after creation. bindData sets the divider, the text span and an
 * image load that falls back to a default logo.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadFailReason;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;

public class SearchShopOutScopeHeaderView extends LinearLayout {

    @BindView(R.id.iv_welcome_text_shade)
    protected ImageView logo;

    @BindView(R.id.timeline_list)
    protected TextView content;

    @BindView(me.ele.shopping.R.id.loading_arrow)
    protected View dividerBottom;

    public SearchShopOutScopeHeaderView(Context context) {
        this(context, null);
    }

    public SearchShopOutScopeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchShopOutScopeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_search_shop_out_scope_header, this);
        this.setBackgroundResource(me.ele.shopping.R.drawable.sp_selector_food_list_item);
        this.setOrientation(VERTICAL);
        ViewInjector.inject(this);
    }

    public void bindData(Shop2 shop, int targetOffset, String keyword, boolean showDivider) {
        dividerBottom.setVisibility(showDivider ? VISIBLE : GONE);
        // The span assumes the keyword sits right before the last seven characters of the
        // formatted string. Example: a 30-character text with a 3-character keyword colors
        // characters 20 to 22. keyword must be non-null.
        SpannableString spanTxt = new SpannableString(ResourceUtils2.getString(me.ele.shopping.R.string.sp_search_out_shop, targetOffset, keyword));
        spanTxt.setSpan(new ForegroundColorSpan(ResourceUtils2.getColor(me.ele.shopping.R.color.blue)),
                spanTxt.length() - 7 - keyword.length(),
                spanTxt.length() - 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spanTxt);
        // Loads the logo at size 32 with the default logo as placeholder; a failed load sets the
        // default logo again and a successful load makes the view visible.
        ImageLoader.getInstance()
                .size(32)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(String url, View view) {
                        view.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onFail(String url, View view, ImageLoadFailReason reason) {
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageDrawable(ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_shop_logo_default));
                        }
                    }
                })
                .load(shop.getImageUrl())
                .placeholder(me.ele.shopping.R.drawable.sp_shop_logo_default)
                .into(logo);
    }
}
