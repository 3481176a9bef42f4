/*
 * Keeps four separate listener lists for a filter bar and fans out change events to them. Each add
 * method creates its list on first use and appends, and each notify method walks one list in the
 * order listeners were added. Every method returns this, so calls chain, for example
 * addOptionListener(a).addFilterListener(b). The FilterSelection given to the constructor is kept
 * only to be handed to option-filter listeners.
 */
package me.ele.filterbar.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.FilterGroup2;

public class FilterListeners {
    /**
     * Static, so it is shared by every instance: when AndroidInstantRuntime.support reports a
     * method's key, that method passes its arguments to ipc$dispatch and returns that result in
     * place of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Each list stays null until its first add call, which is why the notify methods check for
     * null before iterating.
     */
    private List<FilterChangeListener> parameterListeners;
    /**
     * Only used as the argument passed to each OptionFilterListener in notifyOptionFilterChanged.
     */
    private FilterSelection filterBar;
    private ArrayList<ParameterModelListener> filterListeners;
    private List<OptionChangeListener> optionListeners;
    private List<FilterSelection.OptionFilterListener> optionFilterListeners;

    public FilterListeners(FilterSelection filterBar) {
        this.filterBar = filterBar;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice per event; a null
     * entry is stored but skipped when notifying.
     */
    public FilterListeners addOptionListener(OptionChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51779")) {
            return (FilterListeners) ipChange.ipc$dispatch("51779", new Object[]{this, listener});
        }
        if (optionListeners == null) {
            optionListeners = new ArrayList<>();
        }
        optionListeners.add(listener);
        return this;
    }

    /**
     * Forwards all four arguments unchanged to each non-null option listener, in the order they
     * were added.
     */
    public FilterListeners notifyOptionChanged(String parameterKey, String optionKey, String filterKey2, boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51823")) {
            return (FilterListeners) ipChange.ipc$dispatch("51823", new Object[]{this, parameterKey, optionKey, filterKey2, Boolean.valueOf(selected)});
        }
        if (optionListeners != null) {
            for (OptionChangeListener listener : optionListeners) {
                if (listener != null) {
                    listener.onOptionChanged(parameterKey, optionKey, filterKey2, selected);
                }
            }
        }
        return this;
    }

    /**
     * Reaches the same optionListeners list as notifyOptionChanged, calling onOptionFilterCleared
     * rather than the optionFilterListeners list.
     */
    public FilterListeners notifyOptionFilterCleared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51840")) {
            return (FilterListeners) ipChange.ipc$dispatch("51840", new Object[]{this});
        }
        if (optionListeners != null) {
            for (OptionChangeListener listener : optionListeners) {
                if (listener != null) {
                    listener.onOptionFilterCleared();
                }
            }
        }
        return this;
    }

    /**
     * Same lazy create-and-append as the other add methods; listeners here are
     * ParameterModelListener instances.
     */
    public FilterListeners addFilterListener(ParameterModelListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51765")) {
            return (FilterListeners) ipChange.ipc$dispatch("51765", new Object[]{this, listener});
        }
        if (filterListeners == null) {
            filterListeners = new ArrayList<>();
        }
        filterListeners.add(listener);
        return this;
    }

    /**
     * Calls onFilterChanged with no arguments on each non-null listener added through
     * addFilterListener.
     */
    public FilterListeners notifyFilterChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51814")) {
            return (FilterListeners) ipChange.ipc$dispatch("51814", new Object[]{this});
        }
        if (filterListeners != null) {
            for (ParameterModelListener listener : filterListeners) {
                if (listener != null) {
                    listener.onFilterChanged();
                }
            }
        }
        return this;
    }

    /**
     * Stores FilterChangeListener instances, which notifyParameterModelChanged later reaches.
     */
    public FilterListeners addParameterListener(FilterChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51805")) {
            return (FilterListeners) ipChange.ipc$dispatch("51805", new Object[]{this, listener});
        }
        if (parameterListeners == null) {
            parameterListeners = new ArrayList<>();
        }
        parameterListeners.add(listener);
        return this;
    }

    /**
     * The same FilterGroup2 object, possibly null, is passed to every listener, so one listener's
     * changes to it are seen by those that follow.
     */
    public FilterListeners notifyParameterModelChanged(FilterGroup2 parameterModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51847")) {
            return (FilterListeners) ipChange.ipc$dispatch("51847", new Object[]{this, parameterModel});
        }
        if (parameterListeners != null) {
            for (FilterChangeListener listener : parameterListeners) {
                if (listener != null) {
                    listener.onParameterModelChanged(parameterModel);
                }
            }
        }
        return this;
    }

    public FilterListeners addOptionFilterListener(FilterSelection.OptionFilterListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51795")) {
            return (FilterListeners) ipChange.ipc$dispatch("51795", new Object[]{this, listener});
        }
        if (optionFilterListeners == null) {
            optionFilterListeners = new ArrayList<>();
        }
        optionFilterListeners.add(listener);
        return this;
    }

    /**
     * Each listener receives the FilterSelection given to the constructor, not this object.
     */
    public FilterListeners notifyOptionFilterChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51835")) {
            return (FilterListeners) ipChange.ipc$dispatch("51835", new Object[]{this});
        }
        if (optionFilterListeners != null) {
            for (FilterSelection.OptionFilterListener listener : optionFilterListeners) {
                listener.onOptionFilterChanged(this.filterBar);
            }
        }
        return this;
    }
}
