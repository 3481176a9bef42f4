/*
 * A bottom input panel that shows a seven-column emoji grid, a "recent" row above it, and a delete
 * button, or else a loading view or an error view with a reload button. init inflates the layout
 * and caches the views. The show* methods switch between the three states, and setData fills both
 * grids and the cover logo. Taps on a cell go to OnEmoticonListener.onSelectEmoticon and are then
 * reported as a click tracking event. attachToParent sizes the panel to dpHeight and records that
 * pixel height in KeyboardHelper.
 */
package me.ele.im.limoo.activity.emoticon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.emoji.ChatEmoji;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.emoji.EmoticonConverter;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.im.uikit.internal.Utils;

public class EmoticonPanel extends FrameLayout implements View.OnClickListener {

    /**
     * Panel height in dp. It is converted to pixels only in attachToParent, which is also where
     * the result is published to KeyboardHelper.
     */
    public static final int dpHeight = 240;
    private OnEmoticonListener onEmoticonListener;

    private RecyclerView emoticonList;
    /**
     * Kept so later refreshRecently calls reuse one adapter. The full list has no such field, so
     * setData gives it a new adapter on every call.
     */
    private EmoticonAdapter emoticonRecentAdapter;
    private RecyclerView emoticonRecentlyList;
    private TextView tvRecently;
    private View ivDelete;
    private ImageView mLogoImageView;
    private EIMImageLoaderAdapter imageLoader;

    private View mEmojiView;
    private View mEmojiBottomView;
    private View mErrorView;
    private ImageView mErrorTipView;
    private View mReLoadBtn;
    private View mLoadingView;

    public EmoticonPanel(@NonNull Context context) {
        this(context, null);
    }

