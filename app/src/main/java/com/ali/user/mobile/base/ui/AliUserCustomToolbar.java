/*
 * A Toolbar that shows its title in its own single-line, end-ellipsized TextView, added as a
 * centered child instead of the superclass title view, and that gives CENTER gravity to its
 * children. Construction reads the title text appearance from the Toolbar styleable. setTitle
 * later creates the TextView lazily with the stored appearance and color. It attaches the view
 * when the title is non-empty and detaches it when the title is empty. Every layout-param
 * generator is overridden to return Toolbar.LayoutParams with CENTER gravity, which addCenterView
 * relies on. Setting a navigation icon posts a step that uses reflection on the superclass's
 * private fields to center the navigation button and menu views.
 */
package com.ali.user.mobile.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import me.ele.R;

/**
 * A Toolbar which can place its titleTextView in the center of the bar
 */
public class AliUserCustomToolbar extends Toolbar {
    private static transient IpChange $ipChange;

    /**
     * Style resource for the title. 0 means none, so it is applied to a TextView only when
     * nonzero.
     */
    private int mTitleTextAppearance;
    /**
     * The title as last given to setTitle. getTitle returns this rather than the superclass title,
     * which this class never sets.
     */
    private CharSequence mTitleText;
    /**
     * Created by the first non-empty setTitle and kept from then on. When the title becomes empty
     * it is detached from the toolbar, not discarded.
     */
    private TextView mTitleTextView;
    /**
     * 0 also means "unset". A color of exactly 0 given to setTitleTextColor reaches an existing
     * TextView but is not applied to one created later.
     */
    private int mTitleTextColor;

    public AliUserCustomToolbar(Context context) {
        super(context);
        resolveAttribute(context, null, R.attr.toolbarStyle);
    }

