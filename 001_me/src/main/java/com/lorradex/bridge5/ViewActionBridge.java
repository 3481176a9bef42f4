/*
 * Maps view, dialog and layout actions, sent as SparseArray requests, onto abstract show, dismiss,
 * build and setter methods that a subclass implements. dispatch reads the action id under key
 * -99999987 and the arguments from numbered slots, wrapping each Function argument in a listener
 * or callback type before calling the subclass. Ids 140116, 140101 and 140102 return the
 * subclass's result and -99999986 returns the cached value set; other handled ids return null and
 * unknown ids go to CallbackRouter.dispatch. createValues fills the value set with eighteen
 * Suppliers, each reading one abstract getter, and getValues keeps it in valueSet.
 */
package com.lorradex.bridge5;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.action.ActionHandler;
import com.lorradex.event4.ValueBundle;
import com.lorradex.info.ContainerInfo;
import com.lorradex.listener.FunctionHolder;
import com.lorradex.listener.InteractionCallback;
import com.lorradex.listener.JsonCallback;
import com.lorradex.listener.JsonListener;
import com.lorradex.loader.AdLoadCallback;
import com.lorradex.media.AnimationSource;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = { 0, 1, 627, 149 })
public abstract class ViewActionBridge extends CallbackRouter {
    private static transient IpChange $ipChange;
    // Cached value set, built on the first getValues call and then reused; being public, setting
    // it to null forces a rebuild on the next call.
    public PluginValueSet valueSet;

