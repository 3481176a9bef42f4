/*
 * Binds an ImageMessage into the image-message row layout and wires its tap actions. A valid
 * message sizes the bubble from the message's own width and height and loads the image. An invalid
 * one gets a 200dp square placeholder with no tap handler. Tapping the image opens a swipeable
 * preview of every image URL held by the chat's MessageController when the "Photo_slide" switch is
 * on and the context is a BaseIMActivity; otherwise it resolves a preview URL and hands it to the
 * IM service. Each bind first resets the bubble's size and scale, then refreshes avatar, nickname
 * and indicators.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.utils.LimooSwitchManager;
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

public class RightImageMessageViewHolder extends BaseMessageViewHolder {
    /**
     * Patch hook shared by every method in this class: when support reports true for a method's
     * id, the call goes to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Inflates with attachToRoot false, so the view is not added to the parent here and can be
     * attached by the list that owns the holder.
     */
    public static RightImageMessageViewHolder create(ViewGroup parent) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18706")) {
            return (RightImageMessageViewHolder) ipChange$.ipc$dispatch("18706", new Object[]{parent});
        }

        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_image_right, parent, false);
        return new RightImageMessageViewHolder(itemView);
    }

    private final AvatarView avatar;
    private final TextView nickName;
    private final BubbleImageView imageView;
    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressIndicator;

    /**
     * The bubble image, not the whole item view, is reported as the row's main view.
     */
    @Override
    protected View getMainView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18721")) {
            return (View) ipChange$.ipc$dispatch("18721", new Object[]{this});
        }

        return imageView;
    }

    private RightImageMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.avatar);
        nickName = itemView.findViewById(R.id.nickname);
        imageView = itemView.findViewById(R.id.image);
        readIndicator = itemView.findViewById(R.id.read_indicator);
        sendIndicator = itemView.findViewById(R.id.send_indicator);
        progressIndicator = itemView.findViewById(R.id.progress_indicator);
        // fileDownloadManager is an inherited field; each holder creates its own from the item
        // view's context.
        fileDownloadManager = new FileDownloadManager(itemView.getContext());
    }

    @Override
    void bindData(Message message) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18690")) {
            ipChange$.ipc$dispatch("18690", new Object[]{this, message});
            return;
        }

        // 恢复状态,否则废用的view显示上一个的布局
        restoreInitState(imageView);

        // Unchecked cast: binding any other Message subtype here throws ClassCastException, so
        // only image messages may be routed to this holder.
        final ImageMessage m = (ImageMessage) message;
        // With false, the avatar is updated only when the message's member info is not empty; the
        // nickname text is always set.
        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);
        // Only a valid message gets its real size, image load and tap handler; invalid ones fall
        // through to the placeholder branch.
        if (m.isValid()) {
            // The source size is handed to the bubble before the load starts.
            imageView.setImageOriginWidth(m.getWidth());
            imageView.setImageOriginHeight(m.getHeight());
            loadImage(m, imageView, m.getWidth(), m.getHeight());
            // A new debounced listener is set on every bind, replacing the one left by the message
            // this recycled view showed before.
            imageView.setOnClickListener(new DebouncingOnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "18202")) {
                        ipChange$.ipc$dispatch("18202", new Object[]{this, v});
                        return;
                    }

                    // The switch is read at click time, so a change takes effect without rebinding
                    // the row.
                    boolean isPhotoSlide = LimooSwitchManager.getInstance().getSwitchValue("Photo_slide");
                    Context mContext = v.getContext();
                    // Both conditions are needed for the slide preview; if either fails, the
                    // single-image preview path runs instead.
                    if (isPhotoSlide && (mContext instanceof BaseIMActivity)) {
                        startPhotoSlide(v, m);
                    } else {
                        getPreviewImageUrl(m, new EIMRequestCallback<String>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onSuccess(String p) {
                                IpChange ipChange$ = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange$, "18186")) {
                                    ipChange$.ipc$dispatch("18186", new Object[]{this, p});
                                    return;
                                }

                                imServiceRef.get().previewImage(p, m.getWidth(), m.getHeight());
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                IpChange ipChange$ = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange$, "18178")) {
                                    ipChange$.ipc$dispatch("18178", new Object[]{this, errorCode, errorMessage});
                                }
                            }
                        });
                    }
                    // Tracking runs after either path has started, whether or not the preview URL
                    // is later resolved.
                    UTTrackMessage(m, v, true);
                }
            });
        } else {
            // The placeholder is a square of 200dp on each side; for example, at a density of 3.0
            // that is 600 by 600 pixels.
            final int w = me.ele.im.base.utils.Utils.dp2px(context, 200.0F);
            final int h = w;
            imageView.setImageOriginWidth(w);
            imageView.setImageOriginHeight(h);
            // A null URL makes the loader show its placeholder; clearing the click listener stops
            // an invalid image from reacting to taps or keeping a stale handler from an earlier
            // bind.
            imageLoader.loadImage(null, imageView, new EIMImageLoaderAdapter.Quality(w, h), 10002);
            imageView.setOnClickListener(null);
        }

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "18755")) {
                    ipChange$.ipc$dispatch("18755", new Object[]{this, v});
                    return;
                }

                onAvatarAction(v.getContext(), m);
            }
        });
        // When indicators are not allowed, only the read indicator is hidden here.
        if (m.canShowIndicators()) {
            Utils.setupIndicators(this, m, readIndicator, sendIndicator, progressIndicator);
        } else {
            readIndicator.setVisibility(View.GONE);
        }

        if (m.canSelfShowName()) {
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }
    }

    /**
     * Sets width and height back to WRAP_CONTENT and the scale type to FIT_XY. It relies on the
     * view already having layout params, which inflation into a parent provides.
     */
    private void restoreInitState(ImageView imageView) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18727")) {
            ipChange$.ipc$dispatch("18727", new Object[]{this, imageView});
            return;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Finds the tapped image's position in the controller's URL list and opens
     * SelectPictureActivity's preview at that position. It returns silently on a null argument, no
     * controller, an empty list, an empty message URL or a URL not in the list.
     */
    public void startPhotoSlide(View itemView, ImageMessage msg) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18731")) {
            ipChange$.ipc$dispatch("18731", new Object[]{this, itemView, msg});
            return;
        }

        if (itemView == null || msg == null) {
            return;
        }
        try {
            // context is an inherited field; the controller is looked up through the bridge on
            // each call.
            MessageController controller = BridgeHelper.getMessageController2(context);
            if (controller == null) {
                return;
            }

            List<String> imageList = controller.getImageUrls();
            if (imageList == null || imageList.size() == 0) {
                return;
            }

            String selectedURL = msg.getUrl();
            if (TextUtils.isEmpty(selectedURL)) {
                return;
            }

            // The loop does not stop at a match, so if a URL appears more than once the last index
            // wins; for example, for list [a, b, a] and selected a, the position is 2.
            int selectedPosition = -1;
            for (int i = 0; i < imageList.size(); i++) {
                if (selectedURL.equals(imageList.get(i))) {
                    selectedPosition = i;
                }
            }
            // -1 means the tapped URL is absent from the list, and nothing opens.
            if (selectedPosition != -1) {
                Intent intent = new Intent();
                // Copies both loader-adapter extras from the hosting Activity's intent onto the
                // preview intent. If context is not an Activity, the cast throws, and the catch
                // below absorbs the exception.
                intent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", ((Activity) context).getIntent().getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
                intent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", ((Activity) context).getIntent().getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
                SelectPictureActivity.startPreview((Activity) context, intent, selectedPosition, imageList);
            }
        } catch (Throwable t) {
            // Any failure in the lookup or launch is only printed; the tap then has no visible
            // effect.
            t.printStackTrace();
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message m, boolean avatarAndLabelTask) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18712")) {
            ipChange$.ipc$dispatch("18712", new Object[]{this, m, avatarAndLabelTask});
            return;
        }

        // A true avatarAndLabelTask forces the avatar update even when the member info is empty.
        if (avatarAndLabelTask || !isEmptyMember(m)) {
            initUserAvatar(m);
            avatar.setData(imageLoader, m.getMemberInfo(), avatarQuality);
        }

        // The nickname is cut to at most MAX_NAME_LEN by Utils.subString, regardless of the avatar
        // branch.
        nickName.setText(Utils.subString(m.getSelfShowName(), MAX_NAME_LEN, true));
    }
}
