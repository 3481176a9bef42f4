/*
 * A SimpleMistView subclass with helpers over the inherited mMistItem. Actions run only while the
 * item is mounted. Data updates, controller value lookups and root node size go to the item, and a
 * missing item gives null or -1. drawDisplayView renders the item's convert view into a fresh
 * MistContainerView and swaps it in for all children, applying the stored gravity when the view
 * has FrameLayout params.
 */
package me.ele.android.wm_framework.widget.mist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.Map;

import me.ele.component.magex.agent2.SimpleMistView;

public class WMMistView extends SimpleMistView {

    /**
     * Null means the convert view keeps its own gravity, and a new value takes effect only at the
     * next draw.
     */
    private Integer mGravity;

    public WMMistView(@NonNull Context context) {
        super(context);
        init();
    }

    public WMMistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WMMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WMMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this hook, and here it does nothing.
     */
    protected void init() {

    }



    public void setGravity(int gravity) {
        mGravity = gravity;
    }


    public void runAction(String actionId, Map<String, Object> args) {
        // Skips items whose convert view now shows another item.
        if (MistItemUtils.isItemMounted(mMistItem)) {
            mMistItem.runAction(actionId, args);
        }
    }

    public void updateData(Object data) {
        if (mMistItem != null) {
            mMistItem.updateData(data);
        }
    }

    public Object getControllerValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (mMistItem == null) {
            return null;
        }

        ItemController controller = mMistItem.getController();
        if (controller == null) {
            return null;
        }

        return controller.getValue(key);
    }


    /**
     * Index 0 of the root size is width and index 1 is height; -1 means no size is known.
     */
    public float getNodeWidth() {
        if (mMistItem != null) {
            float[] rootSize = mMistItem.getRootNodeSize();
            if (rootSize != null) {
                return rootSize[0];
            }
        }
        return -1;
    }

    public float getNodeHeight() {
        if (mMistItem != null) {
            float[] rootSize = mMistItem.getRootNodeSize();
            if (rootSize != null) {
                return rootSize[1];
            }
        }
        return -1;
    }

    @Override
    protected void drawDisplayView() {
        if (mMistItem == null || !mMistItem.getIsValid()) {
            return;
        }

        MistContainerView containerView = new MistContainerView(getContext());
        View convertView = mMistItem.renderConvertView(getContext(), this, containerView);
        if (convertView != null) {
            // Old children are removed only once a new convert view exists, so a failed render
            // keeps the current content.
            removeAllViews();
            if (mGravity != null) {
                ViewGroup.LayoutParams originalLayoutParams = convertView.getLayoutParams();
                // Gravity is ignored for layout params that are not FrameLayout params.
                if (originalLayoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) originalLayoutParams).gravity = mGravity;
                }
            }
            addView(convertView);
        }
    }
}
