/*
 * Holds named int constants and nothing else: no methods, no instance state. The names are in
 * alphabetical order, grouped by prefix (ad, common, debug, encrypt, heatmap, popwindow, remote,
 * visual), and the values rise by exactly one down the list from 2131558469 to 2131558563, so no
 * two constants share a value. A constant's zero-based position is its value minus 2131558469; for
 * example 2131558501 gives 32, which is sensors_analytics_common_ok. Every field is static final
 * with a literal value, so Java inlines each number into the classes that read it, and a changed
 * value reaches them only when they are recompiled.
 */
package app.sensors.resources;

/**
 * Abstract and holding only static constants, so callers read the values through the class name
 * and never need an instance.
 */
public abstract class SensorsAnalyticsResources {
    /**
     * Twenty-nine ad entries, 2131558469 through 2131558497; the create_link, dialog, error and
     * whitelist names stay together because the whole list is in name order.
     */
    public static final int sensors_analytics_ad_channel = 2131558469;
    public static final int sensors_analytics_ad_create_link_callback_missing = 2131558470;
    public static final int sensors_analytics_ad_create_link_channel_name_missing = 2131558471;
    public static final int sensors_analytics_ad_create_link_common_redirect_url_missing = 2131558472;
    public static final int sensors_analytics_ad_create_link_custom_url_error = 2131558473;
    public static final int sensors_analytics_ad_create_link_no_network = 2131558474;
    public static final int sensors_analytics_ad_create_link_response_data_error = 2131558475;
    public static final int sensors_analytics_ad_create_link_success = 2131558476;
    public static final int sensors_analytics_ad_create_link_template_id_missing = 2131558477;
    public static final int sensors_analytics_ad_create_link_token_missing = 2131558478;
    public static final int sensors_analytics_ad_dialog_activate = 2131558479;
    public static final int sensors_analytics_ad_dialog_cancel = 2131558480;
    public static final int sensors_analytics_ad_dialog_content = 2131558481;
    public static final int sensors_analytics_ad_dialog_ok = 2131558482;
    public static final int sensors_analytics_ad_dialog_starting = 2131558483;
    public static final int sensors_analytics_ad_dialog_title = 2131558484;
    public static final int sensors_analytics_ad_error_debug_fail_content = 2131558485;
    public static final int sensors_analytics_ad_error_debug_fail_title = 2131558486;
    public static final int sensors_analytics_ad_error_network = 2131558487;
    public static final int sensors_analytics_ad_error_project = 2131558488;
    public static final int sensors_analytics_ad_error_request = 2131558489;
    public static final int sensors_analytics_ad_error_retry = 2131558490;
    public static final int sensors_analytics_ad_error_url = 2131558491;
    public static final int sensors_analytics_ad_error_whitelist = 2131558492;
    public static final int sensors_analytics_ad_listener = 2131558493;
    public static final int sensors_analytics_ad_whitelist_platform_error = 2131558494;
    public static final int sensors_analytics_ad_whitelist_project_error = 2131558495;
    public static final int sensors_analytics_ad_whitelist_request_falied = 2131558496;
    public static final int sensors_analytics_ad_whitelist_request_success = 2131558497;
    /**
     * Five common entries, 2131558498 through 2131558502, for cancel, continue, no, ok and title.
     */
    public static final int sensors_analytics_common_cancel = 2131558498;
    public static final int sensors_analytics_common_continue = 2131558499;
    public static final int sensors_analytics_common_no = 2131558500;
    public static final int sensors_analytics_common_ok = 2131558501;
    public static final int sensors_analytics_common_title = 2131558502;
    /**
     * Nine debug entries, 2131558503 through 2131558511: and_track, three name variants, only,
     * three tip variants and view_title.
     */
    public static final int sensors_analytics_debug_and_track = 2131558503;
    public static final int sensors_analytics_debug_name_default = 2131558504;
    public static final int sensors_analytics_debug_name_only = 2131558505;
    public static final int sensors_analytics_debug_name_track = 2131558506;
    public static final int sensors_analytics_debug_only = 2131558507;
    public static final int sensors_analytics_debug_tip_off = 2131558508;
    public static final int sensors_analytics_debug_tip_only = 2131558509;
    public static final int sensors_analytics_debug_tip_track = 2131558510;
    public static final int sensors_analytics_debug_view_title = 2131558511;
    /**
     * Seven encrypt entries, 2131558512 through 2131558518, ending with the two verify_fail
     * variants for type and version.
     */
    public static final int sensors_analytics_encrypt_disable = 2131558512;
    public static final int sensors_analytics_encrypt_fail = 2131558513;
    public static final int sensors_analytics_encrypt_key_null = 2131558514;
    public static final int sensors_analytics_encrypt_pass = 2131558515;
    public static final int sensors_analytics_encrypt_sdk_fail = 2131558516;
    public static final int sensors_analytics_encrypt_verify_fail_type = 2131558517;
    public static final int sensors_analytics_encrypt_verify_fail_version = 2131558518;
    /**
     * Six heatmap entries, 2131558519 through 2131558524; mobile_name and wifi_name here have
     * different values from the visual ones of the same suffix, so the two cannot be swapped by
     * value.
     */
    public static final int sensors_analytics_heatmap = 2131558519;
    public static final int sensors_analytics_heatmap_dialog_error = 2131558520;
    public static final int sensors_analytics_heatmap_mobile_name = 2131558521;
    public static final int sensors_analytics_heatmap_network_fail = 2131558522;
    public static final int sensors_analytics_heatmap_sdk_fail = 2131558523;
    public static final int sensors_analytics_heatmap_wifi_name = 2131558524;
    /**
     * The single popwindow entry, 2131558525, sits between the heatmap and remote groups.
     */
    public static final int sensors_analytics_popwindow_fail = 2131558525;
    /**
     * Thirteen remote entries, 2131558526 through 2131558538, seven of them tip_error variants.
     */
    public static final int sensors_analytics_remote_config = 2131558526;
    public static final int sensors_analytics_remote_fail = 2131558527;
    public static final int sensors_analytics_remote_other_error = 2131558528;
    public static final int sensors_analytics_remote_succeed = 2131558529;
    public static final int sensors_analytics_remote_tip_error_appid = 2131558530;
    public static final int sensors_analytics_remote_tip_error_disable_network = 2131558531;
    public static final int sensors_analytics_remote_tip_error_disable_remote = 2131558532;
    public static final int sensors_analytics_remote_tip_error_network = 2131558533;
    public static final int sensors_analytics_remote_tip_error_os = 2131558534;
    public static final int sensors_analytics_remote_tip_error_project = 2131558535;
    public static final int sensors_analytics_remote_tip_error_qrcode = 2131558536;
    public static final int sensors_analytics_remote_version_error = 2131558537;
    public static final int sensors_analytics_remote_version_tip = 2131558538;
    /**
     * Twenty-five visual entries, 2131558539 through 2131558563, which closes the list; the three
     * sa_h5 names sit together in name order.
     */
    public static final int sensors_analytics_visual = 2131558539;
    public static final int sensors_analytics_visual_appid_error = 2131558540;
    public static final int sensors_analytics_visual_cache_error = 2131558541;
    public static final int sensors_analytics_visual_cache_no_property_error = 2131558542;
    public static final int sensors_analytics_visual_code_loading = 2131558543;
    public static final int sensors_analytics_visual_code_title = 2131558544;
    public static final int sensors_analytics_visual_config_error = 2131558545;
    public static final int sensors_analytics_visual_dialog_error = 2131558546;
    public static final int sensors_analytics_visual_event_error = 2131558547;
    public static final int sensors_analytics_visual_getProperty_error = 2131558548;
    public static final int sensors_analytics_visual_heatmap_sdk_fail = 2131558549;
    public static final int sensors_analytics_visual_mobile_name = 2131558550;
    public static final int sensors_analytics_visual_network_fail = 2131558551;
    public static final int sensors_analytics_visual_other_error = 2131558552;
    public static final int sensors_analytics_visual_parseProperty_error = 2131558553;
    public static final int sensors_analytics_visual_property_error = 2131558554;
    public static final int sensors_analytics_visual_property_switch_error = 2131558555;
    public static final int sensors_analytics_visual_regex_error = 2131558556;
    public static final int sensors_analytics_visual_sa_flutter_error = 2131558557;
    public static final int sensors_analytics_visual_sa_h5 = 2131558558;
    public static final int sensors_analytics_visual_sa_h5_error = 2131558559;
    public static final int sensors_analytics_visual_sa_h5_error_link = 2131558560;
    public static final int sensors_analytics_visual_sdk_fail = 2131558561;
    public static final int sensors_analytics_visual_switch_error = 2131558562;
    public static final int sensors_analytics_visual_wifi_name = 2131558563;
}
