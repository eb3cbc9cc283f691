/*
 * Groups integer resource ids into one static-only class per resource kind: colors, drawables,
 * mipmaps, strings, styles and xml files. Every field is a public static int that is not final, so
 * it is not a compile-time constant: other classes read it at run time rather than inlining the
 * number, and it cannot be used as a switch case label. Within each group, fields are declared in
 * name order and their values strictly ascend in that same order, so no two ids in a group are
 * equal. The value ranges of the groups do not overlap and rise from colors through to xml.
 */
package com.talvitra.service;

/**
 * Holds only nested groups; nothing here is meant to be instantiated, and the private constructor
 * blocks that.
 */
public final class Resources2 {

    /**
     * Private so no instance can be made, because every member is static.
     */
    private Resources2() {
    }

    /**
     * Color ids; values ascend with name order but are not consecutive, so an id cannot be
     * computed from a neighbour's, for example black plus one is not gray_light.
     */
    public static final class color {
        public static int black = 2131034145;
        public static int gray_light = 2131034206;
        public static int sii_blue = 2131034876;
        public static int sii_blue_dark = 2131034877;
        public static int sii_blue_splash = 2131034878;
        public static int teal = 2131034885;
        public static int white = 2131034890;

        /**
         * Private so the group cannot be instantiated; the same holds for each nested group below.
         */
        private color() {
        }
    }

    /**
     * Drawable ids; the two launcher layers are consecutive values, while the jump before the next
     * pair shows ids are not packed densely.
     */
    public static final class drawable {
        public static int ic_launcher_background = 2131165330;
        public static int ic_launcher_foreground = 2131165331;
        public static int seiko_logo_white = 2131165413;
        public static int spinner_border = 2131165414;

        private drawable() {
        }
    }

