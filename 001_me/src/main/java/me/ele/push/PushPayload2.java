/*
 * Holds a push notification's display fields as Gson reads them, plus a raw action element whose
 * "type" and "content" members are read on demand. A static defaults instance set through
 * setDefaults is shared by all payloads, and applyDefaults copies its values into fields left
 * null. parseContent turns JSON shape errors into PayloadException.
 */
package me.ele.push;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

public class PushPayload2 {

    @SerializedName("alert")
    public String alert;

    /**
     * Kept as a raw element so parseContent can later read its content into whatever class the
     * caller asks for.
     */
    @SerializedName("action")
    JsonElement action;

    @SerializedName("title")
    public String title;


    @SerializedName("sound")
    public String sound;

    @SerializedName("icon")
    public String icon;

    @SerializedName("ticker")
    public String ticker;

    @SerializedName("picture")
    public String picture;

    @SerializedName("vibrate")
    public long[] vibrate;

    @SerializedName("lights")
    public LightSettings lights;

    Bitmap pictureBitmap;

    /**
     * Shared by every instance; setDefaults replaces it outright rather than merging.
     */
    static PushPayload2 defaults;

    public static void setDefaults(PushPayload2 payload) {
        defaults = payload;
    }

    public <T> T parseContent(Class<T> clazz) throws PayloadException {
        try {
            // Expects action to be a JSON object: getAsJsonObject throws IllegalStateException
            // otherwise, and a content mismatch raises JsonParseException, both rethrown as
            // PayloadException.
            return PushManager2.getGson().fromJson(action.getAsJsonObject().get("content"), clazz);
        } catch (JsonParseException | IllegalStateException e) {
            throw new PayloadException(e);
        }
    }

    public String getType() {
        // Unlike parseContent, errors here are not wrapped, so a missing or non-object action
        // surfaces as a runtime exception.
        return action.getAsJsonObject().get("type").getAsString();
    }

    boolean hasAction() {
        // Treats both Java null and a JSON null element as no action.
        return action != null && !action.isJsonNull();
    }

    boolean hasPicture() {
        // True only when a picture is named and its bitmap has also been set.
        return picture != null && pictureBitmap != null;
    }

    /**
     * Notification light settings.
     */
    public static class LightSettings {
        @SerializedName("onMs")
        public int onMs;
        @SerializedName("offMs")
        public int offMs;
        @SerializedName("argb")
        public String argb;
    }


    /**
     * Fills unset fields from the payload passed to {@link #setDefaults}.
     */
    public void applyDefaults() {
        // Reads the shared defaults once so every copied field comes from the same instance.
        PushPayload2 home = defaults;
        if (home == null) {
            return;
        }
        if (title == null) {
            title = home.title;
        }
        if (alert == null) {
            alert = home.alert;
        }
        if (ticker == null) {
            ticker = home.ticker;
        }
        if (icon == null) {
            icon = home.icon;
        }
        if (vibrate == null) {
            vibrate = home.vibrate;
        }
        if (lights == null) {
            lights = home.lights;
        }
        // References are copied, so vibrate, lights and action end up shared with the defaults
        // instance and changing them in one changes both; sound and picture never inherit
        // defaults.
        if (action == null) {
            action = home.action;
        }
    }

    public static class PayloadException extends Exception {
        public PayloadException(Throwable e) {
            super(e);
        }
    }

}
