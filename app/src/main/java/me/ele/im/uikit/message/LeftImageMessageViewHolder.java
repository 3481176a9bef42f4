/*
 * Binds a received image message into a left-aligned chat row with avatar, nickname and bubble
 * image. A valid message is sized from its own width and height, loaded, and made tappable. A tap
 * opens a swipeable gallery when the Photo_slide switch is on and the screen is a BaseIMActivity;
 * otherwise it resolves a preview URL and hands it to the IM service. An invalid message gets a
 * fixed 200 dp square load with no source and no click handler. The bubble's layout params and
 * scale type are reset at the start of each bind, so nothing from an earlier message in this
 * recycled row carries over.
 */
package me.ele.im.uikit.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.lmagex.bridge2.BridgeHelper;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.message.model.ImageMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.picture.SelectPictureActivity;
import me.ele.im.uikit.widget.AvatarView;
import me.ele.im.uikit.widget.BubbleImageView;

public class LeftImageMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    private final AvatarView avatar;
    private final BubbleImageView imageView;
    private final TextView nickname;


    public static LeftImageMessageViewHolder create(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18782")) {
            return (LeftImageMessageViewHolder) ipChange.ipc$dispatch("18782", new Object[]{parent});
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_image_left,
                parent,
                false);
        LeftImageMessageViewHolder viewHolder = new LeftImageMessageViewHolder(v);

        return viewHolder;
    }

    /**
     * fileDownloadManager is inherited from the base holder and is created here once per row with
     * the row's context.
     */
    private LeftImageMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.avatar);
        imageView = itemView.findViewById(R.id.image);
        nickname = (TextView) itemView.findViewById(R.id.nickname);
        fileDownloadManager = new FileDownloadManager(itemView.getContext());
    }

    @Override
    void bindData(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18765")) {
            ipChange.ipc$dispatch("18765", new Object[]{this, message});
            return;
        }
        // The reset runs before the valid or invalid branch, so both start from wrap_content
        // sizing and FIT_XY scaling.
        restoreInitState(imageView);
        final ImageMessage imageMessage = (ImageMessage) message;
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18672")) {
                    ipChange.ipc$dispatch("18672", new Object[]{this, v});
                } else {
                    onAvatarAction(v.getContext(), imageMessage);
                }

            }
        });
        if (imageMessage.isValid()) {
            // The bubble receives the message's origin width and height before loadImage starts,
            // and the load is given the same two values.
            imageView.setImageOriginWidth(imageMessage.getWidth());
            imageView.setImageOriginHeight(imageMessage.getHeight());

            loadImage(imageMessage,
                    imageView,
                    imageMessage.getWidth(),
                    imageMessage.getHeight());

            imageView.setOnClickListener(new DebouncingOnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18652")) {
                        ipChange.ipc$dispatch("18652", new Object[]{this, v});
                    } else {
                        // The switch is read at tap time, not at bind time, so a change in
                        // configuration applies on the next tap without rebinding.
                        boolean enablePhtotSlide = LimooSwitchManager.getInstance().getSwitchValue("Photo_slide");//从配置中心获取图片左右滑动开关的开关状态
                        Context context = v.getContext();
                        // The gallery path needs the view's context to be a BaseIMActivity; any
                        // other context falls back to the single-image preview even when the
                        // switch is on.
                        if (enablePhtotSlide && context instanceof BaseIMActivity) {
                            startPhotoSlide(v, imageMessage);
                        } else {
                            getPreviewImageUrl(imageMessage, new EIMRequestCallback<String>() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onSuccess(String url) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "18579")) {
                                        ipChange.ipc$dispatch("18579", new Object[]{this, url});
                                    } else {
                                        // The preview gets the resolved URL together with the
                                        // message's own width and height.
                                        imServiceRef.get()
                                                .previewImage(url, imageMessage.getWidth(), imageMessage.getHeight());
                                    }
                                }

                                @Override
                                public void onFailed(String code, String error) {
                                    // A failed URL lookup does nothing further, so no preview
                                    // opens for that tap.
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "18566")) {
                                        ipChange.ipc$dispatch("18566", new Object[]{this, code, error});
                                    }
                                }
                            });
                        }
                        // Tracking runs on every tap of a valid image, whichever path was taken
                        // and whether or not the URL lookup later succeeds.
                        UTTrackMessage(imageMessage, v, true);
                    }
                }
            });
        } else {
            // dp2px turns 200 dp into pixels for this context, and that one size is used for both
            // sides of the placeholder.
            int size = me.ele.im.base.utils.Utils.dp2px(context, 200.0F);
            imageView.setImageOriginWidth(size);
            imageView.setImageOriginHeight(size);

            // With a null source the loader receives only the square quality and the constant
            // passed last.
            imageLoader.loadImage(null,
                    imageView,
                    new EIMImageLoaderAdapter.Quality(size, size),
                    10002);
            // Clearing the listener stops a handler left from an earlier valid message in this
            // recycled row from opening that message's image.
            imageView.setOnClickListener(null);
        }
        // 初始化状态
        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);
    }

    private void restoreInitState(ImageView imageView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18806")) {
            ipChange.ipc$dispatch("18806", new Object[]{this, imageView});
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 功能点描述: 点击图片后左右滑动图片功能
     */
    public void startPhotoSlide(View v, ImageMessage imageMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18810")) {
            ipChange.ipc$dispatch("18810", new Object[]{this, v, imageMessage});
        } else {
            if (v == null || imageMessage == null) {
                return;
            }
            try {
                Context context = v.getContext();
                MessageController controller = BridgeHelper.getMessageController2(context);
                if (controller == null) {
                    return;
                }
                List<String> list = controller.getImageUrls();
                if (list == null || list.size() == 0) {
                    return;
                }
                String url = imageMessage.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // The loop keeps scanning after a match, so a URL that appears more than once
                // resolves to its last position: for list [a, b, a] and url a, index ends as 2.
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (url.equals(list.get(i))) {
                        index = i;
                    }
                }
                if (index != -1) {
                    Intent intent = new Intent();
                    // Both loader adapter extras are copied from the hosting activity's intent, so
                    // the preview receives the same adapter values the chat screen was started
                    // with.
                    intent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", ((Activity) context).getIntent().getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
                    intent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", ((Activity) context).getIntent().getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
                    SelectPictureActivity.startPreview((Activity) context, intent, index, list);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean loadDbData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18790")) {
            ipChange.ipc$dispatch("18790", new Object[]{this, message, Boolean.valueOf(loadDbData)});
            return;
        }
        //loadDbData是true时,不进行数据空判断
        if (loadDbData || !isEmptyMember(message)) {
            avatar.setData(imageLoader, message.getMemberInfo(), avatarQuality);
        }

        if (!isDealWithNickName(message, nickname)) {
            //会话原始身份+下级显示名
            nickname.setText(Utils.subString(message.getShowRoleName() + (TextUtils.isEmpty(
                    message.getShowRoleName())
                    ? ""
                    : "-") + message.getOtherShowName(), MAX_NAME_LEN, true));
        }

        // Gone only when both name parts are empty; a single non-empty part is enough to show the
        // nickname.
        if ((!TextUtils.isEmpty(message.getShowRoleName())) || (!TextUtils.isEmpty(
                message.getOtherShowName()))) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }

        ChainReadManager.INT().hideNickName(nickname);
    }

    @Override
    protected View getMainView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18799")) {
            return (View) ipChange.ipc$dispatch("18799", new Object[]{this});
        }
        // The bubble image is what the base holder treats as this row's main view.
        return imageView;
    }
}
