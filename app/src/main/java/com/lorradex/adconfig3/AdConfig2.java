/*
 * Defines a configuration record, AdConfig2, whose values are gathered on the nested Builder and
 * copied into a new record when build() calls the constructor. Values reach the Builder either
 * through its chained setters or by assigning its public fields directly. The constructor reads
 * each value through the Builder's static accessors, so adding a field means adding a Builder
 * field, an accessor and a constructor line. Each instance getter and setter, and each Builder
 * setter and build(), first asks AndroidInstantRuntime.support whether the static $ipChange
 * handles that method's key string; if it does, the method returns whatever ipc$dispatch produces
 * instead of running its own body. getExtras is the one accessor with logic of its own: it fills
 * missing extras from the data source and keeps the result.
 */
package com.lorradex.adconfig3;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.zs.VersionInfo;

// 配置实体类, 通过 Builder 构建
@VersionInfo(versions = {0, 1, 950, 149})
public class AdConfig2 {

    // Shared by every instance, not per object, and read at the start of each getter and setter. A
    // method runs its own body only when AndroidInstantRuntime.support reports no handler for that
    // method's key.
    private static transient IpChange $ipChange;

    public String label;

    // Being final, this is fixed once the constructor runs. It comes from Builder.cacheable, which
    // defaults to true and has no chained setter, so a caller who wants false must assign the
    // builder field directly.
    public final boolean cacheable;


    // Holds whatever View reference was passed to Builder.setView for as long as this record is
    // reachable.
    public View view;


    // This initializer is always overwritten by the constructor with the builder's value. Because
    // the builder also starts at true, the result is true unless setEnabled(false) was called.
    public boolean enabled = true;
    // May be null after construction; getExtras then tries to fill it from source on first access.
    public JSONObject extras;


    // No getter and no Builder setter exist for this. It is set through the Builder.source field
    // and is read here only by getExtras.
    public DataSource source;

    public String title;


    // The one field with a setter on the built record, so it can be moved after build().
    public int position;


    public String subtitle;
    public String description;
    public String iconUrl;
    public boolean clickable;
    public int padding;


    // Builder has no setter for this, so it stays 0 unless Builder.timestamp was assigned
    // directly.
    public long timestamp;


    public int sequence;


    public String category;
    public Map<String, String> headers;


    public int priority;
    public boolean hidden;
    public String url;
    public int height;


    public int delay;
    public int duration;
    public int offset;


    public int slot;


    public String placement;

    // Like timestamp, this stays 0.0 unless Builder.weight was assigned directly.
    public double weight;


    // Neither a getter here nor a Builder setter exists; the value arrives only through the public
    // fields.
    public int maxRetries;
    // Defaults to true via the Builder initializer, and Builder has no setter for it.
    public boolean visible;
    public JSONObject params;
    public JSONObject meta;
    public JSONObject payload;
    public boolean loaded;


    public String name;
    public LoadTracker style;

    public int rank;


    public boolean dismissible;


