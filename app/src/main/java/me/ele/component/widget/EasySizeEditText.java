/*
 * Variant of EasyEditText that inflates easy_edit_text_size_layout and keeps its LinearLayout
 * container, so gravity can be applied to both the container and the inner EditText.
 */
package me.ele.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.R;

/**
 * @desc:输入控件，封装了Text、TextType、MaxLength 描述信息
 */
public class EasySizeEditText extends EasyEditText {
    /**
     * Assigned inside setContextView, which the superclass constructor calls; because the field
     * has no initializer, that assignment survives after the super constructor returns.
     */
    private LinearLayout containerLayout;

    public EasySizeEditText(Context context) {
        super(context);
    }

    public EasySizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public EasySizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getText() {
        return getTextString();
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // Re-runs the password toggle setup on each type change; during construction checkBox is
        // still null, so this does nothing until setup finds it.
        super.setCheckBoxType(type);
    }

    /**
     * 设置整体布局的位置，主要是用于为了布局
     */
    public void setGravity(int gravity) {
        // Does nothing when the layout had no container view.
        if (containerLayout != null) {
            getEditText().setGravity(gravity);
            containerLayout.setGravity(gravity);
        }
    }

    @Override
    protected void setContextView() {
        //改写了,设置一层外面的布局
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.easy_edit_text_size_layout, this, true);
        if (containerView != null) {
            containerLayout = (LinearLayout) containerView.findViewById(R.id.container);
        }
    }
}