    public AliUserCustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resolveAttribute(context, attrs, R.attr.toolbarStyle);
    }

    public AliUserCustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttribute(context, attrs, defStyleAttr);
    }

    /**
     * Reads titleTextAppearance from the Toolbar styleable using defStyleAttr and no default style
     * resource, stores it through the overridden setter, then defers centering this toolbar within
     * its parent.
     */
    private void resolveAttribute(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124995")) {
            change.ipc$dispatch("124995", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }
        // the view's own context is used rather than the passed one
        final Context viewContext = getContext();
        TypedArray dimenArray = viewContext.obtainStyledAttributes(attrs,
            R.styleable.Toolbar,
            defStyleAttr, 0);

        int titleTextAppearance = dimenArray.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        if (titleTextAppearance != 0) {
            setTitleTextAppearance(viewContext, titleTextAppearance);
        }
        // mTitleTextColor can only be nonzero here if setTitleTextColor ran during the superclass
        // constructor. The fields have no initializers, so that value survives and is applied
        // again.
        if (mTitleTextColor != 0) {
            setTitleTextColor(mTitleTextColor);
        }
        // Recycled only after every attribute has been read; the array cannot be used afterwards.
        dimenArray.recycle();
        // Posted because layout params are assigned only when this view is added to a parent,
        // after construction. The gravity change applies only when that parent gives it
        // Toolbar.LayoutParams.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "125070")) {
                    change.ipc$dispatch("125070", new Object[]{this});
                    return;
                }
                if (getLayoutParams() instanceof Toolbar.LayoutParams) {
                    ((LayoutParams) getLayoutParams()).gravity = Gravity.CENTER;
                }
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124991")) {
            return (CharSequence) change.ipc$dispatch("124991", new Object[]{this});
        }
        return mTitleText;
    }

    @Override
    public void setTitle(CharSequence title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125043")) {
            change.ipc$dispatch("125043", new Object[]{this, title});
            return;
        }
        // Null and empty titles both take the else branch.
        if (!TextUtils.isEmpty(title)) {
            if (mTitleTextView == null) {
                final Context context = getContext();
                mTitleTextView = new TextView(context);
                mTitleTextView.setSingleLine();
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                if (mTitleTextAppearance != 0) {
                    mTitleTextView.setTextAppearance(context, mTitleTextAppearance);
                }
                if (mTitleTextColor != 0) {
                    mTitleTextView.setTextColor(mTitleTextColor);
                }
            }
            // Re-adds a TextView that an earlier empty title detached; addCenterView gives it
            // centered params.
            if (mTitleTextView.getParent() != this) {
                addCenterView(mTitleTextView);
            }
        } else {
            if (mTitleTextView != null && mTitleTextView.getParent() == this) {
                removeView(mTitleTextView);
            }
        }

        // This also runs for empty titles, so a detached TextView holds the empty text too.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        mTitleText = title;
    }

    /**
     * Converts the view's params to Toolbar.LayoutParams: no params become default ones, and a
     * foreign type is converted, both with CENTER gravity from the overrides below. Params already
     * of the right type are kept unchanged, so a TextView re-added after removal reuses its first,
     * centered params.
     */
    private void addCenterView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124962")) {
            change.ipc$dispatch("124962", new Object[]{this, view});
            return;
        }
        final ViewGroup.LayoutParams vlp = view.getLayoutParams();
        final LayoutParams lp;
        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            lp = generateLayoutParams(vlp);
        } else {
            lp = (LayoutParams) vlp;
        }
        addView(view, lp);
    }

    /**
     * Every child inflated into this toolbar gets CENTER gravity. A layout_gravity given in XML is
     * read by the constructor and then overwritten.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124972")) {
            return (LayoutParams) change.ipc$dispatch("124972", new Object[]{this, attrs});
        }
        LayoutParams layoutParams = new LayoutParams(getContext(), attrs);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124982")) {
            return (LayoutParams) change.ipc$dispatch("124982", new Object[]{this, p});
        }
        LayoutParams layoutParams;
        // Checks the most specific type first. Toolbar.LayoutParams extends
        // ActionBar.LayoutParams, which extends MarginLayoutParams, so this order keeps the extra
        // fields of the richer types when copying.
        if (p instanceof LayoutParams) {
            layoutParams = new LayoutParams((LayoutParams) p);
        } else if (p instanceof ActionBar.LayoutParams) {
            layoutParams = new LayoutParams((ActionBar.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            layoutParams = new LayoutParams((MarginLayoutParams) p);
        } else {
            layoutParams = new LayoutParams(p);
        }
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124968")) {
            return (LayoutParams) change.ipc$dispatch("124968", new Object[]{this});
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125050")) {
            change.ipc$dispatch("125050", new Object[]{this, context, resId});
            return;
        }
        // Stored so that a TextView created later by setTitle picks it up.
        mTitleTextAppearance = resId;
        if (mTitleTextView != null) {
            mTitleTextView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125060")) {
            change.ipc$dispatch("125060", new Object[]{this, color});
            return;
        }
        mTitleTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125036")) {
            change.ipc$dispatch("125036", new Object[]{this, icon});
            return;
        }
        super.setNavigationIcon(icon);
        // Posted, so centering runs after super.setNavigationIcon has created or updated the
        // navigation button.
        setGravityCenter();
    }

    public void setGravityCenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125032")) {
            change.ipc$dispatch("125032", new Object[]{this});
            return;
        }
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "124883")) {
                    change.ipc$dispatch("124883", new Object[]{this});
                    return;
                }
                // center the superclass's private navigation button and menu views
                setCenter("mNavButtonView");
                // The menu view may not exist yet; setCenter returns when the field is null.
                setCenter("mMenuView");
            }
        });
    }

    private void setCenter(String fieldName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125011")) {
            change.ipc$dispatch("125011", new Object[]{this, fieldName});
            return;
        }
        try {
            // The runtime class's superclass is Toolbar only when this instance is exactly
            // AliUserCustomToolbar. For a subclass the lookup throws NoSuchFieldException, which
            // is printed, and nothing changes.
            Field field = getClass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object object = field.get(this);
            if (object == null) {
                return;
            }
            if (object instanceof View) {
                View view = (View) object;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Toolbar.LayoutParams extends ActionBar.LayoutParams, so children's params match.
                // setLayoutParams is called again so the changed gravity triggers a new layout.
                if (layoutParams instanceof ActionBar.LayoutParams) {
                    ((ActionBar.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                    view.setLayoutParams(layoutParams);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
