/*
 * Holds what one tab needs to be drawn and to navigate: its name, target class, scheme and scheme
 * parameters, position, selected and unselected images, font colors, badge, icon size, navigation
 * type and color, the lottiJson string and the config item it came from. Every getter and setter
 * first passes its own key and the shared static $ipChange to AndroidInstantRuntime.support. When
 * that returns true, the call and its arguments go to ipc$dispatch instead of touching the field.
 * Otherwise the field is read or written directly, with no validation. Anything not yet set reads
 * as null, or 0 for configChangeTime.
 */
package me.ele.newretail.pack.model;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.service.marker.ServiceMarker;

/**
 * 用于页面渲染的数据
 */
@Keep
public class TabRenderModel implements ServiceMarker {

    /**
     * Shared by every instance and checked by every accessor; being static and transient, it is
     * not part of any instance's serialized state.
     */
    private static transient IpChange $ipChange;

    /**
     * Null until setName is called, because the no-arg constructor assigns nothing.
     */
    @Nullable
    private String name;

    /**
     * Raw Class, so no type bound is enforced on what is stored here.
     */
    @Nullable
    private Class clazz;
    /**
     * 对应的 Scheme
     */
    @Nullable
    private String scheme;

    /**
     * 位置
     */
    @Nullable
    private Integer position;

    /**
     * Scheme
     */
    @Nullable
    private String baseScheme;

    /**
     * 选中图
     */
    @Nullable
    private Bitmap selectedBitmap;

    /**
     * Held alongside the two bitmaps; like them, its getter is excluded from fastjson
     * serialization.
     */
    @Nullable
    private Drawable imageDrawable;

    /**
     * 非选中图
     */
    @Nullable
    private Bitmap unSelectedBitmap;

    /**
     * 角标
     */
    @Nullable
    private ContainerConfigResponse.Badge badge;

    /**
     * 选中时字体颜色
     */

    @Nullable
    private Integer selectedFontColor;

    /**
     * 非选中时字体颜色
     */
    @Nullable
    private Integer unSelectedFontColor;

    /**
     * 选中和非选中条件
     */
    @Nullable
    private ColorStateList colorStateList;

    /**
     * scheme跳转参数
     */

    @Nullable
    private Map<String, String> schemeParams;

    /**
     * tab跳转类型
     */

    @Nullable
    private String navigationType;

    /**
     * Boxed so it can be null; callers must check before unboxing to int, or a
     * NullPointerException follows.
     */
    @Nullable
    private Integer navigationColor;

    /**
     * Stored as a plain string; nothing in this class computes it or compares it with
     * selectedBitmap.
     */
    @Nullable
    private String selectedIconHash;

    /**
     * Boxed like iconHeight, so width and height can each be null independently of the other.
     */
    @Nullable
    private Integer iconWidth;

    @Nullable
    private Integer iconHeight;

    /**
     * Both annotations map the field to the same key, configChangeTime, so fastjson and Gson read
     * and write it alike; as a primitive long it defaults to 0 rather than null.
     */
    @JSONField(name = "configChangeTime")
    @SerializedName("configChangeTime")
    private long configChangeTime;

    /**
     * Leaves every field at its default; a public no-arg constructor lets reflection-based JSON
     * libraries create instances and fill fields afterwards.
     */
    public TabRenderModel() {
    }

    /**
     * Unlike most fields it carries no Nullable annotation, but it is still null until setItem is
     * called.
     */
    private ContainerConfigResponse.Item item;

    /**
     * Kept as an unparsed string; nothing here checks that it holds valid JSON.
     */
    private String lottiJson;

