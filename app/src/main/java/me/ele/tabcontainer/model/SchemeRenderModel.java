/*
 * Holds the data for one rendered entry: a name, scheme strings with extra params, a target class,
 * a position, a badge, selected and unselected bitmaps and font colors, a drawable, a
 * ColorStateList and a navigation type and color. Each getter and setter first reads the static
 * $ipChange hook. When it is set, the call goes to ipc$dispatch with a method-name-plus-descriptor
 * key and an argument array headed by this, and the field is left alone. Otherwise the plain field
 * is read or written. The image and ColorStateList getters carry @JSONField(serialize = false), so
 * fastjson leaves those values out when it writes this object.
 */
package me.ele.tabcontainer.model;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.service.launch.LaunchTaskGroup;

/**
 * @Description:    按钮生成model
 */
@Keep
public class SchemeRenderModel implements LaunchTaskGroup {

    // Hot-patch hook; when set, every accessor is dispatched through it
    public static transient volatile IpChange $ipChange;

    /**
     * All fields start as null and stay null until their setter runs, so every getter can return
     * null.
     */
    @Nullable private String name;
    @Nullable private Drawable imageDrawable;
    @Nullable private String navigationType;
    @Nullable private Bitmap selectedBitmap;
    @Nullable private Bitmap unSelectedBitmap;
    @Nullable private String baseScheme;
    @Nullable private String scheme;
    @Nullable private Integer position;
    @Nullable private ContainerConfigResponse.Badge badge;
    /**
     * The Class is kept raw, without a type parameter, and this suppresses the warning for that.
     */
    @SuppressWarnings("rawtypes")
    @Nullable private Class clazz;
    @Nullable private Integer selectedFontColor;
    @Nullable private Integer unSelectedFontColor;
    @Nullable private ColorStateList colorStateList;
    /**
     * The setter stores the caller's map by reference, so later changes the caller makes to that
     * map show through getSchemeParams.
     */
    @Nullable private Map<String, String> schemeParams;
    @Nullable private Integer navigationColor;

    static {
        // Runs once, when the class is initialized, and passes two fixed ids to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(696417197);
        ReportUtil.addClassCallTime(-750789533);
    }

    public String getName() {
        // The volatile field is read once into a local so that the null check and the dispatch use
        // the same reference even if another thread swaps $ipChange between them.
        IpChange change = $ipChange;
        if (change != null) {
            // The key is the method name followed by its JVM descriptor: no arguments, returning
            // String. The hook's result is cast straight to String.
            return (String) change.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
            // Returning here means that when the hook handles the call, the name field is not
            // written as well.
            return;
        }
        this.name = name;
    }

