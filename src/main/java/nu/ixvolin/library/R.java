package nu.ixvolin.library;

public final class R {
    
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }
    public static final class color {
        public static final int NEGATIVE_focused = 2131296256;
        public static final int NEGATIVE_pressed = 2131296257;
        public static final int border = 2131296258;
        public static final int common_google_signin_btn_text_dark = 2131296268;
        public static final int common_google_signin_btn_text_dark_default = 2131296259;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296260;
        public static final int common_google_signin_btn_text_dark_focused = 2131296261;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296262;
        public static final int common_google_signin_btn_text_light = 2131296269;
        public static final int common_google_signin_btn_text_light_default = 2131296263;
        public static final int common_google_signin_btn_text_light_disabled = 2131296264;
        public static final int common_google_signin_btn_text_light_focused = 2131296265;
        public static final int common_google_signin_btn_text_light_pressed = 2131296266;
        public static final int common_google_signin_btn_tint = 2131296270;
        public static final int overlay_color = 2131296267;
    }
    public static final class drawable {
        public static final int btn_negative_selector = 2130837507;
        public static final int common_full_open_on_phone = 2130837508;
        public static final int common_google_signin_btn_icon_dark = 2130837509;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837510;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837511;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837512;
        public static final int common_google_signin_btn_icon_disabled = 2130837513;
        public static final int common_google_signin_btn_icon_light = 2130837514;
        public static final int common_google_signin_btn_icon_light_focused = 2130837515;
        public static final int common_google_signin_btn_icon_light_normal = 2130837516;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837517;
        public static final int common_google_signin_btn_text_dark = 2130837518;
        public static final int common_google_signin_btn_text_dark_focused = 2130837519;
        public static final int common_google_signin_btn_text_dark_normal = 2130837520;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837521;
        public static final int common_google_signin_btn_text_disabled = 2130837522;
        public static final int common_google_signin_btn_text_light = 2130837523;
        public static final int common_google_signin_btn_text_light_focused = 2130837524;
        public static final int common_google_signin_btn_text_light_normal = 2130837525;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837526;
        public static final int googleg_disabled_color_18 = 2130837527;
        public static final int googleg_standard_color_18 = 2130837528;
        public static final int loading = 2130837531;
        public static final int newapp_grey = 2130837532;
        public static final int newapp_red = 2130837533;
        public static final int selector_overlay = 2130837534;
        public static final int share_icon = 2130837535;
    }
    public static final class id {
        public static final int adjust_height = 2131361793;
        public static final int adjust_width = 2131361794;
        public static final int auto = 2131361799;
        public static final int dark = 2131361800;
        public static final int icon_only = 2131361796;
        public static final int light = 2131361801;
        public static final int none = 2131361795;
        public static final int standard = 2131361797;
        public static final int wide = 2131361798;
        public static final int ivShare = 2131361814;
        public static final int vForeground = 2131361810;
        public static final int imageView = 2131361809;
        public static final int rlBtn = 2131361811;
        public static final int ivMoreApp = 2131361812;
        public static final int listView = 2131361813;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131427328;
    }
    public static final class string {
        public static final int accept = 2131165184;
        public static final int common_google_play_services_enable_button = 2131165185;
        public static final int common_google_play_services_enable_text = 2131165186;
        public static final int common_google_play_services_enable_title = 2131165187;
        public static final int common_google_play_services_install_button = 2131165188;
        public static final int common_google_play_services_install_text = 2131165189;
        public static final int common_google_play_services_install_title = 2131165190;
        public static final int common_google_play_services_notification_ticker = 2131165191;
        public static final int common_google_play_services_unknown_issue = 2131165192;
        public static final int common_google_play_services_unsupported_text = 2131165193;
        public static final int common_google_play_services_update_button = 2131165194;
        public static final int common_google_play_services_update_text = 2131165195;
        public static final int common_google_play_services_update_title = 2131165196;
        public static final int common_google_play_services_updating_text = 2131165197;
        public static final int common_google_play_services_wear_update_text = 2131165198;
        public static final int common_open_on_phone = 2131165199;
        public static final int common_signin_button_text = 2131165200;
        public static final int common_signin_button_text_long = 2131165201;
        public static final int confirm_exit_message = 2131165216;
        public static final int confirm_exit_no = 2131165217;
        public static final int confirm_exit_yes = 2131165218;
        public static final int create_calendar_message = 2131165202;
        public static final int create_calendar_title = 2131165203;
        public static final int debug_menu_ad_information = 2131165204;
        public static final int debug_menu_creative_preview = 2131165205;
        public static final int debug_menu_title = 2131165206;
        public static final int debug_menu_troubleshooting = 2131165207;
        public static final int decline = 2131165208;
        public static final int rate_app_btn_negative = 2131165211;
        public static final int rate_app_btn_positive = 2131165212;
        public static final int rate_app_message = 2131165213;
        public static final int store_picture_message = 2131165209;
        public static final int store_picture_title = 2131165210;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131492864;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class xml {
        public static final int filepaths = 2131034112;
        public static final int rectangle_button = 2131034114;
        public static final int rectangle_button_focused = 2131034115;
        public static final int rectangle_button_pressed = 2131034116;
    }
    public static final class layout
    {
        public static final int listview_item_image = 0x7f040001;
        public static final int moreapp_btn_layout = 0x7f040002;
        public static final int moreapp_offline = 0x7f040003;
        public static final int share_btn_layout = 0x7f040004;
    }
}