    /**
     * The concatenated key equals the one passed to ipc$dispatch; when support accepts it, the
     * dispatched result is cast to String and returned in place of the field.
     */
    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3713")) {
            return (String) $ipChange.ipc$dispatch("13713", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3866")) {
            $ipChange.ipc$dispatch("13866", new Object[]{this, name});
            // This return stops the field assignment from also running, so a dispatched setter
            // fully replaces the local body; every setter here relies on the same return.
            return;
        }
        this.name = name;
    }

    public Class getClazz() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3646")) {
            return (Class) $ipChange.ipc$dispatch("13646", new Object[]{this});
        }
        return clazz;
    }

    public void setClazz(Class clazz) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3799")) {
            $ipChange.ipc$dispatch("13799", new Object[]{this, clazz});
            return;
        }
        this.clazz = clazz;
    }

    @Nullable
    public String getScheme() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3745")) {
            return (String) $ipChange.ipc$dispatch("13745", new Object[]{this});
        }
        return scheme;
    }

    /**
     * NonNull is only an annotation for tools; nothing rejects null at runtime, so getScheme can
     * still return null.
     */
    public void setScheme(@NonNull String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3894")) {
            $ipChange.ipc$dispatch("13894", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }

    @Nullable
    public Integer getPosition() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3742")) {
            return (Integer) $ipChange.ipc$dispatch("13742", new Object[]{this});
        }
        return position;
    }

    /**
     * Position stays null until this is called, so callers comparing it as an int must check for
     * null first.
     */
    public void setPosition(@NonNull Integer position) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3889")) {
            $ipChange.ipc$dispatch("13889", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    @Nullable
    public String getBaseScheme() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3640")) {
            return (String) $ipChange.ipc$dispatch("13640", new Object[]{this});
        }
        return baseScheme;
    }

    public void setBaseScheme(@NonNull String baseScheme) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3794")) {
            $ipChange.ipc$dispatch("13794", new Object[]{this, baseScheme});
            return;
        }
        this.baseScheme = baseScheme;
    }

    /**
     * JSONField(serialize = false) keeps the bitmap out when fastjson writes this object; the same
     * annotation sits on the other image getters and on getColorStateList.
     */
    @Nullable
    @JSONField(serialize = false)
    public Bitmap getSelectedBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3763")) {
            return (Bitmap) $ipChange.ipc$dispatch("13763", new Object[]{this});
        }
        return selectedBitmap;
    }

    public void setSelectedBitmap(@NonNull Bitmap selectedBitmap) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3916")) {
            $ipChange.ipc$dispatch("13916", new Object[]{this, selectedBitmap});
            return;
        }
        this.selectedBitmap = selectedBitmap;
    }

    @Nullable
    @JSONField(serialize = false)
    public Drawable getImageDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3691")) {
            return (Drawable) $ipChange.ipc$dispatch("13691", new Object[]{this});
        }
        return imageDrawable;
    }

    public void setImageDrawable(@NonNull Drawable imageDrawable) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3843")) {
            $ipChange.ipc$dispatch("13843", new Object[]{this, imageDrawable});
            return;
        }
        this.imageDrawable = imageDrawable;
    }

    @Nullable
    @JSONField(serialize = false)
    public Bitmap getUnSelectedBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3778")) {
            return (Bitmap) $ipChange.ipc$dispatch("13778", new Object[]{this});
        }
        return unSelectedBitmap;
    }

    public void setUnSelectedBitmap(@NonNull Bitmap unSelectedBitmap) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3955")) {
            $ipChange.ipc$dispatch("13955", new Object[]{this, unSelectedBitmap});
            return;
        }
        this.unSelectedBitmap = unSelectedBitmap;
    }

    @Nullable
    public ContainerConfigResponse.Badge getBadge() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3635")) {
            return (ContainerConfigResponse.Badge) $ipChange.ipc$dispatch("13635", new Object[]{this});
        }
        return badge;
    }

    public void setBadge(@NonNull ContainerConfigResponse.Badge badge) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3789")) {
            $ipChange.ipc$dispatch("13789", new Object[]{this, badge});
            return;
        }
        this.badge = badge;
    }

    @Nullable
    public Integer getSelectedFontColor() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3769")) {
            return (Integer) $ipChange.ipc$dispatch("13769", new Object[]{this});
        }
        return selectedFontColor;
    }

    /**
     * Accepts null, unlike the bitmap and scheme setters, so a selected color can be cleared
     * again.
     */
    public void setSelectedFontColor(@Nullable Integer selectedFontColor) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3925")) {
            $ipChange.ipc$dispatch("13925", new Object[]{this, selectedFontColor});
            return;
        }
        this.selectedFontColor = selectedFontColor;
    }

    @Nullable
    public Integer getUnSelectedFontColor() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3783")) {
            return (Integer) $ipChange.ipc$dispatch("13783", new Object[]{this});
        }
        return unSelectedFontColor;
    }

    public void setUnSelectedFontColor(@Nullable Integer unSelectedFontColor) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3977")) {
            $ipChange.ipc$dispatch("13977", new Object[]{this, unSelectedFontColor});
            return;
        }
        this.unSelectedFontColor = unSelectedFontColor;
    }

    /**
     * Kept next to the two font colors, but nothing here derives it from them; each must be set on
     * its own.
     */
    @JSONField(serialize = false)
    @Nullable
    public ColorStateList getColorStateList() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3656")) {
            return (ColorStateList) $ipChange.ipc$dispatch("13656", new Object[]{this});
        }
        return colorStateList;
    }

    public void setColorStateList(@Nullable ColorStateList colorStateList) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3805")) {
            $ipChange.ipc$dispatch("13805", new Object[]{this, colorStateList});
            return;
        }
        this.colorStateList = colorStateList;
    }

    /**
     * The dispatched result is cast to a raw Map, so key and value types are not checked at that
     * point.
     */
    @Nullable
    public Map<String, String> getSchemeParams() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3752")) {
            return (Map) $ipChange.ipc$dispatch("13752", new Object[]{this});
        }
        return schemeParams;
    }

    public void setSchemeParams(@Nullable Map<String, String> schemeParams) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3901")) {
            $ipChange.ipc$dispatch("13901", new Object[]{this, schemeParams});
            return;
        }
        this.schemeParams = schemeParams;
    }

    @Nullable
    public String getNavigationType() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3734")) {
            return (String) $ipChange.ipc$dispatch("13734", new Object[]{this});
        }
        return navigationType;
    }

    /**
     * Any string is stored; no set of allowed navigation types is checked here.
     */
    public void setNavigationType(@Nullable String navigationType) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3882")) {
            $ipChange.ipc$dispatch("13882", new Object[]{this, navigationType});
            return;
        }
        this.navigationType = navigationType;
    }

    @Nullable
    public Integer getNavigationColor() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3722")) {
            return (Integer) $ipChange.ipc$dispatch("13722", new Object[]{this});
        }
        return navigationColor;
    }

    public void setNavigationColor(@Nullable Integer navigationColor) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3871")) {
            $ipChange.ipc$dispatch("13871", new Object[]{this, navigationColor});
            return;
        }
        this.navigationColor = navigationColor;
    }

    @Nullable
    public String getSelectedIconHash() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3775")) {
            return (String) $ipChange.ipc$dispatch("13775", new Object[]{this});
        }
        return selectedIconHash;
    }

    public void setSelectedIconHash(@Nullable String selectedIconHash) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3943")) {
            $ipChange.ipc$dispatch("13943", new Object[]{this, selectedIconHash});
            return;
        }
        this.selectedIconHash = selectedIconHash;
    }

    @Nullable
    public Integer getIconWidth() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3682")) {
            return (Integer) $ipChange.ipc$dispatch("13682", new Object[]{this});
        }
        return iconWidth;
    }

    public void setIconWidth(@Nullable Integer iconWidth) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3836")) {
            $ipChange.ipc$dispatch("13836", new Object[]{this, iconWidth});
            return;
        }
        this.iconWidth = iconWidth;
    }

    @Nullable
    public Integer getIconHeight() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3669")) {
            return (Integer) $ipChange.ipc$dispatch("13669", new Object[]{this});
        }
        return iconHeight;
    }

    public void setIconHeight(@Nullable Integer iconHeight) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3829")) {
            $ipChange.ipc$dispatch("13829", new Object[]{this, iconHeight});
            return;
        }
        this.iconHeight = iconHeight;
    }

    /**
     * The dispatched result is cast to Long and then unboxed, so a dispatch that returns null
     * throws a NullPointerException here.
     */
    public long getConfigChangeTime() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3664")) {
            return (Long) $ipChange.ipc$dispatch("13664", new Object[]{this});
        }
        return configChangeTime;
    }

    /**
     * When dispatched, the long argument is boxed into the Object array alongside this.
     */
    public void setConfigChangeTime(long configChangeTime) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3813")) {
            $ipChange.ipc$dispatch("13813", new Object[]{this, configChangeTime});
            return;
        }
        this.configChangeTime = configChangeTime;
    }

    /**
     * Returns the stored config entry itself, or null if setItem was never called.
     */
    public ContainerConfigResponse.Item getItem() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3698")) {
            return (ContainerConfigResponse.Item) $ipChange.ipc$dispatch("13698", new Object[]{this});
        }
        return item;
    }

    public void setItem(ContainerConfigResponse.Item item) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3850")) {
            $ipChange.ipc$dispatch("13850", new Object[]{this, item});
            return;
        }
        this.item = item;
    }

    public String getLottiJson() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3708")) {
            return (String) $ipChange.ipc$dispatch("13708", new Object[]{this});
        }
        return lottiJson;
    }

    public void setLottiJson(String lottiJson) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3855")) {
            $ipChange.ipc$dispatch("13855", new Object[]{this, lottiJson});
            return;
        }
        this.lottiJson = lottiJson;
    }
}