    /**
     * Returns the raw Class as stored; null means setClazz was never called or was given null.
     */
    public Class getClazz() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Class) change.ipc$dispatch("getClazz.()Ljava/lang/Class;", new Object[]{this});
        }
        return clazz;
    }

    public void setClazz(Class clazz) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setClazz.(Ljava/lang/Class;)V", new Object[]{this, clazz});
            return;
        }
        this.clazz = clazz;
    }

    @Nullable
    public String getScheme() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getScheme.()Ljava/lang/String;", new Object[]{this});
        }
        return scheme;
    }

    public void setScheme(@NonNull String scheme) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setScheme.(Ljava/lang/String;)V", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }

    @Nullable
    public Integer getPosition() {
        IpChange change = $ipChange;
        if (change != null) {
            // The descriptor names the boxed Integer type, matching the getter's return type
            // rather than int.
            return (Integer) change.ipc$dispatch("getPosition.()Ljava/lang/Integer;", new Object[]{this});
        }
        // The value is boxed, so an unset position comes back as null. A caller that unboxes it to
        // int would throw NullPointerException.
        return position;
    }

    public void setPosition(@NonNull Integer position) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPosition.(Ljava/lang/Integer;)V", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    @Nullable
    public String getBaseScheme() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getBaseScheme.()Ljava/lang/String;", new Object[]{this});
        }
        return baseScheme;
    }

    /**
     * Stored independently of scheme; neither setter reads or changes the other field.
     */
    public void setBaseScheme(@NonNull String baseScheme) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBaseScheme.(Ljava/lang/String;)V", new Object[]{this, baseScheme});
            return;
        }
        this.baseScheme = baseScheme;
    }

    /**
     * serialize = false keeps this Bitmap out of fastjson output, while plain fields such as name
     * and scheme are still written.
     */
    @Nullable
    @JSONField(serialize = false)
    public Bitmap getSelectedBitmap() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Bitmap) change.ipc$dispatch("getSelectedBitmap.()Landroid/graphics/Bitmap;", new Object[]{this});
        }
        return selectedBitmap;
    }

    public void setSelectedBitmap(@NonNull Bitmap selectedBitmap) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSelectedBitmap.(Landroid/graphics/Bitmap;)V", new Object[]{this, selectedBitmap});
            return;
        }
        this.selectedBitmap = selectedBitmap;
    }

    @Nullable
    @JSONField(serialize = false)
    public Drawable getImageDrawable() {
        IpChange change = $ipChange;
        if (change != null) {
            // The descriptor uses the full internal class name android/graphics/drawable/Drawable,
            // with slashes instead of dots.
            return (Drawable) change.ipc$dispatch("getImageDrawable.()Landroid/graphics/drawable/Drawable;",
                    new Object[]{this});
        }
        return imageDrawable;
    }

    public void setImageDrawable(@NonNull Drawable imageDrawable) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setImageDrawable.(Landroid/graphics/drawable/Drawable;)V",
                    new Object[]{this, imageDrawable});
            return;
        }
        this.imageDrawable = imageDrawable;
    }

    /**
     * Excluded from fastjson output, like the selected bitmap and the drawable.
     */
    @JSONField(serialize = false)
    @Nullable
    public Bitmap getUnSelectedBitmap() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Bitmap) change.ipc$dispatch("getUnSelectedBitmap.()Landroid/graphics/Bitmap;", new Object[]{this});
        }
        return unSelectedBitmap;
    }

    public void setUnSelectedBitmap(@NonNull Bitmap unSelectedBitmap) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setUnSelectedBitmap.(Landroid/graphics/Bitmap;)V",
                    new Object[]{this, unSelectedBitmap});
            return;
        }
        this.unSelectedBitmap = unSelectedBitmap;
    }

    @Nullable
    public ContainerConfigResponse.Badge getBadge() {
        IpChange change = $ipChange;
        if (change != null) {
            // The inner class Badge appears in the descriptor as ContainerConfigResponse$Badge,
            // the JVM name for a nested class.
            return (ContainerConfigResponse.Badge) change.ipc$dispatch(
                    "getBadge.()Lme/ele/tabcontainer/model/ContainerConfigResponse$Badge;", new Object[]{this});
        }
        return badge;
    }

    public void setBadge(@NonNull ContainerConfigResponse.Badge badge) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBadge.(Lme/ele/tabcontainer/model/ContainerConfigResponse$Badge;)V",
                    new Object[]{this, badge});
            return;
        }
        this.badge = badge;
    }

    @Nullable
    public Integer getSelectedFontColor() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Integer) change.ipc$dispatch("getSelectedFontColor.()Ljava/lang/Integer;", new Object[]{this});
        }
        return selectedFontColor;
    }

    /**
     * Null is accepted here and clears any color set earlier, leaving the getter to return null.
     */
    public void setSelectedFontColor(@Nullable Integer selectedFontColor) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSelectedFontColor.(Ljava/lang/Integer;)V", new Object[]{this, selectedFontColor});
            return;
        }
        this.selectedFontColor = selectedFontColor;
    }

    @Nullable
    public Integer getUnSelectedFontColor() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Integer) change.ipc$dispatch("getUnSelectedFontColor.()Ljava/lang/Integer;", new Object[]{this});
        }
        return unSelectedFontColor;
    }

    /**
     * Works like setSelectedFontColor: a boxed Integer, with null meaning no color.
     */
    public void setUnSelectedFontColor(@Nullable Integer unSelectedFontColor) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setUnSelectedFontColor.(Ljava/lang/Integer;)V",
                    new Object[]{this, unSelectedFontColor});
            return;
        }
        this.unSelectedFontColor = unSelectedFontColor;
    }

    /**
     * The ColorStateList is also left out of fastjson output.
     */
    @JSONField(serialize = false)
    @Nullable
    public ColorStateList getColorStateList() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ColorStateList) change.ipc$dispatch("getColorStateList.()Landroid/content/res/ColorStateList;",
                    new Object[]{this});
        }
        return colorStateList;
    }

    public void setColorStateList(@Nullable ColorStateList colorStateList) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setColorStateList.(Landroid/content/res/ColorStateList;)V",
                    new Object[]{this, colorStateList});
            return;
        }
        this.colorStateList = colorStateList;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Map<String, String> getSchemeParams() {
        IpChange change = $ipChange;
        if (change != null) {
            // The hook returns a raw Map. The cast to Map<String, String> is unchecked, so its key
            // and value types are not verified here.
            return (Map) change.ipc$dispatch("getSchemeParams.()Ljava/util/Map;", new Object[]{this});
        }
        return schemeParams;
    }

    /**
     * Null is allowed and replaces any earlier map.
     */
    public void setSchemeParams(@Nullable Map<String, String> schemeParams) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSchemeParams.(Ljava/util/Map;)V", new Object[]{this, schemeParams});
            return;
        }
        this.schemeParams = schemeParams;
    }

    @Nullable
    public String getNavigationType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getNavigationType.()Ljava/lang/String;", new Object[]{this});
        }
        return navigationType;
    }

    /**
     * Stored as given; this class does no checking or mapping of its value.
     */
    public void setNavigationType(@Nullable String navigationType) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setNavigationType.(Ljava/lang/String;)V", new Object[]{this, navigationType});
            return;
        }
        this.navigationType = navigationType;
    }
    @Nullable
    public Integer getNavigationColor() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Integer) change.ipc$dispatch("getNavigationColor.()Ljava/lang/Integer;", new Object[]{this});
        }
        // Returns null when no navigation color has been set, the same as the two font color
        // getters.
        return navigationColor;
    }

    public void setNavigationColor(@Nullable Integer navigationColor) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setNavigationColor.(Ljava/lang/Integer;)V", new Object[]{this, navigationColor});
            return;
        }
        this.navigationColor = navigationColor;
    }
}