    // Copies every value from the builder at the moment of the call. A null builder throws
    // NullPointerException on the first accessor. Object values such as JSONObject, Map and View
    // are copied as references, so this record and the builder share them.
    public AdConfig2(Builder builder) {
        // Copied as is, even when null. The source fallback is deferred to getExtras, so a later
        // change to source on the record still affects the first getExtras call.
        this.extras = Builder.getExtras(builder);
        this.source = Builder.getSource(builder);
        this.title = Builder.getTitle(builder);
        this.style = Builder.getStyle(builder);
        this.position = Builder.getPosition(builder);
        this.subtitle = Builder.getSubtitle(builder);
        this.description = Builder.getDescription(builder);
        this.iconUrl = Builder.getIconUrl(builder);
        this.clickable = Builder.getClickable(builder);
        this.padding = Builder.getPadding(builder);
        this.timestamp = Builder.getTimestamp(builder);
        this.sequence = Builder.getSequence(builder);
        this.category = Builder.getCategory(builder);
        this.headers = Builder.getHeaders(builder);
        this.priority = Builder.getPriority(builder);
        this.hidden = Builder.getHidden(builder);
        this.url = Builder.getUrl(builder);
        this.height = Builder.getHeight(builder);
        this.delay = Builder.getDelay(builder);
        this.duration = Builder.getDuration(builder);
        this.offset = Builder.getOffset(builder);
        this.slot = Builder.getSlot(builder);
        this.placement = Builder.getPlacement(builder);
        this.weight = Builder.getWeight(builder);
        this.maxRetries = Builder.getMaxRetries(builder);
        this.visible = Builder.getVisible(builder);
        this.params = Builder.getParams(builder);
        this.meta = Builder.getMeta(builder);
        this.payload = Builder.getPayload(builder);
        this.loaded = Builder.getLoaded(builder);
        this.name = Builder.getName(builder);
        // Java requires the final field to be assigned here; removing this line would stop the
        // class compiling.
        this.cacheable = Builder.getCacheable(builder);
        // Replaces the field initializer's true with the builder value.
        this.enabled = Builder.getEnabled(builder);
        this.rank = Builder.getRank(builder);
        this.label = Builder.getLabel(builder);
        this.view = Builder.getView(builder);
        this.dismissible = Builder.getDismissible(builder);
    }

