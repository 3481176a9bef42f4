/*
 * Builds price text for menu items, both as plain strings and as styled spans with per-character
 * sizes, a theme colour and struck-through original prices. For a ShopFood, getPriceLabels and
 * buildSizedPriceSpan apply the same decision. Several specs or ingredient info show a minimum
 * price, summed over sub-foods for set meals. A single spec shows its original price when
 * promotions do not apply, otherwise the current price beside the struck original. No specs yields
 * nothing. Colours come from a ShopStyleConfig that applyThemeFromShop copies onto an item from
 * the cached cart state of its shop.
 */
package me.ele.shopping.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.ProductItem;
import me.ele.shopping.biz.model.ShopFood;
import me.ele.shopping.biz.model.ShopStyleConfig;
import me.ele.shopping.biz.model.NameData;

public class PriceSpanFormatter {
    /**
     * Each method below first asks AndroidInstantRuntime whether this hook handles its id string.
     * If it does, the arguments are forwarded through ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private PriceSpanFormatter() {
    }

    /**
     * 构建商品/规格价格的SpannableString，自动处理formatPrice、特价划线价格等
     *
     * @param food 商品/规格
     * @return SpannableString
     */
    public static CharSequence buildPriceSpan(NameData food) {
        if (AndroidInstantRuntime.support($ipChange, "39338")) {
            return (CharSequence) $ipChange.ipc$dispatch("39338", new Object[]{food});
        } else {
            // Default sizes: the first character at 12, the rest at 18.
            return buildSizedPriceSpan(food, 12, 18);
        }
    }

    /**
     * 构建规范化的价格文本：当前价格较大（高亮），原价较小灰色带删除线。
     */
    public static CharSequence buildPriceWithOrigin(double price, double originPrice, ShopStyleConfig theme) {
        if (AndroidInstantRuntime.support($ipChange,"39368")) {
            return (CharSequence)$ipChange.ipc$dispatch("39368",new Object[]{Double.valueOf(price),Double.valueOf(originPrice),theme});
        } else {
            // Result layout: current price themed at 14/20, two spaces, then the original price
            // struck through at 12. The theme must be non-null, because getThemeColor reads it
            // directly.
            return new SpannableStringBuilder().append(buildColoredPriceSpan(price, 14, 20, theme)).append("  ").append(buildStrikethroughText(originPrice,12));
        }
    }

    /**
     * 判断商品是否有多个规格或配料信息。
     * @param food 商品实体
     * @return 有多个规格或配料信息返回true，否则返回false
     */
    public static boolean hasMultipleSpecsOrIngredients(ShopFood food) {
        if (AndroidInstantRuntime.support($ipChange, "39598")) {
            return (boolean) $ipChange.ipc$dispatch("39598", new Object[]{food});
        } else {
            if (food == null) {
                return false;
            }

            // Example: two spec foods, or one spec food with ingredient info, gives true. One spec
            // food and no ingredient info gives false.
            boolean hasMultipleSpecs = CollectionUtils2.sizeOf(food.getSpecFoods()) > 1;
            boolean hasIngredients = food.getIngredientInfo() != null;

            return hasMultipleSpecs || hasIngredients;
        }
    }

