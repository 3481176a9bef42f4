/*
 * Accessory variant of SkuDetailContainerLayout. It turns a chosen chip into an SkuAttrValue built
 * from that value's spec food, marks the title as optional, and starts with no chip selected.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Sku;
import me.ele.shopping.biz.model.SkuAttr;

public class SkuAccessoriesDetailLayout extends SkuDetailContainerLayout {
    public SkuAccessoriesDetailLayout(Context context) {
        super(context);
    }

    public SkuAccessoriesDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuAccessoriesDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSpecSelected(Sku.SkuValue item) {
        // A cleared chip arrives as null and is passed on as a null accessory under the same
        // property name, so the listener can drop its earlier choice.
        if (listener != null) {
            if (item == null) {
                listener.onAccessorySelected(prop.getName(), (SkuAttr.SkuAttrValue) null);
            } else {
                Food f = item.getSpecFood();
                // Id, SKU id and price come from the value's spec food; the name pair is the
                // property name and the chip's text.
                listener.onAccessorySelected(prop.getName(), new SkuAttr.SkuAttrValue(f.getId(), f.getSkuId(), f.getPrice(), prop.getName(), item.getValue()));
            }
        }
    }

    @Override
    protected void setTitle(String title) {
        // The same grey title as the base class, followed by a smaller marker saying the choice is
        // optional.
        vTitle.reset()
                .append(SpanTextView.newPiece(title)
                        .textSize(14)
                        .textColor(0xFF666666))
                .append(SpanTextView.newPiece("（非必选）")
                        .textSize(11)
                        .textColor(0XFF666666))
                .commit();
    }

    @Override
    protected void selectDefault() {

    }
}
