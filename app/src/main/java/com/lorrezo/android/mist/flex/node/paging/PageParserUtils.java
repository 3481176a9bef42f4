/*
 * Turns the attributes of paging nodes (swiper and slider) into fields of DisplayPagingNode. Each
 * parser's parse method takes one attribute key and its raw value. It converts the value with
 * ValueUtils, FlexParseUtil or FlexDimension and writes the result straight onto the node passed
 * in. Keys it does not match are ignored. The static provider maps every key in the PagingParser
 * and PageControlParser key arrays to one shared instance of that parser, so a caller looks up a
 * parser by attribute name and then calls parse; AppxSwiperParser reads a separate attribute
 * vocabulary in which times are given in milliseconds.
 */
package com.lorrezo.android.mist.flex.node.paging;

import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.NodeStyleParser;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建Page节点的属性解析器
 */
public final class PageParserUtils {

    /**
     * swiper、slider的属性解析器
     */
    public static class PagingParser extends NodeStyleParser<DisplayPagingNode> {
        /**
         * The provider registers exactly these keys, so a branch in parse whose key is absent here
         * cannot be reached through the provider; "paging" is listed so it resolves to this parser
         * and is then deliberately dropped.
         */
        static String[] keys = {"direction", "scroll-enabled", "paging", "auto-scroll", "infinite-loop", "page-control",
                                "animation-duration", "selected-index", "force-refresh", "force-reuse",
                                "auto-scroll-in-accessibility", "page-width", "page-height", "auto-scroll-direction"};

        /**
         * Package-private, so instances are created in this package, as the provider map below
         * does.
         */
        PagingParser() {}

        @Override public void parse(String key, Object value, DisplayPagingNode node) {
            if ("direction".equals(key)) {
                // Falls back to 0 when the string is not a recognised flex direction.
                node.scrollDirection = FlexParseUtil.parseFlexDirection(String.valueOf(value), 0);
            } else if ("scroll-enabled".equals(key)) {
                node.scrollEnabled = ValueUtils.parseBoolean(String.valueOf(value), true);
            } else if ("paging".equals(key)) {
                //不支持
            } else if ("auto-scroll".equals(key)) {
                // auto-scroll is a number, not a switch: "2" sets interval 2 and turns autoPlay
                // on, while "0", a negative or an unparsable value gives 0 and turns it off.
                node.interval = ValueUtils.parseFloat(String.valueOf(value), 0);
                node.autoPlay = node.interval > 0;
            } else if ("auto-scroll-in-accessibility".equals(key)) {
                // Unlike the other flags, this uses the expression layer's boolean result of the
                // raw value rather than parsing its string form.
                node.autoPlayInAccessibility = ExpressionUtils.booleanResult(value);
            } else if ("infinite-loop".equals(key)) {
                node.infiniteLoop = ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("page-control".equals(key)) {
                node.pageControl = ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("animation-duration".equals(key)) {
                // Unparsable values fall back to 0.3.
                node.animationDuration = ValueUtils.parseFloat(String.valueOf(value), 0.3f);
            } else if ("selected-index".equals(key)) {
                if (value instanceof Number) {
                    // Numbers are rounded, so 2.6 selects page 3; strings that fail to parse
                    // select page 0.
                    node.currentPage = (int) Math.round(((Number)value).doubleValue());
                } else {
                    node.currentPage = ValueUtils.parseIntValue(String.valueOf(value), 0);
                }
            } else if ("force-refresh".equals(key)) {
                // A Boolean true short-circuits; anything else is parsed from its string form,
                // with false as the default.
                node.forceRefresh = Boolean.TRUE.equals(value) ? true : ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("force-reuse".equals(key)) {
                node.forceReuse = Boolean.TRUE.equals(value) ? true : ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("page-width".equals(key)) {
                if (value instanceof Number) {
                    // Numeric widths go straight into a dimension, strings are parsed with
                    // UNDEFINED as fallback, and values of any other type leave pageWidth as it
                    // was.
                    node.pageWidth = FlexDimension.create(((Number)value).doubleValue());
                } else if (value instanceof String) {
                    node.pageWidth = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), false);
                }
            } else if ("page-height".equals(key)) {
                // Same numeric conversion as page-width.
                if (value instanceof Number) {
                    node.pageHeight = FlexDimension.create(((Number)value).doubleValue());
                } else {
                    node.pageHeight = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), false);
                }
            } else if ("auto-scroll-direction".equals(key)) {
                // Only the exact string "backward" reverses auto-scroll; any other value,
                // including null, sets it back to forward.
                if ("backward".equals(value)) {
                    node.autoScrollBackward = true;
                } else {
                    node.autoScrollBackward = false;
                }
            }
        }
    }

