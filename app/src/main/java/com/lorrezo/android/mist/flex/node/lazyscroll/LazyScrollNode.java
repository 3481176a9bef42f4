/*
 * Turns a raw list into a scrolling RecyclerView whose rows are each rendered from a per-type
 * template. Template attributes and styles fill the selector lambdas, direction, spacing and
 * nested-scroll flag through the parser maps below, and appendTemplate registers one template per
 * item type. lazyScrollObjectFactory turns one raw element and its index into a LazyScrollItem by
 * running the selectors and building that item's display node. buildObjectList feeds elements to
 * the factory, and getViewInternal hands the resulting datasource to a LazyScrollAdapter, either
 * at once or after building on a pool thread and committing a DiffUtil result back on the view's
 * thread. destroy detaches and releases the built objects.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyScrollNode extends DisplayNode {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support reports the
     * method's id, the call goes to ipc$dispatch with its arguments packed in an Object array, and
     * the body below does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Call names passed to LambdaExpressionNode.callAsFunction when the factory invokes a selector
     * lambda.
     */
    static final String CALLE_NAME_ITEM_STATE_INITIALIZER = "itemStateInitializer";
    static final String CALLE_NAME_ITEM_KEY_SELECTOR = "itemDataSelector";
    static final String CALLE_NAME_ITEM_DATA_SELECTOR = "itemDataSelector";
    static final String CALLE_NAME_ITEM_TYPE_SELECTOR = "itemTypeSelector";

    /**
     * Values of the scroll-direction style; getViewInternal gives a vertical LinearLayoutManager
     * only for "vertical", so any other string lays out horizontally.
     */
    static final String DIRECTION_VERTICAL = "vertical";
    static final String DIRECTION_HORIZONTAL = "horizontal";

    /**
     * Defaults to horizontal until ScrollDirectionParser overwrites it.
     */
    String scrollDirection = DIRECTION_HORIZONTAL;
    /**
     * Packed dimension of zero built with unit code 1; getViewInternal converts it to pixels with
     * the node's density.
     */
    long spacing = FlexDimension.create(0.0D, 1);
    /**
     * Item type to template model; stays null until appendTemplate runs, and the factory looks
     * every item's type up here.
     */
    Map<String, MistTemplateModelImpl> mItemTemplates = null;

    /**
     * Lambdas set only by the attribute parsers below; a null selector makes the factory fall back
     * to its defaults.
     */
    LambdaExpressionNode itemTypeSelector = null;
    LambdaExpressionNode itemDataSelector = null;
    LambdaExpressionNode itemKeySelector = null;
    LambdaExpressionNode itemStateInitializer = null;
    /**
     * When false, rows are built synchronously (first four in onAfterLayout) and committed without
     * a diff; when true, getViewInternal builds all rows on a pool thread.
     */
    boolean backgroundLoad = false;
    boolean nestedScrollEnabled = false;

    /**
     * Attribute name to parser for the selector lambdas, consulted through
     * getExtendsAttributeParser; unknown names map to null.
     */
    static Map<String, AttributeParser> sLazyScrollAttributeParserMap = new HashMap<String, AttributeParser>() {
        {
            put(ItemTypeSelectorParser.KEY, ItemTypeSelectorParser.INSTANCE);
            put(ItemDataSelectorParser.KEY, ItemDataSelectorParser.INSTANCE);
            put(ItemKeySelectorParser.KEY, ItemKeySelectorParser.INSTANCE);
            put(ItemStateInitializerParser.KEY, ItemStateInitializerParser.INSTANCE);
        }
    };
    /**
     * Style name to parser for direction, spacing and nested scrolling, exposed through
     * sStyleAttributeParserProvider.
     */
    static Map<String, AttributeParser<LazyScrollNode>> sLazyScrollStyleParserMap = new HashMap<String, AttributeParser<LazyScrollNode>>() {
        {
            put(ScrollDirectionParser.KEY, ScrollDirectionParser.INSTANCE);
            put(SpacingParser.KEY, SpacingParser.INSTANCE);
            put(NestedScrollParser.KEY, NestedScrollParser.INSTANCE);
        }
    };

    /**
     * Shared provider that only looks keys up in sLazyScrollStyleParserMap, returning null for any
     * style it does not know.
     */
    static AttributeParserProvider sStyleAttributeParserProvider = new AttributeParserProvider() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public AttributeParser getAttributeParser(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79777")) {
                return (AttributeParser) ipChange.ipc$dispatch("79777", new Object[]{this, key});
            }
            return sLazyScrollStyleParserMap.get(key);
        }
    };

    /**
     * Holds the raw value given to buildObjectList and the built row objects; the adapter and the
     * background build both read and write it.
     */
    LazyScrollDatasource datasource;

    /**
     * Builds one row per raw element. It runs on whichever thread calls create, so in background
     * loading it runs on a pool thread together with the template build below.
     */
    LazyScrollAdapter.LazyScrollObjectFactory lazyScrollObjectFactory = new LazyScrollAdapter.LazyScrollObjectFactory() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public LazyScrollAdapter.LazyScrollObject create(Object object, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79901")) {
                return (LazyScrollAdapter.LazyScrollObject) ipChange.ipc$dispatch("79901", new Object[]{this, object, Integer.valueOf(position)});
            }
            // Defaults used when no selector gives a value: element 3 becomes type "default" with
            // key "key_3".
            String type = "default";
            String key = "key_" + position;

            // Selectors receive the element and its index as a two-element argument list.
            Object[] parameters = new Object[]{object, position};
            List<Object> prams = Arrays.asList(parameters);

            // Copies the event context's dumped variables into a fresh map so each item's data can
            // be extended without touching the shared context.
            Map<String, Object> initData = new HashMap<String, Object>(eventExpressionContext.dump());
            TemplateObject itemData = new TemplateObject(initData);

            // A data selector result is merged only when it is a TemplateObject; other results add
            // nothing, and in this branch _item_ and _index_ are not added.
            if (itemDataSelector != null) {
                Value dataValue = itemDataSelector.callAsFunction(eventExpressionContext, CALLE_NAME_ITEM_DATA_SELECTOR, prams);
                getMistContext().getMistItem().getController().recycleValue(dataValue);
                if (null != dataValue && dataValue.getValue() instanceof TemplateObject) {
                    itemData.putAll((Map) dataValue.getValue());
                }

            } else {
                itemData.put("_item_", object);
                itemData.put("_index_", position);
            }

            // A null result keeps "default"; any other result is turned into text, so a selector
            // returning 2 gives type "2".
            if (itemTypeSelector != null) {
                Value typeValue = itemTypeSelector.callAsFunction(eventExpressionContext, CALLE_NAME_ITEM_TYPE_SELECTOR, prams);
                if (null != typeValue && null != typeValue.getValue()) {
                    type = String.valueOf(typeValue.getValue());
                }
            }

            if (itemKeySelector != null) {
                Value keyValue = itemKeySelector.callAsFunction(eventExpressionContext, CALLE_NAME_ITEM_DATA_SELECTOR, prams);
                if (null != keyValue && null != keyValue.getValue()) {
                    key = String.valueOf(keyValue.getValue());
                }
            }

            // mItemTemplates must already hold a map here, so appendTemplate has to run before any
            // row is built.
            LazyScrollItem item = new LazyScrollItem(itemData, type, key);
            TemplateModel model = mItemTemplates.get(type);
            // With no template for the type or no environment, the item is still returned but
            // without a mistItem, and only an error is logged.
            if (null != model && null != getMistContext().env) {
                item.mistItem = getMistContext().env.newMistItem(getMistContext().context, model, item.getItemData());
                item.mistItem.buildDisplayNode(Float.NaN, Float.NaN, 0);
            } else {
                KbdLog.e("LazyScrollItemFactory.create create mistItem fail! type=" + type + " model=" + model + " env=" + getMistContext().env);
            }
            return item;
        }
    };

    LazyScrollNode(MistContext context) {
        super(context, false);
    }

    /**
     * Synchronized registration of a template per type; the map is created on first use and a
     * repeated type replaces the earlier model.
     */
    public synchronized void appendTemplate(String type, MistTemplateModelImpl model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79720")) {
            ipChange.ipc$dispatch("79720", new Object[]{this, type, model});
            return;
        }
        if (mItemTemplates == null) {
            mItemTemplates = new HashMap<>();
        }
        mItemTemplates.put(type, model);
    }

    /**
     * Tells whether an existing LinearLayoutManager orientation already fits: "horizontal" with 0
     * or "vertical" with 1 gives true; "vertical" with 0, or any other direction string, gives
     * false.
     */
    static boolean matchScrollDirection(String scrollDirection, int orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79752")) {
            return ((Boolean) ipChange.ipc$dispatch("79752", new Object[]{scrollDirection, Integer.valueOf(orientation)})).booleanValue();
        }
        if (DIRECTION_HORIZONTAL.equals(scrollDirection) && orientation == 0) {
            return true;
        } else {
            if (DIRECTION_VERTICAL.equals(scrollDirection) && orientation == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reconfigures the view on each call: nested scrolling, layout manager, spacing and adapter,
     * then loads the datasource either synchronously or in the background.
     */
    public View getViewInternal(final Context context, ViewGroup parent, View convertView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79747")) {
            return (View) ipChange.ipc$dispatch("79747", new Object[]{this, context, parent, convertView});
        }
        View view = super.getViewInternal(context, parent, convertView);
        final LazyScrollView lazyScrollView = (LazyScrollView) view;
        lazyScrollView.setNestedScrollingEnabled(nestedScrollEnabled);
        RecyclerView.LayoutManager layoutManager = lazyScrollView.getLayoutManager();
        // The manager is replaced only when it is not linear or its orientation does not match;
        // with a direction like "diagonal" the match always fails, so a new horizontal manager is
        // set on every call.
        if (!(layoutManager instanceof LinearLayoutManager) || !matchScrollDirection(scrollDirection, ((LinearLayoutManager) layoutManager).getOrientation())) {
            lazyScrollView.setLayoutManager(new LinearLayoutManager(context, DIRECTION_VERTICAL.equals(scrollDirection) ? 1 : 0, false));
        }

        lazyScrollView.setSpacing(FlexDimension.getPixelValue(spacing, density));

        // Keeps an adapter already on a reused view and only calls setAdapter when a new one had
        // to be made.
        LazyScrollAdapter adapter = lazyScrollView.getAdapter();
        if (adapter == null) {
            adapter = new LazyScrollAdapter(context);
        }
        if (adapter != lazyScrollView.getAdapter()) {
            lazyScrollView.setAdapter(adapter);
        }

        // Synchronous path: the datasource and whatever objects it holds are committed with no
        // diff result.
        if (!backgroundLoad) {
            KbdLog.i("LazyScrollNode.getViewInternal setDatasource.");
            adapter.setDatasource(datasource);
            adapter.commitDatasource(null);
        } else if (!compareDatasource(adapter.getDatasource(), datasource)) {
            KbdLog.i("LazyScrollNode.getViewInternal compareDatasource."
                    + " datasource=" + datasource
                    + " datasource.objects is null? " + (datasource.getObjects() == null));
            // The datasource is set on the adapter before the build starts so the completion check
            // below can tell whether it is still current.
            if (datasource != null && datasource.getObjects() == null) {
                adapter.setDatasource(datasource);
                final LazyScrollAdapter workingAdapter = adapter;

                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "80001")) {
                            ipChange.ipc$dispatch("80001", new Object[]{this});
                            return;
                        }
                        KbdLog.i("LazyScrollNode background build working.");
                        // Builds every row from the full raw list, since buildObjectList with no
                        // range covers the whole list.
                        final List<LazyScrollAdapter.LazyScrollObject> items = buildObjectList(datasource.getRaw(), lazyScrollObjectFactory);

                        // The diff is computed off the main thread between the adapter's working
                        // datasource and the new rows.
                        LazyScrollAdapter.LazyDatasource oldDatasource = workingAdapter.getWorkingDatasource();
                        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LazyScrollDatasource.DiffCallback(oldDatasource, datasource, items));

                        // Results are applied on the view's thread; the identity check drops them
                        // when another datasource replaced this one while the build ran.
                        lazyScrollView.post(new Runnable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "79982")) {
                                    ipChange.ipc$dispatch("79982", new Object[]{this});
                                    return;
                                }
                                KbdLog.i("LazyScrollNode background build work done.");
                                if (workingAdapter.getDatasource() == datasource) {
                                    datasource.setObjects(items);
                                    workingAdapter.commitDatasource(diffResult);
                                }
                            }
                        });

                    }
                });
            }
        } else {
            KbdLog.i("LazyScrollNode.getViewInternal.");
        }


        return view;
    }

    /**
     * Both null counts as equal and exactly one null as different; otherwise the raw values are
     * compared with equals on the first one's raw value.
     */
    static boolean compareDatasource(LazyScrollAdapter.LazyDatasource d1, LazyScrollAdapter.LazyDatasource d2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79731")) {
            return ((Boolean) ipChange.ipc$dispatch("79731", new Object[]{d1, d2})).booleanValue();
        }

        if (d1 == null && d2 == null) {
            return true;
        } else if (d1 == null || d2 == null) {
            return false;
        } else {
            return d1.getRaw().equals(d2.getRaw());
        }

    }

    /**
     * The view comes from the shared LazyscrollViewCreator, called with a null second argument.
     */
    public View createView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79736")) {
            return (View) ipChange.ipc$dispatch("79736", new Object[]{this, context});
        }
        return LazyscrollViewCreator.INSTANCE.createView(context, null);
    }

    /**
     * After layout, in synchronous mode, pre-builds only the first rows, positions 0 to 3,
     * replacing any objects the datasource held; datasource must be set by this point.
     */
    public void onAfterLayout(DisplayNode.ViewPortParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79758")) {
            ipChange.ipc$dispatch("79758", new Object[]{this, param});
            return;
        }
        super.onAfterLayout(param);
        if (!backgroundLoad) {
            List<LazyScrollAdapter.LazyScrollObject> items = buildObjectList(datasource.getRaw(), lazyScrollObjectFactory, 0, 4);
            datasource.setObjects(items);
        }
    }

    /**
     * The object list is detached from the datasource before release so it no longer refers to
     * released items; null entries are skipped and a null datasource returns early.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79740")) {
            ipChange.ipc$dispatch("79740", new Object[]{this});
            return;
        }
        super.destroy();
        if (datasource == null) {
            return;
        }
        List<LazyScrollAdapter.LazyScrollObject> items = datasource.getObjects();
        datasource.setObjects(null);
        if (items != null && !items.isEmpty()) {
            for (LazyScrollAdapter.LazyScrollObject item : items) {
                if (item != null) {
                    item.release();
                }
            }
        }


    }

    /**
     * Looks up the selector attribute parsers; a null result means this node adds no parser for
     * the key.
     */
    protected AttributeParser getExtendsAttributeParser(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79743")) {
            return (AttributeParser) ipChange.ipc$dispatch("79743", new Object[]{this, key});
        }
        return sLazyScrollAttributeParserMap.get(key);
    }

    public AttributeParserProvider getStyleAttributeParserProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79745")) {
            return (AttributeParserProvider) ipChange.ipc$dispatch("79745", new Object[]{this});
        }
        return sStyleAttributeParserProvider;
    }

    /**
     * Builds objects for the whole list by passing -1 for both bounds.
     */
    static List<LazyScrollAdapter.LazyScrollObject> buildObjectList(@NonNull Object pres
            , @NonNull LazyScrollAdapter.LazyScrollObjectFactory factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79724")) {
            return (List) ipChange.ipc$dispatch("79724", new Object[]{pres, factory});
        }
        return buildObjectList(pres, factory, -1, -1);
    }

    /**
     * A bound of -1 means open: fromPos -1 starts at 0 and toPos -1 ends at the list size. toPos
     * is capped at the size, so a 2-element list with range 0 to 4 builds positions 0 and 1. A raw
     * value that is not a List gives an empty list.
     */
    static List<LazyScrollAdapter.LazyScrollObject> buildObjectList(@NonNull Object pres
            , @NonNull LazyScrollAdapter.LazyScrollObjectFactory factory
            , int fromPos
            , int toPos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79726")) {
            return (List) ipChange.ipc$dispatch("79726", new Object[]{pres, factory, Integer.valueOf(fromPos), Integer.valueOf(toPos)});
        }

        List<LazyScrollAdapter.LazyScrollObject> items = new ArrayList<>();
        if (pres instanceof List) {
            List dataList = (List) pres;

            int from = fromPos == -1 ? 0 : fromPos;
            int to = toPos == -1 ? dataList.size() : Math.min(dataList.size(), toPos);
            for (int i = from; i < to; ++i) {
                Object itemObj = dataList.get(i);
                LazyScrollAdapter.LazyScrollObject item = factory.create(itemObj, i);
                items.add(item);
            }

        }

        return items;
    }

    /**
     * Type tag reported for this node.
     */
    protected String preloadType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79762")) {
            return (String) ipChange.ipc$dispatch("79762", new Object[]{this});
        }
        return "lazyscroll";
    }

    /**
     * Does nothing beyond the hook check.
     */
    public void reuse(View reuseView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79765")) {
            ipChange.ipc$dispatch("79765", new Object[]{this, reuseView});
        }
    }

    /**
     * Stores the item-type-selector lambda after the base event parsing; values that are not
     * LambdaExpressionNode, or nodes of another type, leave the field unchanged.
     */
    public static class ItemTypeSelectorParser extends DisplayNode.NodeEventParser {
        private static transient /* synthetic */ IpChange $ipChange;

        static final String KEY = "item-type-selector";

        static ItemTypeSelectorParser INSTANCE = new ItemTypeSelectorParser();

        ItemTypeSelectorParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node, ExpressionContext expressionContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79839")) {
                ipChange.ipc$dispatch("79839", new Object[]{this, key, value, node, expressionContext});
                return;
            }
            super.parse(key, value, node, expressionContext);
            if (value instanceof LambdaExpressionNode && node instanceof LazyScrollNode) {
                ((LazyScrollNode) node).itemTypeSelector = (LambdaExpressionNode) value;
            }
        }
    }

    /**
     * Same as the type parser, storing the item-data-selector lambda used to build each item's
     * data map.
     */
    public static class ItemDataSelectorParser extends DisplayNode.NodeEventParser {
        private static transient /* synthetic */ IpChange $ipChange;

        static final String KEY = "item-data-selector";
        static ItemDataSelectorParser INSTANCE = new ItemDataSelectorParser();

        ItemDataSelectorParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node, ExpressionContext expressionContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79843")) {
                ipChange.ipc$dispatch("79843", new Object[]{this, key, value, node, expressionContext});
                return;
            }
            super.parse(key, value, node, expressionContext);
            if (value instanceof LambdaExpressionNode && node instanceof LazyScrollNode) {
                ((LazyScrollNode) node).itemDataSelector = (LambdaExpressionNode) value;
            }
        }
    }

    /**
     * Same as the type parser, storing the item-key-selector lambda that replaces the default
     * "key_" plus index.
     */
    public static class ItemKeySelectorParser extends DisplayNode.NodeEventParser {
        private static transient /* synthetic */ IpChange $ipChange;

        static final String KEY = "item-key-selector";

        static ItemKeySelectorParser INSTANCE = new ItemKeySelectorParser();

        ItemKeySelectorParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node, ExpressionContext expressionContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79826")) {
                ipChange.ipc$dispatch("79826", new Object[]{this, key, value, node, expressionContext});
                return;
            }
            super.parse(key, value, node, expressionContext);
            if (value instanceof LambdaExpressionNode && node instanceof LazyScrollNode) {
                ((LazyScrollNode) node).itemKeySelector = (LambdaExpressionNode) value;
            }
        }
    }

    /**
     * Same as the type parser, storing the item-state-initializer lambda.
     */
    public static class ItemStateInitializerParser extends DisplayNode.NodeEventParser {
        private static transient /* synthetic */ IpChange $ipChange;

        static final String KEY = "item-state-initializer";

        static ItemStateInitializerParser INSTANCE = new ItemStateInitializerParser();

        ItemStateInitializerParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayNode node, ExpressionContext expressionContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80015")) {
                ipChange.ipc$dispatch("80015", new Object[]{this, key, value, node, expressionContext});
                return;
            }
            super.parse(key, value, node, expressionContext);
            if (value instanceof LambdaExpressionNode && node instanceof LazyScrollNode) {

                ((LazyScrollNode) node).itemStateInitializer = (LambdaExpressionNode) value;
            }
        }
    }


    /**
     * Takes the value as text without checking it, so a null value becomes "null" and lays out
     * horizontally.
     */
    public static class ScrollDirectionParser implements AttributeParser<LazyScrollNode> {
        private static transient /* synthetic */ IpChange $ipChange;

        static final String KEY = "scroll-direction";
        static final AttributeParser<LazyScrollNode> INSTANCE = new ScrollDirectionParser();

        ScrollDirectionParser() {
        }

        @Override
        public void parse(String key, Object value, LazyScrollNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79966")) {
                ipChange.ipc$dispatch("79966", new Object[]{this, key, value, node});
                return;
            }
            node.scrollDirection = String.valueOf(value);

        }
    }

    /**
     * A number such as 8 becomes a dimension of 8.0 with unit code 1; a string is parsed with zero
     * as the fallback; any other type leaves the spacing as it was.
     */
    public static class SpacingParser implements AttributeParser<LazyScrollNode> {
        private static transient /* synthetic */ IpChange $ipChange;

        static final String KEY = "spacing";
        static final AttributeParser<LazyScrollNode> INSTANCE = new SpacingParser();

        SpacingParser() {
        }

        @Override
        public void parse(String key, Object value, LazyScrollNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79932")) {
                ipChange.ipc$dispatch("79932", new Object[]{this, key, value, node});
                return;
            }
            if (value instanceof Number) {
                node.spacing = FlexDimension.create(((Number) value).doubleValue(), 1);
            } else if (value instanceof String) {
                node.spacing = FlexParseUtil.parseDimension((String) value, FlexDimension.ZERO(), false);
            }

        }
    }

    /**
     * Only a Boolean changes the flag; a string such as "true" is ignored and the earlier value
     * stays.
     */
    public static class NestedScrollParser implements AttributeParser<LazyScrollNode> {
        private static transient /* synthetic */ IpChange $ipChange;

        static final String KEY = "nested-scroll";
        static final AttributeParser<LazyScrollNode> INSTANCE = new NestedScrollParser();

        NestedScrollParser() {
        }

        @Override
        public void parse(String key, Object value, LazyScrollNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79952")) {
                ipChange.ipc$dispatch("79952", new Object[]{this, key, value, node});
                return;
            }
            if (value instanceof Boolean) {
                node.nestedScrollEnabled = ((Boolean) value).booleanValue();
            }

        }
    }
}
