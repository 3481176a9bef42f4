package me.ele.performance.config;

/**
 * Typed lookups of dynamic settings. The caller's default value picks the overload, and so the
 * type the value is read as.
 */
public interface IDynamicConfig {

    String get(String key, String defStr);
    int get(String key, int defaultValue);
    long get(String key, long defaultValue);
    float get(String key, float defaultValue);
    boolean get(String key, boolean defaultValue);

    /**
     * Setting keys grouped by area: memory, trace and FPS, sampling hit rates, load and
     * white-screen thresholds, and CPU.
     */
    enum ExptEnum {
        memory_collect_enable,  // 是否允许采集内存数据
        memory_sample_interval, // 内存采样时间间隔
        memory_threshold_mb,    // 内存低于该阈值即上传

        trace_evil_method_threshold,    // 卡顿方法阈值
        trace_anr_threshold,    // anr阈值
        max_method_stack_threshold, // 方法栈最深深度
        fps_dropped_frame,  // 掉帧
        fps_duration,   // 执行时间

        hit_rate,       // 是否命中
        memory_hit_rate,        // 采集内存数据命中百分比
        cpu_hit_rate,   // 采集Cpu使用率命中百分比
        network_hit_rate,   // 采集网络加载时间命中百分比
        network_error_hit_rate, // 采集网络异常百分比
        pageload_hit_rate, // 采集页面加载速度命中百分比
        pic_hit_rate, // 采集高清图命中百分比
        caton_rate,     // 卡顿上传百分比
        network_type_threshold, // 网络阈值
        image_type_threshold, // 图片阈值
        network_blacklist, // 网络黑名单

        launch_type_threshold, // 冷启动阈值
        page_launch_type_threshold, // 加载启动阈值
        white_native_type_threshold,    // 页面白屏native阈值
        white_h5_type_threshold,    // 页面白屏h5阈值

        feedback_type_reg,      // 判断需要反馈至服务端的正则表达式设置

        cpu_threshold,  // cpu阈值
        cpu_duration,   // cpu采样间隔
        core_host_list,
        caton_page_configure,   // 卡顿页面配置
        trace_caton_page_threshold    // 各个页面卡顿阈值
    }

}