    /**
     * 获取显示的价格标签文本，根据菜品规格情况返回对应的价格信息。
     *
     * <p><b>返回逻辑:</b></p>
     * <ul>
     *     <li>有多个规格或配料信息时返回最低规格价格</li>
     *     <li>单个规格且不在促销分类、促销库存为0时返回原价</li>
     *     <li>单个规格且促销门槛大于1时返回原价</li>
     *     <li>其余单个规格情况按是否特价返回价格和原价</li>
     *     <li>其他情况返回null</li>
     * </ul>
     *
     * @param food 商品实体对象
     * @return 包含价格信息的 {@link Pair}
     *         <ul>
     *             <li>first: 主要价格文本</li>
     *             <li>second: 原价文本（可为null）</li>
     *         </ul>
     *         如果food为null返回null
     */
    public static Pair<String, String> getPriceLabels(NameData food) {
        if (AndroidInstantRuntime.support($ipChange, "39464")) {
            return (Pair) $ipChange.ipc$dispatch("39464", new Object[]{food});
        } else if (food == null) {
            return null;
        } else if (food instanceof ShopFood) {
            ShopFood shopFood = (ShopFood) food;
            List<NameData> specs = shopFood.getSpecFoods();
            int specCount = CollectionUtils2.sizeOf(specs);
            // The order matters: the multi-spec check wins over the single-spec rules. When there
            // are zero specs and no ingredients, the method falls through to null.
            if (hasMultipleSpecsOrIngredients(shopFood)) {
                // The minimum is returned alone, with no original price and no "起" suffix.
                String minPrice = formatPrice(getMinSpecPrice(shopFood));
                return new Pair<>(minPrice, null);
            }
            if (specCount == 1) {
                NameData singleSpec = (NameData) specs.get(0);
                // When the item is not in a promotion category and has no promotion stock, only
                // the original price is shown.
                if (!shopFood.isInPromotionCategory() && shopFood.getPromotionStock() == 0) {
                    String originPrice = formatPrice(singleSpec.getOriginPrice());
                    return new Pair<>(originPrice, null);
                }

                // When a promotion needs more than one unit, the single-unit view shows only the
                // original price, without a strikethrough.
                if (shopFood.getPromotionThreshold() > 1) {
                    String originPrice = formatPrice(singleSpec.getOriginPrice());
                    return new Pair<>(originPrice, null);
                }

                return getDisplayPrices(singleSpec);
            }
            return null;
        } else {
            return getDisplayPrices(food);
        }
    }

    public static Pair<String, String> getDisplayPrices(NameData food) {
        if (AndroidInstantRuntime.support($ipChange, "39498")) {
            return (Pair) $ipChange.ipc$dispatch("39498", new Object[]{food});
        } else {
            // Example: a special offer with price 8 and origin 10 gives (formatPrice(8),
            // formatOriginPrice(10)). Without an offer, the first slot holds the original price,
            // not getPrice, and the second slot is null.
            return food.isSpecialOffer() ? new Pair(formatPrice(food.getPrice()), formatOriginPrice(food.getOriginPrice())) : new Pair(formatPrice(food.getOriginPrice()), (Object) null);
        }
    }

    public static String formatPrice(double price) {
        if (AndroidInstantRuntime.support($ipChange,"39511")) {
            return (String)$ipChange.ipc$dispatch("39511",new Object[]{Double.valueOf(price)});
        } else {
            return StringUtils2.formatNumber(price);
        }
    }

    public static String formatOriginPrice(double price) {
        if (AndroidInstantRuntime.support($ipChange,"39450")) {
            return (String)$ipChange.ipc$dispatch("39450",new Object[]{Double.valueOf(price)});
        } else {
            // Uses the same formatter as formatPrice, so the two methods differ only by name.
            return StringUtils2.formatNumber(price);
        }
    }

    private static double getMinSpecPrice(ShopFood shopFood) {
        if (AndroidInstantRuntime.support($ipChange, "39437")) {
            return ((Double) $ipChange.ipc$dispatch("39437", new Object[]{shopFood})).doubleValue();
        } else {
            // For a set meal, each sub-food contributes its own cheapest spec. Sub-foods at 3 and
            // 5 give 8, and no sub-foods give 0.
            double minSpecPrice = 0.0D;
            Iterator subFoodIterator;
            ShopFood subFood;
            if (shopFood.isSetMeal()) {
                for (subFoodIterator = shopFood.getSubFoods().iterator(); subFoodIterator.hasNext(); minSpecPrice += subFood.getMinPriceInSpecFoods()) {
                    subFood = (ShopFood) subFoodIterator.next();
                }
            } else {
                minSpecPrice = shopFood.getMinPriceInSpecFoods();
            }

            return minSpecPrice;
        }
    }

    @NonNull
    public static String formatStartingPrice(double minPrice) {
        if (AndroidInstantRuntime.support($ipChange, "39526")) {
            return (String) $ipChange.ipc$dispatch("39526", new Object[]{Double.valueOf(minPrice)});
        } else {
            // Appends " 起" to the formatted number. Example: 12 gives the formatted 12 followed by
            // " 起".
            return StringUtils2.formatNumber(minPrice) + " 起";
        }
    }

