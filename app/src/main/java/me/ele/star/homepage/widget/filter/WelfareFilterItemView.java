/*
 * Binds a welfare filter entry to a list row made of an icon, a text label and a check mark. Both
 * constructors inflate the row layout into this view and cache the three children. setItemModel
 * then sets the label and picks the icon image, the check mark's visibility and the label's
 * selected state from the model's selected flag. The private helpers change visibility or
 * selection only when it differs from the current state, and they ignore null views.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;

public class WelfareFilterItemView extends BaseListItemView<ShopFilterModel.Welfare> {
    public EleImageView iconImageView;
    public TextView introTextView;
    public ImageView checkIconImageView;

    public WelfareFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public WelfareFilterItemView(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Each method first asks InstantFixClassMap for a replacement; when one is returned the call
     * is forwarded to it and the local body is skipped. Here the layout is inflated with this view
     * as parent, so the children attach to it; the findViewById lookups must come after inflation
     * or they return nothing.
     */
    private void init(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14803, 75213);
        if (change != null) {
            change._access$dispatch(75213, new Object[]{this, context});
        } else {
            this.inflate(context, R.layout.starhomepage_listitem_shoplist_welfare, this);
            this.iconImageView = (EleImageView) this.findViewById(R.id.welfare_item_icon);
            this.introTextView = (TextView) this.findViewById(R.id.welfare_item_text);
            this.checkIconImageView = (ImageView) this.findViewById(R.id.welfare_item_icon_check);
        }
    }

    @Override
    public void setItemModel(ShopFilterModel.Welfare itemModel) {
        IncrementalChange change = InstantFixClassMap.get(14803, 75214);
        if (change != null) {
            change._access$dispatch(75214, new Object[]{this, itemModel});
        } else {
            // The label is set in every case. The icon uses the selected-state URL for a selected
            // item and the normal URL otherwise, each passed through convertURLNew with 150 by
            // 150. A null URL hides the icon instead of leaving the image a reused row showed
            // before.
            this.setText(this.introTextView, itemModel.getMsg());
            if (itemModel.isSelected()) {
                if (itemModel.getSelectedUrl() != null) {
                    iconImageView.setImageUrl(Utils.convertURLNew(itemModel.getSelectedUrl(), 150, 150));


                    this.showView(this.iconImageView);
                } else {
                    this.hideView(this.iconImageView);
                }

                // A selected row shows the check mark and marks the label selected; the other
                // branch hides and deselects both, so each bind resets all three children.
                this.showView(this.checkIconImageView);
                this.selectView(this.introTextView);
            } else {
                if (itemModel.getUrl() != null) {
                    iconImageView.setImageUrl(Utils.convertURLNew(itemModel.getUrl(), 150, 150));

                    this.showView(this.iconImageView);
                } else {
                    this.hideView(this.iconImageView);
                }

                this.hideView(this.checkIconImageView);
                this.deselectView(this.introTextView);
            }

        }
    }

    private void hideView(View view) {
        IncrementalChange change = InstantFixClassMap.get(14803, 75215);
        if (change != null) {
            change._access$dispatch(75215, new Object[]{this, view});
        } else if (view != null && view.getVisibility() != 8) {
            view.setVisibility(8);
        }
    }

    private void showView(View view) {
        IncrementalChange change = InstantFixClassMap.get(14803, 75216);
        if (change != null) {
            change._access$dispatch(75216, new Object[]{this, view});
        } else if (view != null && view.getVisibility() != 0) {
            // 0 is View.VISIBLE; like hideView, it skips null views and views already in that
            // state.
            view.setVisibility(0);
        }
    }

    private void selectView(View view) {
        IncrementalChange change = InstantFixClassMap.get(14803, 75217);
        if (change != null) {
            change._access$dispatch(75217, new Object[]{this, view});
        } else if (view != null && !view.isSelected()) {
            view.setSelected(true);
        }
    }

    private void deselectView(View view) {
        IncrementalChange change = InstantFixClassMap.get(14803, 75218);
        if (change != null) {
            change._access$dispatch(75218, new Object[]{this, view});
        } else if (view != null && view.isSelected()) {
            view.setSelected(false);
        }
    }

    private void setText(TextView textView, String text) {
        IncrementalChange change = InstantFixClassMap.get(14803, 75219);
        if (change != null) {
            change._access$dispatch(75219, new Object[]{this, textView, text});
        } else if (textView != null) {
            textView.setText(text);
        }
    }
}
