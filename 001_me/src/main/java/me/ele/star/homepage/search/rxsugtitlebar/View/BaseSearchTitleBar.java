/*
 * Builds a search title bar from one inflated layout: an edit box, clear and back buttons, a
 * search label and an expandable suggestion list fed by the shared adapter mSugAdapter. Typing
 * drives the flow: after each edit the watcher hides the list and trims the text. Empty text tells
 * the presenter and hides the clear button; otherwise it fires the suggestion listener, asks the
 * presenter for suggestions on the key and shows the clear button. Outside code plugs in through
 * setter-held listeners, and clear and search clicks both hide the list before calling theirs.
 */
package me.ele.star.homepage.search.rxsugtitlebar.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.star.common.waimaihostutils.base.GroupAdapter;
import me.ele.star.common.waimaihostutils.base.mvp.MVPRelativeLayout;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.widget.GroupItem;
import me.ele.star.homepage.R;
import me.ele.star.homepage.search.rxsugtitlebar.presenter.SearchTitleBarPresenter;

/**
 * Generic over its view and presenter types so subclasses get a typed mPresenter, which the text
 * watcher uses for the search word, empty input and suggestion requests.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseSearchTitleBar<V extends SearchTitleBarView, P extends SearchTitleBarPresenter<V>>
        extends MVPRelativeLayout<V, P> {

    /**
     * Created with the field, so it already exists when init attaches it to the list; a subclass
     * may later swap it and reattach.
     */
    public GroupAdapter mSugAdapter = new GroupAdapter();
    public View mAnimView;
    public LinearLayout mEditTextContainer;
    public ImageView mClearBtn;
    public ImageView mBackBtn;
    public EditText mActionbarEditText;
    public RelativeLayout mSearchContainer;
    public ExpandableListView mSugListView;
    public TextView mActionbarSearch;
    public OnClickListener mSearchListener;
    public OnClickListener mSugListener;
    public OnClickListener mClearListener;
    public SearchTextChangeListener mOnEditTextChangeListener;

    public BaseSearchTitleBar(Context context) {
        super(context);
        init(context);
    }

    public BaseSearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandableListView getmSugListView() {
        return mSugListView;
    }

    public EditText getActionbarEditText() {
        return mActionbarEditText;
    }

    public void setmActionbarLocal(EditText mActionbarEditText) {
        this.mActionbarEditText = mActionbarEditText;
    }

    private void init(Context context) {
        inflate(context, R.layout.starhomepage_base_search_title_bar, this);

        mEditTextContainer = (LinearLayout) findViewById(R.id.search_title_container);
        mActionbarSearch = (TextView) findViewById(R.id.search);
        mSearchContainer = (RelativeLayout) findViewById(R.id.search_container);
        mActionbarEditText = (EditText) findViewById(R.id.local);
        mAnimView = findViewById(R.id.anim_view);
        mBackBtn = (ImageView) findViewById(R.id.back);
        // 添加透明渐变效果
        mBackBtn.setOnTouchListener(new AlphaOnTouchListener());
        mClearBtn = (ImageView) findViewById(R.id.clear);
        // 添加透明渐变效果
        mClearBtn.setOnTouchListener(new AlphaOnTouchListener());
        mSugListView = (ExpandableListView) findViewById(R.id.list_view);
        // Passing null removes the default expand/collapse arrow on group headers.
        mSugListView.setGroupIndicator(null);
        // 消费分组点击，分组不可折叠
        mSugListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group expanded in code can never be
                // collapsed by the user.
                return true;
            }
        });

        // 输入框文字变化
        mActionbarEditText.addTextChangedListener(searchEditTextWatcher);
        // 点击清除
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the text watcher, which takes its empty-input path
                // and hides the clear button.
                mActionbarEditText.setText("");
                hideSug();

                // Optional hook, called only after the box is emptied and the list hidden.
                if (mClearListener != null) {
                    mClearListener.onClick(v);
                }
            }
        });
        // 点击搜索
        mActionbarSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is hidden before the optional search listener runs.
                hideSug();

                if (mSearchListener != null) {
                    mSearchListener.onClick(v);
                }
            }
        });

        // Done last, after the listeners, so the adapter holding any groups set later drives the
        // list.
        mSugListView.setAdapter(mSugAdapter);

    }

    /**
     * 设置联想搜索每组的Gourp
     *
     * @param items
     */
    public void setGroup(List<GroupItem> items) {
        mSugAdapter.setGroup(items);
    }

    /**
     * 获取外部默认的搜索词语，类似提示
     *
     * @param word
     */
    public void setDefaultSerachWord(String word) {
        // Null or empty words leave the existing hint untouched.
        if (!TextUtils.isEmpty(word)) {
            mActionbarEditText.setHint(word);
        }
    }

    /**
     * Registered on the edit box during init, so it is already in place when any constructor
     * returns.
     */
    public TextWatcher searchEditTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hidden on every edit; it is shown again only by the view code once suggestions
            // arrive.
            mSugListView.setVisibility(GONE);

            // Trimming means input of only spaces, e.g. "   ", counts as empty.
            String key = BaseSearchTitleBar.this.mActionbarEditText.getText().toString()
                    .trim();
            // mOnEditTextChangeListener and, on the non-empty path, mSugListener are called with
            // no null check, so both need to be set before the first edit.
            if (TextUtils.isEmpty(key)) {
                // true marks the empty state and false the suggestion state; both pass the
                // presenter's current search word.
                mOnEditTextChangeListener.onSearchStateChanged(true, mPresenter.getSearchWord());
                // 输入框为空时通知Presenter
                mPresenter.onEmptyInput();
                // 隐藏清除按钮
                hideSearchButton();
            } else {
                mOnEditTextChangeListener.onSearchStateChanged(false, mPresenter.getSearchWord());
                // The suggestion listener gets a null view, so it must not rely on its argument.
                mSugListener.onClick(null);
                // 根据输入内容请求联想词
                mPresenter.requestSug(key);
                // 显示清除按钮
                showSearchButton();
            }
        }
    };

    public TextWatcher getSearchEditTextWatcher() {
        return searchEditTextWatcher;
    }

    public void setSearchEditTextWatcher(TextWatcher searchEditTextWatcher) {
        // Only replaces the field; the watcher already added to the edit box in init stays
        // attached.
        this.searchEditTextWatcher = searchEditTextWatcher;
    }

    public void showSearchButton() {
        mClearBtn.setVisibility(View.VISIBLE);
    }

    public void hideSearchButton() {
        mClearBtn.setVisibility(View.GONE);
    }

    public void hideSug() {
        mSugListView.setVisibility(View.GONE);
    }


    public void setOnCustomedEditTextChangeListener(SearchTextChangeListener listener) {
        mOnEditTextChangeListener = listener;
    }


    public ImageView getBackBtn() {
        return this.mBackBtn;
    }


    public void setOnSearchClickListener(OnClickListener listener) {
        mSearchListener = listener;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        // Without a back button nothing is registered and the listener is dropped.
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(listener);
        }
    }

    public void setOnSugListener(OnClickListener listener) {
        mSugListener = listener;
    }

    public void setOnClearListener(OnClickListener listener) {
        mClearListener = listener;
    }


    /**
     * 编辑框中的文字内容变化监听器
     */

    public interface SearchTextChangeListener {
        void onSearchStateChanged(Boolean isSug, String words);
    }

    /**
     * Prefers typed text, then the hint unless it equals the fixed placeholder hint, e.g. empty
     * text with hint "pizza" returns "pizza"; if neither applies it returns the empty typed text.
     */
    public String getSearchString() {
        if (!TextUtils.isEmpty(mActionbarEditText.getText())) {
            return mActionbarEditText.getText().toString();
        } else if (!TextUtils.isEmpty(mActionbarEditText.getHint()) && !"请输入商家，商品名称".equals(mActionbarEditText.getHint().
                toString())) {
            return mActionbarEditText.getHint().toString();
        } else {
            return mActionbarEditText.getText().toString();
        }
    }

    public LinearLayout getmEditTextContainer() {
        return mEditTextContainer;
    }

    public RelativeLayout getmSearchContainer() {
        return mSearchContainer;
    }
}
