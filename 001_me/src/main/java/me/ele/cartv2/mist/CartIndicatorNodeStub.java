/*
 * Mist addon stub that builds a cart indicator view and drives it from template attributes and
 * event bus events. parseParams turns the "attr" template object into a quantity pair, a theme, a
 * skin code or skin map, a shop id and a scene-cart flag. applyAttribute pushes these onto the
 * view. ViewState and ViewHolder2 events play the add-food animation toward the indicator, and
 * CartChangedEvent supplies a highlight color. The view size, skin map and fetched skin data are
 * static, so all instances share them. Scene carts are animated instead from a sticky
 * MistViewHolder2 event, which is checked 100 ms after the view is created.
 */
package me.ele.cartv2.mist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.event.MistViewHolder2;
import me.ele.cartv2.event.ViewHolder2;
import me.ele.cartv2.event.ViewState;
import me.ele.cartv2.view.CartIndicatorView;
import me.ele.cartv2.view.utils.AddFoodAnimationHelper;
import me.ele.component.magex.context.BlockInfo;
import me.ele.unifyui.SkinManager;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wm.utils.WmMonitorUtils;

public class CartIndicatorNodeStub extends AbsAddonStub {
    private static final String TAG = "CartIndicatorNodeStub";
    /**
     * Created in createView. It is the animation target and receives the count bump via up().
     */
    private CartIndicatorView mCartIndicatorView;
    /**
     * Captured in createView. Its hashCode is compared with event indexes to tell whether an event
     * came from this activity.
     */
    private Context mContext;
    /**
     * Current and previous counts from the template. An increase (lastQuantity < quantity) is what
     * marks a ViewHolder2 event as selected.
     */
    private int quantity;
    private int lastQuantity;
    protected AddFoodAnimationHelper addFoodAnimation;
    /**
     * Shared by all instances. It keeps the last positive measurement and stays 0 until a view has
     * been measured.
     */
    private static int mFinalViewWidth;
    private static int mFinalViewHeight;
    private CartIndicatorView.CartIndicatorTheme theme;
    /**
     * Theme from the latest CartChangedEvent, used only for its operationIconColor.
     */
    private CartV2ResponseData.PageExt.BizData.Theme2 mCartTheme;
    /**
     * Skin map from the template, shared across instances. It is used only when no skin code is
     * set.
     */
    private static @Nullable JSONObject mSkinMap;
    /**
     * Key looked up in mSkinData when applying attributes. It takes priority over mSkinMap.
     */
    private @Nullable String mSkin;
    /**
     * Styles fetched asynchronously for "wm_cart_skin" and shared across instances. This stays
     * null until the first fetch returns data.
     */
    private @Nullable static JSONObject mSkinData;
    /**
     * When true, ViewHolder2 events are ignored and the sticky MistViewHolder2 path in
     * handleSceneCart is used instead.
     */
    private boolean isSceneCart;
    /**
     * Taken from restaurantId. It selects the shop theme color and must match the sticky event's
     * label.
     */
    private String mShopId;


