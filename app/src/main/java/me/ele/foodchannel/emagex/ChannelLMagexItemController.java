/*
 * Supplies native helpers to Mist templates: mainly fitting tag chips into a container, plus small
 * cart, timing, accessibility and error-report queries. Template expressions reach getItemCount
 * and getSecondCollapsedTagMaxWidth through the TagWidthValueFunction that getVisitor returns.
 * That executor takes a tag array and a width from the expression's argument list. It yields
 * Value.NULL unless ChannelConfig.nativeCountEnabled is set. Tag widths are built bottom-up: text
 * measured at font size 11, plus 8 of padding, plus a 12-unit icon scaled by iconRatio and a 4
 * gap. Every method first asks AndroidInstantRuntime about its id and, when supported, returns the
 * ipc$dispatch result instead of running its own body.
 */
package me.ele.foodchannel.emagex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.text.MistTextLayout;

import java.util.List;
import java.util.Map;

import me.ele.android.emagex.mist.EMagexMistItemController;
import me.ele.android.lmagex.mist.ItemControllerExecutor;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.foodchannel.page.WMChannelNativeActivity;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.foodchannel.utils.ChannelSwitches;
import me.ele.homepage.provider.CartProvider;
import me.ele.service.cart.model.CartParams;
import me.ele.wm.pipeline.CacheRequest2;

