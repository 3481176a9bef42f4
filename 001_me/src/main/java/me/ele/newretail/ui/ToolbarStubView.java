/*
 * Acts as a page cell that adds no views of its own; instead it configures the channel toolbar
 * owned by the page content. cellInited keeps the content of a ChannelMagexPage and passes the
 * cell's JSON to updateToolbar. That method maps the JSON to ToolbarData, then sets the subtitle
 * icon, the rotating search hints, search and cart click handling, and a cart exposure event.
 * Tracking paths depend on whether the host is the medicine gate, the market gate or another
 * channel activity. The click handlers cast the host context to NavigationCallback before
 * navigating.
 */
package me.ele.newretail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.Map;

import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexPage;
import me.ele.newretail.R;
import me.ele.newretail.activitys.GateMarketActivity;
import me.ele.newretail.activitys.GateMedicineActivity;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.track.TrackParams;
import me.ele.newretail.vo.SearchHint;
import me.ele.newretail.vp.ChannelMagexPage;
import me.ele.newretail.vp.NavigationCallback;
import me.ele.router.UrlRouter;
import me.ele.router.intent.IntentNavigator;
import me.ele.shopping.utils.theme.BitmapUtils;

public class ToolbarStubView extends FrameLayout implements MagexCell {

    public DataCenter mDataCenter;

    public MagexPage magexPage;

    /**
     * Assigned only in cellInited; until then updateToolbar(ToolbarData) does nothing.
     */
    public PageContent content;

    public JSONObject sourceData;

    public ToolbarStubView(@NonNull Context context) {
        this(context, null);
    }

