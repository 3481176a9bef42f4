/*
 * Fills one food comment row from a FoodComment: the commenter's name, time and avatar, one rating
 * icon, the comment text with its tags, an optional shop reply, and a flow of order images that
 * open an image viewer when tapped. The shop id given at construction is passed to that viewer on
 * each tap. bindComment sets or hides every part it shows, so a recycled holder can be rebound to
 * another comment without keeping the earlier content.
 */
package me.ele.shopping.ui.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.FoodComment;
import me.ele.OrderImageSplitter;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.ui.shop.ShopImagesDisplayActivity;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.widget.FoodImageFlowLayout;

public class FoodCommentViewHolder extends BaseViewHolder {

    @BindView(R.id.item_comment_time)
    protected TextView timestamp;

    @BindView(R.id.item_comment_user_name)
    protected TextView username;

    @BindView(R.id.item_comment_avatar)
    protected ImageView avatar;

    @BindView(R.id.item_comment_msg)
    protected TextView content;

    @BindView(R.id.up_vote)
    protected View upVote;

    @BindView(R.id.down_vote)
    protected View downVote;

    @BindView(R.id.like)
    protected View like;

    @BindView(R.id.reply_area)
    protected View replyArea;

    @BindView(R.id.reply_text)
    protected TextView replyText;

    @BindView(R.id.reply_time)
    protected TextView replyTime;

    @BindView(R.id.image_container)
    protected FoodImageFlowLayout imageContainer;

    /**
     * Passed to ShopImagesDisplayActivity on each image tap. It is set once in the constructor and
     * never changed.
     */
    private String shopId;

    public FoodCommentViewHolder(View itemView, String shopId) {
        super(itemView);
        this.shopId = shopId;
    }

    public void bindComment(final FoodComment comment) {
        timestamp.setText(comment.getCommentedTime());
        username.setText(comment.getUserName());
        ImageLoader.getInstance().load(comment.getAvatar())
                .placeholder(me.ele.shopping.R.drawable.user_center_default_avatar).into(avatar);

        // rating
        upVote.setVisibility(View.GONE);
        downVote.setVisibility(View.GONE);
        like.setVisibility(View.GONE);
        int rating = comment.getRating();
        // A rating of 5 shows the up vote and 1 to 3 the down vote. Every other value falls to the
        // like icon, including 4 and values such as 0 or 6.
        if (rating == 5) {
            upVote.setVisibility(View.VISIBLE);
        } else if (rating >= 1 && rating <= 3) {
            downVote.setVisibility(View.VISIBLE);
        } else {
            like.setVisibility(View.VISIBLE);
        }

        // comment and tags
        final String text = OrderCommentViewHolder.buildCommentText(comment.getTags(), comment.getComment());
        content.setText(text);
        // A blank result hides the text view, so a rating-only comment leaves no empty line.
        content.setVisibility(StringUtils.isBlank(text) ? View.GONE : View.VISIBLE);

        // reply
        if (TextUtils.isEmpty(comment.getReplyText())) {
            replyArea.setVisibility(View.GONE);
        } else {
            replyArea.setVisibility(View.VISIBLE);
            replyText.setText(ResourceUtils.getString(me.ele.shopping.R.string.sp_reply_text, comment.getReplyText()));
            replyTime.setText(comment.getReplyTime());
        }

        // images
        imageContainer.clearImages();
        final List images;
        // The split uses the container's maximum count. It yields the image list that the viewer
        // receives and the flow items that the layout displays.
        OrderImageSplitter.Result result = OrderImageSplitter.split(comment.getOrderImages(), imageContainer.getMaxNum());
        images = result.images;
        List<FoodImageFlowLayout.Item> flowItems = result.flowItems;
        // On a tap, the viewer gets the full image list, the tapped index, the count reported for
        // images below it, and the shop id.
        imageContainer.setImages(flowItems, new FoodImageFlowLayout.OnImageClickListener() {
            @Override
            public void onItemClick(View correspondView, int belowImageCount, int index) {
                ShopImagesDisplayActivity.start(correspondView, images, index, belowImageCount, shopId, "food");
            }
        });
        // Visibility follows the child count after setImages, so a comment without images takes no
        // space.
        imageContainer.setVisibility(imageContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

}
