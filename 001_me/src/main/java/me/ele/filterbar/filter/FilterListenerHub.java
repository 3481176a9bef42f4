/*
 * Keeps four separate listener lists and fans events out to them: option selection and clearing,
 * general filter changes, new FilterConfig data, and option-filter changes that hand over the
 * FilterQueryParams given to the constructor. Each add method appends to its own list, and each
 * notify method walks only that list in insertion order, so a listener registered twice is called
 * twice. Every method returns the hub itself, so registrations and notifications can be chained.
 * Each public method first asks the static IpChange hook whether it supports that method's key
 * and, if so, forwards the call and returns its result instead of running the body.
 */
package me.ele.filterbar.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.FilterConfig;

public class FilterListenerHub {
    /**
     * Shared by all instances and checked at the top of every public method.
     */
    private static transient IpChange $ipChange;

    private ArrayList<FilterChangeListener> filterListeners;

    private List<FilterQueryParams.OptionFilterChangedListener> optionFilterListeners;

    private List<OptionChangeListener> optionListeners;

    private List<ParameterChangeListener> parameterListeners;

    /**
     * Handed to each OptionFilterChangedListener by notifyOptionFilterChanged and never reassigned
     * after construction.
     */
    private FilterQueryParams filterBar;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-1427672756);
    }

    public FilterListenerHub(FilterQueryParams filterBar) {
        this.filterBar = filterBar;
    }

    public FilterListenerHub addOptionListener(OptionChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52597")) {
            // Receiver and arguments are packed in declaration order, and the method body below is
            // skipped entirely.
            return (FilterListenerHub) ipChange.ipc$dispatch("52597", new Object[]{this, listener});
        }
        // Each list stays null until its first registration, so the notify methods treat null as
        // having no listeners.
        if (optionListeners == null) {
            optionListeners = new ArrayList<>();
        }

        // There is no duplicate or null check, and null entries are skipped when option events
        // fire.
        optionListeners.add(listener);

        return this;
    }

    public FilterListenerHub notifyOptionChanged(String bigFilterKey, String filterKey, String id, boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52616")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52616", new Object[]{this, bigFilterKey, filterKey, id, selected});
        }
        if (optionListeners != null) {
            // This is a for-each over an ArrayList, so adding an option listener from inside a
            // callback would throw ConcurrentModificationException.
            for (OptionChangeListener listener : optionListeners) {
                if (listener != null) {
                    listener.onOptionChanged(bigFilterKey, filterKey, id, selected);
                }
            }
        }

        return this;
    }

    public FilterListenerHub notifyOptionCleared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52647")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52647", new Object[]{this});
        }
        if (optionListeners != null) {
            for (OptionChangeListener listener : optionListeners) {
                if (listener != null) {
                    // Clearing carries no keys, and listeners get a separate callback rather than
                    // onOptionChanged with selected false.
                    listener.onOptionFilterCleared();
                }
            }
        }

        return this;
    }

    public FilterListenerHub addFilterListener(FilterChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52589")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52589", new Object[]{this, listener});
        }
        // This list is created lazily, the same way as optionListeners.
        if (filterListeners == null) {
            filterListeners = new ArrayList<>();
        }

        filterListeners.add(listener);

        return this;
    }

    public FilterListenerHub notifyFilterChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52609")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52609", new Object[]{this});
        }
        if (filterListeners != null) {
            for (FilterChangeListener listener : filterListeners) {
                if (listener != null) {
                    // Listeners get no payload and must read any new state from elsewhere.
                    listener.onFilterChanged();
                }
            }
        }
        return this;
    }

    public FilterListenerHub addParameterListener(ParameterChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52608")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52608", new Object[]{this, listener});
        }
        if (parameterListeners == null) {
            parameterListeners = new ArrayList<>();
        }

        parameterListeners.add(listener);

        return this;
    }

    /**
     * The same FilterConfig reference, null included, is passed to every parameter listener
     * without copying it.
     */
    public FilterListenerHub notifyParameterModelChanged(FilterConfig filterBarData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52652")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52652", new Object[]{this, filterBarData});
        }
        if (parameterListeners != null) {
            for (ParameterChangeListener listener : parameterListeners) {
                if (listener != null) {
                    listener.onParameterModelChanged(filterBarData);
                }
            }
        }

        return this;
    }


    public FilterListenerHub addOptionFilterListener(FilterQueryParams.OptionFilterChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52601")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52601", new Object[]{this, listener});
        }
        if (optionFilterListeners == null) {
            optionFilterListeners = new ArrayList<>();
        }
        optionFilterListeners.add(listener);
        return this;
    }

    public FilterListenerHub notifyOptionFilterChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52632")) {
            return (FilterListenerHub) ipChange.ipc$dispatch("52632", new Object[]{this});
        }
        if (optionFilterListeners != null) {
            for (FilterQueryParams.OptionFilterChangedListener listener : optionFilterListeners) {
                // Each listener receives the stored FilterQueryParams rather than any argument of
                // this call.
                listener.onOptionFilterChanged(filterBar);
            }
        }

        return this;
    }

}