    // When the runtime claims key "212320", the receiver is passed in a one-element array and the
    // dispatched result is cast to String; otherwise the field is returned unchanged.
    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212320")) {
            return (String) ipChange.ipc$dispatch("212320", new Object[]{this});
        } else {
            return this.label;
        }
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212181")) {
            return (View) ipChange.ipc$dispatch("212181", new Object[]{this});
        } else {
            return this.view;
        }
    }

    // The dispatched result is cast to Boolean and unboxed, so a handler returning null or a
    // non-Boolean would throw here rather than return a value.
    public boolean getVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212297")) {
            return ((Boolean) ipChange.ipc$dispatch("212297", new Object[]{this})).booleanValue();
        } else {
            return this.visible;
        }
    }

    // Unboxes a Double from the handler. The plain path returns 0.0 unless Builder.weight was
    // assigned before build().
    public double getWeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212137")) {
            return ((Double) ipChange.ipc$dispatch("212137", new Object[]{this})).doubleValue();
        } else {
            return this.weight;
        }
    }

    // Resolves extras lazily. For example, a record built with extras null and a non-null source
    // stores source.toJson() on the first call, and later calls return that same object without
    // calling toJson again. If toJson returns null, the next call tries again. With both fields
    // null the result is null.
    public JSONObject getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212271")) {
            return (JSONObject) ipChange.ipc$dispatch("212271", new Object[]{this});
        } else {
            // Falls back to the data source when no extras were set
            if (this.extras == null) {
                // The source is read into a local before the null check, and the check is applied
                // to that local.
                DataSource dataSource = this.source;
                if (dataSource != null) {
                    // Writing the result back into the field makes direct reads of the public
                    // extras field see it too, after this first call.
                    this.extras = dataSource.toJson();
                }
            }
            // Returns one of three things: the builder-supplied object, the lazily filled one, or
            // null.
            return this.extras;
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212162")) {
            return (String) ipChange.ipc$dispatch("212162", new Object[]{this});
        } else {
            return this.title;
        }
    }

    // Returns the LoadTracker given to Builder.setStyle, or null if none was set.
    public LoadTracker getStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212258")) {
            return (LoadTracker) ipChange.ipc$dispatch("212258", new Object[]{this});
        } else {
            return this.style;
        }
    }

    // The handler result must be an Integer; it is unboxed before returning.
    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212277")) {
            return ((Integer) ipChange.ipc$dispatch("212277", new Object[]{this})).intValue();
        } else {
            return this.position;
        }
    }

    // Reflects Builder.enabled, which defaults to true.
    public boolean getEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212134")) {
            return ((Boolean) ipChange.ipc$dispatch("212134", new Object[]{this})).booleanValue();
        } else {
            return this.enabled;
        }
    }

    public boolean getClickable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212287")) {
            return ((Boolean) ipChange.ipc$dispatch("212287", new Object[]{this})).booleanValue();
        } else {
            return this.clickable;
        }
    }

    // Unboxes a Long from the handler; without a handler, this returns 0 unless Builder.timestamp
    // was assigned.
    public long getTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212124")) {
            return ((Long) ipChange.ipc$dispatch("212124", new Object[]{this})).longValue();
        } else {
            return this.timestamp;
        }
    }

    public int getSequence() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212267")) {
            return ((Integer) ipChange.ipc$dispatch("212267", new Object[]{this})).intValue();
        } else {
            return this.sequence;
        }
    }

    // Returns the same map passed to setHeaders, so changes made through it are seen by the
    // builder and by any other record built from that builder.
    public Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212144")) {
            return (Map) ipChange.ipc$dispatch("212144", new Object[]{this});
        } else {
            return this.headers;
        }
    }

    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212154")) {
            return ((Integer) ipChange.ipc$dispatch("212154", new Object[]{this})).intValue();
        } else {
            return this.priority;
        }
    }

    // False unless Builder.hidden was assigned directly, since Builder has no setter for it.
    public boolean getHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212191")) {
            return ((Boolean) ipChange.ipc$dispatch("212191", new Object[]{this})).booleanValue();
        } else {
            return this.hidden;
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212208")) {
            return (String) ipChange.ipc$dispatch("212208", new Object[]{this});
        } else {
            return this.url;
        }
    }

    // The boxed position is passed to the handler alongside the receiver.
    public void setPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212328")) {
            ipChange.ipc$dispatch("212328", new Object[]{this, Integer.valueOf(position)});
            // Returning here keeps the field untouched when a handler ran, so the handler alone
            // decides the outcome.
            return;
        }
        // Changes this record only; the builder and other records built from it keep their own
        // position.
        this.position = position;
    }

    // Defaults to 0 when setHeight was never called.
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212131")) {
            return ((Integer) ipChange.ipc$dispatch("212131", new Object[]{this})).intValue();
        } else {
            return this.height;
        }
    }

    public int getDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212149")) {
            return ((Integer) ipChange.ipc$dispatch("212149", new Object[]{this})).intValue();
        } else {
            return this.delay;
        }
    }

    // Defaults to 0 when setDuration was never called.
    public int getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212216")) {
            return ((Integer) ipChange.ipc$dispatch("212216", new Object[]{this})).intValue();
        } else {
            return this.duration;
        }
    }

    // Returns the shared JSONObject reference from setParams; edits to it are seen by the builder
    // too.
    public JSONObject getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212337")) {
            return (JSONObject) ipChange.ipc$dispatch("212337", new Object[]{this});
        } else {
            return this.params;
        }
    }

    // Returns the meta object by reference, and does not fall back to source as getExtras does.
    public JSONObject getMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212312")) {
            return (JSONObject) ipChange.ipc$dispatch("212312", new Object[]{this});
        } else {
            return this.meta;
        }
    }

    // Returns the payload object by reference; null when setPayload was not called.
    public JSONObject getPayload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212197")) {
            return (JSONObject) ipChange.ipc$dispatch("212197", new Object[]{this});
        } else {
            return this.payload;
        }
    }

    public int getOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212232")) {
            return ((Integer) ipChange.ipc$dispatch("212232", new Object[]{this})).intValue();
        } else {
            return this.offset;
        }
    }

    // Defaults to 0 when setSlot was never called.
    public int getSlot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212306")) {
            return ((Integer) ipChange.ipc$dispatch("212306", new Object[]{this})).intValue();
        } else {
            return this.slot;
        }
    }

    // Reflects the value given to setLoaded at build time; nothing here updates it afterwards.
    public boolean getLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212118")) {
            return ((Boolean) ipChange.ipc$dispatch("212118", new Object[]{this})).booleanValue();
        } else {
            return this.loaded;
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212253")) {
            return (String) ipChange.ipc$dispatch("212253", new Object[]{this});
        } else {
            return this.name;
        }
    }

    // Reads the final field, so the plain path always returns the value fixed at construction.
    public boolean getCacheable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212225")) {
            return ((Boolean) ipChange.ipc$dispatch("212225", new Object[]{this})).booleanValue();
        } else {
            return this.cacheable;
        }
    }

    public int getRank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212170")) {
            return ((Integer) ipChange.ipc$dispatch("212170", new Object[]{this})).intValue();
        } else {
            return this.rank;
        }
    }

    // False unless setDismissible(true) was called on the builder.
    public boolean getDismissible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212141")) {
            return ((Boolean) ipChange.ipc$dispatch("212141", new Object[]{this})).booleanValue();
        } else {
            return this.dismissible;
        }
    }


    // Mutable collector for AdConfig2 values. Chained setters return this, so calls can be strung
    // together before build(). The fields timestamp, source, hidden, visible, cacheable, weight
    // and maxRetries have no setter and are changed only by assigning the public field. Defaults
    // are true for visible, cacheable and enabled, and the Java zero, false or null for all the
    // rest.
    @VersionInfo(versions = {0, 1, 950, 810})
    public static class Builder {

        // A separate static handler from the outer class's $ipChange, checked by the Builder's
        // setters and build().
        private static transient IpChange $ipChange;

        public String label;
        public int maxRetries;
        public View view;
        public long timestamp;
        public String url;
        public boolean clickable;
        public boolean loaded;
        public LoadTracker style;
        public JSONObject payload;
        public String category;
        public int height;
        public Map<String, String> headers;
        public String subtitle;
        public JSONObject meta;
        public String name;
        public DataSource source;
        public int priority;
        public int slot;
        public int rank;
        public boolean hidden;

        public int delay;
        public JSONObject params;
        public String placement;

        // Starts true, so a built record is visible unless this field is assigned false.
        public boolean visible = true;
        public String description;

        // Starts true and feeds the final AdConfig2.cacheable field.
        public boolean cacheable = true;
        public int sequence;

        // Starts true; setEnabled(false) is the way to disable a record through the chain.
        public boolean enabled = true;
        public String iconUrl;

        public int position;
        public String title;
        public int padding;
        public int duration;
        public int offset;
        public double weight;
        public boolean dismissible;
        public JSONObject extras;

        // The static accessors are read by the AdConfig2 constructor. Unlike the instance methods,
        // they skip the dispatch check and return the raw field.
        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static boolean getDismissible(Builder builder) {
            return builder.dismissible;
        }

        public static boolean getClickable(Builder builder) {
            return builder.clickable;
        }

        public static boolean getLoaded(Builder builder) {
            return builder.loaded;
        }

        public static LoadTracker getStyle(Builder builder) {
            return builder.style;
        }

        public static JSONObject getPayload(Builder builder) {
            return builder.payload;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        // Returns a raw Map, which the constructor assigns to a Map<String, String> field through
        // an unchecked conversion.
        public static Map getHeaders(Builder builder) {
            return builder.headers;
        }

        public static String getSubtitle(Builder builder) {
            return builder.subtitle;
        }

        public static JSONObject getMeta(Builder builder) {
            return builder.meta;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static DataSource getSource(Builder builder) {
            return builder.source;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static int getSlot(Builder builder) {
            return builder.slot;
        }

        public static int getRank(Builder builder) {
            return builder.rank;
        }

        public static boolean getHidden(Builder builder) {
            return builder.hidden;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getDelay(Builder builder) {
            return builder.delay;
        }

        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static String getPlacement(Builder builder) {
            return builder.placement;
        }

        public static boolean getVisible(Builder builder) {
            return builder.visible;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static boolean getCacheable(Builder builder) {
            return builder.cacheable;
        }

        public static int getSequence(Builder builder) {
            return builder.sequence;
        }

        public static boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getPosition(Builder builder) {
            return builder.position;
        }

        public static String getIconUrl(Builder builder) {
            return builder.iconUrl;
        }

        public static int getPadding(Builder builder) {
            return builder.padding;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static double getWeight(Builder builder) {
            return builder.weight;
        }

        public static int getOffset(Builder builder) {
            return builder.offset;
        }

        // Returns the builder's extras with no source fallback; that fallback lives only in the
        // record's getExtras.
        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static int getDuration(Builder builder) {
            return builder.duration;
        }

        // Setters follow one pattern. With a handler, the Builder returned by ipc$dispatch is
        // passed back to the chain; otherwise the field is stored and this builder is returned.
        public Builder setEnabled(boolean enabled) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212490")) {
                return (Builder) ipChange.ipc$dispatch("212490", new Object[]{this, Boolean.valueOf(enabled)});
            } else {
                this.enabled = enabled;
                return this;
            }
        }

        // Passing null leaves extras unset, which lets the built record's getExtras fall back to
        // the data source.
        public Builder setExtras(JSONObject extras) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212495")) {
                return (Builder) ipChange.ipc$dispatch("212495", new Object[]{this, extras});
            } else {
                this.extras = extras;
                return this;
            }
        }

        public Builder setTitle(String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212499")) {
                return (Builder) ipChange.ipc$dispatch("212499", new Object[]{this, title});
            } else {
                this.title = title;
                return this;
            }
        }

        public Builder setStyle(LoadTracker style) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212503")) {
                return (Builder) ipChange.ipc$dispatch("212503", new Object[]{this, style});
            } else {
                this.style = style;
                return this;
            }
        }

        // Sets the starting position; the built record can still change it later through its own
        // setPosition.
        public Builder setPosition(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212505")) {
                return (Builder) ipChange.ipc$dispatch("212505", new Object[]{this, Integer.valueOf(position)});
            } else {
                this.position = position;
                return this;
            }
        }

        public Builder setSubtitle(String subtitle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212430")) {
                return (Builder) ipChange.ipc$dispatch("212430", new Object[]{this, subtitle});
            } else {
                this.subtitle = subtitle;
                return this;
            }
        }

        public Builder setDescription(String description) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212474")) {
                return (Builder) ipChange.ipc$dispatch("212474", new Object[]{this, description});
            } else {
                this.description = description;
                return this;
            }
        }

        public Builder setIconUrl(String iconUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212398")) {
                return (Builder) ipChange.ipc$dispatch("212398", new Object[]{this, iconUrl});
            } else {
                this.iconUrl = iconUrl;
                return this;
            }
        }

        public Builder setClickable(boolean clickable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212434")) {
                return (Builder) ipChange.ipc$dispatch("212434", new Object[]{this, Boolean.valueOf(clickable)});
            } else {
                this.clickable = clickable;
                return this;
            }
        }

        public Builder setPadding(int padding) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212437")) {
                return (Builder) ipChange.ipc$dispatch("212437", new Object[]{this, Integer.valueOf(padding)});
            } else {
                this.padding = padding;
                return this;
            }
        }

        public Builder setSequence(int sequence) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212476")) {
                return (Builder) ipChange.ipc$dispatch("212476", new Object[]{this, Integer.valueOf(sequence)});
            } else {
                this.sequence = sequence;
                return this;
            }
        }

        public Builder setCategory(String category) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212457")) {
                return (Builder) ipChange.ipc$dispatch("212457", new Object[]{this, category});
            } else {
                this.category = category;
                return this;
            }
        }

        // Stores the map reference itself, not a copy, so later edits by the caller show up in
        // every record built afterwards and in any already built.
        public Builder setHeaders(Map<String, String> headers) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212511")) {
                return (Builder) ipChange.ipc$dispatch("212511", new Object[]{this, headers});
            } else {
                this.headers = headers;
                return this;
            }
        }

        public Builder setPriority(int priority) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212404")) {
                return (Builder) ipChange.ipc$dispatch("212404", new Object[]{this, Integer.valueOf(priority)});
            } else {
                this.priority = priority;
                return this;
            }
        }

        public Builder setUrl(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212423")) {
                return (Builder) ipChange.ipc$dispatch("212423", new Object[]{this, url});
            } else {
                this.url = url;
                return this;
            }
        }

        // No range check is applied, so negative values pass through unchanged.
        public Builder setHeight(int height) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212459")) {
                return (Builder) ipChange.ipc$dispatch("212459", new Object[]{this, Integer.valueOf(height)});
            } else {
                this.height = height;
                return this;
            }
        }

        public Builder setDelay(int delay) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212425")) {
                return (Builder) ipChange.ipc$dispatch("212425", new Object[]{this, Integer.valueOf(delay)});
            } else {
                this.delay = delay;
                return this;
            }
        }

        public Builder setDuration(int duration) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212448")) {
                return (Builder) ipChange.ipc$dispatch("212448", new Object[]{this, Integer.valueOf(duration)});
            } else {
                this.duration = duration;
                return this;
            }
        }

        public Builder setOffset(int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212462")) {
                return (Builder) ipChange.ipc$dispatch("212462", new Object[]{this, Integer.valueOf(offset)});
            } else {
                this.offset = offset;
                return this;
            }
        }

        public Builder setSlot(int slot) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212376")) {
                return (Builder) ipChange.ipc$dispatch("212376", new Object[]{this, Integer.valueOf(slot)});
            } else {
                this.slot = slot;
                return this;
            }
        }

        public Builder setPlacement(String placement) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212450")) {
                return (Builder) ipChange.ipc$dispatch("212450", new Object[]{this, placement});
            } else {
                this.placement = placement;
                return this;
            }
        }

        public Builder setLoaded(boolean loaded) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212481")) {
                return (Builder) ipChange.ipc$dispatch("212481", new Object[]{this, Boolean.valueOf(loaded)});
            } else {
                this.loaded = loaded;
                return this;
            }
        }

        public Builder setName(String name) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212467")) {
                return (Builder) ipChange.ipc$dispatch("212467", new Object[]{this, name});
            } else {
                this.name = name;
                return this;
            }
        }

        public Builder setRank(int rank) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212470")) {
                return (Builder) ipChange.ipc$dispatch("212470", new Object[]{this, Integer.valueOf(rank)});
            } else {
                this.rank = rank;
                return this;
            }
        }

        // Each call creates a new record from the builder's current state, and the builder stays
        // usable. For example, build(), then setTitle("B"), then build() again gives a first
        // record with the old title and a second with "B". A key added to a shared JSONObject,
        // however, shows in both records.
        public AdConfig2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212514")) {
                return (AdConfig2) ipChange.ipc$dispatch("212514", new Object[]{this});
            } else {
                // Builder values are copied field by field in the constructor, so a builder change
                // after this line does not reach the returned record's primitive or String fields.
                return new AdConfig2(this);
            }
        }

        // The params object is kept by reference and shared with every record built from this
        // builder.
        public Builder setParams(JSONObject params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212443")) {
                return (Builder) ipChange.ipc$dispatch("212443", new Object[]{this, params});
            } else {
                this.params = params;
                return this;
            }
        }

        public Builder setMeta(JSONObject meta) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212488")) {
                return (Builder) ipChange.ipc$dispatch("212488", new Object[]{this, meta});
            } else {
                this.meta = meta;
                return this;
            }
        }

        public Builder setPayload(JSONObject payload) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212408")) {
                return (Builder) ipChange.ipc$dispatch("212408", new Object[]{this, payload});
            } else {
                this.payload = payload;
                return this;
            }
        }

        public Builder setLabel(String label) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212388")) {
                return (Builder) ipChange.ipc$dispatch("212388", new Object[]{this, label});
            } else {
                this.label = label;
                return this;
            }
        }

        // Keeps the View reference, so each record built afterwards holds the same view.
        public Builder setView(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212516")) {
                return (Builder) ipChange.ipc$dispatch("212516", new Object[]{this, view});
            } else {
                this.view = view;
                return this;
            }
        }

        // Defaults to false when never called.
        public Builder setDismissible(boolean dismissible) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "212415")) {
                return (Builder) ipChange.ipc$dispatch("212415", new Object[]{this, Boolean.valueOf(dismissible)});
            } else {
                this.dismissible = dismissible;
                return this;
            }
        }
    }
}
