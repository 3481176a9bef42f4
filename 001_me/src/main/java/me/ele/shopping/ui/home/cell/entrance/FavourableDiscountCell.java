/*
 * Discount section laid out as one large purchase tile and three smaller discount tiles. The
 * constructor inflates and injects the views, then computes the tile sizes once from the screen
 * width. bind checks that there are at least four entrances. It sends the first entrance to the
 * purchase view and the next three to the discount views with their sizes. The sizes are fixed at
 * construction, so a different screen width needs a new cell.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.EntranceSection;
import me.ele.shopping.biz.model.SearchEntry;
import me.ele.shopping.vo.FavourableItem;
import me.ele.shopping.widget.FavourableDiscountView;
import me.ele.shopping.widget.FavourablePurchaseView;

public class FavourableDiscountCell extends RelativeLayout {

    /**
     * Four entrances: one purchase plus discountCount discount tiles.
     */
    private static final int minEntranceCount = 4;
    private static final int discountCount = 3;
    public static final int edgeSpacing =
            ResourceUtils.getDimensionPixelSize(2131427607);
    protected TextView vTitle;
    /**
     * Aspect ratio for the large tile: its height is 212/174 of its width.
     */
    private static final float referenceWidth = 174f;
    private static final float referenceHeight = 212;
    protected FavourablePurchaseView vPurchaseView;
    protected FavourableDiscountView[] vDiscountViews;

    /**
     * Holds the three items that bindDiscounts builds for bindDiscountViews to read. The items
     * stay in place between binds.
     */
    private FavourableItem[] discountItems = new FavourableItem[3];
    private int discountWidth;
    private int discountHeight;
    private int firstWidth;
    private int firstHeight;
    private int otherHeight;
    private int otherWidth;
    private int horizontalPadding;
    private int gap;

    public FavourableDiscountCell(Context context) {
        this(context, null);
    }

    public FavourableDiscountCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavourableDiscountCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        calculateSizes();
    }

    private void initView() {
        inflate(getContext(), 2130969310, this);
        ViewInjector.inject(this);
    }

    /**
     * Worked example at 3x density on a 1080px screen: padding is 36 and gap is 12. discountWidth
     * is (1080 - 72 - 12) / 2 = 498. discountHeight is 212/174 × 498, about 606 after truncation.
     * firstHeight is (606 - 12) / 2 = 297, and otherWidth is (498 - 12) / 2 = 243.
     */
    private void calculateSizes() {
        horizontalPadding = DisplayUtils.dp(12);
        gap = DisplayUtils.dp(4);
        discountWidth = (DisplayUtils.screenWidth() - horizontalPadding * 2 - gap) / 2;
        discountHeight = (int) (referenceHeight / referenceWidth * discountWidth);

        firstWidth = discountWidth;
        firstHeight = (discountHeight - gap) / 2;
        otherHeight = firstHeight;
        otherWidth = (discountWidth - gap) / 2;
    }

    public static boolean canBind(EntranceSection entranceSection) {
        return entranceSection != null && CollectionUtils.size(entranceSection.getEntrances()) >= minEntranceCount;
    }

    /**
     * Returns false and changes nothing when canBind fails. The order of calls matters:
     * bindDiscounts fills discountItems before bindDiscountViews reads them.
     */
    public boolean bind(EntranceSection entranceSection) {
        if (!canBind(entranceSection)) {
            return false;
        }
        List<SearchEntry> items = entranceSection.getEntrances();
        bindTitle(entranceSection.getTitle());
        bindPurchase(items.get(0));
        bindDiscounts(items.subList(1, items.size()));
        bindDiscountViews();
        return true;
    }

    private void bindDiscounts(List<SearchEntry> discounts) {
        // Given bind's check for four entrances, this sublist has at least three entries. Entries
        // after the third are ignored.
        if (CollectionUtils.isEmpty(discounts) || discounts.size() < discountCount) {
            return;
        }
        for (int i = 0; i < discountCount; i++) {
            // The first discount gets the wide size and the others the narrow size. i + 1 is
            // passed, so the discounts are given 1 to 3, after the purchase item.
            FavourableItem discountItem = FavourableItem.of(discounts.get(i), i == 0 ? firstWidth : otherWidth, i == 0 ? firstHeight : otherHeight, i + 1);
            discountItems[i] = discountItem;
        }
    }

    private void bindTitle(String title) {
        vTitle.setText(title);
    }

    private void bindPurchase(SearchEntry purchase) {
        vPurchaseView.bind(FavourableItem.of(purchase, discountWidth, discountHeight));
    }

    /**
     * Corners are set on the outer tiles only. The first tile gets edgeSpacing as its second
     * value, the last tile gets it as its fourth, and the middle tile gets none.
     */
    private void bindDiscountViews() {
        for (int i = 0; i < discountCount; i++) {
            vDiscountViews[i].bind(discountItems[i]);
            vDiscountViews[i].setCorners(0,
                    i == 0 ? edgeSpacing : 0,
                    0,
                    i == discountCount - 1 ? edgeSpacing : 0

            );
        }
    }
}
