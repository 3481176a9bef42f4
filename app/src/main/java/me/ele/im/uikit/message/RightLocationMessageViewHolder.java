/*
 * Binds a LocationMessage into the location row layout: a map preview of fixed size, the place
 * title and address, and tap handlers on the preview and avatar. The preview comes from the
 * message's local file when that file exists on disk; otherwise it is loaded through loadImageIm2
 * at the same fixed size. On each bind, member info is refreshed through doSelfMemberInfoRefresh
 * and then refreshMemberInfo, the read indicator is hidden, and the nickname is shown or hidden
 * per the message.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

import me.ele.R;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.constants.UIConstants;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.message.model.LocationMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.widget.AvatarView;

public class RightLocationMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    private final ImageView imageView;
    /**
     * Fixed preview size in pixels, computed once in the constructor from 246 by 75 dp; for
     * example, at a density of 2.0 that is 492 by 150 pixels.
     */
    private final int imageFixedWidth;
    private final int imageFixedHeight;

    private final AvatarView avatar;
    private final TextView nickName;
    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressIndicator;
    /**
     * Not final, but assigned only in the constructor, like tvSubtitle.
     */
    private TextView tvTitle;
    private TextView tvSubtitle;

    public static RightLocationMessageViewHolder create(ViewGroup parent) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18982")) {
            return (RightLocationMessageViewHolder) ipChange$.ipc$dispatch("18982", new Object[]{parent});
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_location_right, parent, false);
        return new RightLocationMessageViewHolder(itemView);
    }

    private RightLocationMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.avatar);
        nickName = itemView.findViewById(R.id.nickname);
        imageView = itemView.findViewById(R.id.iv_location);
        readIndicator = itemView.findViewById(R.id.read_indicator);
        sendIndicator = itemView.findViewById(R.id.send_indicator);
        progressIndicator = itemView.findViewById(R.id.progress_indicator);
        fileDownloadManager = new FileDownloadManager(itemView.getContext());
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle);

        // This local variable shadows any inherited context field for the rest of the constructor.
        Context context = itemView.getContext();
        imageFixedWidth = me.ele.im.uikit.internal.Utils.dp2px(context, 246.0F);
        imageFixedHeight = me.ele.im.uikit.internal.Utils.dp2px(context, 75.0F);
    }

    @Override
    void bindData(Message message) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18971")) {
            ipChange$.ipc$dispatch("18971", new Object[]{this, message});
            return;
        }

        // Unchecked cast: this holder must only receive location messages, or the bind throws
        // ClassCastException.
        final LocationMessage m = (LocationMessage) message;

        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);

        // The file is checked on every bind. A null or empty path, or a path whose file is gone,
        // falls back to loading through loadImageIm2.
        String localPath = m.getLocalPath();
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            loadImageIm2(m, imageView, imageFixedWidth, imageFixedHeight);
        } else {
            // The path is prefixed with the file scheme constant so the image loader treats it as
            // a local URI, requested at the fixed preview size.
            imageLoader.loadImage(UIConstants.SCHEME_FILE + localPath, imageView,
                    new EIMImageLoaderAdapter.Quality(
                            imageFixedWidth, imageFixedHeight), 10002);
        }
        // Unlike the avatar, this is a plain listener with no debouncing, so each rapid tap calls
        // onClickLocationMessage again.
        imageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "18588")) {
                    ipChange$.ipc$dispatch("18588", new Object[]{this, v});
                    return;
                }

                onClickLocationMessage(v, m);
            }
        });

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "18177")) {
                    ipChange$.ipc$dispatch("18177", new Object[]{this, v});
                    return;
                }

                onAvatarAction(v.getContext(), m);
            }
        });

        // Title and address are set on every bind, so a recycled row never keeps the previous
        // location's text.
        tvTitle.setText(m.getLocationTitle());
        tvSubtitle.setText(m.getLocationAddress());

        // The read indicator is always hidden for this message type; the send and progress views
        // are not touched in this bind.
        readIndicator.setVisibility(View.GONE);

        if (m.canSelfShowName()) {
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message m, boolean avatarAndLabelTask) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18986")) {
            ipChange$.ipc$dispatch("18986", new Object[]{this, m, avatarAndLabelTask});
            return;
        }

        // The avatar is refreshed only when forced or when member info is present; the nickname
        // below is always set, cut to MAX_NAME_LEN.
        if (avatarAndLabelTask || !isEmptyMember(m)) {
            initUserAvatar(m);
            avatar.setData(imageLoader, m.getMemberInfo(), avatarQuality);
        }

        nickName.setText(Utils.subString(m.getSelfShowName(), MAX_NAME_LEN, true));
    }

}