public class ChannelLMagexItemController extends EMagexMistItemController {
    /**
     * Shared by all methods of this class through AndroidInstantRuntime.support checks; the nested
     * executor keeps its own separate field.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "ChannelController";


    public ChannelLMagexItemController(MistItem mistItem) {
        super(mistItem);
    }


    @Override
    public FunctionExecutor getVisitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29234")) {
            return (FunctionExecutor) ipChange.ipc$dispatch("29234", new Object[]{this});
        } else {
            // A new executor is created on each call; it carries no state of its own and reads
            // everything from the host and the expression node.
            return new TagWidthValueFunction();
        }
    }

    public int getFoodNumber(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29168")) {
            return ((Integer) ipChange.ipc$dispatch("29168", new Object[]{this, shopId})).intValue();
        }
        // Returns the cart quantity for one shop. The result is 0 when the cart map is null or
        // empty, when shopId is empty, or when the shop has no entry.
        Map<String, CartParams> mapCart = CartProvider.getInstance().getCartMap();
        int foodNum = 0;
        if (mapCart != null && mapCart.size() > 0 && !TextUtils.isEmpty(shopId)) {
            CartParams cartParams = mapCart.get(shopId);
            if (cartParams != null) {
                foodNum = cartParams.getQty();
            }
            // A shop missing from a non-empty cart falls through with foodNum still 0.
            return foodNum;
        }
        return 0;
    }

    @Override
    public boolean isForceReportRuntimeError(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29249")) {
            return ((Boolean) ipChange.ipc$dispatch("29249", new Object[]{this, str})).booleanValue();
        }
        // True only when the Mist runtime switch is on, the whitelist is non-empty, and it
        // contains this item's template name. Any exception while reading the switches is printed
        // and gives false.
        try {
            if (ChannelSwitches.isMistRuntimeEnabled()) {
                JSONArray isForceReportError = ChannelSwitches.getMistWhiteList();
                if (!CollectionUtils2.isCollectionNotEmpty(isForceReportError)) {
                    return false;
                }
                return isForceReportError.contains(getTemplateName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Milliseconds elapsed since WMChannelNativeActivity.launchTimeMillis.
     */
    public long fetchRuntime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29163")) {
            return ((Long) ipChange.ipc$dispatch("29163", new Object[]{this})).longValue();
        }
        // Measured from the activity's static launch timestamp, so the value is shared by every
        // item on the page and grows with wall-clock time.
        return System.currentTimeMillis() - WMChannelNativeActivity.launchTimeMillis;
    }

    public long fetchEnterShopCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29139")) {
            return ((Long) ipChange.ipc$dispatch("29139", new Object[]{this})).longValue();
        }
        // Reads the value cached under the ENTER_SHOP_COUNT key through
        // CacheRequest2.getCacheTime.
        return CacheRequest2.getCacheTime("ENTER_SHOP_COUNT");
    }

    public boolean isAccessibilityEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29242")) {
            return ((Boolean) ipChange.ipc$dispatch("29242", new Object[]{this})).booleanValue();
        }
        // Reflects whether TalkBack is on, as reported by AccessibilityUtils2.
        return AccessibilityUtils2.isTalkBackEnabled();
    }


    /**
     * 获取容器宽度内能完整展示的标签个数
     *
     * @param tagArray            标签集合
     * @param containerMaxWidth   容器宽度，可用宽度 = containerMaxWidth - 18
     */
    public int getItemCount(JSONArray tagArray, double containerMaxWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29190")) {
            return ((Integer) ipChange.ipc$dispatch("29190", new Object[]{this, tagArray, Double.valueOf(containerMaxWidth)})).intValue();
        }
        // Example: containerMaxWidth 200 leaves 182. First-entry widths 60, 70 and 50, each plus
        // the 4 gap, accumulate to 64, 138 and 192. The third exceeds 182, so the result is 2.
        double correctWidth = containerMaxWidth - 18.0d;
        double maxWidth = 0.0d;
        if (CollectionUtils2.isCollectionEmpty(tagArray)) {
            return 0;
        }
        int index = 0;
        // Counting stops at the first tag that overflows, so a narrower tag later in the list is
        // never counted even if it would fit alone. The 4 gap is added for every tag, including
        // the first.
        for (int i = 0; i < tagArray.size(); i++) {
            maxWidth += 4.0d + calculateTagExtensionListFirstWidth(tagArray.getJSONObject(i));
            if (maxWidth <= correctWidth) {
                index++;
            } else {
                return index;
            }
        }
        return index;
    }

    /**
     * 计算第二个标签的最大宽度：
     * 容器宽度 - 18 - 第一个标签扩展列表的总宽度 - 标签间距(4)；不足两个标签时为容器宽度 - 18
     */
    public double getSecondCollapsedTagMaxWidth(JSONArray tagArray, double containerWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29213")) {
            return ((Double) ipChange.ipc$dispatch("29213", new Object[]{this, tagArray, Double.valueOf(containerWidth)})).doubleValue();
        }
        // With fewer than two tags the whole usable width is returned. Example: width 200 and a
        // first tag whose extension entries measure 40 and 30 gives 182 - 70 - 4 = 108. Nothing
        // clamps the result, so a wide first tag can make it negative.
        double result = containerWidth - 18.0d;
        if (CollectionUtils2.isCollectionNotEmpty(tagArray)) {
            if (tagArray.size() > 1) {
                // Unlike getItemCount, which uses only the first extension entry, this subtracts
                // the sum of the first tag's whole extension list.
                result =  (result - this.calculateTagExtensionListWidth(tagArray.getJSONObject(0)) - 4.0d) ;
            }
        }
        return result;
    }

    /**
     * 计算标签扩展列表的总宽度，无扩展列表时按标签自身计算
     */
    private double calculateTagExtensionListWidth(JSONObject tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29121")) {
            return ((Double) ipChange.ipc$dispatch("29121", new Object[]{this, tag})).doubleValue();
        }
        JSONArray extensionList = tag.getJSONArray("extensionList");
        // A missing or empty extensionList makes the tag measure as one chip.
        if (CollectionUtils2.isCollectionEmpty(extensionList)) {
            return calculateSingleTagWidth(tag);
        }
        double result = 0.0d;
        for (int i = 0; i < extensionList.size(); i++) {
            result += calculateSingleTagWidth(extensionList.getJSONObject(i));
        }
        return result;
    }

    /**
     * 计算单个标签的宽度：文字宽度 + 标签左右间距（8）+ 图标宽度（有图标时，含4的间距）；无文字时为0
     */
    private double calculateSingleTagWidth(JSONObject tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29104")) {
            return ((Double) ipChange.ipc$dispatch("29104", new Object[]{this, tag})).doubleValue();
        }
        double result = 0.0d;
        if (tag == null) {
            return 0.0d;
        }
        // Example: text measuring 30 and an icon with iconRatio 1.5 give 4 + 18 = 22 for the icon,
        // so 30 + 8 + 22 = 60 in total.
        if (!TextUtils.isEmpty(tag.getString("icon"))) {
            result = 0.0d + 4.0d + getIconWidth(tag);
        }
        String text = tag.getString("text");
        // Empty text returns 0 even when an icon is present, so icon-only tags take no width in
        // the fit calculations.
        return !TextUtils.isEmpty(text) ? getTextMeasureWidth(text) + 8.0d + result : 0.0d;
    }

    private float getTextMeasureWidth(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29223")) {
            return ((Float) ipChange.ipc$dispatch("29223", new Object[]{this, text})).floatValue();
        }
        // Measured with the item's own MistItem and a fixed font size of 11, so the widths hold
        // only for tag text drawn at that size.
        MistTextLayout mistTextLayout = new MistTextLayout(getMistItem(), text);
        mistTextLayout.setFontSize(11);
        return mistTextLayout.measure().width;
    }

    /**
     * 计算标签扩展列表第一项的宽度，无扩展列表时按标签自身计算
     */
    private double calculateTagExtensionListFirstWidth(JSONObject tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29114")) {
            return ((Double) ipChange.ipc$dispatch("29114", new Object[]{this, tag})).doubleValue();
        }
        JSONArray extensionList = tag.getJSONArray("extensionList");
        // Only the first extension entry counts here; the tag itself is measured when the list is
        // missing or empty.
        return calculateSingleTagWidth(CollectionUtils2.isCollectionNotEmpty(extensionList) ? extensionList.getJSONObject(0) : tag);
    }

    /**
     * 获取标签图标宽度
     */
    private double getIconWidth(JSONObject tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29175")) {
            return ((Double) ipChange.ipc$dispatch("29175", new Object[]{this, tag})).doubleValue();
        }
        // The base icon width is 12. iconRatio scales it only when above 1: ratio 2 gives 24,
        // while ratio 0.5 or no ratio gives 12.
        return (tag.containsKey("iconRatio") && tag.getDoubleValue("iconRatio") > 1.0d) ? 12.0d * tag.getDoubleValue("iconRatio") : 12.0d;
    }


    /**
     * Mist function executor that routes two function names to this controller. It can only be
     * constructed from within the outer class.
     */
    public static class TagWidthValueFunction extends ItemControllerExecutor {
        private static transient IpChange $ipChange;

        @Override
        public Value invoke(ExpressionContext context, Object host, String contextId, boolean traceable, ExpressionListNode node, boolean downgrade) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29063")) {
                return (Value) ipChange.ipc$dispatch("29063", new Object[]{this, context, host, contextId, Boolean.valueOf(traceable), node, Boolean.valueOf(downgrade)});
            }
            // The host passed in is expected to be this controller; it supplies the measurement
            // methods.
            ChannelLMagexItemController itemController = (ChannelLMagexItemController) host;
            // contextId carries the name of the function being called from the template.
            if ("getItemCount".equals(contextId)) {
                if (ChannelConfig.nativeCountEnabled) {
                    return computeItemCountValue(itemController, context, node);
                }
                // With the switch off, the template receives NULL instead of a computed count.
                return Value.NULL;
            } else if ("getSecondCollapsedTagMaxWidth".equals(contextId)) {
                if (ChannelConfig.nativeCountEnabled) {
                    return computeSecondCollapsedTagMaxWidthValue(itemController, context, node);
                }
                return Value.NULL;
            } else {
                // Any other function name is handled by the base ItemControllerExecutor.
                return super.invoke(context, host, contextId, traceable, node, downgrade);
            }
        }


        /**
         * The node must evaluate to a list whose first element is a JSONArray of tags and whose
         * second is a Double width. Extra elements are ignored. Any other shape, including an
         * Integer width, yields Value.NULL.
         */
        Value computeItemCountValue(ChannelLMagexItemController itemController, ExpressionContext context, ExpressionListNode node) {
            IpChange ipChange = $ipChange;
            JSONArray tagArray = null;
            Double maxWidth = null;
            if (AndroidInstantRuntime.support(ipChange, "28863")) {
                return (Value) ipChange.ipc$dispatch("28863", new Object[]{this, itemController, context, node});
            } else if (node != null) {
                Value value = node.compute(context);
                if (value != null && (value.getValue() instanceof List)) {
                    List list = (List) value.getValue();
                    if (list.size() >= 2) {
                        Value tagValue = Value.createValue(list.get(0), context);
                        Value maxWidthValue = Value.createValue(list.get(1), context);
                        if (!(tagValue == null || tagValue.getValue() == null || !(tagValue.getValue() instanceof JSONArray))) {
                            tagArray = (JSONArray) tagValue.getValue();
                        }
                        if (!(maxWidthValue == null || maxWidthValue.getValue() == null || !(maxWidthValue.getValue() instanceof Double))) {
                            maxWidth = (Double) maxWidthValue.getValue();
                        }
                        if (tagArray == null || maxWidth == null) {
                            return Value.NULL;
                        }
                        // The count comes back boxed as an Integer Value.
                        return Value.createValue(Integer.valueOf(itemController.getItemCount(tagArray, maxWidth.doubleValue())), context);
                    }
                }
            }
            return Value.NULL;
        }

        /**
         * Uses the same argument contract as computeItemCountValue, but returns the second tag's
         * maximum width as a Double.
         */
        Value computeSecondCollapsedTagMaxWidthValue(ChannelLMagexItemController itemController, ExpressionContext context, ExpressionListNode node) {
            IpChange ipChange = $ipChange;
            JSONArray tagArray = null;
            Double maxWidth = null;
            if (AndroidInstantRuntime.support(ipChange, "29040")) {
                return (Value) ipChange.ipc$dispatch("29040", new Object[]{this, itemController, context, node});
            } else if (node != null) {
                Value value = node.compute(context);
                if (value != null && (value.getValue() instanceof List)) {
                    List list = (List) value.getValue();
                    if (list.size() >= 2) {
                        Value tagValue = Value.createValue(list.get(0), context);
                        Value maxWidthValue = Value.createValue(list.get(1), context);
                        if (!(tagValue == null || tagValue.getValue() == null || !(tagValue.getValue() instanceof JSONArray))) {
                            tagArray = (JSONArray) tagValue.getValue();
                        }
                        if (!(maxWidthValue == null || maxWidthValue.getValue() == null || !(maxWidthValue.getValue() instanceof Double))) {
                            maxWidth = (Double) maxWidthValue.getValue();
                        }
                        if (tagArray == null || maxWidth == null) {
                            return Value.NULL;
                        }
                        return Value.createValue(Double.valueOf(itemController.getSecondCollapsedTagMaxWidth(tagArray, maxWidth.doubleValue())), context);
                    }
                }
            }
            return Value.NULL;
        }

        private TagWidthValueFunction() {
        }
    }
}
