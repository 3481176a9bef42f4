/*
 * Builds the cart view from the cart_view_v3 layout inflated into the given parent, exposes its
 * mist food view and float view, and switches a loading container on and off. When the cart
 * skeleton switch is on, the constructor sets up a synchronous Mist skeleton render into the
 * skeleton loading group unless its degrade config reports it degraded. showRetry later pushes a
 * loadError flag into that same builder. hideLoading hides and then drops the loading container,
 * so showLoading and showRetry stop touching it afterwards. Each method first asks
 * AndroidInstantRuntime whether a replacement is registered for its key and, if so, hands the call
 * to ipc$dispatch instead of running its body.
 */
package me.ele.cartv2.cart.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.wmskeleton.MistLauncher;
import me.ele.cart.util.CartFeatureSwitch;

public class LocalCartViewHolderV2 implements ICartViewHolder {
    private static transient IpChange $ipChange;
    /**
     * Read once in the constructor and checked by setupSkeleton and showRetry, so a change of the
     * switch only affects holders created afterwards.
     */
    private final boolean mEnableSkeleton;
    private final ViewGroup mLoadingView;
    /**
     * Fixed payload holding loadError "true"; setupSkeleton fills it and showRetry sends it to the
     * skeleton builder.
     */
    private final JSONObject mistDataTrue = new JSONObject();
    protected CartFoodMistView mCartMenuMistView;
    public final CartFloatView mCartFloatView;
    /**
     * Set to null by hideLoading, after which neither showLoading nor showRetry can make it
     * visible again.
     */
    private View loaindingContainer;
    /**
     * Stays null when the skeleton switch is off, which is why showRetry checks it before use.
     */
    private MistLauncher.MistViewBuilder builder;
    private String mShopId;

    public LocalCartViewHolderV2(@NonNull ViewGroup viewGroup) {
        this.mEnableSkeleton = CartFeatureSwitch.isCartSkeletonEnabled();
        // Inflating with the parent as root attaches the layout to viewGroup and returns
        // viewGroup, so the lookups below search the whole parent.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_view_v3, viewGroup);
        this.mLoadingView = (ViewGroup) inflate.findViewById(R.id.skeleton_cart_loading);
        this.loaindingContainer = inflate.findViewById(R.id.cart_loading);
        this.mCartMenuMistView = (CartFoodMistView) inflate.findViewById(R.id.mist_food_popup_view);
        this.mCartFloatView = (CartFloatView) inflate.findViewById(R.id.cart_float_view);
        // Runs after the lookups because the skeleton builder targets mLoadingView.
        setupSkeleton();
    }

    @Override
    public void showLoading() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26975")) {
            iSurgeon.ipc$dispatch("26975", new Object[] { this });
        } else if (this.loaindingContainer != null) {
            this.loaindingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShopId(String shopId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26964")) {
            iSurgeon.ipc$dispatch("26964", new Object[] { this, shopId });
            return;
        }
        mShopId = shopId;
    }

    private void setupSkeleton() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26969")) {
            iSurgeon.ipc$dispatch("26969", new Object[] { this });
            return;
        }
        // Filled whether or not the skeleton is enabled, so the payload is ready whenever
        // showRetry needs it.
        mistDataTrue.put("loadError", "true");
        if (mEnableSkeleton) {
            JSONObject data = new JSONObject();
            // storeId takes mShopId as it stands at the moment this runs.
            data.put("storeId", mShopId);
            builder = new MistLauncher.MistViewBuilder()
                    .setTarget(mLoadingView) //布局view
                    .setSync(true)     // 同步渲染
                    .setData(data)
                    .loadDegradeConfig("wm_cart_skeleton", "wm_shop_cart_skeleton");
            // When the degrade config marks the skeleton degraded, setup is skipped but builder is
            // still assigned, so showRetry still sends it data.
            if (!builder.isDegraded()) {
                builder.setup();
            }
        }
    }

    @Override
    public void hideLoading() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26960")) {
            iSurgeon.ipc$dispatch("26960", new Object[] { this });
            return;
        }
        if (this.loaindingContainer != null) {
            this.loaindingContainer.setVisibility(View.GONE);
        }
        // Dropping the reference makes later show calls leave the container alone.
        this.loaindingContainer = null;
    }

    @Override
    public void showRetry() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26981")) {
            iSurgeon.ipc$dispatch("26981", new Object[] { this });
        } else {
            if (loaindingContainer != null) {
                loaindingContainer.setVisibility(View.VISIBLE);
            }
            if (mEnableSkeleton) {
                if (builder != null) {
                    // Updates the data of the existing skeleton builder rather than building a new
                    // one.
                    builder.updateData(mistDataTrue);
                }
            }
        }
    }

    @Override
    public View getContentView() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26955")) {
            return (View) iSurgeon.ipc$dispatch("26955", new Object[] { this });
        }
        // The content view is the same object that getCartMenuMistView returns.
        return mCartMenuMistView;
    }


    @Override
    public CartFoodMistView getCartMenuMistView() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26950")) {
            return (CartFoodMistView) iSurgeon.ipc$dispatch("26950", new Object[] { this });
        }
        return mCartMenuMistView;
    }

    @Override
    public CartFloatView getCartFloatView() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "26941")) {
            return (CartFloatView) iSurgeon.ipc$dispatch("26941", new Object[] { this });
        }
        return mCartFloatView;
    }
}
