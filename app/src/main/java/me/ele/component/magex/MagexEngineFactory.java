/*
 * Assembles a MagexEngine from parts that a caller may supply or leave out. newBuilder creates a
 * fresh AgentRegistry, preloads it with three default agent types and hands it to a
 * MagexEngineBuilder. The builder's with... methods either store a part in a field or write
 * straight into that registry, and the add, register and set methods forward to them. build fills
 * every missing part with a default, wires the cell container into the layout helper and a new
 * AgentManager, and passes everything to the engine constructor. Most methods first forward to
 * $ipChange when it supports that method's key, returning its result and skipping the body.
 */
package me.ele.component.magex;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.layout.StickyHoverHelper;
import me.ele.android.agent.core.g.CellSpec;
import me.ele.component.magex.agent.MistPageAgent;
import me.ele.component.magex.agent.MistPopupAgent;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.component.magex.event.EventDispatcher;

public class MagexEngineFactory {
    private static transient IpChange $ipChange;

    public static MagexEngineBuilder newBuilder(Context context, Lifecycle lifecycle) {
        // When $ipChange supports this key, the arguments are boxed into an array and the call is
        // forwarded there. Its result replaces the body below.
        if (AndroidInstantRuntime.support($ipChange, "54342")) {
            return (MagexEngineBuilder) $ipChange.ipc$dispatch("54342", new Object[]{context, lifecycle});
        }
        // Each call makes its own registry, and the returned builder's withAgent, withView,
        // withBinder and withAgentConfig then write into it.
        AgentRegistry agentRegistry = new AgentRegistry();
        registerDefaultAgents(agentRegistry);
        return new MagexEngineBuilder(context, lifecycle, agentRegistry);
    }

    /**
     * Maps the type strings "mist", "mist_popup" and "native" to their agent classes. It is
     * public, so a caller that builds its own registry can apply the same defaults before
     * constructing a builder directly.
     */
    public static void registerDefaultAgents(AgentRegistry registry) {
        if (AndroidInstantRuntime.support($ipChange, "54333")) {
            $ipChange.ipc$dispatch("54333", new Object[]{registry});
            return;
        }
        registry.registerAgent("mist", MistPageAgent.class);
        registry.registerAgent("mist_popup", MistPopupAgent.class);
        registry.registerAgent("native", MagexSectionAgent.class);
    }

    /**
     * Parts stored in fields stay null until set and are given defaults in build. Agent, view,
     * binder and config registrations are different: they go into the registry immediately rather
     * than being held until build.
     */
    public static class MagexEngineBuilder {
        private static transient IpChange $ipChange;
        /**
         * The same registry object is handed to the built engine, so it holds the defaults plus
         * everything registered through this builder.
         */
        private AgentRegistry agentRegistry;
        private CellContainer cell;
        private AgentRegistry2 listener;
        /**
         * An optional existing engine, passed unchanged to the new engine's constructor; it stays
         * null when withEngine is never called.
         */
        private MagexEngine engine;
        private DataCenter dataCenter;
        private Context context;
        private Lifecycle lifecycle;
        /**
         * Read only in build, where it is handed to setStableIds when the cell container is a
         * RecyclerViewCellManager.
         */
        private boolean debugEnabled;

        /**
         * No setter fills this, so the first build creates a StickyHoverHelper and keeps it in the
         * field. A second build on the same builder reuses that helper.
         */
        private StickyHoverHelper layoutManager;
        private PageContext2 pageContext;

        /**
         * Passed to the engine in build. A repeated key keeps only the last value, because
         * HashMap.put replaces the earlier entry.
         */
        private Map<String, Object> extras = new HashMap<>();

        public MagexEngineBuilder(Context context, Lifecycle lifecycle, AgentRegistry agentRegistry) {
            this.context = context;
            this.lifecycle = lifecycle;
            this.agentRegistry = agentRegistry;
        }

        public MagexEngineBuilder withAgent(String agentType, Class<? extends BaseAgent> agentClz) {
            if (AndroidInstantRuntime.support($ipChange, "54523")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54523", new Object[]{this, agentType, agentClz});
            }
            this.agentRegistry.registerAgent(agentType, agentClz);
            return this;
        }

        public MagexEngineBuilder withView(String viewType, Class<? extends View> viewClz) {
            if (AndroidInstantRuntime.support($ipChange, "54529")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54529", new Object[]{this, viewType, viewClz});
            }
            this.agentRegistry.registerView(viewType, viewClz);
            return this;
        }

        /**
         * The type parameter makes the binder's value type match the class at compile time; the
         * pair is stored through registerFactory.
         */
        public <T> MagexEngineBuilder withBinder(Class<T> clz, ValueBinder<T> binder) {
            if (AndroidInstantRuntime.support($ipChange, "54541")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54541", new Object[]{this, clz, binder});
            }
            this.agentRegistry.registerFactory(clz, binder);
            return this;
        }

        /**
         * Attaches a CellSpec to an agent type through registerComponent, independent of whether
         * that type has an agent class registered yet.
         */
        public MagexEngineBuilder withAgentConfig(String agentType, CellSpec spec) {
            if (AndroidInstantRuntime.support($ipChange, "54546")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54546", new Object[]{this, agentType, spec});
            }
            this.agentRegistry.registerComponent(agentType, spec);
            return this;
        }

