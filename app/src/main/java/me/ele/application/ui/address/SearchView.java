/*
 * Builds a horizontal address search bar from an inflated layout that holds an edit field and a
 * delete icon, and turns edits into callbacks. Every text change goes through onTextChanged. It
 * forwards new text to the single onQueryTextChange slot, toggles the delete icon and remembers
 * the text in query. That slot is filled either by setQueryChangeListener or by subscribing to
 * queryTextChanges, and whichever runs last wins. The search key, and setQuery with submit, pass
 * the text to the submit listener. The delete icon clears the text, and destroy detaches the
 * listeners and removes the view from its parent.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import me.ele.R;
import me.ele.address.util.AddressTextWatcher;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;

import rx.Observable;
import rx.Subscriber;

public class SearchView extends LinearLayout {
    /**
     * Each method first checks AndroidInstantRuntime for its id. When that id is supported, the
     * call goes to $ipChange and the body below is skipped.
     */
    private static transient IpChange $ipChange = null;
    public static final String DEFAULT_SEARCH_HINT = "请输入你的收货地址";
    protected View deleteIcon;
    private OnDeleteIconVisibilityListener deleteIconVisibilityListener;
    private OnQuerySubmitListener myQuerySubmitListener;
    private OnClearQueryListener onClearQueryListener;
    private TextView.OnEditorActionListener onEditorActionListener;
    private OnQueryTextChangeListener onQueryTextChange;
    /**
     * Last text seen by onTextChanged. It is compared with each new text to skip repeat
     * notifications, and it starts empty, so typing the first character counts as a change.
     */
    private String query = "";
    protected EditText searchEditView;
    private TextWatcher textWatcher;

    public interface OnClearQueryListener {
        void onClear();
    }

    public interface OnDeleteIconVisibilityListener {
        void onVisibilityChanged(boolean z);
    }

    public interface OnQueryTextChangeListener {
        boolean onQueryChanged(String str);
    }

    public interface OnQuerySubmitListener {
        void onQuerySubmitted(String str);
    }

    /**
     * Value emitted by queryTextChanges. The constructor is private, so only SearchView creates
     * these.
     */
    public static final class QueryTextEvent {
        private static transient IpChange $ipChange;
        private String text;

        private QueryTextEvent(String text) {
            this.text = text;
        }

        public String getText() {
            if (AndroidInstantRuntime.support($ipChange, "88922")) {
                return (String) $ipChange.ipc$dispatch("88922", new Object[]{this});
            }
            return this.text;
        }
    }

    /**
     * An inner, non-static class, so subscribing writes the enclosing view's onQueryTextChange
     * field.
     */
    public final class QueryTextOnSubscribe implements Observable.OnSubscribe {
        private static transient IpChange $ipChange;

        QueryTextOnSubscribe() {
        }

        @Override
        public void call(Object obj) {
            subscribe((Subscriber) obj);
        }

        public void subscribe(final Subscriber<? super QueryTextEvent> subscriber) {
            if (AndroidInstantRuntime.support($ipChange, "90182")) {
                $ipChange.ipc$dispatch("90182", new Object[]{this, subscriber});
                return;
            }
            // Replaces any listener set through setQueryChangeListener. A second subscription
            // likewise replaces the first, so only the latest subscriber receives changes.
            SearchView.this.onQueryTextChange = new OnQueryTextChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onQueryChanged(String query) {
                    if (AndroidInstantRuntime.support($ipChange, "89253")) {
                        return ((Boolean) $ipChange.ipc$dispatch("89253", new Object[]{this, query})).booleanValue();
                    } else if (subscriber.isUnsubscribed()) {
                        return false;
                    } else {
                        subscriber.onNext(new QueryTextEvent(query));
                        return true;
                    }
                }
            };
            // Emits the current text right away, so a new subscriber starts from what is shown,
            // for example an empty string on a fresh view.
            subscriber.onNext(new QueryTextEvent(String.valueOf(SearchView.this.searchEditView.getText().toString())));
        }
    }

    public SearchView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "89021")) {
            $ipChange.ipc$dispatch("89021", new Object[]{this});
            return;
        }
        // Inflating into this view must come before initView, which looks up the edit field and
        // delete icon among the inflated children.
        inflate(getContext(), R.layout.address_widget_search_view, this);
        initView(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);
        // Enlarges the delete icon's tap area by 10. deleteIcon must already have been set by
        // initView.
        ViewUtils3.expandTouchArea(this.deleteIcon, 10);
        this.searchEditView.setHint(DEFAULT_SEARCH_HINT);
        // Only onTextChanged is overridden, and it passes the text on to the view's private
        // onTextChanged.
        this.textWatcher = new AddressTextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "89275")) {
                    $ipChange.ipc$dispatch("89275", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                } else {
                    SearchView.this.onTextChanged(s);
                }
            }
        };
        this.onEditorActionListener = new TextView.OnEditorActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "89192")) {
                    return ((Boolean) $ipChange.ipc$dispatch("89192", new Object[]{this, v, Integer.valueOf(actionId), event})).booleanValue();
                }
                // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions return false and are left to
                // the default handling.
                if (actionId != 3) {
                    return false;
                }
                // Expects setQuerySubmitListener to have been called before the user presses
                // search, since the listener is read here without a null check.
                SearchView.this.myQuerySubmitListener.onQuerySubmitted(v.getText().toString());
                return true;
            }
        };
        // Both listeners are kept in fields so destroy can detach the same watcher instance.
        this.searchEditView.addTextChangedListener(this.textWatcher);
        this.searchEditView.setOnEditorActionListener(this.onEditorActionListener);
    }

    void initView(View rootView) {
        if (AndroidInstantRuntime.support($ipChange, "89028")) {
            $ipChange.ipc$dispatch("89028", new Object[]{this, rootView});
            return;
        }
        this.searchEditView = (EditText) rootView.findViewById(R.id.edit_search_view);
        this.deleteIcon = rootView.findViewById(R.id.delete_icon);
        // The click is wired only when the layout provides a delete icon.
        if (this.deleteIcon != null) {
            this.deleteIcon.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "90186")) {
                        $ipChange.ipc$dispatch("90186", new Object[]{this, v});
                    } else {
                        SearchView.this.onClickDelete(v);
                    }
                }
            });
        }
    }

    public void setOnClearQueryListener(OnClearQueryListener onClearQueryListener) {
        if (AndroidInstantRuntime.support($ipChange, "89056")) {
            $ipChange.ipc$dispatch("89056", new Object[]{this, onClearQueryListener});
        } else {
            this.onClearQueryListener = onClearQueryListener;
        }
    }

    public void onClickDelete(View deleteButton) {
        if (AndroidInstantRuntime.support($ipChange, "89034")) {
            $ipChange.ipc$dispatch("89034", new Object[]{this, deleteButton});
            return;
        }
        // Clearing with submit false runs the text watcher, which hides the icon and reports the
        // empty query to onQueryTextChange. The submit listener is not called, and onClear runs
        // afterwards.
        setQuery("", false);
        if (this.onClearQueryListener != null) {
            this.onClearQueryListener.onClear();
        }
    }

    public void setSearchEditViewFocusChangeListener(OnFocusChangeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "89071")) {
            $ipChange.ipc$dispatch("89071", new Object[]{this, listener});
        } else {
            this.searchEditView.setOnFocusChangeListener(listener);
        }
    }

    public void setSearchEditViewTouchListener(OnTouchListener onTouchListener) {
        if (AndroidInstantRuntime.support($ipChange, "89073")) {
            $ipChange.ipc$dispatch("89073", new Object[]{this, onTouchListener});
        } else {
            this.searchEditView.setOnTouchListener(onTouchListener);
        }
    }

    public void setHint(String hint) {
        if (AndroidInstantRuntime.support($ipChange, "89054")) {
            $ipChange.ipc$dispatch("89054", new Object[]{this, hint});
        } else {
            this.searchEditView.setHint(hint);
        }
    }

    public void setQuery(String query, boolean submit) {
        if (AndroidInstantRuntime.support($ipChange, "89062")) {
            $ipChange.ipc$dispatch("89062", new Object[]{this, query, Boolean.valueOf(submit)});
            return;
        }
        // setText triggers the text watcher, so onTextChanged runs before any submit below.
        this.searchEditView.setText(query);
        if (submit && this.myQuerySubmitListener != null) {
            this.myQuerySubmitListener.onQuerySubmitted(query);
        }
    }

    public void setQuerySubmitListener(OnQuerySubmitListener querySubmitListener) {
        if (AndroidInstantRuntime.support($ipChange, "89068")) {
            $ipChange.ipc$dispatch("89068", new Object[]{this, querySubmitListener});
        } else {
            this.myQuerySubmitListener = querySubmitListener;
        }
    }

    public Observable<QueryTextEvent> queryTextChanges() {
        if (AndroidInstantRuntime.support($ipChange, "89044")) {
            return (Observable) $ipChange.ipc$dispatch("89044", new Object[]{this});
        }
        // Each call returns a new Observable, and each subscription takes over the change listener
        // slot.
        return Observable.create(new QueryTextOnSubscribe());
    }

    public boolean hasQuery() {
        if (AndroidInstantRuntime.support($ipChange, "89012")) {
            return ((Boolean) $ipChange.ipc$dispatch("89012", new Object[]{this})).booleanValue();
        }
        // Reads the edit field directly rather than the cached query.
        return StringUtils2.isNotEmpty(this.searchEditView.getText());
    }

    private void onTextChanged(CharSequence newText) {
        if (AndroidInstantRuntime.support($ipChange, "89039")) {
            $ipChange.ipc$dispatch("89039", new Object[]{this, newText});
            return;
        }
        // TextUtils.equals compares contents, so setting "abc" again while query is "abc" sends no
        // change event.
        if (!TextUtils.equals(newText, this.query)) {
            if (this.onQueryTextChange != null) {
                this.onQueryTextChange.onQueryChanged(newText.toString());
            }
        }
        boolean isNotEmpty = !StringUtils2.isEmpty(newText);
        // 0 is VISIBLE and 8 is GONE, so the icon takes no space while the field is empty.
        this.deleteIcon.setVisibility(isNotEmpty ? 0 : 8);
        if (this.deleteIconVisibilityListener != null) {
            this.deleteIconVisibilityListener.onVisibilityChanged(isNotEmpty);
        }
        // Stored last so that the comparison above uses the previous text.
        this.query = newText.toString();
    }

    public void setDeleteIconVisibilityListener(@NonNull OnDeleteIconVisibilityListener deleteIconVisibilityListener) {
        if (AndroidInstantRuntime.support($ipChange, "89048")) {
            $ipChange.ipc$dispatch("89048", new Object[]{this, deleteIconVisibilityListener});
        } else {
            this.deleteIconVisibilityListener = deleteIconVisibilityListener;
        }
    }

    public void setQueryChangeListener(OnQueryTextChangeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "89065")) {
            $ipChange.ipc$dispatch("89065", new Object[]{this, listener});
        } else {
            this.onQueryTextChange = listener;
        }
    }

    public void clearSearchEditFocus() {
        if (AndroidInstantRuntime.support($ipChange, "88968")) {
            $ipChange.ipc$dispatch("88968", new Object[]{this});
        } else {
            this.searchEditView.clearFocus();
        }
    }

    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "88990")) {
            $ipChange.ipc$dispatch("88990", new Object[]{this});
            return;
        }
        // Listeners are taken off before the views are removed, so no callbacks reach this view
        // during teardown.
        clearSearchEditFocus();
        this.searchEditView.removeTextChangedListener(this.textWatcher);
        this.searchEditView.setOnEditorActionListener(null);
        this.searchEditView.setOnFocusChangeListener(null);
        removeView(this.searchEditView);
        ViewParent parent = getParent();
        // Skipped when the view is not attached. The parent is cast to ViewGroup.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        // Swap the view's context for the application context so the original one is no longer held.
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(this, BaseApplication.get());
        } catch (NoSuchFieldException e) {
            // Reflection failures are only printed, and in that case the view keeps its original
            // context.
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
    }
}
