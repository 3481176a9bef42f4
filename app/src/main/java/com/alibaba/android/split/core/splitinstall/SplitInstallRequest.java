/*
 * Builds the set of feature modules for one install request. The Builder only collects explicit
 * module names, service, fragment, view and initial requests, the dialog flag and a dialog
 * factory; build() runs the constructor, which does all the work. The constructor maps each
 * request's class name to a feature through the feature info query. If that feature or any of its
 * direct dependencies is missing from SplitCompat's split ids, the feature is added to the module
 * set and set on the request; otherwise the request's instantiator is posted to the main looper at
 * once. It then attaches dialog factories, adds direct dependencies and drops modules that
 * SplitInfoProvider does not know.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.DefaultFeatureInfoQuery;
import com.alibaba.android.split.IFeatureInfoQuery;
import com.alibaba.android.split.SplitInfoProvider;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.instantiation.FragmentInstantiator;
import com.alibaba.android.split.instantiation.InitialInstantialtor;
import com.alibaba.android.split.instantiation.ServiceInstantiator;
import com.alibaba.android.split.instantiation.ViewInstantiator;
import com.alibaba.android.split.request.FragmentRequest;
import com.alibaba.android.split.request.InitialRequest;
import com.alibaba.android.split.request.ServiceRequest;
import com.alibaba.android.split.request.ViewRequest;
import com.alibaba.android.split.ui.IInstallDialogFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SplitInstallRequest {
    private static transient IpChange $ipChange;

    /**
     * Filled only by the constructor; getModuleNames hands out copies.
     */
    private Set<String> moduleNames;

    private IFeatureInfoQuery featureInfoQuery = new DefaultFeatureInfoQuery();

    private SplitInstallRequest(Builder builder) {
        // Copying the builder list into a HashSet removes duplicate module names and loses their
        // order.
        Set<String> hashSet = new HashSet<>(builder.moduleNames);
        this.moduleNames = hashSet;
        // A service request is handled only when its class maps to an implementation; without a
        // mapping it is neither registered, added nor instantiated.
        if (builder.serviceRequests.size() > 0) {
            for (ServiceRequest r : builder.serviceRequests) {
                if (featureInfoQuery.queryFeatureServiceImpl(r.getClassName()) != null) {
                    r.setServiceClassName(featureInfoQuery.queryFeatureServiceImpl(r.getClassName()));
                    SplitInstallListenerRegistry.getInstance(SplitCompat.getInstance().getContext()).registerRequest(r);
                    String query = featureInfoQuery.queryFeatureFromService(r.getClassName());
                    final Set<String> modules = new HashSet<>();
                    // If no feature is found, modules stays empty, and containsAll on an empty set
                    // is true, so the branch below falls to the else and instantiates the service
                    // at once.
                    if (!TextUtils.isEmpty(query)) {
                        modules.add(query);
                        modules.addAll(featureInfoQuery.queryFeatureDependency(query));
                    }
                    // Example: the feature is x and x depends on y; if the split ids hold x but
                    // not y, x is added to the install set and set on the request, and the service
                    // is instantiated only later.
                    if (!TextUtils.isEmpty(query) && !SplitCompat.getInstance().getSplitIds().containsAll(modules)) {
                        r.setFeatureName(query);
                        moduleNames.add(query);
                    } else {
                        final ServiceRequest serviceRequest = r;
                        // The instantiation is posted, so it runs on the main thread after the
                        // constructor has returned, not during build().
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "168047")) {
                                    change.ipc$dispatch("168047", new Object[]{this});
                                } else {
                                    new ServiceInstantiator(serviceRequest).newInstance();
                                }
                            }
                        });
                    }
                }
            }
        }
        if (builder.fragmentRequests.size() > 0) {
            for (FragmentRequest fr : builder.fragmentRequests) {
                String query2 = featureInfoQuery.queryFeatureFromFragment(fr.getClassName());
                // Fragment requests are registered whether or not they end up needing an install.
                SplitInstallListenerRegistry.getInstance(SplitCompat.getInstance().getContext()).registerRequest(fr);
                final Set<String> modules2 = new HashSet<>();
                if (!TextUtils.isEmpty(query2)) {
                    modules2.add(query2);
                    modules2.addAll(featureInfoQuery.queryFeatureDependency(query2));
                }
                // Same rule as services: the fragment waits for an install only when its feature
                // resolves and some part of it (the feature or a dependency) is not yet among the
                // split ids.
                if (!TextUtils.isEmpty(query2) && !SplitCompat.getInstance().getSplitIds().containsAll(modules2)) {
                    if (!TextUtils.isEmpty(query2)) {
                        fr.setFeatureName(query2);
                        moduleNames.add(fr.getFeatureName());
                    }
                } else {
                    final FragmentRequest fragmentRequest = fr;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "168019")) {
                                change.ipc$dispatch("168019", new Object[]{this});
                            } else {
                                new FragmentInstantiator(fragmentRequest).newInstance();
                            }
                        }
                    });
                }
            }
        }
        if (builder.viewRequests.size() > 0) {
            for (ViewRequest vr : builder.viewRequests) {
                // Only view requests with no preset feature name are handled; one with a name
                // already set is skipped entirely, not registered and not instantiated.
                if (TextUtils.isEmpty(vr.getFeatureName())) {
                    SplitInstallListenerRegistry.getInstance(SplitCompat.getInstance().getContext()).registerRequest(vr);
                    String query3 = featureInfoQuery.queryFeatureFromView(vr.getClassName());
                    final Set<String> modules3 = new HashSet<>();
                    if (!TextUtils.isEmpty(query3)) {
                        modules3.add(query3);
                        modules3.addAll(featureInfoQuery.queryFeatureDependency(query3));
                    }
                    if (!TextUtils.isEmpty(query3) && !SplitCompat.getInstance().getSplitIds().containsAll(modules3)) {
                        if (!TextUtils.isEmpty(query3)) {
                            moduleNames.add(query3);
                            vr.setFeatureName(query3);
                        }
                    } else {
                        final ViewRequest viewRequest = vr;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "168069")) {
                                    change.ipc$dispatch("168069", new Object[]{this});
                                } else {
                                    new ViewInstantiator(viewRequest).newInstance();
                                }
                            }
                        });
                    }
                }
            }
        }
        if (builder.initialRequests.size() > 0) {
            for (InitialRequest ir : builder.initialRequests) {
                // Initial requests are always registered, but only those with no preset feature
                // name are resolved or instantiated here.
                SplitInstallListenerRegistry.getInstance(SplitCompat.getInstance().getContext()).registerRequest(ir);
                if (TextUtils.isEmpty(ir.getFeatureName())) {
                    String query4 = featureInfoQuery.queryFeatureFromInitialName(ir.getClassName());
                    final Set<String> modules4 = new HashSet<>();
                    if (!TextUtils.isEmpty(query4)) {
                        modules4.add(query4);
                        modules4.addAll(featureInfoQuery.queryFeatureDependency(query4));
                    }
                    // An empty lookup result or an already-present feature with all its
                    // dependencies leads to instant instantiation, as in the other request loops.
                    if (!TextUtils.isEmpty(query4) && !SplitCompat.getInstance().getSplitIds().containsAll(modules4)) {
                        if (!TextUtils.isEmpty(query4)) {
                            moduleNames.add(query4);
                            ir.setFeatureName(query4);
                        }
                    } else {
                        final InitialRequest initialRequest = ir;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "167981")) {
                                    change.ipc$dispatch("167981", new Object[]{this});
                                } else {
                                    new InitialInstantialtor(initialRequest).newInstance();
                                }
                            }
                        });
                    }
                }
            }
        }
        // Factories attach only when show is true and a factory was given, and only to modules in
        // the set at this point. Dependencies are added later, so they get no factory, and a
        // module dropped by the filter below keeps its factory.
        if (builder.show && builder.dialogFactory != null) {
            for (String module : moduleNames) {
                SplitInstallListenerRegistry.getInstance(SplitCompat.getInstance().getContext()).registerBlockDialogFactory(module, builder.dialogFactory);
            }
        }
        // One level of dependencies is added for every module, explicit or resolved; dependencies
        // of those dependencies are not followed here.
        List<String> deps = new ArrayList<>();
        for (String module2 : moduleNames) {
            if (featureInfoQuery.queryFeatureDependency(module2) != null && featureInfoQuery.queryFeatureDependency(module2).size() > 0) {
                deps.addAll(featureInfoQuery.queryFeatureDependency(module2));
            }
        }
        moduleNames.addAll(deps);
        // Removal goes through the iterator so the set can shrink while it is walked. Any module,
        // explicit ones included, is dropped when SplitInfoProvider returns null for it.
        Iterator<String> it = moduleNames.iterator();
        while (it.hasNext()) {
            if (BeanFactory.getInstance(SplitInfoProvider.class).provide(it.next()) == null) {
                it.remove();
            }
        }
    }

    /**
     * Builder's constructor is private, so this is the only way to get one.
     */
    public static Builder newBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167944")) {
            return (Builder) change.ipc$dispatch("167944", new Object[0]);
        }
        return new Builder();
    }

    public List<String> getModuleNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167931")) {
            return (List) change.ipc$dispatch("167931", new Object[]{this});
        }
        // Returns a new list on each call, so changing the result does not change the request.
        return new ArrayList(this.moduleNames);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167957")) {
            return (String) change.ipc$dispatch("167957", new Object[]{this});
        }
        return String.format("SplitInstallRequest{modulesNames=%s}", new Object[]{this.moduleNames});
    }

    /**
     * Lists keep insertion order and duplicates, and nothing is resolved or registered until
     * build() is called.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        private final List moduleNames;
        private final List<ServiceRequest> serviceRequests;
        private final List<FragmentRequest> fragmentRequests;
        private final List<ViewRequest> viewRequests;
        private final List<InitialRequest> initialRequests;
        private IInstallDialogFactory dialogFactory;
        /**
         * Defaults to false, so no dialog factory is attached unless showDialog(true) is called.
         */
        private boolean show;

        private Builder() {
            this.moduleNames = new ArrayList();
            this.serviceRequests = new ArrayList();
            this.fragmentRequests = new ArrayList();
            this.viewRequests = new ArrayList();
            this.initialRequests = new ArrayList();
        }

        public Builder addModule(String str) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167879")) {
                return (Builder) change.ipc$dispatch("167879", new Object[]{this, str});
            }
            this.moduleNames.add(str);
            return this;
        }

        public Builder addInitialRequest(InitialRequest initialRequest) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167868")) {
                return (Builder) change.ipc$dispatch("167868", new Object[]{this, initialRequest});
            }
            this.initialRequests.add(initialRequest);
            return this;
        }

        public Builder addServiceRequest(ServiceRequest serviceRequest) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167888")) {
                return (Builder) change.ipc$dispatch("167888", new Object[]{this, serviceRequest});
            }
            this.serviceRequests.add(serviceRequest);
            return this;
        }

        public Builder addFragmentRequest(FragmentRequest fragmentRequest) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167858")) {
                return (Builder) change.ipc$dispatch("167858", new Object[]{this, fragmentRequest});
            }
            this.fragmentRequests.add(fragmentRequest);
            return this;
        }

        public Builder addViewRequest(ViewRequest viewRequest) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167894")) {
                return (Builder) change.ipc$dispatch("167894", new Object[]{this, viewRequest});
            }
            this.viewRequests.add(viewRequest);
            return this;
        }

        /**
         * Has an effect only if a factory is also supplied through addFeatureInstallDialogFactory.
         */
        public Builder showDialog(boolean z) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167913")) {
                return (Builder) change.ipc$dispatch("167913", new Object[]{this, Boolean.valueOf(z)});
            }
            this.show = z;
            return this;
        }

        public Builder addFeatureInstallDialogFactory(IInstallDialogFactory iInstallDialogFactory) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167851")) {
                return (Builder) change.ipc$dispatch("167851", new Object[]{this, iInstallDialogFactory});
            }
            this.dialogFactory = iInstallDialogFactory;
            return this;
        }

        /**
         * Each call runs the constructor again, so calling build() twice registers the same
         * requests twice and posts their instantiations again.
         */
        public SplitInstallRequest build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167903")) {
                return (SplitInstallRequest) change.ipc$dispatch("167903", new Object[]{this});
            }
            return new SplitInstallRequest(this);
        }
    }
}
