package me.ele.newretail.muise.utils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names shared by the muise page monitors.
 */
public class RetailMonitorUtils {

    /**
     * The stage names whose timestamps the page monitors record.
     */
    @StringDef({
            "container_create",
            "container_renderUrl",
            "prepare_success",
            "render_success",
            "channel_start",
            "channel_end",
            "collection_start",
            "collection_end",
            "data_prefetch_hit",
            "apm_visible",
            "APM_INTERACTIVE_REPORT"
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StageName {
    }
}
