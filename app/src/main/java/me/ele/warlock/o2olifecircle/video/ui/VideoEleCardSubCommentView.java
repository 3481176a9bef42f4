/*
 * Renders a single reply row in a video comment list and handles taps on its praise control. The
 * DTO constructor inflates the layout, stores the theme flag, and fills the avatar, author badge,
 * nickname, content, badge logo and praise state from the DTO; the AttributeSet constructor only
 * inflates. A tap on the praise area sends a praise or cancel-praise request through
 * VideoPostPresenter, together with the content id supplied by setContentId. On business success
 * the DTO's flag and count are toggled in place, and refreshPraise redraws just the icon and
 * number. The isPraising flag blocks a second request while one is in flight.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoPraiseResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;

public class VideoEleCardSubCommentView extends FrameLayout {
    /**
     * This stays 0 until setContentId is called. A praise request sends whatever value is held at
     * tap time.
     */
    private long mContentId = 0L;
    private boolean mBeWhiteTheme = false;

    public VideoEleCardSubCommentView(Context context, VideoCommentResponse.SubCommentDTO dto, boolean beWhiteTheme) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.life_view_video_ele_card_sub_comment_item_layout, this, true);
        mBeWhiteTheme = beWhiteTheme;
        initView(dto);
    }

    public VideoEleCardSubCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.life_view_video_ele_card_sub_comment_item_layout, this, true);
    }

    public void setContentId(long contentId) {
        mContentId = contentId;
    }

    /**
     * Each lookup expects the ids from the sub-comment layout inflated by the constructor, so this
     * must run after that inflate.
     */
    private void initView(VideoCommentResponse.SubCommentDTO dto) {
        TUrlImageView headImage = (TUrlImageView) findViewById(R.id.im_menu_sub_image);

        TextView commentNameTV = (TextView) findViewById(R.id.tv_comment_sub_name);
        TextView commentNameAuthorTV = (TextView) findViewById(R.id.tv_comment_sub_name_author);
        TextView commentContentTV = (TextView) findViewById(R.id.tv_comment_sub_content);
        EleImageView vLogo = (EleImageView) findViewById(R.id.view_sub_comment_logo_v);

        LinearLayout layout = (LinearLayout) findViewById(R.id.comment_praise_layout);
        TextView praiseNumView = (TextView) findViewById(R.id.comment_praise_number);
        View praiseIconView = findViewById(R.id.comment_praise_icon);

        // The theme picks the content text colour and the unpraised icon. The icon is set again
        // further down from the DTO's praise state.
        if (this.mBeWhiteTheme) {
            commentContentTV.setTextColor(Color.BLACK);
            praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_gray);
        } else {
            commentContentTV.setTextColor(Color.WHITE);
            praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_gray_black);
        }

        // A non-empty avatar URL is requested at 20dp square and quality 75 with the local default
        // drawable as placeholder. An empty one shows that default directly. Both paths crop the
        // image to a circle.
        if (!TextUtils.isEmpty(dto.userHeadPic)) {
            ImageUrlBuilder imageUrl = ImageUrlBuilder.of(dto.userHeadPic);
            imageUrl.setWidth(DisplayUtils.dp2px(20.0F));
            imageUrl.setHeight(DisplayUtils.dp2px(20.0F));
            imageUrl.setQuality(75);
            headImage.setImageUrl(imageUrl.build(), SchemeInfo.wrapRes(R.drawable.mist_life_feed_default_11), new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
        } else {
            headImage.setImageUrl(SchemeInfo.wrapRes(R.drawable.mist_life_feed_default_11), new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
        }

        // The layout must give the author badge a GradientDrawable background for this cast to
        // hold. Its stroke is then set to 1dp in #02B6FD.
        GradientDrawable backgroundDrawable = (GradientDrawable) commentNameAuthorTV.getBackground();
        backgroundDrawable.setStroke(DisplayUtils.dp2px(1.0F), Color.parseColor("#02B6FD"));
        commentNameAuthorTV.setBackgroundDrawable(backgroundDrawable);
        // The badge shows only when the DTO's contentUserComment flag is true.
        if (isAuthor(dto)) {
            commentNameAuthorTV.setVisibility(View.VISIBLE);
        } else {
            commentNameAuthorTV.setVisibility(View.GONE);
        }
        commentNameTV.setText(dto.userNickName);
        commentContentTV.setText(dto.getShowComment(dto.parentNickName));

        // The DTO is stored as the tag so the click handler can read it back. The handler returns
        // early unless the tag is a SubCommentDTO.
        layout.setTag(dto);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == null || !(view.getTag() instanceof VideoCommentResponse.SubCommentDTO)) {
                    return;
                }
                VideoCommentResponse.SubCommentDTO dto = (VideoCommentResponse.SubCommentDTO) view.getTag();
                praiseComment(dto);
            }
        });

        // Logo priority is: SHOP_ID type uses the local corner drawable, else a non-empty vLogo
        // URL is loaded, else the logo goes INVISIBLE, which keeps its space in the row.
        vLogo.setVisibility(View.VISIBLE);
        if ("SHOP_ID".equals(dto.type)) {
            vLogo.setBackgroundResource(R.drawable.mist_life_delicious_shop_corner);
        } else if (!TextUtils.isEmpty(dto.vLogo)) {
            vLogo.setImageUrl(dto.vLogo);
        } else {
            vLogo.setVisibility(View.INVISIBLE);
        }

        // A count of 0 makes the number INVISIBLE rather than GONE, so the row keeps its width.
        // Any other count shows the DTO's getParseCount text.
        if (dto.praisedCount == 0) {
            praiseNumView.setVisibility(View.INVISIBLE);
        } else {
            praiseNumView.setVisibility(View.VISIBLE);
            praiseNumView.setText(dto.getParseCount());
        }

        if (dto.havePraised) {
            praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_red);
        } else {
            if (this.mBeWhiteTheme) {
                praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_gray);
            } else {
                praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_gray_black);
            }
        }
    }

    /**
     * Views are looked up again by id instead of cached. The icon and count rules match those at
     * the end of initView, so both places must change together.
     */
    private void refreshPraise(VideoCommentResponse.SubCommentDTO dto) {
        TextView praiseNumView = (TextView) findViewById(R.id.comment_praise_number);
        View praiseIconView = findViewById(R.id.comment_praise_icon);
        if (dto.havePraised) {
            praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_red);
        } else {
            if (this.mBeWhiteTheme) {
                praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_gray);
            } else {
                praiseIconView.setBackgroundResource(R.drawable.life_icon_praise_gray_black);
            }
        }

        if (dto.praisedCount == 0) {
            praiseNumView.setVisibility(View.INVISIBLE);
        } else {
            praiseNumView.setVisibility(View.VISIBLE);
            praiseNumView.setText(dto.getParseCount());
        }
    }

    /**
     * Set before the request and cleared in both onSuccess and onFail, so a tap during a pending
     * request is ignored.
     */
    private volatile boolean isPraising = false;

    private void praiseComment(final VideoCommentResponse.SubCommentDTO commentDTOData) {
        if (commentDTOData == null) {
            return;
        }
        if (isPraising) {
            return;
        }
        String operateType;
        final long commentId = commentDTOData.commentId;
        String clickType;
        // The current state decides the operation: an already-praised comment sends CANCEL_PRAISE
        // with click type "quxiao", otherwise PRAISE with "dianzan".
        if (commentDTOData.havePraised) {
            clickType = "quxiao";
            operateType = "CANCEL_PRAISE";
        } else {
            clickType = "dianzan";
            operateType = "PRAISE";
        }
        // Tracking is logged before the request is made, so a tap is recorded even when the
        // request later fails.
        VideoDetailUTTrack.ClickPraiseComment(commentId, clickType);
        isPraising = true;
        VideoPostPresenter presenter = new VideoPostPresenter();
        presenter.operatecomment(operateType, commentId, this.mContentId, new onVideoResListener() {
            @Override
            public void onSuccess(Object response) {
                isPraising = false;
                // Local state changes only when the response reports businessSuccess. A failed or
                // rejected request leaves the DTO and the icon as they were.
                if ((response != null || response instanceof VideoPraiseResponse.Bean) && ((VideoPraiseResponse.Bean) response).businessSuccess) {//是点赞或取消点赞成功
                    // The toggle reads havePraised again at response time. A praised comment
                    // becomes unpraised and its count goes through delPaiseCount; an unpraised one
                    // becomes praised via addPaiseCount.
                    if (commentDTOData.havePraised) {
                        commentDTOData.havePraised = false;
                        commentDTOData.delPaiseCount();
                    } else {
                        commentDTOData.havePraised = true;
                        commentDTOData.addPaiseCount();
                    }
                    refreshPraise(commentDTOData);
                }
            }

            @Override
            public void onFail(int code, String msg, String data) {
                isPraising = false;
            }
        });
    }

    /**
     * A null DTO counts as not the author.
     */
    private boolean isAuthor(VideoCommentResponse.SubCommentDTO dto) {
        return dto != null && dto.contentUserComment;
    }
}
