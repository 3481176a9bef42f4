/*
 * Shows a developer settings list. The activity fills a RecyclerView with the enabled ScuttleItem
 * constants, and each row holder connects that constant to its row click and its switch, plus a
 * spinner on the endpoint row. The constants carry their own actions and switch state by
 * overriding onClick, onCheckedChanged, isChecked and isEnabled. Choosing a different endpoint
 * stores it through EndpointManager and restarts the app at its launcher activity with a cleared
 * task.
 */
package me.ele.application.ui.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.Endpoint;
import me.ele.EndpointManager;
import me.ele.NetworkInterceptors;
import me.ele.Route;
import me.ele.application.R;
import me.ele.application.SettingManager;
import me.ele.base.AppConfig;
import me.ele.base.ServiceLocator;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.foundation.DeviceInfo;
import me.ele.naivetoast.NaiveToast;

@Route(value = "eleme://scuttle")
public class ScuttleActivity extends me.ele.base.ui.BaseActionBarActivity {

    @BindView(R.id.contentListView)
    protected RecyclerView vList;

    /**
     * Static, so the chosen endpoint outlives this activity and is shared by every row holder for
     * the life of the process; it starts at the build type's endpoint.
     */
    private static Endpoint currentEndpoint = Endpoint.getBuildTypeEndpoint();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("天窗模式");
        setContentView(R.layout.activity_scuttle);
        vList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider)));
        vList.setAdapter(new ScuttleAdapter());
    }

    static final class ScuttleAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Filled once, at construction, in declaration order, with only the constants whose
         * isEnabled returns true. When AppConfig.isRelease is set, HTTP, CHANGE_ENDPOINT and
         * FILTER_LOG drop out, leaving five of the eight rows.
         */
        private List<ScuttleItem> items = new ArrayList<ScuttleItem>() {
            {
                for (ScuttleItem item : ScuttleItem.values()) {
                    if (item.isEnabled()) {
                        add(item);
                    }
                }
            }
        };

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_scuttle, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView vName;

        @BindView(R.id.sw_switch)
        SwitchCompat vSwitch;

        @BindView(R.id.spinner)
        Spinner vSpinner;

        ViewHolder(View itemView) {
            super(itemView);
            // bind reads vName, vSwitch and vSpinner, so they must be bound here before the first
            // bind call.
            ViewInjector.inject(this, itemView);
        }

        /**
         * Runs for each position, also on recycled holders, so the name and the visibility of both
         * the switch and the spinner are set on every path.
         */
        public void bind(final ScuttleItem item) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item.onClick(v);
                    // Toggling a visible switch fires its OnCheckedChangeListener, which is the
                    // item itself, so tapping the row drives the same onCheckedChanged as tapping
                    // the switch.
                    if (vSwitch.getVisibility() == View.VISIBLE) {
                        vSwitch.setChecked(!vSwitch.isChecked());
                    }
                    try {
                        // Tracking failures are printed and swallowed so they cannot break the
                        // click.
                        ClickTracker.trackClick(v, this);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
            vName.setText(item.name);

            vSwitch.setVisibility(item.checkable ? View.VISIBLE : View.GONE);
            vSwitch.setChecked(item.isChecked());
            // The item is the listener, so each switch change goes straight to that constant's
            // onCheckedChanged.
            vSwitch.setOnCheckedChangeListener(item);

            if (item == ScuttleItem.CHANGE_ENDPOINT) {
                vSpinner.setVisibility(View.VISIBLE);
                ArrayAdapter<Endpoint> adapter = new ArrayAdapter<>(itemView.getContext(), R.layout.view_scuttle_spinner_item, Endpoint.asList());
                adapter.setDropDownViewResource(R.layout.view_scuttle_spinner_dropdown_item);

                vSpinner.setAdapter(adapter);
                // indexOf maps the static endpoint to its position in asList; both the spinner and
                // the selection handler use asList order.
                vSpinner.setSelection(Endpoint.indexOf(currentEndpoint));
                vSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Endpoint selectedBuildType = Endpoint.asList().get(position);
                        // Skips the endpoint that is already current, including a callback for the
                        // initial selection set above, so only a real change restarts the app.
                        if (currentEndpoint != selectedBuildType) {
                            currentEndpoint = selectedBuildType;
                            ((EndpointManager) ServiceLocator.getInstance(EndpointManager.class)).setEndpoint(currentEndpoint);
                            Intent intent = new Intent();
                            intent.setClassName(view.getContext(), "me.ele.application.ui.Launcher.LauncherActivity");
                            // NEW_TASK with CLEAR_TASK finishes the existing task and starts the
                            // launcher by class name, so the app reopens with the new endpoint.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            view.getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // nothing todo
                    }
                });
            } else {
                vSpinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each constant is one row: name is its label, checkable decides whether a switch is shown,
     * and the overridable methods supply visibility, switch state and actions. Enum constants are
     * single instances, so fields inside constant bodies keep their values for the life of the
     * process.
     */
    enum ScuttleItem implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        COPY_DEVICE_ID("拷贝 Device ID") {

            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("device_id", DeviceInfo.getDeviceId());
                clipboard.setPrimaryClip(clip);
                NaiveToast.make(view.getContext(), "已拷贝到剪贴板", 2000).show();

                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        },

        EXPLORER("文件浏览") {

            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent();
                intent.setClassName(context, "me.ele.application.ui.tools.ExplorerActivity");
                context.startActivity(intent);
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        },

        HTTP("关闭HTTPS", true) {

            // When the switch is checked, HTTPS is off, so the switch shows the inverse of this
            // flag.
            private boolean httpsEnabled = true;

            @Override
            boolean isChecked() {
                return !httpsEnabled;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pushes the state to the network interceptors first, then mirrors it locally so
                // isChecked matches on the next bind.
                me.ele.NetworkInterceptors.getInstance().setHttpsDisabled(isChecked);
                httpsEnabled = !isChecked;
            }

            @Override
            boolean isEnabled() {
                return !me.ele.base.AppConfig.isRelease;
            }
        },

        CHUCK("网络抓包", true) {

            private boolean httpInspectEnabled = false;

            @Override
            boolean isChecked() {
                return httpInspectEnabled;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The interceptor is told directly; httpInspectEnabled only remembers the value
                // for later binds.
                me.ele.NetworkInterceptors.getInstance().setInspectEnabled(isChecked);
                httpInspectEnabled = isChecked;
            }
        },

        /**
         * Has no action of its own; the row holder adds the endpoint spinner for this constant.
         */
        CHANGE_ENDPOINT("切换环境") {
            @Override
            boolean isEnabled() {
                return !me.ele.base.AppConfig.isRelease;
            }
        },

        FILTER_LOG("过滤日志", true) {

            @Override
            boolean isChecked() {
                // Reads the stored setting each time, so unlike HTTP and CHUCK this constant keeps
                // no local copy.
                return SettingManager.getInstance().isFilterLog();
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingManager.getInstance().setFilterLog(isChecked);
            }

            @Override
            boolean isEnabled() {
                return !me.ele.base.AppConfig.isRelease;
            }
        },

        CRASH("模拟崩溃") {

            @Override
            public void onClick(View view) {
                // Calling toString on null throws NullPointerException, so the click ends here and
                // the tracking below is never reached.
                Object crash = null;
                crash.toString();

                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        },

        SCHEME_LOG("scheme日志", true) {
            @Override
            boolean isChecked() {
                return SchemeLogManager.getInstance().isEnabled();
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new isChecked value is ignored; the manager flips its own flag, so the
                // switch and the manager agree only while every change to that flag is a toggle
                // like this one.
                SchemeLogManager.getInstance().toggleEnabled();
            }
        };

        private String name;
        private boolean checkable;

        ScuttleItem(String name) {
            this(name, false);
        }

        ScuttleItem(String name, boolean checkable) {
            this.name = name;
            this.checkable = checkable;
        }

        /**
         * By default a row is shown in every build; some constants override this to hide in
         * release.
         */
        boolean isEnabled() {
            return true;
        }

        boolean isChecked() {
            return false;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // nothing, sub class override
        }

        /**
         * The base click only tracks; constants with actions override it and do their own
         * tracking.
         */
        @Override
        public void onClick(View view) {
            try {
                ClickTracker.trackClick(view, this);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
