package com.huawei.hiview;

/**
 * auto generate in first compile
 *
 */
public final class R {

    private R() {
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class color {
        /**
         * grey 1
         */
        public static final int emui_color_gray_1 = 0x7f010000;

        public static final int emui_color_gray_10 = 0x7f010001;

        /**
         * color grey 7
         */
        public static final int emui_color_gray_7 = 0x7f010002;

        /**
         * The emui primary text color.
         */
        public static final int emui_primary_text = 0x7f010003;

        /**
         * The emui primary text dark disabled color.
         */
        public static final int emui_primary_text_dark_disabled = 0x7f010004;

        /**
         * The emui secondary text color.
         */
        public static final int emui_secondary_text = 0x7f010005;

        /**
         * action bar text color
         */
        public static final int erecovery_action_bar_title_emui = 0x7f010006;

        /**
         * The erecovery_eidtor_title_color.
         */
        public static final int erecovery_eidtor_title_color = 0x7f010007;

        /**
         * The erecovery_empty_text_color.
         */
        public static final int erecovery_empty_text_color = 0x7f010008;

        /**
         * The erecovery_hint_text_color.
         */
        public static final int erecovery_hint_text_color = 0x7f010009;

        /**
         * list item text color
         */
        public static final int erecovery_list_text_color_emui = 0x7f01000a;

        /**
         * description text color
         */
        public static final int erecovery_list_text_emui_summary = 0x7f01000b;

        /**
         * The preference_divider_grey color.
         */
        public static final int preference_divider_grey = 0x7f01000c;

        /**
         * transparent color
         */
        public static final int transparent = 0x7f01000d;

        private color() {
        }
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class dimen {
        /**
         * button margin end
         */
        public static final int dialog_button_margin_end = 0x7f020000;

        /**
         * The erecovery actionbar title's number margin to title.
         */
        public static final int erecovery_actionbar_title_number_margin = 0x7f020001;

        /**
         * list padding left
         */
        public static final int erecovery_dialog_list_padding_left = 0x7f020002;

        /**
         * dialog padding left
         */
        public static final int erecovery_dialog_padding_left = 0x7f020003;

        /**
         * dialog padding top
         */
        public static final int erecovery_dialog_padding_top = 0x7f020004;

        /**
         * dialog text padding left
         */
        public static final int erecovery_dialog_text_padding_left = 0x7f020005;

        /**
         * divider line height
         */
        public static final int erecovery_divider_horizontal_height_emui = 0x7f020006;

        /**
         * empty view text dimen
         */
        public static final int erecovery_empty_view_text_size = 0x7f020007;

        /**
         * head view layout margin
         */
        public static final int erecovery_head_view_layout_margin_left_right = 0x7f020008;
        public static final int erecovery_head_view_layout_margin_top_end = 0x7f020009;

        /**
         * icon margin top 2
         */
        public static final int erecovery_icon_top_margin2 = 0x7f02000a;

        /**
         * The erecovery_label_empty_text_margin.
         */
        public static final int erecovery_label_empty_text_margin = 0x7f02000b;

        /**
         * The erecovery_label_empty_text_size.
         */
        public static final int erecovery_label_empty_text_size = 0x7f02000c;

        /**
         * list padding.
         */
        public static final int erecovery_list_padding = 0x7f02000d;

        /**
         * The erecovery_nomessageview_height.
         */
        public static final int erecovery_nomessageview_height = 0x7f02000e;

        /**
         * The erecovery_nomessageview_height_por.
         */
        public static final int erecovery_nomessageview_height_por = 0x7f02000f;

        /**
         * text margin top
         */
        public static final int erecovery_text_top_margin = 0x7f020010;

        /**
         * text view min height
         */
        public static final int erecovery_text_view_min_height = 0x7f020011;

        /**
         * The loadingContainer.
         */
        public static final int loadingContainer = 0x7f020012;

        /**
         * no message layer icon 's size
         */
        public static final int no_message_icon_min = 0x7f020013;

        /**
         * The preference_bigger_icon_size.
         */
        public static final int preference_bigger_icon_size = 0x7f020014;

        /**
         * The preference_item_margin_end.
         */
        public static final int preference_item_margin_end = 0x7f020015;

        /**
         * The preference_item_margin_start.
         */
        public static final int preference_item_margin_start = 0x7f020016;

        /**
         * The preference_item_min_height.
         */
        public static final int preference_item_min_height = 0x7f020017;

        /**
         * The preference_item_padding.
         */
        public static final int preference_item_padding = 0x7f020018;

        /**
         * The preference_item_padding_bottom.
         */
        public static final int preference_item_padding_bottom = 0x7f020019;

        /**
         * The preference_item_padding_top.
         */
        public static final int preference_item_padding_top = 0x7f02001a;

        /**
         * The preference_item_title_size.
         */
        public static final int preference_item_title_size = 0x7f02001b;

        /**
         * The toolbar_footer_height.
         */
        public static final int toolbar_footer_height = 0x7f02001c;

        private dimen() {
        }
    }

    /**
     * The type Drawable.
     */
    public static final class drawable {
        /**
         * The deselect.
         */
        public static final int deselect = 0x7f030000;

        /**
         * The empty.
         */
        public static final int empty = 0x7f030001;

        /**
         * The erecovery actionbar number circle
         */
        public static final int erecovery_actionbar_number_circle = 0x7f030002;

        /**
         * The hiview_icon.
         */
        public static final int hiview_icon = 0x7f030003;

        /**
         * The ic_hiview_noti.
         */
        public static final int ic_hiview_noti = 0x7f030004;

        /**
         * The ic_hiview_noti_tv.
         */
        public static final int ic_hiview_noti_tv = 0x7f030005;

        /**
         * The ic_hiview_noti_watch.
         */
        public static final int ic_hiview_noti_watch = 0x7f030006;

        /**
         * The select_all.
         */
        public static final int select_all = 0x7f030007;

        private drawable() {
        }
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class id {
        /**
         * checkbox dialog
         */
        public static final int checkbox_dialog = 0x7f040000;

        /**
         * operate data checkbox
         */
        public static final int checkbox_operate_data = 0x7f040001;

        /**
         * enable and disable service hint text.
         */
        public static final int enable_service_text = 0x7f040002;

        /**
         * favorites no eRecovery
         */
        public static final int favorites_no_eRecovery = 0x7f040003;

        /**
         * The first_divider.
         */
        public static final int first_divider = 0x7f040004;

        /**
         * The hint_image.
         */
        public static final int hint_image = 0x7f040005;

        /**
         * The hint_text.
         */
        public static final int hint_text = 0x7f040006;

        /**
         * The icon.
         */
        public static final int icon = 0x7f040007;

        /**
         * The list_container.
         */
        public static final int list_container = 0x7f040008;

        /**
         * The loading container.
         */
        public static final int loading_container = 0x7f040009;

        /**
         * select all menu item
         */
        public static final int menu_allcheck = 0x7f04000a;

        /**
         * uninstall menu item
         */
        public static final int menu_uninstall = 0x7f04000b;

        /**
         * text message
         */
        public static final int msg_functionInfo = 0x7f04000c;

        /**
         * app list when no app.
         */
        public static final int no_app_screen_layout = 0x7f04000d;

        /**
         * no message image super
         */
        public static final int no_message_image_super = 0x7f04000e;

        /**
         * The num.
         */
        public static final int num = 0x7f04000f;

        /**
         * The pinned header listView's header.
         */
        public static final int pinned_header = 0x7f040010;

        /**
         * The erecovery actionbar title's text.
         */
        public static final int text = 0x7f040011;

        /**
         * The text_msg.
         */
        public static final int text_msg = 0x7f040012;

        /**
         * title container
         */
        public static final int titleContainer = 0x7f040013;

        /**
         * The widget_text1.
         */
        public static final int widget_text1 = 0x7f040014;

        private id() {
        }
    }

    /**
     * The type Integer.
     */
    public static final class integer {
        /**
         * The preference_scrollbar_style.
         */
        public static final int preference_scrollbar_style = 0x7f050000;

        private integer() {
        }
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class layout {
        /**
         * disable or enable service main layout
         */
        public static final int activity_endisable_service = 0x7f060000;

        /**
         * title of erecovery actionbar.
         */
        public static final int erecovery_actionbar_title = 0x7f060001;

        /**
         * app list item layout
         */
        public static final int erecovery_app_item = 0x7f060002;

        /**
         * The erecovery_dialog_checkbox.
         */
        public static final int erecovery_dialog_checkbox = 0x7f060003;

        /**
         * The erecovery_driver_line_new.
         */
        public static final int erecovery_driver_line_new = 0x7f060004;

        /**
         * empty view.
         */
        public static final int erecovery_empty_view = 0x7f060005;

        /**
         * app list.
         */
        public static final int erecovery_list_applications_apps = 0x7f060006;

        /**
         * The foot view of list.
         */
        public static final int erecovery_list_foot_view = 0x7f060007;

        /**
         * The head view of list.
         */
        public static final int erecovery_list_head_view = 0x7f060008;

        /**
         * The erecovery_loading_container.
         */
        public static final int erecovery_loading_container = 0x7f060009;

        /**
         * erecovery_preference_app
         */
        public static final int erecovery_preference_app = 0x7f06000a;

        /**
         * erecovery widget text views
         */
        public static final int erecovery_widget_text_views = 0x7f06000b;

        /**
         * 透传通知窗口，中转activity
         */
        public static final int hwpush_trans_activity = 0x7f06000c;

        private layout() {
        }
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class menu {
        /**
         * The erecovery_menu.
         */
        public static final int erecovery_menu = 0x7f070000;

        private menu() {
        }
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class plurals {
        /**
         * The content_Mainview03.
         */
        public static final int content_Mainview03 = 0x7f080000;

        private plurals() {
        }
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class string {
        /**
         * app name
         */
        public static final int app_name = 0x7f090000;

        /**
         * capture telephony type
         */
        public static final int beta_easycapture_communication_type = 0x7f090001;

        /**
         * beta_easycapture_description.
         */
        public static final int beta_easycapture_description = 0x7f090002;

        /**
         * beta_easycapture_doing.
         */
        public static final int beta_easycapture_doing = 0x7f090003;

        /**
         * beta_easycapture_done.
         */
        public static final int beta_easycapture_done = 0x7f090004;

        /**
         * beta_easycapture_feedback_tip.
         */
        public static final int beta_easycapture_feedback_tip = 0x7f090005;

        /**
         * capture gps type
         */
        public static final int beta_easycapture_gps_type = 0x7f090006;

        /**
         * capture other type
         */
        public static final int beta_easycapture_other_type = 0x7f090007;

        /**
         * capture performance type
         */
        public static final int beta_easycapture_performance_type = 0x7f090008;

        /**
         * capture power type
         */
        public static final int beta_easycapture_power_type = 0x7f090009;

        /**
         * beta_easycapture_progress.
         */
        public static final int beta_easycapture_progress = 0x7f09000a;

        /**
         * beta_easycapture_select_title.
         */
        public static final int beta_easycapture_select_title = 0x7f09000b;

        /**
         * beta_easycapture_title.
         */
        public static final int beta_easycapture_title = 0x7f09000c;

        /**
         * the cancel button in diagnostic analysis dialog.
         */
        public static final int button_diagnostic_analysis_exit = 0x7f09000d;

        /**
         * the feedback button in diagnostic analysis dialog.
         */
        public static final int button_diagnostic_analysis_feedback = 0x7f09000e;

        /**
         * the string of ok
         */
        public static final int button_ok = 0x7f09000f;

        /**
         * uninstall String
         */
        public static final int button_uninstall = 0x7f090010;

        /**
         * cancel
         */
        public static final int cancel = 0x7f090011;

        /**
         * start capture telephony
         */
        public static final int capture_telephony_start = 0x7f090012;

        /**
         * stop capture telephony
         */
        public static final int capture_telephony_stop = 0x7f090013;

        /**
         * confirm
         */
        public static final int confirm = 0x7f090014;

        /**
         * The content_Mainview04.
         */
        public static final int content_Mainview04 = 0x7f090015;

        /**
         * backup
         */
        public static final int content_backup = 0x7f090016;

        /**
         * uninstall
         */
        public static final int content_uninstall = 0x7f090017;

        /**
         * crash app dialog cancel.
         */
        public static final int crash_app_dialog_cancel = 0x7f090018;
        public static final int default_captive_portal = 0x7f090019;

        /**
         * The content string of diagnostic analysis dialog and notification.
         */
        public static final int diagnostic_analysis_content_car = 0x7f09001a;

        /**
         * the exit notification title of diagnostic analysis
         */
        public static final int diagnostic_analysis_exit_notification_title = 0x7f09001b;

        /**
         * the feedback msg of diagnostic analysis notification
         */
        public static final int diagnostic_analysis_feedback_notification = 0x7f09001c;

        /**
         * the feedback notification title of diagnostic analysis
         */
        public static final int diagnostic_analysis_feedback_notification_title = 0x7f09001d;

        /**
         * the content of diagnostic analysis notice dialog.
         */
        public static final int diagnostic_analysis_notice = 0x7f09001e;

        /**
         * the remote msg of diagnostic analysis dialog
         */
        public static final int diagnostic_analysis_remote_notification = 0x7f09001f;

        /**
         * the title of diagnostic analysis dialog and notification.
         */
        public static final int diagnostic_analysis_title_car = 0x7f090020;

        /**
         * feedback
         */
        public static final int feedback = 0x7f090021;

        /**
         * selected app count
         */
        public static final int has_selected = 0x7f090022;

        /**
         * install huawei mobile services
         */
        public static final int hms_apk_not_installed_hints = 0x7f090023;

        /**
         * bind hua wei mobile service error
         */
        public static final int hms_bindfaildlg_message = 0x7f090024;

        /**
         * bind hua wei mobile service error
         */
        public static final int hms_bindfaildlg_title = 0x7f090025;

        /**
         * confirm button
         */
        public static final int hms_confirm = 0x7f090026;

        /**
         * not support communication while is spoof
         */
        public static final int hms_is_spoof = 0x7f090027;

        /**
         * push msg
         */
        public static final int hms_push_channel = 0x7f090028;

        /**
         * PUSH version is spoof
         */
        public static final int hms_spoof_hints = 0x7f090029;

        public static final int inline_Mainview02 = 0x7f09002a;

        /**
         * deselect all menu text.
         */
        public static final int menu_disselect_all = 0x7f09002b;

        /**
         * select all menu text.
         */
        public static final int menu_select_all = 0x7f09002c;

        /**
         * not selected any app
         */
        public static final int no_selected = 0x7f09002d;

        /**
         * The permission_reason_installed_application_list.
         */
        public static final int permission_reason_installed_application_list = 0x7f09002e;

        /**
         * The permission_reason_location.
         */
        public static final int permission_reason_location = 0x7f09002f;

        /**
         * The permission_reason_nearby_devices.
         */
        public static final int permission_reason_nearby_devices = 0x7f090030;

        /**
         * The permission_reason_read_phone_state.
         */
        public static final int permission_reason_read_phone_state = 0x7f090031;

        /**
         * The permission_reason_storage.
         */
        public static final int permission_reason_storage = 0x7f090032;

        /**
         * push callback msg body.
         */
        public static final int push_cat_body = 0x7f090033;

        /**
         * push callback msg head.
         */
        public static final int push_cat_head = 0x7f090034;

        /**
         * quick create log
         */
        public static final int quick_create_log = 0x7f090035;
        public static final int remote_notification_exit_with_button_msg = 0x7f090036;
        public static final int remote_notification_with_button_distributed_msg = 0x7f090037;
        public static final int remote_notification_with_button_msg = 0x7f090038;
        public static final int reproduce_problem = 0x7f090039;

        /**
         * install APP
         */
        public static final int secondline_install = 0x7f09003a;

        /**
         * update APP
         */
        public static final int secondline_update = 0x7f09003b;

        /**
         * empty screen text.
         */
        public static final int text_emptyscreen = 0x7f09003c;

        /**
         * loading apps
         */
        public static final int text_loadingapps = 0x7f09003d;

        /**
         * uninstall app
         */
        public static final int text_uninstallapps = 0x7f09003e;

        /**
         * The tip_Mainview03.
         */
        public static final int tip_Mainview03 = 0x7f09003f;

        public static final int title_Mainview01 = 0x7f090040;

        public static final int uninstall_app = 0x7f090041;

        private string() {
        }
    }

    /**
     * auto generate in first compile
     *
     */
    public static final class style {
        /**
         * AppBaseTheme
         */
        public static final int AppBaseTheme = 0x7f0a0000;

        /**
         * The AppTheme.
         */
        public static final int AppTheme = 0x7f0a0001;

        /**
         * Base translucent style
         */
        public static final int Base_Translucent = 0x7f0a0002;

        /**
         * font style in emui
         */
        public static final int EmuiPrimaryTextFontStyle = 0x7f0a0003;

        /**
         * The EmuiSecondaryTextFontStyle.
         */
        public static final int EmuiSecondaryTextFontStyle = 0x7f0a0004;

        /**
         * The eRecovery dialog style.
         */
        public static final int eRecoveryDialog = 0x7f0a0005;

        /**
         * the color for text
         */
        public static final int text_color_weak = 0x7f0a0006;

        private style() {
        }
    }

    /**
     * The type Xml.
     */
    public static final class xml {
        /**
         * The network security config
         */
        public static final int network_security_config = 0x7f0b0000;

        private xml() {
        }
    }
}
