/*
 * Lets the user pick topics and returns the checked ones to the caller. Earlier selected topics
 * and a TaopaiParams arrive as serializable intent extras. The presenter loads topics using the
 * params' topic_id and topic_activity_id, and onSuccess fills a list the adapter shares. Back
 * returns the adapter's checked topics under "checked" with RESULT_OK. The loading and error
 * callbacks do nothing.
 */
package com.taobao.taopai.business.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.adapter.TopicListAdapter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.publish.interfaces.ITopicSelectCallBack;
import com.taobao.taopai.business.publish.presenter.TopicSelectPresenter;
import com.taobao.taopai.business.publish.util.response.TopicSelectResponse;
import com.taobao.taopai.business.publish.view.ShootTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class TopicSelectActivity extends AppCompatActivity implements ITopicSelectCallBack {


    /**
     * The same list instance the adapter was given; onSuccess changes it in place so the adapter
     * sees new data.
     */
    private ArrayList<TopicSelectResponse.TopicModel> list;
    private TopicListAdapter teamListAdapter;
    private ShootTitleBar mTitleBar;
    private List<TopicSelectResponse.TopicModel> topics;
    private TopicSelectPresenter mPresenter;
    //话题活动入参
    protected TaopaiParams mTaopaiParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic);
        Intent intent = getIntent();
        topics = (List<TopicSelectResponse.TopicModel>) intent.getSerializableExtra("topics");
        // The launching intent must carry this extra: the adapter receives it, and loadData reads
        // its fields.
        mTaopaiParams = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
        mTitleBar = findViewById(R.id.tb_title_bar);
        mTitleBar.setMiddleText("请选择话题");
        mTitleBar.setLeftClickListener(v -> {
            onBackPressed();
        });
        // Runs after topics and mTaopaiParams are read, because the adapter setup uses both.
        initRecyclerView();
        mPresenter = new TopicSelectPresenter(this);
        mPresenter.loadData(mTaopaiParams.topic_id,mTaopaiParams.topic_activity_id);
    }

    @Override
    public void onBackPressed() {
        // The checked list is cast to Serializable so it can travel in the result intent. The
        // result is set before super so the default back handling delivers it.
        List<TopicSelectResponse.TopicModel> checked = teamListAdapter.getChecked();
        Intent intent = new Intent();
        intent.putExtra("checked", (Serializable) checked);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    private void initRecyclerView() {
        RecyclerView teamRecyclerView = findViewById(R.id.rv_team);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        teamRecyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        // Created over the still-empty list; rows appear only when onSuccess fills it.
        teamListAdapter = new TopicListAdapter(this, list, mTaopaiParams);
        if (topics != null) {
            // Earlier selection is applied before any topics load, so it must match topics that
            // arrive later.
            teamListAdapter.selectItem(topics);
        }
        teamRecyclerView.setAdapter(teamListAdapter);
        teamRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        teamListAdapter.setItemClickListener(new TopicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the shared list, so it is valid only for data onSuccess has
                // loaded.
                teamListAdapter.selectItem(list.get(position));
            }
        });
    }

    @Override
    public void onSuccess(List<TopicSelectResponse.TopicModel> datas) {
        // Replaces rather than appends, so a repeated load does not duplicate topics.
        list.clear();
        list.addAll(datas);
        teamListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showNoSupply() {

    }


    @Override
    public void showDefaultErrorView() {

    }

    @Override
    public void showEleLimitError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideErrorView() {

    }
}