    /**
     * Mipmap ids for the launcher icon and its round variant, consecutive in name order.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    /**
     * String ids, by far the largest group. Values strictly ascend in name order, with gaps, so
     * adding a field here requires picking a value that keeps that order and clashes with no
     * existing id. Because the fields are mutable and not constant, code that caches one of these
     * ids keeps the old value if the field is reassigned later.
     */
    public static final class string {
        public static int about_app = 2131689499;
        public static int about_build = 2131689500;
        public static int about_package = 2131689501;
        public static int about_version = 2131689502;
        public static int accepting_print_requests = 2131689503;
        public static int add_printer = 2131689504;
        /**
         * The value just below this one is skipped, a sign that values here need not run
         * consecutively even between alphabetically adjacent names.
         */
        public static int api_key_copied = 2131689506;
        public static int api_key_copy = 2131689507;
        public static int api_key_hide = 2131689508;
        public static int api_key_regenerate = 2131689509;
        public static int api_key_show = 2131689510;
        public static int api_key_title = 2131689511;
        public static int app_name = 2131689512;
        public static int apply_btn = 2131689514;
        public static int auto_print_no_default_printer = 2131689515;
        public static int auto_print_on_share = 2131689516;
        public static int auto_print_on_share_subtitle = 2131689517;
        public static int auto_rotate_landscape = 2131689518;
        public static int auto_rotate_landscape_subtitle = 2131689519;
        public static int auto_start = 2131689520;
        public static int auto_start_subtitle = 2131689521;
        public static int brand_label = 2131689528;
        public static int bt_scan_subtitle = 2131689529;
        public static int cancel_action = 2131689537;
        public static int charset_label = 2131689541;
        public static int clear = 2131689542;
        public static int command_language = 2131689546;
        public static int connect_btn = 2131689547;
        public static int connection_test = 2131689548;
        public static int copies_label = 2131689549;
        public static int custom_width_label = 2131689550;
        public static int debug_tab_http = 2131689551;
        public static int debug_tab_logs = 2131689552;
        public static int debug_tab_print = 2131689553;
        public static int debug_tab_printer = 2131689554;
        public static int default_label = 2131689556;
        public static int delete = 2131689558;
        public static int discover_printers = 2131689559;
        public static int empty_active_subtitle = 2131689561;
        public static int empty_active_title = 2131689562;
        public static int empty_completed_subtitle = 2131689563;
        public static int empty_completed_title = 2131689564;
        public static int empty_failed_subtitle = 2131689565;
        public static int empty_failed_title = 2131689566;
        public static int empty_pending_subtitle = 2131689567;
        public static int empty_pending_title = 2131689568;
        public static int english = 2131689569;
        public static int file_pick_btn = 2131689575;
        public static int file_pick_desc = 2131689576;
        public static int file_pick_print = 2131689577;
        public static int file_pick_test = 2131689578;
        public static int hex_hint = 2131689579;
        public static int hex_mode = 2131689580;
        public static int http_api_test = 2131689582;
        public static int http_port = 2131689583;
        public static int http_port_hint = 2131689584;
        public static int http_print_server = 2131689585;
        public static int intent_prefix = 2131689589;
        public static int intent_prefix_hint = 2131689590;
        public static int ip_address = 2131689591;
        public static int language_label = 2131689593;
        public static int license_activate = 2131689594;
        public static int license_active = 2131689595;
        public static int license_buy_button = 2131689596;
        public static int license_buy_info = 2131689597;
        public static int license_buy_url = 2131689598;
        public static int license_deactivate = 2131689599;
        public static int license_inactive = 2131689600;
        public static int license_key_hint = 2131689601;
        public static int license_status_label = 2131689602;
        public static int log_viewer = 2131689603;
        /**
         * Values jump sharply here and again at nav_dashboard, so value distance says nothing
         * about how many names lie between two fields.
         */
        public static int manual_connection = 2131689676;
        public static int nav_dashboard = 2131689761;
        public static int nav_debug = 2131689762;
        public static int nav_printers = 2131689763;
        public static int nav_queue = 2131689764;
        public static int nav_settings = 2131689765;
        public static int nfc_not_available = 2131689767;
        public static int nfc_printer_added = 2131689768;
        public static int nfc_write_hold = 2131689769;
        public static int nfc_write_success = 2131689770;
        public static int nfc_write_tag = 2131689771;
        public static int no_log_entries = 2131689772;
        public static int no_paired_printers = 2131689773;
        public static int no_print_jobs_yet = 2131689774;
        public static int no_printer = 2131689775;
        public static int no_printer_found = 2131689776;
        public static int no_printer_selected = 2131689777;
        public static int no_saved_printers = 2131689778;
        public static int notification_subtitle = 2131689780;
        public static int notifications = 2131689781;
        /**
         * The page range ids form a run of four consecutive values, unlike the gaps around them.
         */
        public static int page_range_all = 2131689784;
        public static int page_range_custom = 2131689785;
        public static int page_range_input_example = 2131689786;
        public static int page_range_input_hint = 2131689787;
        public static int paper_width = 2131689788;
        public static int paper_width_label = 2131689789;
        public static int port_label = 2131689795;
        public static int preview_page_indicator = 2131689796;
        public static int preview_title = 2131689797;
        public static int print_darkness = 2131689798;
        public static int print_quality = 2131689799;
        public static int print_send = 2131689800;
        public static int print_speed = 2131689801;
        public static int printer_label = 2131689802;
        public static int printer_settings = 2131689803;
        public static int printer_status_not_paired = 2131689804;
        public static int printer_status_ready = 2131689805;
        public static int pro_active = 2131689806;
        public static int pro_badge = 2131689807;
        public static int pro_feature_locked = 2131689808;
        public static int pro_inactive = 2131689809;
        public static int pro_status_title = 2131689810;
        public static int pro_toggle_desc = 2131689811;
        public static int pro_watermark_text = 2131689812;
        public static int raw_command_send = 2131689815;
        public static int recent_jobs = 2131689816;
        public static int remove_action = 2131689817;
        public static int retry_action = 2131689818;
        public static int rotate_landscape_label = 2131689819;
        public static int save_printer = 2131689820;
        public static int scanning = 2131689821;
        public static int select_connection_type = 2131689826;
        public static int selected_printer_format = 2131689828;
        public static int send = 2131689829;
        public static int server_port_requests = 2131689830;
        public static int service_running = 2131689831;
        public static int service_stopped = 2131689832;
        public static int service_url = 2131689833;
        public static int set_as_default = 2131689834;
        public static int settings_about = 2131689835;
        public static int settings_general = 2131689836;
        public static int settings_license = 2131689837;
        public static int settings_printer_defaults = 2131689838;
        public static int settings_service = 2131689839;
        public static int share_error_generic = 2131689840;
        public static int share_error_read_file = 2131689841;
        public static int share_error_unsupported = 2131689842;
        public static int share_print_btn = 2131689843;
        public static int share_print_complete = 2131689844;
        public static int share_sending = 2131689845;
        public static int share_title = 2131689846;
        public static int start_service = 2131689849;
        public static int start_service_to_enable = 2131689850;
        /**
         * The four status ids are consecutive values, as are the four tab ids and the four empty
         * pairs further up; nothing in this class links a status to its tab or empty-state id by
         * arithmetic.
         */
        public static int status_completed = 2131689852;
        public static int status_failed = 2131689853;
        public static int status_pending = 2131689854;
        public static int status_printing = 2131689855;
        public static int step_configure = 2131689856;
        public static int step_connection = 2131689857;
        public static int step_discover = 2131689858;
        public static int stop_service = 2131689859;
        public static int tab_active = 2131689862;
        public static int tab_completed = 2131689863;
        public static int tab_failed = 2131689864;
        public static int tab_pending = 2131689865;
        public static int tap_plus_to_add = 2131689866;
        public static int test_print = 2131689868;
        public static int test_print_sent = 2131689869;
        public static int test_send = 2131689870;
        public static int text_input = 2131689871;
        /**
         * The trial ids run in name order, as every group here does: active_subtitle,
         * days_remaining, then the expired message, subtitle and title.
         */
        public static int trial_active_subtitle = 2131689874;
        public static int trial_days_remaining = 2131689875;
        public static int trial_expired_message = 2131689876;
        public static int trial_expired_subtitle = 2131689877;
        public static int trial_expired_title = 2131689878;
        public static int turkish = 2131689879;
        public static int url_cloud_test = 2131689880;
        public static int url_hint = 2131689881;
        public static int url_print = 2131689882;
        public static int url_test_desc = 2131689883;
        public static int usb_scan_subtitle = 2131689884;
        public static int wlan_scan_subtitle = 2131689885;

        private string() {
        }
    }

    /**
     * Style ids; the three theme names sort so that the App_Starting theme gets the lowest value.
     */
    public static final class style {
        public static int Theme_App_Starting = 2131755541;
        public static int Theme_TalviTraService = 2131755644;
        public static int Theme_Transparent = 2131755648;

        private style() {
        }
    }

    /**
     * Xml resource ids, four consecutive values starting at the lowest id in the group.
     */
    public static final class xml {
        public static int file_paths = 2131886080;
        public static int nfc_tech_filter = 2131886081;
        public static int print_service = 2131886082;
        public static int usb_device_filter = 2131886083;

        private xml() {
        }
    }
}