    public EmoticonPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from the two-argument constructor, which the one-argument constructor delegates to, so
     * every panel is built through it.
     */
    @SuppressLint("WrongConstant")
    public void init(Context context) {
        int color = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_page_bg);
        int divid = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_divided_line);
        ViewCompat.setBackground(this, new BorderDrawable(0, divid, color));
        View.inflate(context, R.layout.im_panel_emoticon, this);

        ivDelete = findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        emoticonList = findViewById(R.id.emoticon_list);
        emoticonRecentlyList = findViewById(R.id.emoticon_recently_list);
        tvRecently = findViewById(R.id.tv_recently);
        // Each RecyclerView gets its own manager because RecyclerView refuses a LayoutManager that
        // is already attached to another one.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7, RecyclerView.VERTICAL, false);
        GridLayoutManager layoutManager2 = new GridLayoutManager(context, 7, RecyclerView.VERTICAL, false);
        emoticonList.setLayoutManager(layoutManager);
        emoticonRecentlyList.setLayoutManager(layoutManager2);
        mLogoImageView = findViewById(R.id.iv_default_icon);
        // The loader comes from getSystemService under a custom service name. refreshLogo checks
        // it for null before using it.
        imageLoader = (EIMImageLoaderAdapter) context.getSystemService("me.ele.im.service.IMAGE_LOADER");

        mEmojiView = findViewById(R.id.icon_content_layout);
        mEmojiBottomView = findViewById(R.id.emoji_bottom_bar);
        mErrorView = findViewById(R.id.error_layout);
        mErrorTipView = findViewById(R.id.im_error_tip);
        mReLoadBtn = findViewById(R.id.btn_reload_emoji);
        // Reload switches to the loading state and starts a load. The panel itself never leaves
        // that state: the result is applied through EmoticonPanelController.refreshEmojiPanel.
        mReLoadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                EmojiLoader.INT().load();
            }
        });
        mLoadingView = findViewById(R.id.loading_layout);
    }

    /**
     * Each show* method leaves exactly one of emoji content, error, or loading visible. The bottom
     * bar is shown only together with the emoji content.
     */
    public void showErrorView() {
        mEmojiView.setVisibility(GONE);
        mEmojiBottomView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
        // Requests the error illustration at a 360 by 280 quality, with 0 as the last loader
        // argument.
        EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(360, 280);
        imageLoader.loadImage("https://img.alicdn.com/imgextra/i1/O1CN01bYd8SC1DGbZaotUCy_!!6000000000189-2-tps-360-288.png", mErrorTipView, quality, 0);
    }

    public void showEmojiView() {
        mEmojiView.setVisibility(VISIBLE);
        mEmojiBottomView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    public void showLoadingView() {
        mEmojiView.setVisibility(GONE);
        mEmojiBottomView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    /**
     * Rebuilds the full grid with a fresh adapter tagged "全部", refreshes the recent row, then
     * reloads the cover logo. Callers pair it with showEmojiView.
     */
    public void setData(List<ChatEmoji> allEmoji, List<ChatEmoji> recentlyEmoji) {
        emoticonList.setAdapter(new EmoticonAdapter(getContext(), allEmoji, "全部"));
        refreshRecently(recentlyEmoji);
        refreshLogo();
    }

    /**
     * A null or empty list hides both the recent header and its grid. Otherwise the first call
     * creates the adapter tagged "最近", and later calls swap in the new list reference and redraw
     * everything with notifyDataSetChanged.
     */
    public void refreshRecently(List<ChatEmoji> recentlyEmoji) {
        if (recentlyEmoji == null || recentlyEmoji.isEmpty()) {
            tvRecently.setVisibility(GONE);
            emoticonRecentlyList.setVisibility(GONE);
        } else {
            tvRecently.setVisibility(VISIBLE);
            emoticonRecentlyList.setVisibility(VISIBLE);
            if (emoticonRecentAdapter == null) {
                emoticonRecentAdapter = new EmoticonAdapter(getContext(), recentlyEmoji, "最近");
                emoticonRecentlyList.setAdapter(emoticonRecentAdapter);
            } else {
                emoticonRecentAdapter.setData(recentlyEmoji);
                emoticonRecentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns silently when the loader, the logo view, or the cover URL is missing or empty, so
     * the logo keeps whatever it showed before.
     */
    private void refreshLogo() {
        if (imageLoader == null || mLogoImageView == null) {
            return;
        }
        String emojiCover = EmojiMananger.INT().getEmojiCover();
        if (TextUtils.isEmpty(emojiCover)) {
            return;
        }
        EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(100, 100);
        imageLoader.loadImage(emojiCover, mLogoImageView, quality, 0);
    }

    // 面板高度同时记录到 KeyboardHelper
    public void attachToParent(FrameLayout parent) {
        // With dp2px scaling by screen density, 240 dp at density 3 gives 720 px.
        int height = Utils.dp2px(getContext(), dpHeight);
        // Stored before the view is added, so the height is recorded even if addView later throws.
        KeyboardHelper.emoticonPanelHeight = height;
        // The panel is first removed from any current parent, because addView rejects a view that
        // already has one. This lets the panel move between containers or be re-added to the same
        // one. Any exception is only printed, so attach never throws.
        ViewGroup v = (ViewGroup) getParent();
        try {
            if (v != null) {
                v.removeView(this);
            }
            parent.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the panel is not attached.
     */
    public void detachFromParent() {
        ViewGroup v = (ViewGroup) getParent();
        if (v != null) {
            v.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the delete button uses this panel as its click listener.
        if (v.getId() == R.id.iv_delete) {
            onEmoticonListener.onDeleteEmoticon();
        }
    }

    public void setOnEmoticonListener(OnEmoticonListener onEmoticonListener) {
        this.onEmoticonListener = onEmoticonListener;
    }

    public static class EmoticonItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_emoticon;

        static EmoticonItemViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new EmoticonItemViewHolder(inflater.inflate(R.layout.im_item_emoticon, parent, false));
        }

        EmoticonItemViewHolder(View itemView) {
            super(itemView);
            this.iv_emoticon = itemView.findViewById(R.id.iv_emoticon);
        }
    }

    /**
     * An inner class rather than a static one, so its click handlers can reach the panel's
     * onEmoticonListener. mType is the label passed by the panel and is reported as
     * limoo_biztype_ext.
     */
    public class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<ChatEmoji> chatEmojis;
        private String mType;

        /**
         * Leaves chatEmojis null, so getItemCount is 0 until setData is called.
         */
        public EmoticonAdapter(Context context) {
            mContext = context;
        }

        public EmoticonAdapter(Context context, List<ChatEmoji> chatEmojis, String type) {
            mContext = context;
            this.chatEmojis = chatEmojis;
            this.mType = type;
        }

        public void setData(List<ChatEmoji> recentlyEmoji) {
            this.chatEmojis = recentlyEmoji;
        }

        /**
         * Returns null when there is no list or the position is past its end. onBindViewHolder
         * then leaves the cell untouched.
         */
        private ChatEmoji getChatEmoji(int position) {
            if (chatEmojis != null && position < chatEmojis.size()) {
                return chatEmojis.get(position);
            }
            return null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return EmoticonItemViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind installs a new click listener that captures this position's emoji, so a
            // recycled cell always reports the emoji it currently shows.
            final ChatEmoji emoji = getChatEmoji(position);
            if (emoji == null) {
                return;
            }
            // The bitmap is looked up by iconName. When none is found, the image view is not
            // updated.
            Bitmap bitmap = EmoticonConverter.getBotMapInfo(emoji.iconName);
            if (bitmap != null) {
                ((EmoticonItemViewHolder) holder).iv_emoticon.setImageBitmap(bitmap);
            }
            ((EmoticonItemViewHolder) holder).iv_emoticon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is delivered to the listener first, and the click is tracked
                    // afterwards.
                    onEmoticonListener.onSelectEmoticon(emoji);
                    UTClickEmoticon(v, emoji, mType);
                }
            });
        }

        /**
         * Tracks only emojis that have a name and an index other than -1. Three limoo_* keys are
         * added to the map from getCurCidDataMap, and it is sent as Click_IM_emojiboard with the
         * dotted three-part code built by String.format.
         */
        private void UTClickEmoticon(View v, ChatEmoji emoji, String type) {
            if (emoji == null || v == null) {
                return;
            }
            if (!TextUtils.isEmpty(emoji.emojiName) && -1 != emoji.index) {
                Map<String, String> map = EIMUTManager.getCurCidDataMap();
                map.put("limoo_biztype_ext", type);
                map.put("limoo_emoji_id", emoji.index + "");
                map.put("limoo_emoji_name", emoji.emojiName);
                EIMUTManager.getInstance().trackClickEvent(v, "IM", "Click_IM_emojiboard", String.format("%s.%s.%s", "bx24059", "cx89267", "dx88483"), map);
            }
        }

        @Override
        public int getItemCount() {
            // A missing list counts as empty, giving zero cells.
            if (chatEmojis == null) {
                return 0;
            }
            return chatEmojis.size();
        }
    }

    public interface OnEmoticonListener {
        void onDeleteEmoticon();

        void onSendEmoticon();

        void onSelectEmoticon(ChatEmoji chatEmoji);
    }

    /**
     * Marks the delete button as selected whenever the input text is not empty.
     */
    public void updateButtonBg(boolean isTextEmpty) {
        ivDelete.setSelected(!isTextEmpty);
    }
}