    public ToolbarStubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarStubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject sourceData, MagexPage magexPage) {
        // Any other page type leaves content null and skips toolbar setup entirely.
        if (magexPage instanceof ChannelMagexPage) {
            content = ((ChannelMagexPage) magexPage).getContent();
            updateToolbar(sourceData);
        }
    }

    public void updateToolbar(JSONObject data) {
        if (data == null) {
            return;
        }
        // fastjson maps the JSON fields onto ToolbarData; a null result ends the update.
        ToolbarData toolbar = data.toJavaObject(ToolbarData.class);

        if (toolbar == null) {
            return;
        }

        updateToolbar(toolbar);
    }

    public void updateToolbar(ToolbarData data) {
        // The toolbar belongs to content, so a call before cellInited or for a non-channel page is
        // a no-op.
        if (data == null || content == null) {
            return;
        }

        final ChannelToolBar toolbar = content.getToolbar();
        // Passes true for the sub-icon flag only when subtitleIconType is exactly 1.
        toolbar.setTitleSubIcon(data.subtitleIconType == 1, "", R.drawable.subtitle_icon_24h);
        toolbar.setHintFlipperData(data.getHintList());
        toolbar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationCallback) getContext()).beforeNavigate();

                // The hint showing at tap time decides both the destination and the tracked
                // keyword; the keyword falls back to an empty string when the hint or its title is
                // missing.
                SearchHint currentHint = toolbar.getCurrentHint();
                if (currentHint != null && currentHint.skipUrl != null) {
                    UrlRouter.from(v.getContext(), currentHint.skipUrl).open();
                }

                Map<String, String> params = TrackParams.create();
                String keyword = "";
                if (currentHint != null && currentHint.titleName != null) {
                    keyword = currentHint.titleName;
                }
                params.put("keyword", keyword);

                // Checks run medicine, then market, then the generic channel path; all three
                // report spmc "search-bar" and spmd "1".
                if (getContext() instanceof GateMedicineActivity) {
                    TrackUtils.trackClick(toolbar.getSearchView(), "/eleme-newretail.ehealth.search-bar--click", params, new TrackUtils.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "search-bar";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                } else if (getContext() instanceof GateMarketActivity) {
                    TrackUtils.trackClick(toolbar.getSearchView(), "/eleme-newretail.emart.search-bar--click", params, new TrackUtils.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "search-bar";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                } else {
                    TrackUtils.trackClick(toolbar.getSearchView(), "/eleme-newretail.channel.search-bar--click", params, new TrackUtils.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "search-bar";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }
        });

        // Exposure is registered on the cart view on each updateToolbar call, with the path chosen
        // by the same host-type rule as the clicks.
        String cartExoseSpm = "/eleme-newretail.channel.cart-icon--expose";
        if (getContext() instanceof GateMedicineActivity) {
            cartExoseSpm = "/eleme-newretail.ehealth.cart-icon--expose";
        } else if (getContext() instanceof GateMarketActivity) {
            cartExoseSpm = "/eleme-newretail.emart.cart-icon--expose";
        }
        TrackUtils.trackExpose(toolbar.getMenuCartView(), cartExoseSpm,
                TrackParams.create(),
                new TrackUtils.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "cart-icon";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

        toolbar.setOnCartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cartClickSpm = "/eleme-newretail.channel.cart-icon--click";
                if (getContext() instanceof GateMedicineActivity) {
                    cartClickSpm = "/eleme-newretail.ehealth.cart-icon--click";
                } else if (getContext() instanceof GateMarketActivity) {
                    cartClickSpm = "/eleme-newretail.emart.cart-icon--click";
                }

                TrackUtils.trackClick(v, cartClickSpm,
                        TrackParams.create(),
                        new TrackUtils.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "cart-icon";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });

                // A logged-out user is sent to the login route and no cart page opens;
                // beforeNavigate is skipped in that branch.
                if (toolbar.getMenuCartView() != null && !toolbar.getMenuCartView().isUserLogin()) {
                    UrlRouter.from(toolbar.getMenuCartView().getContext(), "eleme://login").open();
                } else {
                    ((NavigationCallback) getContext()).beforeNavigate();
                    // The cart URL from the data is used only when it is non-empty and the UC web
                    // SDK reports support; otherwise the native carts route opens.
                    boolean ucsdkSupport = WVUCWebView.getUCSDKSupport();
                    if (!TextUtils.isEmpty(data.cartUrl) && ucsdkSupport) {
                        UrlRouter.from(v.getContext(), data.cartUrl).open();
                    } else {
                        // SINGLE_TOP with CLEAR_TOP reuses a cart activity already in the task and
                        // removes the activities above it, instead of stacking a new copy.
                        IntentNavigator.from(ContextUtils.fromView(v), "eleme://carts")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .start();
                    }
                }
            }
        });
    }

    /**
     * Reads the view's current size, so it depends on layout having run; before layout, both width
     * and height are 0.
     */
    private void setToolbarBackground(@NonNull BitmapDrawable bitmapDrawable, View toolbarIv) {
        if (bitmapDrawable == null || toolbarIv == null) {
            return;
        }
        int width = toolbarIv.getWidth();
        int height = toolbarIv.getHeight();
        Log.d("toolbar", "width :" + width + " height: " + height);
        Bitmap resizeBitmap = BitmapUtils.scaleToWidth(bitmapDrawable.getBitmap(), width);
        // Example: a bitmap scaled to 1080x400 for a 1080x300 view gives an offset of 100, so rows
        // 100 to 399 are kept; a scaled height of 300 or less is used whole.
        int heightOffset = resizeBitmap.getHeight() - height;
        if (heightOffset <= 0) {
            ViewUtils.setBackground(toolbarIv, new BitmapDrawable(resizeBitmap));
        } else {
            // keep the bottom part of the scaled bitmap that fits the view height
            Bitmap clipBitmap = Bitmap.createBitmap(resizeBitmap, 0, heightOffset, width, height);
            ViewUtils.setBackground(toolbarIv, new BitmapDrawable(clipBitmap));
        }
    }


    /**
     * No work happens after bind or unbind; all setup runs in cellInited.
     */
    @Override
    public void postBindView(JSONObject data) {

    }

    @Override
    public void postUnBindView(JSONObject data) {

    }

}
