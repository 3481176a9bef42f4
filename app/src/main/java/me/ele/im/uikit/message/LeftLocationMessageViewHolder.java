/*
 * Renders a location message on the left side of a chat list. create inflates the layout, and the
 * constructor looks up the avatar, nickname, map image and two text views once and fixes the image
 * size. bindData fills these views for each message. It first refreshes the avatar and nickname
 * through doSelfMemberInfoRefresh and the inherited refreshMemberInfo, then loads the map image
 * and sets the click handlers. doSelfMemberInfoRefresh can be called again with force true to
 * redraw the avatar even when the member info counts as empty.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.R;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.message.model.LocationMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.widget.AvatarView;

public class LeftLocationMessageViewHolder extends BaseMessageViewHolder {

    public static LeftLocationMessageViewHolder create(ViewGroup root) {
        // When a ViewHolder is created, a new View is inflated from the appropriate layout.
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.im_view_message_location_left, root, false);
        return new LeftLocationMessageViewHolder(view);
    }

    private final AvatarView avatar;
    private final ImageView imageView;
    private final TextView nickname;
    private final int imageFixedWidth;
    private final int imageFixedHeight;
    private TextView tvTitle;
    private TextView tvSubtitle;

    private LeftLocationMessageViewHolder(View v) {
        super(v);
        avatar = (AvatarView) v.findViewById(R.id.avatar);
        imageView = (ImageView) v.findViewById(R.id.iv_location);
        nickname = (TextView) v.findViewById(R.id.nickname);
        // This assigns a field of the base class, giving each holder its own download manager
        // bound to the view's context.
        fileDownloadManager = new FileDownloadManager(v.getContext());
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvSubtitle = (TextView) v.findViewById(R.id.tv_subtitle);

        Context context = v.getContext();
        // The map image box is fixed at 246 by 75 dp and converted to pixels once here, so every
        // bind passes the same size to loadImageIm2.
        imageFixedWidth = me.ele.im.uikit.internal.Utils.dp2px(context, 246.0F);
        imageFixedHeight = me.ele.im.uikit.internal.Utils.dp2px(context, 75.0F);
    }

    @Override
    void bindData(final Message baseMessage) {
        // The cast throws ClassCastException if this holder is bound to any other message type.
        final LocationMessage message = (LocationMessage) baseMessage;
        doSelfMemberInfoRefresh(baseMessage, false);
        refreshMemberInfo(baseMessage);

        loadImageIm2(message, imageView,imageFixedWidth, imageFixedHeight);
        // The listener is replaced on each bind, so a recycled holder always passes the currently
        // bound message to onClickLocationMessage.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLocationMessage(v,message);
            }
        });

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onAvatarAction(v.getContext(), message);
            }
        });

        tvTitle.setText(message.getLocationTitle());
        tvSubtitle.setText(message.getLocationAddress());
    }

    @Override
    void doSelfMemberInfoRefresh(Message baseMessage, boolean force) {
        // Without force, the avatar is left as it is when the member info is empty.
        if (force || !isEmptyMember(baseMessage)) {
            avatar.setData(imageLoader, baseMessage.getMemberInfo(), avatarQuality);
        }

        if (!isDealWithNickName(baseMessage, nickname)) {
            // A hyphen is added only when a role name exists: role "Rider" and name "Amy" give
            // "Rider-Amy", while no role gives "Amy". The result is cut to MAX_NAME_LEN, and this
            // step is skipped whenever isDealWithNickName returns true.
            nickname.setText(Utils.subString(baseMessage.getShowRoleName() + (TextUtils.isEmpty(baseMessage.getShowRoleName()) ? "" : "-") + baseMessage.getOtherShowName(), MAX_NAME_LEN, true));
        }

        if (TextUtils.isEmpty(baseMessage.getShowRoleName()) && TextUtils.isEmpty(baseMessage.getOtherShowName())) {
            nickname.setVisibility(View.GONE);
        } else {
            nickname.setVisibility(View.VISIBLE);
        }
        // This runs last, so it acts after the visibility set above.
        ChainReadManager.INT().hideNickName(nickname);
    }

}