    /**
     * 构建商品/规格价格的SpannableString，自动处理formatPrice、特价划线价格等
     *
     * @param food 商品/规格
     * @param sizeOfPrice  首字符的文本大小
     * @param sizeOfDecimal 其余字符的文本大小
     * @return SpannableString
     */
    public static CharSequence buildSizedPriceSpan(NameData food, int sizeOfPrice, int sizeOfDecimal) {
        if (AndroidInstantRuntime.support($ipChange, "39346")) {
            return (CharSequence) $ipChange.ipc$dispatch("39346", new Object[]{food, Integer.valueOf(sizeOfPrice), Integer.valueOf(sizeOfDecimal)});
        } else {
            // The cached theme is applied before branching, so the food.getTheme() calls below see
            // the shop's current style.
            applyThemeFromShop(food);
            if (food instanceof ShopFood) {
                ShopFood shopFood = (ShopFood)food;
                List<NameData> specs = shopFood.getSpecFoods();
                int specCount = CollectionUtils2.sizeOf(specs);
                boolean hasMultipleSpecs = CollectionUtils2.sizeOf(shopFood.getSpecFoods()) > 1;
                boolean hasIngredients = shopFood.getIngredientInfo() != null;
                // Repeats the hasMultipleSpecsOrIngredients test inline, so the span follows the
                // same branch order as getPriceLabels.
                if (hasMultipleSpecs || hasIngredients) {
                    applyThemeFromShop(food);
                    return buildSetMealPriceSpan(shopFood, sizeOfPrice, sizeOfDecimal);
                } else if (specCount == 1) {
                    NameData spec = (NameData)specs.get(0);
                    // The spec gets its own theme because buildOriginPriceSpan colours by the
                    // spec. The two original-price branches colour by the parent food's theme.
                    applyThemeFromShop(spec);
                    if (!shopFood.isInPromotionCategory() && shopFood.getPromotionStock() == 0) {
                        return buildColoredPriceSpan(spec.getOriginPrice(), sizeOfPrice, sizeOfDecimal, (ShopStyleConfig)food.getTheme());
                    } else {
                        return (CharSequence)(shopFood.getPromotionThreshold() > 1 ? buildColoredPriceSpan(spec.getOriginPrice(), sizeOfPrice, sizeOfDecimal, (ShopStyleConfig)food.getTheme()) : buildOriginPriceSpan(spec, sizeOfPrice, sizeOfDecimal));
                    }
                } else {
                    // Zero specs and no ingredients give an empty span, matching the null in
                    // getPriceLabels.
                    return "";
                }
            } else {
                return buildOriginPriceSpan(food, sizeOfPrice, sizeOfDecimal);
            }
        }
    }

    private static CharSequence buildSetMealPriceSpan(ShopFood shopFood, int sizeOfPrice, int sizeOfDecimal) {
        if (AndroidInstantRuntime.support($ipChange, "39388")) {
            return (CharSequence) $ipChange.ipc$dispatch("39388", new Object[]{shopFood, Integer.valueOf(sizeOfPrice), Integer.valueOf(sizeOfDecimal)});
        } else {
            double minSpecPrice = 0.0D;
            Iterator subFoodIterator;
            ShopFood subFood;
            if (shopFood.isSetMeal()) {
                // The minimum is computed the same way as in getMinSpecPrice, and is then drawn
                // with the "起" suffix.
                for (subFoodIterator = shopFood.getSubFoods().iterator(); subFoodIterator.hasNext(); minSpecPrice += subFood.getMinPriceInSpecFoods()) {
                    subFood = (ShopFood) subFoodIterator.next();
                }
            } else {
                minSpecPrice = shopFood.getMinPriceInSpecFoods();
            }

            return buildThemedPriceSpan(minSpecPrice, sizeOfPrice, sizeOfDecimal, shopFood.getTheme());
        }
    }

    @NonNull
    private static CharSequence buildThemedPriceSpan(double minPrice, int sizeOfPrice, int sizeOfDecimal, ShopStyleConfig theme) {
        if (AndroidInstantRuntime.support($ipChange, "39534")) {
            return (CharSequence) $ipChange.ipc$dispatch("39534", new Object[]{Double.valueOf(minPrice), Integer.valueOf(sizeOfPrice), Integer.valueOf(sizeOfDecimal), theme});
        } else {
            return buildRangePriceSpan(minPrice, sizeOfPrice, sizeOfDecimal, getThemeColor(theme));
        }
    }