        public MagexEngineBuilder withPageContext(PageContext2 pageContext) {
            if (AndroidInstantRuntime.support($ipChange, "54498")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54498", new Object[]{this, pageContext});
            }
            this.pageContext = pageContext;
            return this;
        }

        public MagexEngineBuilder withEngine(MagexEngine engine) {
            if (AndroidInstantRuntime.support($ipChange, "54507")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54507", new Object[]{this, engine});
            }
            this.engine = engine;
            return this;
        }

        public MagexEngineBuilder withListener(AgentRegistry2 listener) {
            if (AndroidInstantRuntime.support($ipChange, "54473")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54473", new Object[]{this, listener});
            }
            this.listener = listener;
            return this;
        }

        /**
         * HashMap accepts a null key and null values, so neither is rejected here.
         */
        public MagexEngineBuilder withExtra(String key, Object object) {
            if (AndroidInstantRuntime.support($ipChange, "54513")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54513", new Object[]{this, key, object});
            }
            extras.put(key, object);
            return this;
        }

        public MagexEngineBuilder withCell(CellContainer cell) {
            if (AndroidInstantRuntime.support($ipChange, "54492")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54492", new Object[]{this, cell});
            }
            this.cell = cell;
            return this;
        }

        public MagexEngineBuilder withDebug(boolean enabled) {
            if (AndroidInstantRuntime.support($ipChange, "54579")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54579", new Object[]{this, Boolean.valueOf(enabled)});
            }
            this.debugEnabled = enabled;
            return this;
        }

        public MagexEngineBuilder withDataCenter(DataCenter dataCenter) {
            if (AndroidInstantRuntime.support($ipChange, "54562")) {
                return (MagexEngineBuilder) $ipChange.ipc$dispatch("54562", new Object[]{this, dataCenter});
            }
            this.dataCenter = dataCenter;
            return this;
        }


        /**
         * addAgent, registerAgent and registerBlock are aliases with no dispatch check of their
         * own; the check runs inside withAgent.
         */
        public MagexEngineBuilder addAgent(String agentType, Class<? extends BaseAgent> agentClz) {
            return withAgent(agentType, agentClz);
        }

        public MagexEngineBuilder registerAgent(String agentType, Class<? extends BaseAgent> agentClz) {
            return withAgent(agentType, agentClz);
        }

        public MagexEngineBuilder registerBlock(String agentType, Class<? extends BaseAgent> agentClz) {
            return withAgent(agentType, agentClz);
        }

        /**
         * Setter-style aliases that forward to the matching with... method.
         */
        public MagexEngineBuilder setCellManager(CellContainer cell) {
            return withCell(cell);
        }

        public MagexEngineBuilder setDataCenter(DataCenter dataCenter) {
            return withDataCenter(dataCenter);
        }

        public MagexEngineBuilder setPageContext(PageContext2 pageContext) {
            return withPageContext(pageContext);
        }

        /**
         * A MagexConfig is the page context that the engine's agents see as their host.
         */
        public MagexEngineBuilder setConfig(MagexConfig config) {
            return withPageContext(config);
        }

        /**
         * Despite its name, this stores the listener exactly as withListener does and writes
         * nothing into the registry.
         */
        public MagexEngineBuilder setAgentConfig(AgentRegistry2 listener) {
            return withListener(listener);
        }

        public MagexEngine build() {
            if (AndroidInstantRuntime.support($ipChange, "54483")) {
                return (MagexEngine) $ipChange.ipc$dispatch("54483", new Object[]{this});
            }
            // The default container is kept in the field, so repeated builds on one builder share
            // it.
            if (cell == null) {
                cell = new RecyclerViewCellManager();
            }
            // The instanceof check covers both the default manager and a supplied
            // RecyclerViewCellManager. Any other CellContainer type keeps its own setting.
            if (cell instanceof RecyclerViewCellManager) {
                ((RecyclerViewCellManager) cell).setStableIds(debugEnabled);
            }
            if (layoutManager == null) {
                layoutManager = new StickyHoverHelper();
            }
            // The layout helper and the agent manager are given the same cell container, so both
            // act on one set of cells.
            layoutManager.setCell(cell);
            AgentManager agentManager = new AgentManager();
            agentManager.setCellManager(cell);
            agentManager.setLayoutManager(layoutManager);
            // These defaults are created per call and not stored, unlike cell and layoutManager.
            // Two builds without a page context therefore get separate PageContext2 and DataCenter
            // objects, yet share the cell container and layout helper.
            PageContext2 context2 = pageContext == null ? new PageContext2() : pageContext;
            DataCenter center = dataCenter == null ? new DataCenter() : dataCenter;
            // The EventDispatcher receives the same lifecycle and data center as the engine,
            // whether that data center was supplied or defaulted.
            return new MagexEngine(context, this.lifecycle, center, cell, layoutManager, context2, listener, agentManager, agentRegistry, new EventDispatcher(lifecycle, center), engine, extras);
        }
    }

    /**
     * Apart from forwarding to $ipChange when it supports this key, the method does nothing.
     */
    public static void prewarm(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "54323")) {
            $ipChange.ipc$dispatch("54323", new Object[]{context});
        }
    }
}
