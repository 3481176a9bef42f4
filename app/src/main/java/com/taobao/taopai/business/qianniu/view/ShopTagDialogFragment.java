/*
 * Shows a bottom-anchored dialog that cannot be cancelled and lets the user pick one tag from a
 * list passed in the arguments, laid out in rows of three. newInstance stores the tag list and the
 * previously chosen tag. onCreateView inflates the layout and calls createRadioTags, which builds
 * the rows and preselects the old tag. Tag clicks update the shared selectedTag and
 * preSelectedView fields. The OK button hands selectedTag to the callback set through
 * setOkCallback, then removes the fragment.
 */
package com.taobao.taopai.business.qianniu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;

import me.ele.R;

public class ShopTagDialogFragment extends DialogFragment {

    public static final int COLUMN_MAX = 3;
    public static final String tAG_LIST = "tagList";
    public static final String OLD_TAG = "oldTag";
    /**
     * Current choice. It starts as the old tag argument, is replaced on each tag click, and is
     * read by the OK handler.
     */
    private String selectedTag;
    /**
     * Tag view currently shown as selected, kept so it can be deselected when another tag is
     * clicked. It stays null if no tag matched the old tag.
     */
    private TextView preSelectedView;

    public static ShopTagDialogFragment newInstance(@NonNull ArrayList<String> tags, String oldTag) {
        ShopTagDialogFragment dialog = new ShopTagDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(tAG_LIST, tags);
        args.putString(OLD_TAG, oldTag);
        dialog.setArguments(args);
        return dialog;
    }

    public interface Callback {
        void onSelectTagOk(String selectedTag);
    }

    /**
     * Must be set before OK is pressed, because while it is null the OK button does nothing, not
     * even the empty-selection check.
     */
    private Callback okCallback = null;

    public void setOkCallback(Callback okCallback) {
        this.okCallback = okCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.Theme_Taopai_Dialog_iPhoneOS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taopai_template_edit_tag_container, container, false);
        view.findViewById(R.id.tp_choose_tag_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss avoids the exception a plain commit would throw if the
                // activity state has already been saved.
                getFragmentManager().beginTransaction().remove(ShopTagDialogFragment.this).commitAllowingStateLoss();
            }
        });
        TextView tipsView = (TextView) view.findViewById(R.id.tv_tips);
        tipsView.setText(view.getContext().getResources().getString(R.string.tp_qn_share_shop_tag_tips));
        LinearLayout tagContainer = (LinearLayout) view.findViewById(R.id.radioGroup_container);
        createRadioTags(tagContainer);
        view.findViewById(R.id.tp_tag_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okCallback != null) {
                    // With no selection, a toast is shown and the dialog stays open.
                    if (TextUtils.isEmpty(selectedTag)) {
                        ToastUtil.toastShow(v.getContext(), "请选择一个标签！");
                        return;
                    }
                    okCallback.onSelectTagOk(selectedTag);
                    getFragmentManager().beginTransaction().remove(ShopTagDialogFragment.this).commitAllowingStateLoss();
                }
            }
        });
        return view;
    }

    @NonNull
    private LinearLayout getLineLayout() {
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        return lineLayout;
    }

    private TextView createTagItemView() {
        TextView tagItem = new TextView(getContext());
        tagItem.setBackgroundResource(R.drawable.taopai_share_shop_tag_item_bg);
        tagItem.setTextColor(getContext().getResources().getColorStateList(R.color.taopai_share_shop_tag_item_text_color));
        tagItem.setGravity(Gravity.CENTER);
        return tagItem;
    }

    public void createRadioTags(LinearLayout tagContainer) {
        // An absent or empty list leaves the container empty and also skips seeding selectedTag
        // from the old tag.
        ArrayList<String> linkTags = getArguments().getStringArrayList(tAG_LIST);
        if (linkTags == null || linkTags.size() == 0) {
            return;
        }
        selectedTag = getArguments().getString(OLD_TAG);
        Context context = tagContainer.getContext();

        // one horizontal line per COLUMN_MAX tags
        int verticalLineCount = (int) Math.ceil(linkTags.size() / 3.0);

        // Rounding up keeps a partial final row, e.g. 7 tags give ceil(7/3.0) = 3 rows holding 3,
        // 3 and 1 tags.
        for (int i = 0; i < verticalLineCount; i++) {
            LinearLayout lineLayout = getLineLayout();
            for (int j = 0; j < COLUMN_MAX; j++) {
                int pos = i * COLUMN_MAX + j;
                // The last row can stop early. Each item has width 0 and weight 1, so the tags in
                // a short row stretch to share the whole row width.
                if (pos >= linkTags.size()) {
                    break;
                }
                TextView tagItem = createTagItemView();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, TPViewUtil.dip2px(context, 30), 1);
                int margin = TPViewUtil.dip2px(context, 10);
                layoutParams.setMargins(margin, margin, margin, margin);
                String itemTag = linkTags.get(pos);
                tagItem.setText(itemTag);

                // Preselects the view matching the old tag, so the dialog opens with the previous
                // choice highlighted.
                if (TextUtils.equals(itemTag, selectedTag)) {
                    tagItem.setSelected(true);
                    preSelectedView = tagItem;
                }
                lineLayout.addView(tagItem, layoutParams);

                tagItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the already selected tag is ignored, so the user cannot clear
                        // a choice.
                        if (v.isSelected()) {
                            return;
                        }
                        // The selected state drives the background drawable and the text color
                        // state list, which is how the choice becomes visible.
                        v.setSelected(true);
                        selectedTag = (String) ((TextView) v).getText();

                        if (preSelectedView != null) {
                            preSelectedView.setSelected(false);
                        }
                        preSelectedView = (TextView) v;
                    }
                });
            }
            tagContainer.addView(lineLayout);
        }
        tagContainer.invalidate();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window =  dialog.getWindow();

        // Anchors the window at the bottom across the full width. Since back and outside touches
        // cannot cancel it, only the close and OK buttons dismiss it.
        window.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