    /**
     * 分页指示器(page control)的属性解析器
     */
    public static class PageControlParser extends NodeStyleParser<DisplayPagingNode> {
        /**
         * Indicator attributes, all prefixed "page-control-", share this parser through the
         * provider.
         */
        static String[] keys = {"page-control-scale", "page-control-color", "page-control-selected-color", "page-control-margin-left",
                                "page-control-margin-right", "page-control-margin-top", "page-control-margin-bottom",
                                "page-control-backing-view", "page-control-size", "page-control-style"};

        PageControlParser() {}

        @Override public void parse(String key, Object value, DisplayPagingNode node) {
            if ("page-control-scale".equals(key)) {
                float scale = ValueUtils.parseFloat(String.valueOf(value), 1);
                // A zero or negative scale, such as "-1", falls back to 1, as does an unparsable
                // value.
                node.pageControlScale = scale > 0 ? scale : 1;
            } else if ("page-control-color".equals(key)) {
                // Colour parsing depends on whether the node's context is AppX.
                node.pageControlColor = FlexParseUtil.getHtmlColor(String.valueOf(value), node.getMistContext().isAppX());
            } else if ("page-control-selected-color".equals(key)) {
                node.pageControlSelectedColor = FlexParseUtil.getHtmlColor(String.valueOf(value), node.getMistContext().isAppX());
            } else if ("page-control-margin-left".equals(key)) {
                // The margin array is indexed left 0, top 1, right 2, bottom 3, as the four
                // branches show; an unparsable value falls back to ZERO.
                node.margin[0] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), node.getMistContext().isAppX());
            } else if ("page-control-margin-right".equals(key)) {
                node.margin[2] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), node.getMistContext().isAppX());
            } else if ("page-control-margin-top".equals(key)) {
                node.margin[1] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), node.getMistContext().isAppX());
            } else if ("page-control-margin-bottom".equals(key)) {
                node.margin[3] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), node.getMistContext().isAppX());
            } else if ("page-control-backing-view".equals(key)) {
                // The backing view class name is stored as the raw string, without checking it
                // here.
                node.pageControlViewClazz = String.valueOf(value);
            } else if ("page-control-size".equals(key)) {
                // Only a list of at least two entries is accepted: [20, "10"] fills both slots and
                // extra entries are ignored, while a single-item list or a non-list value leaves
                // pageControlSize unchanged.
                if (value instanceof List && ((List)value).size() > 1) {
                    // A new array is allocated on each parse, so an earlier size array is replaced
                    // rather than modified.
                    node.pageControlSize = new long[2];
                    List values = (List) value;
                    for (int i = 0; i < 2; i++) {
                        Object val = values.get(i);
                        long retValue;
                        if (val instanceof Number){
                            // Numeric entries go to FlexDimension.create directly; other entries
                            // are parsed from their string form with ZERO as fallback.
                            retValue = FlexDimension.create(((Number)val).floatValue(), 1);
                        } else {
                            retValue = (FlexParseUtil.parseDimension(String.valueOf(val), FlexDimension.ZERO(), node.getMistContext().isAppX()));
                        }
                        node.pageControlSize[i] = retValue;
                    }
                }
            } else if ("page-control-style".equals(key)) {
                // The style name is stored as a raw string.
                node.pagingControlStyle = String.valueOf(value);
            }
        }
    }

    /**
     * swiper、slider的属性解析器
     */
    public static class AppxSwiperParser implements AttributeParser<DisplayPagingNode> {
        /**
         * AppX-style swiper attributes. They set the same node fields as the two parsers above,
         * but under different names and with times in milliseconds.
         */
        static String[] keys = {"autoplay", "current", "duration", "interval", "circular", "vertical", "scroll-enabled", "indicator-dots",
                                "indicator-color", "indicator-active-color", "force-refresh", "disable-touch"};

        AppxSwiperParser() {}

        @Override public void parse(String key, Object value, DisplayPagingNode node) {
            if ("autoplay".equals(key)) {
                // Here autoplay is a plain switch; the interval key sets the interval on its own.
                node.autoPlay = ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("interval".equals(key)) {
                // Converts milliseconds to seconds: "3000" gives 3, and an unparsable value uses
                // the 5000 default, giving 5.
                node.interval = ValueUtils.parseFloat(String.valueOf(value), 5000) / 1000;
            } else if ("current".equals(key)) {
                if (value instanceof Number) {
                    node.currentPage = (int) Math.round(((Number)value).doubleValue());
                } else {
                    // Unparsable strings give -1 here, whereas selected-index in PagingParser
                    // gives 0.
                    node.currentPage = ValueUtils.parseIntValue(String.valueOf(value), -1);
                }
            } else if ("duration".equals(key)) {
                // "250" becomes 0.25 seconds; an unparsable value uses the 500 default, giving
                // 0.5.
                node.animationDuration = ValueUtils.parseFloat(String.valueOf(value), 500) / 1000;
            } else if ("circular".equals(key)) {
                node.infiniteLoop = ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("vertical".equals(key)) {
                // A true vertical flag maps to direction 1; anything else maps to 0.
                node.scrollDirection = ValueUtils.parseBoolean(String.valueOf(value), false) ? 1 : 0;
            } else if ("scroll-enabled".equals(key)) {
                node.scrollEnabled = ValueUtils.parseBoolean(String.valueOf(value), true);
            } else if ("indicator-dots".equals(key)) {
                node.pageControl = ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("indicator-color".equals(key)) {
                node.pageControlColor = FlexParseUtil.getHtmlColor(String.valueOf(value), node.getMistContext().isAppX());
            } else if ("indicator-active-color".equals(key)) {
                node.pageControlSelectedColor = FlexParseUtil.getHtmlColor(String.valueOf(value), node.getMistContext().isAppX());
            } else if ("force-refresh".equals(key)) {
                // Same Boolean-or-string rule as force-refresh in PagingParser.
                node.forceRefresh = Boolean.TRUE.equals(value) || ValueUtils.parseBoolean(String.valueOf(value), false);
            } else if ("page-width".equals(key)) {
                if (value instanceof Number) {
                    node.pageWidth = FlexDimension.create(((Number)value).doubleValue());
                } else if (value instanceof String) {
                    node.pageWidth = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), false);
                }
            } else if ("page-height".equals(key)) {
                if (value instanceof Number) {
                    node.pageHeight = FlexDimension.create(((Number)value).doubleValue());
                } else {
                    node.pageHeight = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), false);
                }
            }
            // This check sits outside the else-if chain. It writes the same scrollEnabled field as
            // scroll-enabled, but inverted, so whichever of the two keys is parsed last decides
            // the result.
            if ("disable-touch".equals(key)) {
                node.scrollEnabled = !(ValueUtils.parseBoolean(String.valueOf(value), false));
            }
        }
    }

    // 缓存解析器
    public static AttributeParserProvider sPageNodeStyleParserProvider = new AttributeParserProvider() {
        // Double-brace initialisation fills the map once, when the provider is created. All keys
        // of one parser share a single instance, which is possible because parse writes only to
        // the node it is given.
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
            PagingParser pagingParser = new PagingParser();
            for (String key : PagingParser.keys) {
                put(key, pagingParser);
            }
            PageControlParser pageControlParser = new PageControlParser();
            for (String key : PageControlParser.keys) {
                put(key, pageControlParser);
            }
        }};

        @Override
        public AttributeParser getAttributeParser(String attributeKey) {
            // A key that was never registered returns null from the HashMap, so callers must
            // handle a missing parser.
            return parserMap.get(attributeKey);
        }
    };

}
