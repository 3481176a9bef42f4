/*
 * Shows a floating up/down pager over the order item list. It lets the user jump between shop
 * sections and shows the current section number out of the total. bind scans the data-model
 * components into ShopSection ranges, using component indices directly as list positions; a
 * shop-header tag opens a range and a footer tag, chosen by the packaged flag, closes it. show
 * places the view above an anchor and registers this object as the list's scroll listener, so each
 * scroll recomputes the current section. setPackaged must run before bind for the right closing
 * tag to be used.
 */
package me.ele.newretail.submit.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.echeckout.placeorder.api.PlaceOrderViews;
import me.ele.newretail.common.log2.NrLog;

public class FloatNavController extends RecyclerView.OnScrollListener {

    private final Activity activity;
    private View floatView;
    private ImageView upButton;
    private ImageView downButton;
    private TextView currentText;
    private TextView totalText;
    private TextView merchantText;
    private final PlaceOrderViews host;
    /**
     * Rebuilt from scratch on every bind; currentShop and the displayed number are indices into
     * this list.
     */
    private final List<ShopSection> shopSections = new ArrayList<>();
    private final LinearSmoothScroller smoothScroller;
    /**
     * Zero-based current section, shown to the user as currentShop + 1; the nav buttons keep it
     * within the list bounds.
     */
    private int currentShop = 0;
    /**
     * Lets show and hide run their add/remove work only once per attachment, so repeated show
     * calls never add the view twice.
     */
    private boolean attached = false;
    private boolean packaged = false;

    public static final String TAG = "FloatNavController";

    public FloatNavController(Activity activity, PlaceOrderViews host) {
        this.activity = activity;
        this.host = host;
        // SNAP_TO_START lines the target item's top up with the list's top, rather than scrolling
        // only until the item is visible.
        this.smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        this.floatView = createView();
    }

    public void setPackaged(boolean packaged) {
        this.packaged = packaged;
    }

    public void show(int anchorId) {
        if (attached) {
            return;
        }
        attached = true;
        ConstraintLayout.LayoutParams params = createLayoutParams(anchorId);
        host.rootLayout.addView(floatView, params);
        host.itemList.addOnScrollListener(this);
    }

    public void hide() {
        if (attached) {
            attached = false;
            host.rootLayout.removeView(floatView);
            host.itemList.removeOnScrollListener(this);
        }
    }

