/*
 * Fetches a food's set-meal detail and shows a bottom-sheet dialog where the user picks items from
 * each package group, then adds the meal to the cart or posts a selection event. newInstance
 * stores the arguments and calls requestSetMeal, whose success callback either dismisses and opens
 * the SKU page, or passes the result to showDialog. showDialog stores the result with setResult
 * and then shows the fragment or re-renders it. renderPage chooses an error state or the content,
 * and refresh rebuilds one GroupModel per package group into selectors, which SetMealAdapter binds
 * row by row. Each group's SelectionCallback writes the picked items into selectedItems, which the
 * info header, the confirm-button check and submit all read back.
 */
package me.ele.cartv2.ui.food;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.LogUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartService;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.biz.api.CartApi;
import me.ele.cartv2.biz.mtop.MtopRequest.ServiceError;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.event.SetMealSelectEvent;
import me.ele.cartv2.ui.food.price.PriceHelper;
import me.ele.cartv2.ui.food.setmeal.FlowSelector;
import me.ele.cartv2.ui.food.setmeal.SelectLimit;
import me.ele.cartv2.ui.food.setmeal.SetMealInfoLayout;
import me.ele.cartv2.ui.food.setmeal.SetMealItemView;
import me.ele.cartv2.ui.food.setmeal.SetMealSelector;
import me.ele.cartv2.ui.food.setmeal.SetMealTextHelper;
import me.ele.component.errorview.EleErrorView;

import rx.functions.Action1;

public class SelectSetMealFragment extends BottomSheetDialogFragment {
    public static final String TAG = "SelectSetMealFragment";

    private static int PADDING = DensityUtils.dpToPx(8.0f);

    private View rootView;
    private View dismissButton;
    private RecyclerView recyclerView;

    private View contentLayout;
    private View errorLayout;
    private EleErrorView errorView;

    private SetMealInfoLayout infoLayout;
    private TextView confirmButton;
    /**
     * One GroupModel per package group, in specFood order. refresh clears and refills this list
     * before notifying the adapter, which reads its size and positions directly.
     */
    private ArrayList<SetMealSelector.GroupModel> selectors = new ArrayList();
    /**
     * Items chosen per group, filled only by SelectionCallback and keyed by the PackageGroup
     * objects from specFood.packageGroupList. refresh does not clear it, and a group is absent
     * until its first selection change.
     */
    private HashMap<PackageGroup, List<SetMealItemView.ItemModel>> selectedItems = new HashMap();
    private SetMealAdapter adapter;
    /**
     * Set by the request error path. It is cleared only when setResult gets a non-null result, and
     * renderPage checks it before anything else.
     */
    private ServiceError lastError;
    private FoodDetail result;
    private SpecFood specFood;
    private String foodId;
    private String shopId;
    private CartV2ResponseData.CartData.OperationArea.OperationInfo operationInfo;
    private ArrayList<String> skuIds;
    /**
     * -1 comes from the shorter factory overloads. In submit, -1 means adding straight to the cart
     * through cartService, and any other value means posting a SetMealSelectEvent.
     */
    private int sourceType;

    @Inject
    public CartService cartService;
    /**
     * Merged last into both tracking maps, so any of its keys replace the shopid, skuid or
     * sub_skuid values set before it.
     */
    private Map trackParams;
    private View.OnClickListener dismissListener;
    private View.OnClickListener reloadListener;

    @Inject
    public CartApi cartApi;

    public SelectSetMealFragment() {
    }

    public static SelectSetMealFragment newInstance() {
        return new SelectSetMealFragment();
    }

    /**
     * Delegates with sourceType -1, so a confirmed selection goes directly to the cart.
     */
    public static SelectSetMealFragment newInstance(String foodId,
            String shopId,
            ArrayList<String> skuIds,
            CartV2ResponseData.CartData.OperationArea.OperationInfo operationInfo,
            FragmentActivity activity) {
        return newInstance(foodId,
                shopId,
                skuIds,
                operationInfo,
                -1,
                activity);
    }

