/*
 * Builds a form row with an editable value: it inflates a fixed layout into itself and fills the
 * title, hint, value and arrow from the bf_ItemGroupView XML attributes. Each constructor ends in
 * initView, so the child views exist, and the getters and setters work, once construction returns.
 * A click on the row goes first to an optional listener, which is read at click time, and then to
 * ClickTracker.
 */
package me.ele.breakfast.ui.zb.shopping;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.ClickTracker;
import me.ele.breakfast.R;

public class ItemGroupEditView2 extends FrameLayout {

    private LinearLayout rootLayout;
    private TextView titleView;
    private EditText valueView;
    private ImageView arrowView;
    private ItemClickListener clickCallback;

    public ItemGroupEditView2(@NonNull Context context) {
        super(context);
        initView(null, 0);
    }

    public ItemGroupEditView2(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public ItemGroupEditView2(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    /**
     * Inflating with this as parent attaches the layout's children to this FrameLayout, which the
     * findViewById lookups below depend on. When attrs is null, or an attribute is absent, the
     * strings read as null and the arrow flag as false, giving an empty row with the arrow gone.
     */
    private void initView(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.bf_widget_item_group_edit_view2, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bf_ItemGroupView, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.bf_ItemGroupView_bf_title);
        String value = typedArray.getString(R.styleable.bf_ItemGroupView_bf_value);
        String hint = typedArray.getString(R.styleable.bf_ItemGroupView_bf_value_hint);
        boolean showArrow = typedArray.getBoolean(R.styleable.bf_ItemGroupView_bf_showArrow, false);
        // The TypedArray is recycled only after every value has been copied out, since it must not
        // be read afterwards.
        typedArray.recycle();
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        titleView = (TextView) findViewById(R.id.tvItemTitle);
        valueView = (EditText) findViewById(R.id.tvItemValue);
        arrowView = (ImageView) findViewById(R.id.ivItemArrow);
        titleView.setText(title);
        valueView.setHint(hint);
        valueView.setText(value);
        arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onItemClick(ItemGroupEditView2.this);
                }
                // Tracking runs after the callback, and any Exception it throws is printed and
                // swallowed, so the click itself is not interrupted; it receives this listener
                // object, not the row.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public LinearLayout getLlRoot() {
        return rootLayout;
    }

    public TextView getTvItemTitle() {
        return titleView;
    }

    public EditText getTvItemValue() {
        return valueView;
    }

    public ImageView getIvItemArrow() {
        return arrowView;
    }

    public void setItemTitle(String title) {
        getTvItemTitle().setText(title);
    }

    public void setItemTitle(@StringRes int titleResId) {
        getTvItemTitle().setText(titleResId);
    }

    /**
     * Replaces whatever the field holds, including text the user has typed.
     */
    public void setItemValue(String value) {
        getTvItemValue().setText(value);
    }

    /**
     * Passing null turns the callback off, while tracking still runs on each click.
     */
    public void setOnItemClickCallback(ItemClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ItemClickListener {
        void onItemClick(ItemGroupEditView2 view);
    }
}