    @NonNull
    public static CharSequence buildRangePriceSpan(double minPrice, int sizeOfPrice, int sizeOfDecimal, int themeColor) {
        if (AndroidInstantRuntime.support($ipChange, "39557")) {
            return (CharSequence) $ipChange.ipc$dispatch("39557", new Object[]{Double.valueOf(minPrice), Integer.valueOf(sizeOfPrice), Integer.valueOf(sizeOfDecimal), Integer.valueOf(themeColor)});
        } else {
            // The text is the formatted price plus " 起", so its last character is always the
            // suffix glyph.
            String priceText = StringUtils2.formatPrice(minPrice) + " 起";
            SpannableString price = new SpannableString(priceText);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Sizes here go through spToPx into
            // pixels, while buildColoredPriceSpan passes dip sizes.
            price.setSpan(new ForegroundColorSpan(themeColor), 0, price.length(), 33);
            price.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(sizeOfPrice)), 0, 1, 33);
            // The range stops before the last character, so the suffix keeps its own 10sp size set
            // below. The space before it takes sizeOfDecimal.
            price.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(sizeOfDecimal)), 1, price.length() - 1, 33);
            // StyleSpan(1) is Typeface.BOLD. It covers everything except the suffix.
            price.setSpan(new StyleSpan(1), 0, price.length() - 1, 33);
            price.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(10.0F)), price.length() - 1, price.length(), 33);
            price.setSpan(new ForegroundColorSpan(themeColor), price.length() - 1, price.length(), 33);
            return price;
        }
    }

    public static CharSequence buildOriginPriceSpan(NameData food, int sizeOfPrice, int sizeOfDecimal) {
        if (AndroidInstantRuntime.support($ipChange,"39379")) {
            return (CharSequence)$ipChange.ipc$dispatch("39379",new Object[]{food,Integer.valueOf(sizeOfPrice),Integer.valueOf(sizeOfDecimal)});
        } else {
            // A special offer shows the current price, a space, and then the original price struck
            // through at 12. Otherwise only the current price is shown.
            if (food.isSpecialOffer()) {
                SpannableStringBuilder sb = (new SpannableStringBuilder()).append(buildItemPriceSpan(food, sizeOfPrice, sizeOfDecimal)).append(" ").append(buildStrikethroughPrice(food.getOriginPrice()));
                return sb;
            } else {
                return buildItemPriceSpan(food, sizeOfPrice, sizeOfDecimal);
            }
        }
    }

    private static CharSequence buildStrikethroughPrice(double price) {
        if (AndroidInstantRuntime.support($ipChange, "39317")) {
            return (CharSequence) $ipChange.ipc$dispatch("39317", new Object[]{Double.valueOf(price)});
        } else {
            return buildStrikethroughText(price,12);
        }
    }

    public static CharSequence buildPriceWithDiscount(NameData item, double discountAmount) {
        CharSequence ret;
        CharSequence discountPriceCs;
        if (AndroidInstantRuntime.support($ipChange, "39575")) {
            return (CharSequence)$ipChange.ipc$dispatch("39575",new Object[]{item,Double.valueOf(discountAmount)});
        } else if (item == null) {
            // A null item yields a bare currency sign rather than null.
            return "¥";
        } else {
            applyThemeFromShop(item);
            // The discount is added to both prices. Example: price 10, origin 15, discount 2 gives
            // 12, with 17 struck through.
            double realPrice = item.getPrice() + discountAmount;
            double realOriginPrice = item.getOriginPrice() + discountAmount;
            // Multi-unit promotions show only the adjusted price, at 17/23.
            if (item.getPromotionThreshold() > 1) {
                ret = buildColoredPriceSpan(realPrice, 17, 23, item.getTheme());
            } else {
                SpannableStringBuilder priceAndOriginPriceCs = new SpannableStringBuilder();
                discountPriceCs = buildColoredPriceSpan(realPrice, 17, 23, item.getTheme());
                priceAndOriginPriceCs.append(discountPriceCs);
                // The struck original price appears only when it is strictly above the adjusted
                // price. Equal prices show one number.
                if (realOriginPrice > realPrice) {
                    CharSequence originPriceCs = buildStrikethroughText(realOriginPrice, 14);
                    discountPriceCs = " ";
                    priceAndOriginPriceCs.append(discountPriceCs).append(originPriceCs);
                }
                ret = priceAndOriginPriceCs;
            }

            return ret;

        }
    }

    public static CharSequence buildItemPriceSpan(NameData food, int sizeOfPrice, int sizeOfDecimal) {
        if(AndroidInstantRuntime.support($ipChange,"39404")){
            return (CharSequence)$ipChange.ipc$dispatch("39404",new Object[]{food,Integer.valueOf(sizeOfPrice),Integer.valueOf(sizeOfDecimal)});
        }else{
            return buildColoredPriceSpan(food.getPrice(), sizeOfPrice, sizeOfDecimal, food.getTheme());
        }
    }

    public static CharSequence buildOrderPriceSpan(ProductItem item, int sizeOfPrice, int sizeOfDecimal) {
        if (AndroidInstantRuntime.support($ipChange,"39413")) {
            return (CharSequence) $ipChange.ipc$dispatch("39413", new Object[]{item, Integer.valueOf(sizeOfPrice), Integer.valueOf(sizeOfDecimal)});
        }else{
            // An order line takes its theme from item.getExtra().
            return buildColoredPriceSpan(item.getPrice(), sizeOfPrice, sizeOfDecimal, item.getExtra());
        }
    }

    public static CharSequence buildColoredPriceSpan(double price, int sizeOfPrice, int sizeOfDecimal, ShopStyleConfig theme) {
        if (AndroidInstantRuntime.support($ipChange,"39423")) {
            return (CharSequence)$ipChange.ipc$dispatch("39423",new Object[]{Double.valueOf(price),Integer.valueOf(sizeOfPrice),Integer.valueOf(sizeOfDecimal),theme});
        }else{
            int color = getThemeColor(theme);
            // The first character takes sizeOfPrice and the rest take sizeOfDecimal, both in dip
            // because of the true flag. The whole text is bold and in the theme colour.
            SpannableString price2 = new SpannableString(StringUtils2.formatPrice(price));
            price2.setSpan(new ForegroundColorSpan(color), 0, price2.length(), 33);
            price2.setSpan(new AbsoluteSizeSpan(sizeOfPrice, true), 0, 1, 33);
            price2.setSpan(new AbsoluteSizeSpan(sizeOfDecimal, true), 1, price2.length(), 33);
            price2.setSpan(new StyleSpan(1), 0, price2.length(), 33);
            return price2;
        }
    }

    public static CharSequence buildStrikethroughText(double price, int textSize) {
        if (AndroidInstantRuntime.support($ipChange,"39325")) {
            return (CharSequence)$ipChange.ipc$dispatch("39325",new Object[]{Double.valueOf(price),Integer.valueOf(textSize)});
        }else {
            // The whole text is drawn at textSize dip in the color_9 resource, with a
            // strikethrough.
            SpannableString originPrice = new SpannableString(StringUtils2.formatPrice(price));
            originPrice.setSpan(new AbsoluteSizeSpan(textSize, true), 0, originPrice.length(), 33);
            originPrice.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_9)), 0, originPrice.length(), 33);
            originPrice.setSpan(new StrikethroughSpan(), 0, originPrice.length(), 33);
            return originPrice;
        }
    }

    public static void applyThemeFromShop(NameData item) {
        BayShopCartState shopCartState;
        if(AndroidInstantRuntime.support($ipChange,"39608")){
            $ipChange.ipc$dispatch("39608",new Object[]{item});
        }else{
            try {
                // Looks up the cart state cached under the item's shop id. With no entry, the
                // theme is left as it was. Any exception, such as a null menu, is swallowed and
                // the theme is also left unchanged.
                shopCartState = (BayShopCartState) StaticCache.get(item.getShopId());
                if (shopCartState != null) {
                    item.setTheme(shopCartState.getMenu().getTheme());
                }
            } catch (Exception e) {
            }

        }
    }

    private static int getThemeColor(ShopStyleConfig theme) {
        // Parses the theme's price colour string through ColorUtils2. The theme must be non-null.
        return AndroidInstantRuntime.support($ipChange,"39490")?(Integer)$ipChange.ipc$dispatch("39490",new Object[]{theme}):ColorUtils2.parseColor(theme.getPriceColor());
    }
}