    public PluginValueSet getValues() {
        // The runtime hook for key "206385" takes over when supported. getValues, dispatch and
        // createValues, and each Supplier's typed getter (not its get()), make the same check
        // under their own keys.
        if (AndroidInstantRuntime.support($ipChange, "206385")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206385",
                    new Object[] { this });
        }
        return this.valueSet != null ? this.valueSet : (this.valueSet = createValues());
    }

    // Key -99999987 carries the action id; -99999986 asks for this bridge's own values.
    @Override
    public Object dispatch(final SparseArray<Object> sparseArray) {
        if (AndroidInstantRuntime.support($ipChange, "206387")) {
            return $ipChange.ipc$dispatch("206387",
                    new Object[] { this, sparseArray });
        }
        // A null request gives null before any slot is read.
        if (sparseArray == null) {
            return null;
        }
        // Each action's arguments sit in slots numbered from 0 in the order of the target method's
        // parameters, so a slot's meaning depends on the action id.
        final PluginValueSet build = ValueBundle.wrap(sparseArray).build();
        switch (build.intValue(-99999987)) {
            // Ids not listed here, including those ActionBridge handles such as 130103, go to
            // CallbackRouter.dispatch with the incoming sparseArray.
            default: {
                return super.dispatch(sparseArray);
            }
            // 140110 and 140114 take no slots; they only call resetState and clearState
            // respectively.
            case 140110: {
                this.resetState();
                break;
            }
            case 140109: {
                this.dismissActivity(build.objectValue(0, Activity.class));
                break;
            }
            // Returns the subclass's ContainerInfo directly instead of null.
            case 140116: {
                return this.getResult();
            }
            case 140115: {
                build.objectValue(0, Activity.class);
                break;
            }
            case 140114: {
                this.clearState();
                break;
            }
            case 140113: {
                // When slot 1 yields a null array it is replaced by an empty one, so dismissDialog
                // gets no null array from this path. Example: slots {dialog, [3, 5]} give
                // dismissDialog(dialog, [3, 5]); a null slot 1 gives dismissDialog(dialog, []).
                final Dialog dialog = build.objectValue(0, Dialog.class);
                Integer[] array = build.arrayValue(1, Integer.class);
                if (array == null) {
                    array = new Integer[0];
                }
                this.dismissDialog(dialog, array);
                break;
            }
            case 140112:
                // The slot 1 Function is wrapped in an ActionHandler and passed with the slot 0
                // Activity.
                this.showWithCallback(build.objectValue(0, Activity.class),
                        new ActionHandler(build.objectValue(1, Function.class)));
                break;
            case 140111:
                // Unlike MediaActionBridge's handling of the same id, there is no wrapper choice
                // here: slot 0 always becomes a FunctionHolder.
                this.setFunctionHolder(new FunctionHolder(build.objectValue(0, Function.class)));
                break;
            case 140101: {
                // Returns whatever BindingResult the subclass builds; the slot 0 value is passed
                // on without any check here.
                return this.buildFromActivity(build.objectValue(0, Activity.class));
            }
            case 140102: {
                final Dialog dialog2 = build.objectValue(0, Dialog.class);
                // Same null-to-empty rule as 140113, but here buildFromDialog's result is returned
                // to the caller.
                Integer[] array2 = build.arrayValue(1, Integer.class);
                if (array2 == null) {
                    array2 = new Integer[0];
                }
                return this.buildFromDialog(dialog2, array2);
            }
            case 140103:
                // Smallest layout action: slot 0 ViewGroup, slot 1 View, slot 2 the Function
                // wrapped as an InteractionCallback.
                this.showSimpleLayout(build.objectValue(0, ViewGroup.class), build.objectValue(1, View.class),
                        new InteractionCallback(build.objectValue(2, Function.class)));
                break;
            case 140120:
                // 140120 wraps slot 0 as a JsonListener and 140119 as a JsonCallback, each handed
                // to its own setter.
                this.setJsonListener(new JsonListener(build.objectValue(0, Function.class)));
                break;
            case 140119:
                this.setJsonCallback(new JsonCallback(build.objectValue(0, Function.class)));
                break;
            case 140118:
                // 140118 passes the slot 0 String to showText.
                this.showText(build.objectValue(0, String.class));
                break;
            case 140117:
                // Largest action, seven slots: 0 Activity, 1 ViewGroup, 2 to 4 three Lists, 5 a
                // Function wrapped as InteractionCallback, 6 a Function wrapped as
                // AnimationSource. The Lists are read untyped, so their elements are not checked
                // as View here.
                this.showFullLayout(build.objectValue(0, Activity.class), build.objectValue(1, ViewGroup.class),
                        build.objectValue(2, List.class), build.objectValue(3, List.class),
                        build.objectValue(4, List.class), new InteractionCallback(build.objectValue(5, Function.class)),
                        new AnimationSource(build.objectValue(6, Function.class)));
                break;

            case 140108:
                // The slot 0 Function is wrapped in an AdLoadCallback, the same wrapper
                // ActionBridge uses for 130102.
                this.setAdLoadCallback(new AdLoadCallback(build.objectValue(0, Function.class)));
                break;
            case 140107:
                // Slots: 0 ViewGroup, 1 to 4 four Lists, 5 View, 6 Function wrapped as
                // InteractionCallback.
                this.showQuadLayout(build.objectValue(0, ViewGroup.class), build.objectValue(1, List.class),
                        build.objectValue(2, List.class), build.objectValue(3, List.class),
                        build.objectValue(4, List.class), build.objectValue(5, View.class),
                        new InteractionCallback(build.objectValue(6, Function.class)));
                break;

            case 140106:
                // Slots: 0 ViewGroup, 1 to 3 three Lists, 4 View, 5 Function wrapped as
                // InteractionCallback.
                this.showTripleLayout(build.objectValue(0, ViewGroup.class), build.objectValue(1, List.class),
                        build.objectValue(2, List.class), build.objectValue(3, List.class),
                        build.objectValue(4, View.class), new InteractionCallback(build.objectValue(5, Function.class)));
                break;

            case 140105:
                // Slots: 0 ViewGroup, 1 and 2 Lists, 3 View, 4 callback Function.
                this.showListLayoutWithView(build.objectValue(0, ViewGroup.class), build.objectValue(1, List.class),
                        build.objectValue(2, List.class), build.objectValue(3, View.class),
                        new InteractionCallback(build.objectValue(4, Function.class)));
                break;

            case 140104:
                // Same as 140105 without the View, so the callback Function moves up to slot 3.
                this.showListLayout(build.objectValue(0, ViewGroup.class), build.objectValue(1, List.class),
                        build.objectValue(2, List.class), new InteractionCallback(build.objectValue(3, Function.class)));
                break;
            // Request for this bridge's own values, handled as a switch case here, while
            // ActionBridge tests it before its switch.
            case -99999986:
                return this.getValues().sparseArray();
        }
        // Cases that break rather than return all answer null.
        return null;
    }

    @Override
    public Object apply(final Object o) {
        // Any argument that is not a SparseArray throws ClassCastException at this cast.
        return this.dispatch((SparseArray<Object>) o);
    }

    // Setters fed by dispatch: setJsonListener for 140120, setJsonCallback for 140119,
    // setAdLoadCallback for 140108, setFunctionHolder for 140111.
    public abstract void setJsonListener(final JsonListener jsonListener);

    public abstract void setJsonCallback(final JsonCallback jsonCallback);

    public abstract void setAdLoadCallback(final AdLoadCallback callback);

    public abstract void setFunctionHolder(final FunctionHolder functionHolder);

    // Returned unchanged to the caller for action 140116.
    public abstract ContainerInfo getResult();

    // Target of 140112; the ActionHandler wraps the Function sent in slot 1.
    public abstract void showWithCallback(final Activity activity, final ActionHandler actionHandler);

    // Called for 140114 with no arguments; resetState is the same for 140110.
    public abstract void clearState();

    // Called for 140109 with the slot 0 Activity.
    public abstract void dismissActivity(final Activity activity);

    public abstract void resetState();

    // Target of 140113; from dispatch the array is never null but may be empty.
    public abstract void dismissDialog(final Dialog dialog, final Integer[] array);

    // Called for 140117; the three Lists come from slots 2, 3 and 4 in that order.
    public abstract void showFullLayout(final Activity activity, final ViewGroup viewGroup,
            final List<View> list,
            final List<View> list2, final List<View> list3, final InteractionCallback callback,
            final AnimationSource animationSource);

    // Read in this class only by the Supplier under key 140016, not by dispatch.
    public abstract View getView();

    // Called for 140107; the four Lists arrive from slots 1 to 4 in order.
    public abstract void showQuadLayout(final ViewGroup viewGroup, final List<View> list,
            final List<View> list2,
            final List<View> list3, final List<View> list4, final View view,
            final InteractionCallback callback);

    // Called for 140106 with three Lists from slots 1 to 3.
    public abstract void showTripleLayout(final ViewGroup viewGroup, final List<View> list,
            final List<View> list2,
            final List<View> list3, final View view, final InteractionCallback callback);

    public abstract void showListLayoutWithView(final ViewGroup viewGroup, final List<View> list,
            final List<View> list2,
            final View view, final InteractionCallback callback);

    // Called for 140104; its callback comes from slot 3.
    public abstract void showListLayout(final ViewGroup viewGroup, final List<View> list, final List<View> list2,
            final InteractionCallback callback);

    public abstract void showSimpleLayout(final ViewGroup viewGroup, final View view, final InteractionCallback callback);

    public abstract void showText(final String s);

    // The BindingResult passes back through dispatch for 140101, as buildFromDialog's does for
    // 140102.
    public abstract BindingResult buildFromActivity(final Activity activity);

    public abstract BindingResult buildFromDialog(final Dialog dialog, final Integer[] array);

    // Keys 140001 to 140018 each map to a Supplier whose typed getter reads one abstract getter
    // through ViewActionBridge.this. Key 140018, for getTitle, is put between 140004 and 140005,
    // so put order and key order differ. This method calls none of the getters itself; each runs
    // when its Supplier's get() is called.
    private PluginValueSet createValues() {
        if (AndroidInstantRuntime.support($ipChange, "206386")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206386",
                    new Object[] { this });
        }
        final ValueBundle create = ValueBundle.create();
        create.put(140001, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.firstItem();
            }

            // All eighteen Suppliers share this shape: get() calls a typed getter, which first
            // offers the call to the Supplier's own hook under its own key and otherwise returns
            // the enclosing bridge's matching getter.
            public ContentItem firstItem() {
                if (AndroidInstantRuntime.support($ipChange, "206366")) {
                    return (ContentItem) $ipChange.ipc$dispatch("206366",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getFirstItem();
            }
        });
        create.put(140002, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.bitmap();
            }

            public Bitmap bitmap() {
                if (AndroidInstantRuntime.support($ipChange, "206315")) {
                    return (Bitmap) $ipChange.ipc$dispatch("206315",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getBitmap();
            }
        });
        create.put(140003, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.name();
            }

            public String name() {
                if (AndroidInstantRuntime.support($ipChange, "206532")) {
                    return (String) $ipChange.ipc$dispatch("206532",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getName();
            }
        });
        create.put(140004, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.label();
            }

            public String label() {
                if (AndroidInstantRuntime.support($ipChange, "206356")) {
                    return (String) $ipChange.ipc$dispatch("206356",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getLabel();
            }
        });
        create.put(140018, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.title();
            }

            public String title() {
                if (AndroidInstantRuntime.support($ipChange, "206249")) {
                    return (String) $ipChange.ipc$dispatch("206249",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getTitle();
            }
        });
        create.put(140005, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.count();
            }

            // int getters are boxed to Integer here; keys 140005, 140006, 140007, 140011 and
            // 140012 carry such boxed ints, so a 0 from getCount arrives as Integer 0.
            public Integer count() {
                if (AndroidInstantRuntime.support($ipChange, "206473")) {
                    return (Integer) $ipChange.ipc$dispatch("206473",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getCount();
            }
        });
        create.put(140006, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.columnCount();
            }

            public Integer columnCount() {
                if (AndroidInstantRuntime.support($ipChange, "206463")) {
                    return (Integer) $ipChange.ipc$dispatch("206463",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getColumnCount();
            }
        });
        create.put(140007, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.status();
            }

            public Integer status() {
                if (AndroidInstantRuntime.support($ipChange, "206290")) {
                    return (Integer) $ipChange.ipc$dispatch("206290",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getStatus();
            }
        });
        create.put(140008, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.subtitle();
            }

            public String subtitle() {
                if (AndroidInstantRuntime.support($ipChange, "206061")) {
                    return (String) $ipChange.ipc$dispatch("206061",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getSubtitle();
            }
        });
        create.put(140009, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.footerItem();
            }

            public ContentItem footerItem() {
                if (AndroidInstantRuntime.support($ipChange, "206373")) {
                    return (ContentItem) $ipChange.ipc$dispatch("206373",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getFooterItem();
            }
        });
        create.put(140010, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.itemList();
            }

            public List<ContentItem> itemList() {
                if (AndroidInstantRuntime.support($ipChange, "206499")) {
                    return (List<ContentItem>) $ipChange.ipc$dispatch("206499",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getItemList();
            }
        });
        create.put(140011, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.offset();
            }

            public Integer offset() {
                if (AndroidInstantRuntime.support($ipChange, "206105")) {
                    return (Integer) $ipChange.ipc$dispatch("206105",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getOffset();
            }
        });
        create.put(140012, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.rowCount();
            }

            public Integer rowCount() {
                if (AndroidInstantRuntime.support($ipChange, "206095")) {
                    return (Integer) $ipChange.ipc$dispatch("206095",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getRowCount();
            }
        });
        create.put(140013, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.headerItem();
            }

            // Key 140013 nests another bridge: the ListActionBridge returned is itself a Function,
            // and applying a -99999986 request to it yields its own set with the items list under
            // 243001.
            public ListActionBridge headerItem() {
                if (AndroidInstantRuntime.support($ipChange, "206337")) {
                    return (ListActionBridge) $ipChange.ipc$dispatch("206337",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getHeaderItem();
            }
        });
        create.put(140014, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.callbackHolder();
            }

            // Keys 140014 and 140015 pass the subclass's CallbackHolder and ActionRouter objects
            // themselves, not values read from them.
            public CallbackHolder callbackHolder() {
                if (AndroidInstantRuntime.support($ipChange, "206226")) {
                    return (CallbackHolder) $ipChange.ipc$dispatch("206226",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getCallbackHolder();
            }
        });
        create.put(140015, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.layoutItem();
            }

            public ActionRouter layoutItem() {
                if (AndroidInstantRuntime.support($ipChange, "206383")) {
                    return (ActionRouter) $ipChange.ipc$dispatch("206383",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getLayoutItem();
            }
        });
        create.put(140016, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.view();
            }

            // The only read of getView in this class is through key 140016.
            public View view() {
                if (AndroidInstantRuntime.support($ipChange, "206515")) {
                    return (View) $ipChange.ipc$dispatch("206515",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getView();
            }
        });
        create.put(140017, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.params();
            }

            // Returns the map exactly as getParams gives it; this getter makes no copy.
            public Map<String, Object> params() {
                if (AndroidInstantRuntime.support($ipChange, "206213")) {
                    return (Map<String, Object>) $ipChange.ipc$dispatch("206213",
                            new Object[] { this });
                }
                return ViewActionBridge.this.getParams();
            }
        });
        return create.build();
    }

    // getRowCount, getColumnCount and getCount feed keys 140012, 140006 and 140005; each is called
    // in this class only from its Supplier.
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract int getCount();

    // getTitle feeds key 140018 and getSubtitle key 140008.
    public abstract String getTitle();

    public abstract String getSubtitle();

    // ContentItem values for keys 140001 and 140009; getItemList supplies the ContentItem list
    // under 140010.
    public abstract ContentItem getFirstItem();

    public abstract ContentItem getFooterItem();

    public abstract String getName();

    public abstract String getLabel();

    public abstract int getStatus();

    public abstract ActionRouter getLayoutItem();

    public abstract List<ContentItem> getItemList();

    public abstract CallbackHolder getCallbackHolder();

    public abstract String getArea();

    public abstract Map<String, Object> getParams();

    public abstract ListActionBridge getHeaderItem();

    public abstract int getOffset();

    // Exposed through key 140002.
    public abstract Bitmap getBitmap();
}
