/*
 * A sliding panel that lists the currently selected group members, each with an avatar, a nickname
 * and a remove control, under a header that shows the count and beside an OK button. The caller
 * hands the list to setSelectItems. The adapter keeps that same list, so tapping a row's action
 * view removes the member from the caller's own list. onRefreshView then notifies the listener,
 * updates the header and hides the panel once the list is empty. show and hideView switch
 * visibility with enter and exit animations.
 */
package me.ele.im.limoo.activity.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.im.base.utils.Utils;
import me.ele.im.uikit.EIMImageLoaderAdapter;

/**
 * AtMemberView控件处理
 */
public class EditSelectItemView extends FrameLayout {

    /**
     * Optional. Every use checks it for null, so the OK button and removals work without a
     * listener.
     */
    private onDataChangeListener changeListener;
    /**
     * Optional. When it is null, rows show only nicknames and no avatars are requested.
     */
    private EIMImageLoaderAdapter imageLoader;
    private ListView mList;
    private MyAdapter myAdapter;
    private TextView topTip;

    public EditSelectItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true puts the layout inside this view, which lets the
        // findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.at_member_edit_select_layout, this, true);
        topTip = findViewById(R.id.tv_select_tip);
        //隐藏view
        findViewById(R.id.down_tip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });
        //确定按钮
        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onOkClick();
                }

            }
        });
        //已选List
        mList = findViewById(R.id.select_member_list);
        //list适配器
        myAdapter = new MyAdapter(context);
    }

    /**
     * 隐藏view
     */
    public void hideView() {
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_exit));
        setVisibility(GONE);
    }

    /**
     * 设置选择状态改变监听
     */
    public void setOnDataChanger(onDataChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置图片加载器
     */
    public void setImageLoader(EIMImageLoaderAdapter imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 设置已选提醒人员
     */
    public void setSelectItems(List<GroupMember> items) {
        // Replaces the adapter's list, re-attaches the adapter and redraws, so each call shows the
        // new list from the top.
        myAdapter.setSelectItems(items);
        mList.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        setTopTip(myAdapter.getCount());
    }

    public void show() {
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_enter));
        setVisibility(VISIBLE);
        if (myAdapter != null) {
            // Counts and rows are refreshed on every show, so changes made to the shared list
            // while the panel was hidden appear.
            setTopTip(myAdapter.getCount());
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * tip显示选择的数据源个数
     */
    private void setTopTip(int num) {
        if (topTip != null) {
            // With three selected members the header reads "已选择(3):".
            String tip = String.format("已选择(%d):", num);
            topTip.setText(tip);
        }
    }

    /**
     * 刷新已选择的item
     */
    private void onRefreshView() {
        // Runs after the member has already been removed, so the listener sees the reduced list.
        if (changeListener != null) {
            changeListener.onChange();
        }

        setTopTip(myAdapter.getCount());
        // The panel closes itself when the last selected member is removed.
        if (myAdapter.getCount() == 0) {
            hideView();
        }

    }

    public interface onDataChangeListener {
        //items 更换时回调
        void onChange();

        void onOkClick();
    }

    public static class ViewHolder {
        public TextView actionView;
        public ImageView avatarView;
        public TextView nicknameView;
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so that getCount returns 0 before any items are set.
         */
        private List<GroupMember> mSelects = new ArrayList<>();//已选提醒群成员
        protected LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        public void setSelectItems(List<GroupMember> selectItems) {
            // Stores the given list itself rather than a copy, so removals here also change the
            // caller's list.
            mSelects = selectItems;
        }

        private void removeItem(int positon) {
            if (mSelects == null || positon >= mSelects.size()) {
                return;
            }
            mSelects.remove(positon);
            onRefreshView();
        }

        @Override
        public int getCount() {
            return this.mSelects.size();
        }

        @Override
        public GroupMember getItem(int position) {
            // Out-of-range positions yield null, and getView then returns the row without binding
            // it.
            if (position >= this.mSelects.size()) {
                return null;
            }
            return this.mSelects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift after an item is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and wires its click listener only for new rows. Recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.at_im_member_edit_item_view, null);
                viewHolder.nicknameView = convertView.findViewById(R.id.nickname);
                viewHolder.avatarView = convertView.findViewById(R.id.avatar);
                viewHolder.actionView = convertView.findViewById(R.id.action_view);
                viewHolder.actionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the tag at click time because a recycled row
                        // may now show a different member than when the listener was attached.
                        try {
                            //删除指定item position
                            int position = (int) v.getTag();
                            removeItem(position);
                            // removeItem has already updated the header and the listener, and this
                            // call redraws the remaining rows.
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GroupMember user = getItem(position);
            if (user == null) {
                return convertView;
            }

            viewHolder.nicknameView.setText(user.nickName);
            if (imageLoader != null) {
                //设置头像
                int size = Utils.dp2px(viewHolder.avatarView.getContext(), 40.0F);
                EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(size, size);
                imageLoader.loadImage(user.avatar, viewHolder.avatarView, quality, 1);

            }
            // The tag is set again on every bind, so a recycled row's remove control deletes the
            // position it currently shows.
            viewHolder.actionView.setTag(position);
            return convertView;
        }
    }

}