    @Override
    public View createView(Context context, DisplayAddonNode node) {
        mContext = context;
        EventBusWrapper.getDefault().register(this);
        EventBusWrapper.getDefault().registerSticky(this);
        mCartIndicatorView = new CartIndicatorView(context);
        // Delayed 100 ms so the view has a layout size. Zero sizes are skipped, which keeps a size
        // measured by an earlier instance.
        mCartIndicatorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCartIndicatorView.getWidth() > 0) {
                    mFinalViewWidth = mCartIndicatorView.getWidth();
                }
                if (mCartIndicatorView.getHeight() > 0) {
                    mFinalViewHeight = mCartIndicatorView.getHeight();
                }
                handleSceneCart();
            }
        }, 100);
        // The cast requires the stub to be created with an Activity context; any other context
        // throws ClassCastException.
        addFoodAnimation = new AddFoodAnimationHelper((Activity) context);
        addFoodAnimation.setHighlightColor(ColorUtils2.parseColor(""));
        return mCartIndicatorView;
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        EventBusWrapper.getDefault().unregister(this);
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        // No styles are consumed here.
        return false;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        // Only the "attr" attribute is parsed, and it must be a TemplateObject. The method returns
        // false in every case.
        if (TextUtils.equals(name, "attr")) {
            if (value instanceof TemplateObject) {
                parseParams((TemplateObject) value);
            }
        }
        return false;
    }

    private void parseParams(TemplateObject params) {
        // The values are cast directly, so a non-Integer quantity throws ClassCastException.
        if (params.get("quantity") != null) {
            quantity = (int) params.get("quantity");
        }
        if (params.get("lastQuantity") != null) {
            lastQuantity = (int) params.get("lastQuantity");
        }
        // A new theme is built on each parse, discarding the type, name and skin icons set by an
        // earlier parse.
        theme = new CartIndicatorView.CartIndicatorTheme();
        if (params.get("") != null) {
            String type = (String) params.get("");
            // A non-numeric type string throws NumberFormatException.
            theme.setType(type != null ? Integer.parseInt(type) : 0);
        }

        String shopId = (String) params.get("restaurantId");
        if (shopId != null) {
            this.mShopId = shopId;
            // A shop theme sets the theme name and, if the animation helper already exists, its
            // highlight color.
            if (ShopThemeUtils.hasShopTheme(shopId)) {
                theme.setName(ShopThemeUtils.getThemeColor(shopId));
                if (addFoodAnimation != null) {
                    addFoodAnimation.setHighlightColor(ShopThemeUtils.getThemeColorInt(shopId));
                }
            }
        }

        // 优先级 1: 直接设置皮肤 obj
        Object skin = params.get("skin");
        if (skin != null) {
            // Storing the code triggers an asynchronous style fetch. applyAttribute may therefore
            // run while mSkinData is still null or still holds earlier data.
            mSkin = (String) skin;
            updateSkinData();
        }
        // 优先级 2: 设置皮肤配置 map
        Object skinMap = params.get("skinMap");
        if (skinMap != null) {
            try {
                // If the conversion fails, the error is logged and the previous shared map stays
                // in place.
                mSkinMap = (JSONObject) JSONObject.toJSON(skinMap);
            } catch (Exception e) {
                WmMonitorUtils.logLogicMonitorError("parseSkinMap", e);
            }
        }

        if (params.get("isSceneCart") != null) {
            // The value is cast to boolean, so a non-Boolean value throws ClassCastException.
            isSceneCart = (boolean) params.get("isSceneCart");
        }
    }



    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        CartIndicatorView cartIndicatorView = (CartIndicatorView) view;
        // A skin code disables the map fallback. For example, with skin set and mSkinData not yet
        // fetched, no skin is applied even when mSkinMap is present.
        if (mSkin != null) {
            if (mSkinData != null) {
                JSONObject skinObject = mSkinData.getJSONObject(mSkin);
                updateSkin(skinObject);
            }
        } else if (mSkinMap != null) {
            updateSkin(mSkinMap);
        }
        // The theme stays null until parseParams has run at least once.
        if (theme != null) {
            cartIndicatorView.setTheme(theme);
        }

        DisplayInfo displayInfo = null;
        if (node != null) {
            MistContext mistContext = node.getMistContext();
            if (mistContext != null) {
                displayInfo = mistContext.getDisplayInfo();
                if (displayInfo != null) {
                    // The scale is applied only when the node, its MistContext and the display
                    // info are all available.
                    cartIndicatorView.setScale(displayInfo.getAutoScale());
                }
            }
        }
        // The counts are applied after the theme, so the indicator renders with the theme just
        // set.
        cartIndicatorView.setCount(quantity, lastQuantity);
    }

    private void updateSkin(JSONObject object) {
        // A null object, such as a skin code absent from mSkinData, leaves everything unchanged.
        if (object == null) return;

        String iconAnimation = object.getString("iconAnimation");
        if (!TextUtils.isEmpty(iconAnimation) && theme != null) {
            theme.imageUrl = iconAnimation;
        }
        String iconNormal = object.getString("iconNormal");
        if (!TextUtils.isEmpty(iconNormal) && theme != null) {
            theme.normalIconPath = iconNormal;
        }
        String iconEmpty = object.getString("iconEmpty");
        if (!TextUtils.isEmpty(iconEmpty)) {
            theme.emptyIconPath = iconEmpty;
        }
        String ball = object.getString("ball");
        // The ball image, size and duration configure the flying add-food animation rather than
        // the indicator icons.
        if (!TextUtils.isEmpty(ball) && addFoodAnimation != null) {
            addFoodAnimation.imageUrl = ball;
        }
        Integer ballSize = object.getInteger("ballSize");
        if (ballSize != null && addFoodAnimation != null) {
            addFoodAnimation.iconSize = ballSize;
        }
        Long ballDuration = object.getLong("ballDuration");
        if (ballDuration != null && addFoodAnimation != null) {
            addFoodAnimation.animationDuration = ballDuration;
        }
    }

    public void onEvent(ViewState viewState) {
        MistHelper.LogD(TAG, "onEvent AddFoodEvent");
        if (viewState == null) {
            MistHelper.LogD(TAG, "event is null, return");
            return;
        }
        // The index carries the hashCode of the originating context, so an event posted from
        // another activity is dropped.
        if (mContext.hashCode() != viewState.getIndex()) {
            // 判断不是同一个 Activity，忽略
            MistHelper.LogD(TAG, "not same activity, return");
            return;
        }

        // Only selected states animate. The highlight starts at a default, is replaced by the cart
        // theme's operationIconColor (0 if unparsable), and is replaced again by the shop theme
        // color when one exists.
        if (viewState.isSelected() && addFoodAnimation != null) {
            // Passes the shared measured size so the animation can aim at the indicator even
            // before this view has been measured.
            addFoodAnimation.setCartIndicator(mCartIndicatorView, mFinalViewWidth, mFinalViewHeight);

            int mHighlightColor = ColorUtils2.parseColor("");
            if (mCartTheme != null && !TextUtils.isEmpty(mCartTheme.operationIconColor)) {
                mHighlightColor = ColorUtils2.parseColorOrDefault(mCartTheme.operationIconColor, 0);
            }
            // 主动皮肤优先级高于 cart 中返回的颜色
            if (ShopThemeUtils.hasShopTheme(mShopId)) {
                mHighlightColor = ShopThemeUtils.getThemeColorInt(mShopId);
            }
            addFoodAnimation.setHighlightColor(mHighlightColor);
            addFoodAnimation.showAddFoodAnimation(null, viewState.getView(), null, mHighlightColor);
            // up() is called after the animation starts.
            mCartIndicatorView.up();
        }
    }

    public void onEvent(ViewHolder2 viewHolder2) {
        // Scene carts rely on handleSceneCart instead, so these events are dropped.
        if (isSceneCart) {
            return;
        }
        // Selected only when the count grew. For example, lastQuantity 2 and quantity 3 gives
        // true, while 3 and 3 gives false.
        ViewState viewState = new ViewState(viewHolder2.getView(), lastQuantity >= quantity ? false : true);
        viewState.setIndex(viewHolder2.getIndex());
        viewState.setLabel(viewHolder2.getLabel());
        onEvent(viewState);
    }

    public void onEvent(CartChangedEvent event) {
        if (event != null) {
            // A null event leaves the stored theme unchanged, and later events replace it.
            mCartTheme = event.getTheme();
        }
    }

    /**
     * Static, so every instance's skin lookup reads the result. A null response keeps the
     * previously fetched data.
     */
    private static void updateSkinData() {
        SkinManager.getInstance().getStylesBySkinCode("wm_cart_skin", mSkinData1 -> {
            if (mSkinData1 != null) {
                mSkinData = mSkinData1;
            }
        });
    }

    private void handleSceneCart() {
        if (!isSceneCart) return;

        // Reads the last sticky MistViewHolder2 without consuming it. It is removed only after a
        // full match.
        MistViewHolder2 mistViewHolder2 = EventBusWrapper.getDefault().getStickyEvent(MistViewHolder2.class);
        if (mistViewHolder2 == null) {
            return;
        }
        CartMistDTO mistDTO = mistViewHolder2.getMist();
        if (mistDTO.data != null
                && mistDTO.data.page != null
                && mistDTO.data.page.data != null
        ) {
            BlockInfo wmCartBlock = mistDTO.data.page.data.get("wm_cart_bar");
            if (wmCartBlock != null && wmCartBlock.fields != null) {
                JSONObject cartIconObject = wmCartBlock.fields.getJSONObject("cartIcon");
                if (cartIconObject == null) return;
                int lastQ = cartIconObject.getIntValue("lastQuantity");
                int targetQ = cartIconObject.getIntValue("quantity");
                // The event must describe the same quantity change this stub parsed. For example,
                // an event going from 1 to 2 is ignored by a stub that holds 2 to 3.
                if (lastQ != lastQuantity || targetQ != quantity) {
                    return;
                }

                if (mContext.hashCode() != mistViewHolder2.getIndex()) {
                    // judge if not the same Activity, discard
                    MistHelper.LogD(TAG, "not same activity, return");
                    return;
                }

                // The event label must equal this stub's shop id, as compared by
                // StringUtils2.equalsIgnoreNull.
                if (!StringUtils2.equalsIgnoreNull(mShopId, mistViewHolder2.getLabel())) {
                    return;
                }

                // Selected when the count grew (lastQ < targetQ), matching the rule in the
                // ViewHolder2 path.
                ViewState viewState = new ViewState(mistViewHolder2.getView(), lastQ < targetQ);
                viewState.setIndex(mistViewHolder2.getIndex());
                viewState.setLabel(mistViewHolder2.getLabel());
                onEvent(viewState);
                // The sticky event is removed after it is handled, so a later instance with the
                // same state does not replay the animation.
                EventBusWrapper.getDefault().removeSticky(mistViewHolder2);
            }
        }
    }
}
