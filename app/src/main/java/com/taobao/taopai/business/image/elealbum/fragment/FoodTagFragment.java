/*
 * Shows a horizontal RecyclerView of food tags under a header label. The tag list and click
 * listener are kept in fields and handed to a new FoodTagAdapter in onViewCreated. bindData calls
 * made after that go straight to the adapter.
 */
package com.taobao.taopai.business.image.elealbum.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.edit.adapter.FoodTagAdapter;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.edit.tag.EleFoodLabelDeleteListener;
import com.taobao.taopai.business.image.edit.tag.EleFoodTagClickListener;
import com.taobao.taopai.business.image.edit.tag.Tag;

import java.util.List;

import me.ele.R;

/**
 * 展示菜品标签的fragment
 */
public class FoodTagFragment extends BaseFragment implements EleFoodLabelDeleteListener {

    private RecyclerView mRecyclerView;
    private FoodTagAdapter mFoodTagAdapter;
    private TextView mTvEleFoodTag;
    private List<Tag> eleTagList;
    private EleFoodTagClickListener eleFoodTagClickListener;
    /**
     * Read only in onViewCreated, so a change through setFoodTagViewVisible affects the label the
     * next time the view is created.
     */
    private int foodTagVisible = View.VISIBLE;

    @Override
    public int getLayoutResId() {
        return R.layout.ele_food_connect_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.ele_food_connect_rv);
        mTvEleFoodTag = view.findViewById(R.id.ele_food_tag_text);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFoodTagAdapter = new FoodTagAdapter(getContext(), eleTagList);
        mFoodTagAdapter.setEleFoodTagClickListener(eleFoodTagClickListener);
        mRecyclerView.setAdapter(mFoodTagAdapter);
        // The label is hidden when there are no tags or when any visibility other than VISIBLE was
        // requested; for example, setFoodTagViewVisible(View.GONE) hides it even with three tags.
        mTvEleFoodTag.setVisibility(eleTagList == null || eleTagList.size() == 0 || foodTagVisible != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setFoodTagClickListener(EleFoodTagClickListener eleFoodTagClickListener) {
        this.eleFoodTagClickListener = eleFoodTagClickListener;
    }

    public void bindData(List<Tag> tagList) {
        // A null or empty list is ignored and the previous tags are kept; before the view exists
        // the list is only stored for the adapter.
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        this.eleTagList = tagList;
        if (mFoodTagAdapter != null) {
            mFoodTagAdapter.bindAllData(tagList);
        }
    }

    @Override
    public void removeEleFoodTag(int pos) {
        if (mFoodTagAdapter != null) {
            mFoodTagAdapter.notifyTagEditable(pos);
        }
    }

    public void setFoodTagViewVisible(int visibility) {
        foodTagVisible = visibility;
    }


}
