/*
 * Describes a notification parsed from JSON, plus a bitmap filled in separately. The action
 * element holds a type and a content object. parseContent converts that content to a requested
 * class, and getType reads the type. Unset fields can be filled from a process-wide defaults
 * instance registered through setDefaults.
 */
package me.ele.push;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

public class PushNotification {
    /**
     * Shared by every instance. Changing it affects all later applyDefaults calls.
     */
    static PushNotification defaults;

    @SerializedName("title")
    public String title;

    @SerializedName("alert")
    public String alert;

    @SerializedName("ticker")
    public String ticker;

    @SerializedName("icon")
    public String icon;

    @SerializedName("sound")
    public String sound;

    @SerializedName("channel")
    public String channel;

    @SerializedName("picture")
    public String picture;

    @SerializedName("vibrate")
    public long[] vibrate;

    @SerializedName("lights")
    public LedSettings lights;

    @SerializedName("action")
    JsonElement action;

    Bitmap largeIcon;

    public static void setDefaults(PushNotification defaults) {
        PushNotification.defaults = defaults;
    }

    public <T> T parseContent(Class<T> T) throws PushParseException {
        try {
            Gson gson = PushManager.getGson();
            // action must be non-null. getAsJsonObject on a non-object throws
            // IllegalStateException, which is wrapped along with Gson parse errors.
            JsonElement c = action.getAsJsonObject().get("content");
            T r = gson.fromJson(c, T);
            return r;
        } catch (JsonParseException | IllegalStateException e) {
            throw new PushParseException(e);
        }
    }

    public String getType() {
        // Unlike parseContent, this does not wrap errors. A non-object action, or a missing or
        // non-primitive type, throws directly.
        JsonObject a = action.getAsJsonObject();
        JsonElement c = a.get("type");
        return c.getAsString();
    }

    boolean hasAction() {
        return action != null && !action.isJsonNull();
    }

    boolean hasPictureLoaded() {
        // True only after a picture URL was parsed and the largeIcon bitmap has been set.
        return picture != null && largeIcon != null;
    }

    /**
     * Only fields that are still null take the default value. sound, channel and picture are never
     * defaulted. For example, a notification with title "A" and no alert keeps "A" and takes the
     * default alert.
     */
    public void applyDefaults() {
        if (defaults == null) return;

        if (title == null) title = defaults.title;
        if (alert == null) alert = defaults.alert;
        if (ticker == null) ticker = defaults.ticker;
        if (icon == null) icon = defaults.icon;
        if (vibrate == null) vibrate = defaults.vibrate;
        if (lights == null) lights = defaults.lights;
        if (action == null) action = defaults.action;
    }

    public static class LedSettings {
        @SerializedName("argb")
        public String argb;

        @SerializedName("onMs")
        public int onMs;

        @SerializedName("offMs")
        public int offMs;
    }

    public static class PushParseException extends Exception {
        public PushParseException(Throwable e) {
            super(e);
        }
    }
}