    /**
     * Same as the overload above, but with no operation info, so the confirm button falls back to
     * the default colour.
     */
    public static SelectSetMealFragment newInstance(String foodId,
            String shopId,
            ArrayList<String> skuIds,
            FragmentActivity activity) {
        return newInstance(foodId,
                shopId,
                skuIds,
                null,
                -1,
                activity);
    }

    public static SelectSetMealFragment newInstance(String foodId,
            String shopId,
            ArrayList<String> skuIds,
            CartV2ResponseData.CartData.OperationArea.OperationInfo operationInfo,
            int sourceType,
            FragmentActivity activity) {
        return newInstance(
                foodId,
                shopId,
                skuIds,
                operationInfo,
                null,
                sourceType,
                activity
        );
    }

    /**
     * Main factory that every argument-taking overload ends in. It returns an unshown fragment and
     * starts the request, and the dialog appears only later, from the response callback.
     */
    public static SelectSetMealFragment newInstance(String foodId,
            String shopId,
            ArrayList<String> skuIds,
            CartV2ResponseData.CartData.OperationArea.OperationInfo operationInfo,
            Map trackParams,
            int sourceType,
            FragmentActivity activity) {
        //setup
        SelectSetMealFragment instance = newInstance();
        // Injection must come before requestSetMeal, because that method calls querySetMeal on
        // fragment.cartApi straight away.
        ViewInjector.inject(instance);
        instance.foodId = foodId;
        instance.skuIds = skuIds;
        instance.sourceType = sourceType;
        instance.shopId = shopId;
        instance.operationInfo = operationInfo;
        instance.trackParams = trackParams;

        //request
        requestSetMeal(foodId, shopId, skuIds, operationInfo, sourceType, activity, instance);
        // The response may arrive after this returns. Callers do not need to show the instance,
        // because showDialog does that once data or a ServiceError arrives.
        return instance;
    }

    @Override
    public int getTheme() {
        return 2131820880;
    }

