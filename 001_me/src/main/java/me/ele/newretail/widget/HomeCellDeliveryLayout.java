/*
 * Shows up to two delivery tags in a flat card. The constructor inflates the layout, binds the two
 * tag views and lists them in order. update then pairs each tag of a DeliveryVO with the view at
 * the same index and styles it through setTags.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.Injector;
import me.ele.base.utils.DpUtils;
import me.ele.newretail.R;
import me.ele.newretail.tag.DeliveryTag;
import me.ele.newretail.vo.DeliveryVO;

public class HomeCellDeliveryLayout extends CardView {

    @BindView(R.id.delivery_tag_text1)
    public DeliveryTagsTextView vText1;
    @BindView(R.id.delivery_tag_text2)
    public DeliveryTagsTextView vText2;

    /**
     * The index order here decides which tag lands in which view.
     */
    public List<DeliveryTagsTextView> deliveryTagsTextViews = new ArrayList<>();

    public HomeCellDeliveryLayout(Context context) {
        this(context, null);
    }

    public HomeCellDeliveryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCellDeliveryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.newretail_home_cell_delivery, this);
        // Injection must follow inflation so the bound views exist, and it must come before the
        // list adds below, which would otherwise store nulls.
        Injector.inject(this);

        setCardElevation(0);
        setRadius(DpUtils.dpToPx(1.0f));

        deliveryTagsTextViews.add(vText1);
        deliveryTagsTextViews.add(vText2);
    }

    public void update(DeliveryVO vo) {
        // Both views are hidden first so that tags from an earlier binding never linger; a null vo
        // or a null tag list leaves the card empty.
        vText1.setVisibility(GONE);
        vText2.setVisibility(GONE);

        if (vo == null || vo.getTags() == null) {
            return;
        }
        List<DeliveryTag> list = vo.getTags();

        // The loop stops at the shorter of the two lists: three tags show only the first two, and
        // one tag leaves the second view hidden.
        for (int j = 0; j < deliveryTagsTextViews.size() && j < list.size(); j++) {
            DeliveryTag wmTagsVO = list.get(j);
            setTags(deliveryTagsTextViews.get(j), wmTagsVO);
        }
    }

    public void setTags(DeliveryTagsTextView showTag, DeliveryTag wmTagsVO) {
        if (wmTagsVO != null) {
            showTag.setVisibility(VISIBLE);
            showTag.setText(wmTagsVO.getText());
            showTag.setTextColor(wmTagsVO.getTextColor());
            // Without a gradient the background is cleared, so none is left over from a previous
            // tag.
            if (wmTagsVO.getGradient() != null) {
                showTag.updateBackground(wmTagsVO.getGradient().getStartColor(),
                        wmTagsVO.getGradient().getEndColor(), wmTagsVO.getOriginBorder());
            } else {
                showTag.setBackground(null);
            }
        } else {
            // A null entry in the tag list hides its view.
            showTag.setVisibility(GONE);
        }
    }
}
