/*
 * A text tag shown next to an address: initData decides whether a TagInfo is displayed, then
 * transformColor and updateStyle paint it in one of five styles. The tag is hidden when it is
 * null, has no name, carries a pre-tag type outside the configured filter list, or when campus
 * mode is on outside normal mode. The last TagInfo is kept in tagModel so the two shorter initData
 * overloads can redraw it with another style. After hidden() or setHidden(true), initData returns
 * at once until setHidden(false) is called.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.service.booking.model.TagInfo;

public class AddressTagView extends AppCompatTextView {
    private static transient IpChange $ipChange;
    /**
     * Values passed as tagStyle to initData and updateStyle; each matches one case of its switch.
     */
    public static final int STYLE_DARK = 2;
    public static final int STYLE_GOLD_VIP = 4;
    public static final int STYLE_LIGHT = 3;
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_VIC = 5;
    /**
     * The dark style uses white (-1) at 15% alpha behind white text.
     */
    int darkBgColor = HomePageUtils.withAlpha(-1, 0.15f);
    int darkTextColor = -1;
    int goldBgColor = HomePageUtils.withAlpha(Color.parseColor("#EBC2AB"), 0.1f);
    int goldBorderColor = Color.parseColor("#EBC2AB");
    int goldTextColor = Color.parseColor("#EBC2AB");
    private boolean hidden = false;
    int lightBgColor = HomePageUtils.withAlpha(Color.parseColor("#999999"), 0.15f);
    int lightTextColor = Color.parseColor("#191919");
    /**
     * Default colors for the normal style; transformColor may overwrite them from the tag, and
     * those overrides persist for later tags that carry no colors.
     */
    int normalBgColor = Color.parseColor("#FFEFE5");
    int normalTextColor = Color.parseColor("#FF6200");
    private TagInfo tagModel;
    private String tagName = null;
    /**
     * Zero means unset; while it is zero, updateStyle leaves the view unchanged for STYLE_VIC.
     */
    private int vicColor = 0;

    public AddressTagView(Context context) {
        super(context);
    }

    public AddressTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVicColor(int vicColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49682")) {
            change.ipc$dispatch("49682", new Object[]{this, vicColor});
        } else {
            this.vicColor = vicColor;
        }
    }

    public void setHidden(boolean hidden) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49676")) {
            change.ipc$dispatch("49676", new Object[]{this, hidden});
        } else {
            this.hidden = hidden;
        }
    }

    private boolean shouldShowTag(TagInfo tagInfo) {
        IpChange change = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(change, "49685")) {
            return ((Boolean) change.ipc$dispatch("49685", new Object[]{this, tagInfo})).booleanValue();
        }
        // A tag with no pre-tag type is always shown. A typed tag must appear in the home address
        // filter tags.
        String curTag = tagInfo.getPreTagType();
        List<String> strings = HomeConfigManager.getInstance().getHomeAddressFilterTags();
        if (TextUtils.isEmpty(curTag)) {
            return true;
        }
        if (!TextUtils.isEmpty(curTag) && strings.contains(curTag)) {
            z = true;
        }
        return z;
    }

    public void initData(TagInfo tagInfo, int tagStyle, boolean normalMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49660")) {
            change.ipc$dispatch("49660", new Object[]{this, tagInfo, tagStyle, normalMode});
        } else if (this.hidden) {
            Log.i("AddressTagView", "initData hidden=true");
        } else {
            // tagModel is stored before the visibility checks, so a rejected tag is still the one
            // the shorter overloads redraw.
            this.tagModel = tagInfo;
            boolean campusEnabled = CampusVersionManager.getInstance().isEnabled();
            // The checks run left to right, so shouldShowTag never receives a null tag.
            if (tagInfo == null || TextUtils.isEmpty(tagInfo.getName()) || !shouldShowTag(tagInfo) || (campusEnabled && !normalMode)) {
                this.tagName = null;
                // GONE (8); tagName is cleared so getTagText returns null for a hidden tag.
                setVisibility(8);
                return;
            }
            setText(tagInfo.getName());
            this.tagName = tagInfo.getName();
            // Colors are taken from the tag before updateStyle runs, so the normal style uses them
            // immediately.
            transformColor(tagInfo);
            setVisibility(0);
            updateStyle(tagStyle);
        }
    }

    public void initData(int tagStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49667")) {
            change.ipc$dispatch("49667", new Object[]{this, tagStyle});
        } else {
            // Normal mode here means the toolbar's tab index is 0.
            initData(this.tagModel, tagStyle, HomeToolbarActionHelper.getInstance().getTabIndex() == 0);
        }
    }

    public void initData(int tagStyle, boolean normalMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49671")) {
            change.ipc$dispatch("49671", new Object[]{this, tagStyle, normalMode});
        } else {
            initData(this.tagModel, tagStyle, normalMode);
        }
    }

    private void transformColor(TagInfo tagInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49690")) {
            change.ipc$dispatch("49690", new Object[]{this, tagInfo});
            return;
        }
        try {
            // Only values starting with '#' are parsed; other values keep the current colors. The
            // background is assigned before the text color is parsed, so if only the text value is
            // malformed, the new background stays and the exception is logged.
            if (tagInfo.getBgColor() != null && tagInfo.getBgColor().startsWith("#")) {
                this.normalBgColor = Color.parseColor(tagInfo.getBgColor());
            }
            if (tagInfo.getTextColor() != null && tagInfo.getTextColor().startsWith("#")) {
                this.normalTextColor = Color.parseColor(tagInfo.getTextColor());
            }
        } catch (Exception e) {
            Log.e("AddressTagView", "except", e);
        }
    }

    public void updateStyle(int tagStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49694")) {
            change.ipc$dispatch("49694", new Object[]{this, tagStyle});
            return;
        }
        GradientDrawable shapeDrawable = new GradientDrawable();
        int i = 4;
        // Corner radius is 4 dp when the page bucket check passes and 2 dp otherwise.
        if (!JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            i = 2;
        }
        shapeDrawable.setCornerRadius(ScreenUtil2.dpToPx((float) i));
        switch (tagStyle) {
            case 1:
                shapeDrawable.setColor(this.normalBgColor);
                // Only the normal, gold and VIC styles draw a border: 0.5 dp for normal, and 0.25
                // dp for gold and VIC.
                shapeDrawable.setStroke(ScreenUtil2.dpToPxRounded(0.5f), Color.parseColor("#FFC099"));
                setBackground(shapeDrawable);
                setTextColor(this.normalTextColor);
                return;
            case 2:
                shapeDrawable.setColor(this.darkBgColor);
                setBackground(shapeDrawable);
                setTextColor(this.darkTextColor);
                return;
            case 3:
                shapeDrawable.setColor(this.lightBgColor);
                setBackground(shapeDrawable);
                setTextColor(this.lightTextColor);
                return;
            case 4:
                shapeDrawable.setColor(this.goldBgColor);
                shapeDrawable.setStroke(ScreenUtil2.dpToPxRounded(0.25f), this.goldBorderColor);
                setBackground(shapeDrawable);
                setTextColor(this.goldTextColor);
                return;
            case 5:
                // With no VIC color set, the previous background and text color remain; unknown
                // styles are likewise ignored.
                if (this.vicColor != 0) {
                    // The background is the VIC color at 10% alpha; the border and text use it at
                    // full strength.
                    shapeDrawable.setColor(HomePageUtils.withAlpha(this.vicColor, 0.1f));
                    shapeDrawable.setStroke(ScreenUtil2.dpToPxRounded(0.25f), this.vicColor);
                    setBackground(shapeDrawable);
                    setTextColor(this.vicColor);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public String getTagText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49653")) {
            return (String) change.ipc$dispatch("49653", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.tagName)) {
            return this.tagName;
        } else {
            return null;
        }
    }

    public void hidden() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49657")) {
            change.ipc$dispatch("49657", new Object[]{this});
            return;
        }
        // The flag is set first so any later initData call keeps the view gone.
        setHidden(true);
        setVisibility(8);
    }
}