    /**
     * Also run again by reloadListener with the same fragment, so a reload sends its result back
     * through showDialog to the fragment that is already showing.
     */
    public static void requestSetMeal(final String foodId,
            final String shopId,
            final ArrayList<String> skuIds,
            final CartV2ResponseData.CartData.OperationArea.OperationInfo operationInfo,
            final int sourceType,
            final FragmentActivity activity,
            final SelectSetMealFragment fragment) {

        fragment.cartApi.querySetMeal(shopId, foodId, skuIds)
                .subscribe(result -> {
                            try {
                                // A fragment transaction committed after the activity has saved
                                // its state throws IllegalStateException, so nothing is shown once
                                // the host is finishing, destroyed or saved.
                                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                                        && activity.getSupportFragmentManager() != null
                                        && !activity.getSupportFragmentManager().isStateSaved()) {
                                    // A usable result has no errorPage. Both a null result and a
                                    // result with an errorPage go to the else branch, where the
                                    // dialog shows an error state.
                                    if (result != null && result.errorPage == null) {
                                        // itemType 0 opens the sku page instead of this dialog
                                        if (result.itemType == 0) {
                                            if (fragment != null && fragment.isAdded()) {
                                                fragment.dismiss();
                                            }
                                            openFoodSkuPage(foodId, operationInfo, sourceType, activity, result);
                                        } else if (fragment.hasPackageGroups(result)) {
                                            showDialog(activity, fragment, result);
                                        }
                                    } else {
                                        showDialog(activity, fragment, result);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.log("SelectSetMealFragment", "crash when request success ", e);
                                // Rethrown after logging, so the exception is not swallowed by
                                // this callback.
                                throw e;
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                try {

                                    if (activity != null && !activity.isFinishing() && !activity
                                            .isDestroyed()
                                            && activity.getSupportFragmentManager() != null && !activity
                                            .getSupportFragmentManager().isStateSaved()) {
                                        // Only ServiceError produces an error dialog. Any other
                                        // throwable is dropped here, and the dialog is never shown
                                        // for it.
                                        if (throwable instanceof ServiceError) {
                                            // The error must be stored before showDialog, because
                                            // setResult(null) leaves lastError untouched, so
                                            // renderPage then picks the error branch.
                                            fragment.setError((ServiceError) throwable);
                                            showDialog(activity, fragment, null);
                                        }
                                    }

                                } catch (Exception e) {
                                    LogUtils.log(TAG, "crash when request error ", e);
                                }
                            }
                        });
    }

    public static void openFoodSkuPage(
            String foodId,
            CartV2ResponseData.CartData.OperationArea.OperationInfo operationInfo,
            int sourceType,
            FragmentActivity activity,
            FoodDetail result) {
        SelectFoodSkuActivity4.start(
                activity,
                result,
                foodId,
                operationInfo,
                sourceType
        );
    }

    /**
     * Repeats the host-state guard because it is also reached directly. The tag lookup decides
     * between a first show, where onResume triggers renderPage, and a re-render of a dialog that
     * is already added, such as after a reload.
     */
    public static void showDialog(FragmentActivity activity,
            SelectSetMealFragment fragment,
            FoodDetail result) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || activity
                .getSupportFragmentManager() == null
                || activity.getSupportFragmentManager().isStateSaved()) {
            LogUtils.log(TAG, "activity is saved state and do not add fragment");
            return;
        }
        // A null result leaves the previous specFood in place. renderPage still shows an error,
        // either because lastError is set or because result is null.
        fragment.setResult(result);
        if (activity.getSupportFragmentManager().findFragmentByTag("selectsetmeal") == null) {
            fragment.show(activity.getSupportFragmentManager(), "selectsetmeal");
        } else {
            fragment.renderPage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(2131494701, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Background and view lookups happen here, after onCreateView has inflated rootView
        // without a parent.
        rootView.setBackground(getResources().getDrawable(2131234121));
        infoLayout = (SetMealInfoLayout) rootView.findViewById(R.id.info_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.setmeal_recyclerView);
        dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Retries the same request with the fragment's stored arguments. Nothing happens if the
        // context is not a FragmentActivity.
        reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof FragmentActivity) {
                    requestSetMeal(foodId,
                            shopId,
                            skuIds,
                            operationInfo,
                            sourceType,
                            (FragmentActivity) getContext(),
                            SelectSetMealFragment.this);
                }
            }
        };

        adapter = new SetMealAdapter();
        recyclerView.setAdapter(adapter);

        contentLayout = rootView.findViewById(R.id.setmeal_dialog_contentLayout);
        errorLayout = rootView.findViewById(R.id.error_layout);

        errorView = (EleErrorView) rootView.findViewById(R.id.error_view);
        // Initial error-view setup. showError and showErrorType later replace the positive-button
        // listener, depending on whether a retry makes sense.
        errorView.setErrorType(0);
        errorView.setPositiveButtonEnable(true);
        errorView.setPositiveButtonText("返回");
        errorView.setOnPositiveClickListener(dismissListener);

        dismissButton = rootView.findViewById(R.id.setmeal_dismiss_button);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton = (TextView) rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks validity again at click time, so submit never runs with an incomplete
                // selection, even if the enabled state has not caught up.
                if (isSelectionValid()) {
                    submit();
                    dismiss();
                }
            }
        });
    }

    /**
     * Swaps the content for the error view, with text chosen by the caller and a listener that
     * either reloads or dismisses.
     */
    private void showError(String title, String subtitle, View.OnClickListener listener) {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorView.setErrorTitle(title);
        errorView.setErrorSubtitle(subtitle);
        errorView.setOnPositiveClickListener(listener);
    }

    /**
     * Returns without change if the error views have not been bound yet. The MTOP response code is
     * passed straight to the error view as its type.
     */
    private void showErrorType(int type, View.OnClickListener listener) {
        if (errorLayout == null || errorView == null) {
            return;
        }
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorView.setErrorType(type);
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(listener);
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a spec food. When no group has a selection, nothing is sent, but the
     * click is still tracked.
     */
    private void submit() {
        if (specFood == null) {
            return;
        }
        List<List<PackSku>> packageSkus = collectPackageSkus();
        if (specFood != null && CollectionUtils2.isNotEmpty(packageSkus)) {
            // The -1 default from the factory overloads picks the direct cart add. Any other
            // sourceType hands the selection to event subscribers instead.
            if (sourceType != -1) {
                SetMealSelectEvent event = new SetMealSelectEvent();
                event.setSpecFood(specFood);
                event.setShopId(shopId);
                event.setSourceType(sourceType);
                event.setPackageSkus(packageSkus);
                EventBus2.getInstance().post(event);
            } else {
                // Cart payload: packageSubFoods is the list of per-group sku lists from
                // collectPackageSkus, sent next to the main food's skuId and id.
                HashMap<String, Object> selectData = new HashMap<>();
                selectData.put("step", 1);
                selectData.put("skuId", specFood.getSkuId());
                selectData.put("id", specFood.getFoodId());
                selectData.put("foodType", 7);
                selectData.put("packageSubFoods", packageSkus);
                cartService.addFood(shopId,
                        selectData,
                        getContext(),
                        null,
                        null
                );
            }
        }

        // Runs on every confirm that passes the spec-food check, whichever branch above was taken.
        trackSelectionClick(packageSkus);
    }

    /**
     * Builds one list per group that has both skus and a current selection, skipping the other
     * groups entirely, so an outer index does not match a group index. Within a group, skus keep
     * the group's order, not the order they were picked. Example: group A has skus a1, a2, a3 with
     * a3 then a1 selected, and group B has no entry. The result is [[a1, a3]]. A sku that appears
     * twice in the selection is added twice.
     */
    private List<List<PackSku>> collectPackageSkus() {
        // Callers reach this only after specFood is known to be non-null, because submit checks it
        // and refresh returns early without it.
        if (!CollectionUtils2.isNotEmpty(specFood.packageGroupList)) {
            return new ArrayList<List<PackSku>>();
        }
        List<List<PackSku>> lists = new ArrayList();
        for (PackageGroup group : specFood.packageGroupList) {
            List<SetMealItemView.ItemModel> selectedItems = this.selectedItems.get(group);
            if (group == null || CollectionUtils2.isEmpty(group.getPackSkus()) || selectedItems == null
                    || CollectionUtils2.isEmpty(selectedItems)) {
                continue;
            }
            List<PackSku> skus = new ArrayList<>();
            for (PackSku sku : group.getPackSkus()) {
                if (sku != null) {
                    for (SetMealItemView.ItemModel selected : selectedItems) {
                        if (sku.equals(selected.sku)) {
                            skus.add(selected.sku);
                            // not break;
                        }
                    }
                }
            }
            lists.add(skus);
        }
        return lists;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPeekHeight2();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderPage();
    }

    /**
     * Priority order: a stored ServiceError, then a missing result, then a result flagged as an
     * error with an error page, and otherwise the content. A result with an errorPage but error
     * set to false falls through to the content branch.
     */
    public void renderPage() {
        if (lastError != null && lastError.getMtopResponse() != null) {
            // An API-locked response gets a fixed busy message with a reload action. Other
            // response codes are mapped to error-view types.
            if (lastError.getMtopResponse().isApiLockedResult()) {
                showError("人太多挤破头了", "访问人数较多，稍等一会儿就好了", reloadListener);
            } else {
                showErrorType(lastError.getMtopResponse().getResponseCode(), reloadListener);
            }
        } else if (result == null) {
            showError("商品不存在", null, dismissListener);
        } else if (result.error && result.errorPage != null) {
            showError(result.errorPage.title, result.errorPage.subTitle, dismissListener);
        } else {
            showContent();
            // Rebuilt on every render because its enabled colour depends on operationInfo.
            confirmButton.setBackground(createButtonBackground());
            Map<String, String> map = new ArrayMap<>();
            if (result != null) {
                map.put("shopid", shopId);
            }
            if (specFood != null) {
                map.put("skuid", this.specFood.getId());
            }
            if (specFood != null && CollectionUtils2.isNotEmpty(specFood.packageGroupList)) {
                List<List<PackSku>> packSkuLists = new ArrayList<>();

                for (PackageGroup packageGroup : specFood.packageGroupList) {
                    if (packageGroup != null && CollectionUtils2.isNotEmpty(packageGroup.getPackSkus())) {
                        packSkuLists.add(packageGroup.getPackSkus());
                    }
                }
                // For the exposure event, sub_skuid lists every sku of every group, not just the
                // selected ones.
                map.put("sub_skuid", joinSkuIds(packSkuLists));

            }
            if (trackParams != null) {
                map.putAll(trackParams);
            }
            UTTrackerUtil.trackExpo("exposure_packagewindow", map, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "packagewindow";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            // Exposure is tracked before the selectors are rebuilt. Each onResume or re-render
            // repeats both steps.
            refresh();
        }
    }

    /**
     * The enabled colour comes from operationInfo.operationIconColor, or "#02B6FD" when there is
     * no operation info. The disabled colour is a fixed grey.
     */
    private Drawable createButtonBackground() {
        GradientDrawable enableRect = createRoundDrawable(
                ColorUtils.parseColor(operationInfo != null ? operationInfo.operationIconColor : "#02B6FD"));
        GradientDrawable disableRect = createRoundDrawable(0xffcccccc);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the not-enabled entry must come
        // before the empty state set, which matches every state.
        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, disableRect);
        stateListDrawable.addState(new int[] {}, enableRect);
        return stateListDrawable;
    }

    private static GradientDrawable createRoundDrawable(int color) {
        GradientDrawable rect = new GradientDrawable();
        rect.setColor(color);
        // A radius far larger than the button makes both ends fully round, whatever the button's
        // actual height.
        rect.setCornerRadius(DensityUtils.dpToPxFloat(9999));
        return rect;
    }

    /**
     * Decides whether a non-SKU-page result is worth showing. Without groups, the success path
     * does nothing.
     */
    private boolean hasPackageGroups(FoodDetail result) {
        return result != null && result.getSpecFood() != null && CollectionUtils2.isNotEmpty(result
                .getSpecFood().packageGroupList);
    }

    /**
     * Only a non-null result replaces specFood and clears lastError. Passing null keeps both,
     * which lets the error path keep its stored ServiceError.
     */
    public void setResult(FoodDetail result) {
        this.result = result;
        if (result != null) {
            this.specFood = this.result.getSpecFood();
            lastError = null;
        }
    }

    public void setError(ServiceError lastError) {
        this.lastError = lastError;
    }

    /**
     * Returns without change until both result and specFood are known. Selectors are rebuilt from
     * scratch, while selectedItems keeps whatever the callbacks recorded earlier.
     */
    public void refresh() {
        if (result == null || specFood == null) {
            return;
        }

        updateInfoLayout();

        selectors.clear();
        if (specFood != null && CollectionUtils2.isNotEmpty(specFood.packageGroupList)) {
            for (PackageGroup packageGroup : specFood.packageGroupList) {
                SetMealSelector.GroupModel selector = buildSelector(packageGroup);
                selectors.add(selector);
            }
        }
        updateConfirmButton();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateInfoLayout() {
        infoLayout.setData(buildInfoData(result, specFood));
    }

    private SetMealSelector.GroupModel buildSelector(PackageGroup packageGroup) {
        SetMealSelector.GroupModel selector = new SetMealSelector.GroupModel();
        selector.title = packageGroup.getName();
        selector.subTitle = packageGroup.getSubName();
        selector.selectable = true;
        // A positive selectCount becomes the cap, and zero or less means no cap (-1). Example:
        // selectCount 1 gives a single-select group with a cap of 1, 3 gives a multi-select group
        // with a cap of 3, and 0 gives an uncapped multi-select group.
        selector.maxSelectCount = packageGroup.getSelectCount() > 0 ? packageGroup.getSelectCount() : -1;
        selector.singleSelect = packageGroup.getSelectCount() == 1;
        selector.packageGroup = packageGroup;
        selector.listener = new SelectionCallback(packageGroup);

        selector.items = new ArrayList<>();
        if (CollectionUtils2.isNotEmpty(packageGroup.getPackSkus())) {
            // When any sku in a group has a non-blank picture, every item in that group shows the
            // picture area, so the items in a group share one layout.
            boolean hasPicture = false;
            for (PackSku sku : packageGroup.getPackSkus()) {
                SetMealItemView.ItemModel item = buildItemView(sku);
                selector.items.add(item);
                if (StringUtils2.isNotBlank(sku.getPicture())) {
                    hasPicture = true;
                }
            }
            for (SetMealItemView.ItemModel item : selector.items) {
                item.showPicture = hasPicture;
            }
        }
        return selector;
    }

    private SetMealItemView.ItemModel buildItemView(PackSku sku) {
        SetMealItemView.ItemModel item = new SetMealItemView.ItemModel();
        item.picture = sku.getPicture();
        item.name = sku.getName();
        item.setClickable(true);
        item.enabled = true;
        // The initial selection comes from the sku itself. selectedItems does not see it until the
        // selector reports a change through SelectionCallback.
        item.setSelected(sku.isSelected());
        item.sku = sku;
        return item;
    }

    /**
     * The image falls back from the selected-food logo to the general image URL. The selected text
     * is added only after at least one group has reported a selection. The coupon fields are
     * filled only when the coupon price text is non-empty.
     */
    private SetMealInfoLayout.InfoModel buildInfoData(FoodDetail result, SpecFood specFood) {
        SetMealInfoLayout.InfoModel data = new SetMealInfoLayout.InfoModel();
        data.imageUrl = result.getSelectedFoodLogo();
        if (StringUtils2.isEmpty(data.imageUrl)) {
            data.imageUrl = result.getImageUrl();
        }
        data.name = result.getName();
        if (!CollectionUtils2.isEmpty(selectedItems)) {
            List<PackSku> selectedItem = new ArrayList<>();
            List<List<PackSku>> selectedItems = collectPackageSkus();
            for (List<PackSku> item : selectedItems) {
                if (item != null) {
                    selectedItem.addAll(item);
                }
            }
            // Flattens the per-group lists from collectPackageSkus into one list of names. The
            // "已选：" prefix is added only when the joined text is not empty.
            data.selectedText = SetMealTextHelper.joinNames(selectedItem);
            if (StringUtils2.isNotEmpty(data.selectedText)) {
                data.selectedText = "已选：" + data.selectedText;
            }
        }
        data.priceText = PriceHelper.buildPrice(specFood, 12, 18);
        if (specFood != null && specFood.useCouponPrice != null && !TextUtils
                .isEmpty(specFood.useCouponPrice.useCouponPrice)) {
            data.couponPrefix = specFood.useCouponPrice.prefixText;
            data.couponPrice = specFood.useCouponPrice.useCouponPrice;
        }

        MistHelper.LogD(TAG, "prefixText=" + data.couponPrefix);
        MistHelper.LogD(TAG, "useCouponPrice=" + data.couponPrice);

        return data;
    }

    private void setPeekHeight2() {
        // The inflated root's parent is the bottom-sheet container the dialog wraps it in. That is
        // why this runs from onActivityCreated, after the view has been attached.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        bottomSheetBehavior.setPeekHeight(DensityUtils.dpToPx(504.0f));
    }

    /**
     * Replaces a group's whole list on each change instead of merging it, so the map always holds
     * the latest full selection for that group.
     */
    private void putSelectedItems(PackageGroup packageGroup, List<SetMealItemView.ItemModel> items) {
        selectedItems.put(packageGroup, items);
    }

    private void updateConfirmButton() {
        confirmButton.setEnabled(isSelectionValid());
    }

    /**
     * Each group with a PackageGroup must pass. A required group needs at least one item and at
     * least selectCount items. An optional group passes when it has no items, or when it has at
     * least selectCount items. Example: with selectCount 2, a required group with 1 item fails,
     * and an optional group passes with 0 items but fails with 1. With no selectors, or only null
     * groups, the result is false, so the button stays disabled.
     */
    private boolean isSelectionValid() {
        boolean validSelection = false;
        for (SetMealSelector.GroupModel selector : selectors) {
            if (selector.packageGroup == null) {
                continue;
            }
            boolean optional = true;
            List<SetMealItemView.ItemModel> items = selectedItems.get(selector.packageGroup);
            if (selector.packageGroup.isRequired()) {
                optional = CollectionUtils2.isNotEmpty(items) && CollectionUtils2
                        .size(items) >= selector.packageGroup.getSelectCount();
            } else if (!CollectionUtils2.isEmpty(items)) {
                optional = CollectionUtils2.size(items) >= selector.packageGroup.getSelectCount();
            }

            if (!optional) {
                validSelection = false;
                break;
            }
            validSelection = true;
        }
        return validSelection;
    }

    /**
     * Reports the confirm click with only the selected sub-skus. Here skuid comes from getSkuId,
     * while the exposure event uses getId.
     */
    private void trackSelectionClick(List<List<PackSku>> packageSkus) {
        Map map = new ArrayMap();
        map.put("shopid", shopId);
        map.put("skuid", specFood.getSkuId());
        map.put("buy", "1");
        map.put("sub_skuid", joinSkuIds(packageSkus));
        if (trackParams != null) {

            map.putAll(trackParams);
        }
        UTTrackerUtil.trackClick(confirmButton, "click_packagewindow", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "packagewindow";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Flattens the groups and puts "、" between consecutive ids, including across group boundaries,
     * because index counts over all lists. Example: [[a, b], [c]] gives "a、b、c", and empty input
     * gives "".
     */
    private String joinSkuIds(List<List<PackSku>> packageSkus) {

        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (List<PackSku> packageSku : packageSkus) {

            for (PackSku sku : packageSku) {

                if (index != 0) {
                    builder.append("、");
                }

                builder.append(sku.getSkuId());
                index++;
            }
        }
        return builder.toString();
    }

    /**
     * Shows one row per entry in selectors, in package-group order, so refresh must update that
     * list before calling notifyDataSetChanged.
     */
    public class SetMealAdapter extends RecyclerView.Adapter<SetMealViewHolder> {

        private SetMealAdapter() {
        }

        @Override
        public void onBindViewHolder(SetMealViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @NonNull
        @Override
        public SetMealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public SetMealViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new SetMealViewHolder();
        }

        public void bindHolder(SetMealViewHolder holder, int position) {
            // The cast holds because every holder is built with a SetMealSelector as its itemView.
            SetMealSelector setMealSelector = (SetMealSelector) holder.itemView;
            setMealSelector.setModel(selectors.get(position));
        }

        @Override
        public int getItemCount() {
            return selectors.size();
        }
    }

    public class SetMealViewHolder extends RecyclerView.ViewHolder {


        public SetMealViewHolder() {
            // Uses the fragment's context, so holders can be created only while the fragment is
            // attached.
            super(new SetMealSelector(getContext()));
        }
    }

    /**
     * One instance per group, created in buildSelector, so every selection change is filed under
     * the group that produced it.
     */
    public class SelectionCallback
            implements FlowSelector.SelectListener<SetMealItemView.ItemModel, SetMealSelector.ItemHolder> {
        private PackageGroup packageGroup;

        public SelectionCallback(PackageGroup packageGroup) {
            this.packageGroup = packageGroup;
        }

        @Override
        public void onSelectionChanged( List<SetMealItemView.ItemModel> model) {
            // After storing the group's new list, both the header's selected text and the confirm
            // button's enabled state are recalculated.
            putSelectedItems(packageGroup, model);
            updateInfoLayout();
            updateConfirmButton();
        }

        @Override
        public void onSelectLimit(SetMealSelector.ItemHolder holder, SelectLimit.Reason reason) {
            // Only the max-count reason shows a message, using the cap reported by the reason.
            // Other reasons are ignored.
            if (reason instanceof SelectLimit.MaxCountReason) {
                int maxCount = ((SelectLimit.MaxCountReason) reason).getMaxSelectCount();
                Toast.makeText(
                        getContext(),
                        String.format("最多选%d样，请取消后再选", maxCount),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSelectedChanged(SetMealSelector.ItemHolder holder, boolean selected) {
            // Keeps the view and its model in step, so a later rebind shows the same state. The
            // model update is skipped when the holder has no model.
            holder.getItemView().setSelected(selected);
            if (holder.getModel() != null) {
                holder.getModel().setSelected(selected);
            }
        }
    }
}