    @NonNull
    protected View createView() {
        // Inflated with no parent; the layout params come from createLayoutParams when show adds
        // the view.
        this.floatView = LayoutInflater.from(activity).inflate(R.layout.nr_submit_float_nav, null);
        upButton = floatView.findViewById(R.id.navUp);
        downButton = floatView.findViewById(R.id.navDown);
        currentText = floatView.findViewById(R.id.tvCur);
        totalText = floatView.findViewById(R.id.tvTotal);
        merchantText = floatView.findViewById(R.id.tvMerchant);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToPrevious();
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNext();
            }
        });
        // Starts hidden; bind makes it visible only when there are at least two sections.
        floatView.setVisibility(View.GONE);
        return floatView;
    }

    @NonNull
    protected ConstraintLayout.LayoutParams createLayoutParams(int anchorId) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtil2.dpToPx(36.0f)
        );
        params.bottomToTop = anchorId;
        params.bottomMargin = ScreenUtil2.dpToPx(10.0f);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        return params;
    }

    private void updateIndexText(int newIndex) {
        // Converts the zero-based index to the one-based label, e.g. index 2 displays "3".
        currentText.setText(String.valueOf(newIndex + 1));
    }

    public void bind(IDMContext idmContext) {
        collectShopSections(idmContext);
        // With zero or one section there is nothing to navigate, so the view stays hidden and the
        // total text is left unchanged.
        if (shopSections.size() <= 1) {
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);
            totalText.setText(String.valueOf(shopSections.size()));
        }
        if (packaged) {
            // In packaged mode the merchant label text is replaced with a fixed packaged label.
            merchantText.setText("包裹");
        }
        // Sets the current number from where the list is scrolled right now.
        updateShopIndicator();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs on every scroll callback, including the smooth scrolls started by the nav buttons.
        updateShopIndicator();
    }

    private void collectShopSections(@NonNull IDMContext idmContext) {
        shopSections.clear();

        List<IDMComponent> components = idmContext.getComponents();
        if (components != null) {
            // In packaged mode, a divider component closes a section instead of the shop footer.
            String footerTag = packaged ? "alscNrDivider" : "alscNrShopFooter";
            ShopSection tempSection = null;
            for (int i = 0; i < components.size(); i++) {
                IDMComponent component = components.get(i);
                // Components in page-frame slots are skipped entirely, so their tags can neither
                // open nor close a section.
                if (component == null || !isShopComponent(component)) {
                    continue;
                }
                if (component.getTag() == null) {
                    continue;
                }
                String tag = component.getTag();
                // A header opens a section at this index. A second header before any footer
                // replaces the open section, and the first one is dropped.
                if (TextUtils.equals("alscNrShopHeader", tag)) {
                    tempSection = new ShopSection();
                    tempSection.startIndex = i;
                } else if (TextUtils.equals(footerTag, tag)) {
                    // A footer with no open section is ignored. A header at index 0 never produces
                    // a section because of the startIndex > 0 check. Both ends are inclusive, e.g.
                    // header at 3 and footer at 7 give the section [3, 7].
                    if (tempSection != null && tempSection.startIndex > 0) {
                        tempSection.endIndex = i;
                        shopSections.add(tempSection);
                        tempSection = null;
                    }
                }
            }
        }
    }

    /**
     * Returns false for null and for components positioned in the header, footer, float, floor,
     * stickyTop or stickyBottom slots; a null position counts as a shop component.
     */
    private boolean isShopComponent(IDMComponent component) {
        if (component == null) {
            return false;
        }
        String position = component.getPosition();
        return !"footer".equals(position) && !"header".equals(position)
                && !"float".equals(position)
                && !"floor".equals(position)
                && !"stickyTop".equals(position)
                && !"stickyBottom".equals(position);
    }

    /**
     * Clamps at 0, so pressing up on the first section scrolls back to its start again.
     */
    private void moveToPrevious() {
        currentShop--;
        if (currentShop < 0) {
            currentShop = 0;
        }
        scrollToShop(currentShop);
    }

    /**
     * Clamps at the last index, e.g. with 3 sections and currentShop at 2 it stays 2 and
     * re-scrolls to that section.
     */
    private void moveToNext() {
        currentShop++;
        if (currentShop >= shopSections.size()) {
            currentShop = shopSections.size() - 1;
        }
        scrollToShop(currentShop);
    }

    /**
     * Clamps the index again, then aims the snap-to-start scroller at the section's header
     * position.
     */
    private void scrollToShop(int shopIndex) {
        if (shopIndex < 0) {
            shopIndex = 0;
        } else if (shopIndex >= shopSections.size()) {
            shopIndex = shopSections.size() - 1;
        }
        final int targetIndex = shopIndex;
        final ShopSection shopSection = shopSections.get(shopIndex);
        // Sections failing isValid are not scrolled to and leave currentShop as the caller set it.
        if (shopSection == null || !shopSection.isValid()) {
            return;
        }
        smoothScroller.setTargetPosition(shopSection.startIndex);
        if (host.itemList != null) {
            host.itemList.getLayoutManager().startSmoothScroll(smoothScroller);
            // After 400 ms, currentShop and the label are forced to the target, overriding values
            // that onScrolled computed while the list was moving.
            floatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentShop = targetIndex;
                    updateIndexText(targetIndex);
                }
            }, 400);
        }
    }

    /**
     * Falls back to 0 when there is no list or its layout manager is not linear;
     * LinearLayoutManager itself returns RecyclerView.NO_POSITION when nothing is visible.
     */
    private int findFirstVisiblePosition() {
        if (host.itemList != null) {
            RecyclerView.LayoutManager layoutManager = host.itemList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return 0;
    }

    private int findLastVisiblePosition() {
        if (host.itemList != null) {
            RecyclerView.LayoutManager layoutManager = host.itemList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
        return 0;
    }

    /**
     * Does nothing with fewer than two sections. Otherwise it takes the first valid section whose
     * inclusive range contains the first visible position, or 0 if none does.
     */
    private void updateShopIndicator() {
        if (shopSections.size() <= 1) {
            return;
        }
        int newIndex = 0;
        int firstVisiblePosition = findFirstVisiblePosition();
        int lastVisiblePosition = findLastVisiblePosition();
        NrLog.info(TAG, "updateShopIndicator: firstVisiblePosition=%d, lastVisiblePosition=%d ",
                firstVisiblePosition, lastVisiblePosition);
        for (int i = 0; i < shopSections.size(); i++) {
            ShopSection section = shopSections.get(i);
            if (section.isValid() && section.startIndex <= firstVisiblePosition && section.endIndex >= firstVisiblePosition) {
                newIndex = i;
                break;
            }
        }
        // Promotes to the next section when its header is laid out and its top is above the
        // screen's vertical middle. For example, on a 2000px screen a header at y=900 is under the
        // midpoint of 1000, so that section becomes current.
        try {
            int nextShop = newIndex + 1;
            // nextShop已经可见且展示比例超过屏幕一半而且不在最后一个
            if (nextShop < shopSections.size()) {
                ShopSection nextShopSection = shopSections.get(nextShop);
                int startIndex = nextShopSection.startIndex;
                if (startIndex <= lastVisiblePosition) {
                    // Null when the header isn't laid out, in which case no promotion happens.
                    RecyclerView.ViewHolder viewHolder = host.itemList.findViewHolderForAdapterPosition(startIndex);
                    if (viewHolder != null) {
                        View itemView = viewHolder.itemView;
                        int[] location = new int[2];
                        itemView.getLocationOnScreen(location);
                        int screenHalfHeight = ScreenUtil2.getScreenHeight() / 2;
                        if (location[1] < screenHalfHeight) {
                            newIndex = nextShop;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentShop = newIndex;
        updateIndexText(currentShop);
    }

    /**
     * Inclusive range of component indices for one shop, from its header to its closing footer or
     * divider.
     */
    public static class ShopSection {
        int startIndex;
        int endIndex;

        private ShopSection() {
        }

        /**
         * Zero counts as unset here, so both indices must be positive.
         */
        public boolean isValid() {
            return startIndex > 0 && endIndex > 0;
        }
    }
}
