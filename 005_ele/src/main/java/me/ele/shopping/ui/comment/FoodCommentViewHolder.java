/*
 * Fills one food-comment row from a FoodComment: time, user name and avatar, at most one rating
 * badge, the merged tag and comment text, an optional shop reply, and a flow of order images. All
 * of this happens in bind. bind hides each conditional view before deciding whether to show it, so
 * a reused row does not keep the previous comment's badge, reply block or images. The shop id
 * given to the constructor is read only when an image is tapped.
 */
package me.ele.shopping.ui.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodComment;
import me.ele.shopping.ui.shop.ShopImagesDisplayActivity;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.utils.ImageSplitter;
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
     * Passed to the image viewer when an image is tapped and read nowhere else in this class.
     */
    private String shopId;

    public FoodCommentViewHolder(View itemView, String shopId) {
        super(itemView);
        this.shopId = shopId;
    }

    public void bind(final FoodComment comment) {
        timestamp.setText(comment.getCommentedTime());
        username.setText(comment.getUserName());
        ImageLoader.getInstance().load(comment.getAvatar()).placeholder(R.drawable.sp_food_comment_user_logo).into(avatar);

        // Hiding all three badges first leaves at most one visible after the rating check. Rating
        // 5 shows upVote, 4 shows like, 1 or 2 shows downVote, and 3 or any other value shows
        // none.
        upVote.setVisibility(View.GONE);
        downVote.setVisibility(View.GONE);
        like.setVisibility(View.GONE);
        int rating = comment.getRating();
        if (rating == 5) {
            upVote.setVisibility(View.VISIBLE);
        } else if (rating == 4) {
            like.setVisibility(View.VISIBLE);
        } else if (rating == 1 || rating == 2) {
            downVote.setVisibility(View.VISIBLE);
        }
        // buildContent merges the tags with the comment text, and an empty result hides the
        // content view entirely.
        String text = OrderCommentViewHolder.buildContent(comment.getTags(), comment.getComment());
        content.setText(text);
        content.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        // With no reply the whole area is hidden and the reply text views are not touched.
        // Otherwise the reply is wrapped in the sp_reply_text format string.
        if (TextUtils.isEmpty(comment.getReplyText())) {
            replyArea.setVisibility(View.GONE);
        } else {
            replyArea.setVisibility(View.VISIBLE);
            replyText.setText(ResourceUtils.getString(R.string.sp_reply_text, comment.getReplyText()));
            replyTime.setText(comment.getReplyTime());
        }

        // Clearing first matters because the holder is reused and setImages is called on every
        // bind.
        imageContainer.clear();
        // split receives the container's maximum count and returns two lists: images, which goes
        // to the full-screen viewer, and flowImages, which the container lays out.
        final ImageSplitter.ImageSplitResult imageSplitResult = ImageSplitter.split(comment.getOrderImages(), imageContainer.getMaxNum());
        final List images = imageSplitResult.images;
        List<FoodImageFlowLayout.FlowImage> flowImages = imageSplitResult.flowImages;
        imageContainer.setImages(flowImages, new FoodImageFlowLayout.FlowImageListener() {
            @Override
            public void onImageClick(View v, int position, int size) {
                // Position and size come from the flow layout. The full images list is captured
                // here, which is why it is final.
                ShopImagesDisplayActivity.show(v, images, size, position, shopId, "food");
            }
        });
        // Visibility is decided after setImages from the children actually added, so a comment
        // with no images leaves the container gone.
        imageContainer.setVisibility(imageContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
