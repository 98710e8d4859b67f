package com.belberio.android.sdk.parse;

/**
 * Integer resource IDs, available as constants under this class's package.
 */
public final class ResourceIds
{
    /**
     * Literal values are compile-time constants, so Java copies them into each calling class; a
     * changed value only reaches callers that are recompiled, and nothing here checks that it
     * still matches the generated resource table.
     */
    public static final int action0 = 2131689770;
    public static final int action_bar = 2131689589;
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689588;
    public static final int action_bar_root = 2131689584;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689558;
    public static final int action_bar_title = 2131689557;
    public static final int action_context_bar = 2131689590;
    public static final int action_divider = 2131689788;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_bar = 2131689586;
    public static final int action_mode_bar_stub = 2131689585;
    public static final int action_mode_close_button = 2131689559;
    /**
     * These read R.id instead of a literal, so they follow the generated resource table rather
     * than a fixed number.
     */
    public static final int activity_ad_splash_default_btn_close = R.id.activity_ad_splash_default_btn_close;
    public static final int activity_ad_splash_default_image = R.id.activity_ad_splash_default_image;
    public static final int activity_ad_splash_default_root = R.id.activity_ad_splash_default_root;
    public static final int activity_ad_splash_footerbanner_banner = R.id.activity_ad_splash_footerbanner_banner;
    public static final int activity_ad_splash_footerbanner_btn_action = R.id.activity_ad_splash_footerbanner_btn_action;
    public static final int activity_ad_splash_footerbanner_btn_close = R.id.activity_ad_splash_footerbanner_btn_close;
    public static final int activity_ad_splash_footerbanner_btn_dismiss = R.id.activity_ad_splash_footerbanner_btn_dismiss;
    public static final int activity_ad_splash_footerbanner_image = R.id.activity_ad_splash_footerbanner_image;
    public static final int activity_ad_splash_footerbanner_root = R.id.activity_ad_splash_footerbanner_root;
    public static final int activity_chooser_view_content = 2131689560;
    public static final int alertTitle = 2131689572;
    public static final int always = 2131689529;
    public static final int beginning = 2131689524;
    public static final int buttonPanel = 2131689567;
    public static final int cancel_action = 2131689771;
    public static final int checkbox = 2131689581;
    public static final int chronometer = 2131689791;
    public static final int collapseActionView = 2131689530;
    public static final int contentPanel = 2131689573;
    public static final int custom = 2131689579;
    public static final int customPanel = 2131689578;
    public static final int decor_content_parent = 2131689587;
    public static final int default_activity_button = 2131689563;
    public static final int disableHome = 2131689508;
    public static final int edit_query = 2131689591;
    public static final int end = 2131689525;
    public static final int end_padder = 2131689796;
    public static final int expand_activities_button = 2131689561;
    public static final int expanded_menu = 2131689580;
    public static final int home = 2131689478;
    public static final int homeAsUp = 2131689509;
    public static final int icon = 2131689565;
    public static final int ifRoom = 2131689531;
    public static final int image = 2131689562;
    public static final int info = 2131689795;
    public static final int line1 = 2131689789;
    public static final int line3 = 2131689793;
    public static final int listMode = 2131689505;
    public static final int list_item = 2131689564;
    public static final int media_actions = 2131689787;
    public static final int middle = 2131689526;
    public static final int multiply = 2131689515;
    public static final int never = 2131689532;
    public static final int none = 2131689510;
    public static final int normal = 2131689506;
    public static final int parentPanel = 2131689569;
    public static final int progress_circular = 2131689497;
    public static final int progress_horizontal = 2131689498;
    public static final int radio = 2131689583;
    public static final int screen = 2131689516;
    public static final int scrollIndicatorDown = 2131689577;
    public static final int scrollIndicatorUp = 2131689574;
    public static final int scrollView = 2131689575;
    public static final int search_badge = 2131689593;
    public static final int search_bar = 2131689592;
    public static final int search_button = 2131689594;
    public static final int search_close_btn = 2131689599;
    public static final int search_edit_frame = 2131689595;
    public static final int search_go_btn = 2131689601;
    public static final int search_mag_icon = 2131689596;
    public static final int search_plate = 2131689597;
    public static final int search_src_text = 2131689598;
    public static final int search_voice_btn = 2131689602;
    public static final int select_dialog_listview = 2131689603;
    public static final int shortcut = 2131689582;
    public static final int showCustom = 2131689511;
    public static final int showHome = 2131689512;
    public static final int showTitle = 2131689513;
    public static final int spacer = 2131689568;
    public static final int split_action_bar = 2131689502;
    public static final int src_atop = 2131689517;
    public static final int src_in = 2131689518;
    public static final int src_over = 2131689519;
    public static final int status_bar_latest_event_content = 2131689786;
    public static final int submit_area = 2131689600;
    public static final int tabMode = 2131689507;
    public static final int text = 2131689794;
    public static final int text2 = 2131689792;
    public static final int textSpacerNoButtons = 2131689576;
    public static final int time = 2131689790;
    public static final int title = 2131689566;
    public static final int title_template = 2131689571;
    public static final int topPanel = 2131689570;
    public static final int up = 2131689504;
    public static final int useLogo = 2131689514;
    public static final int withText = 2131689533;
    public static final int wrap_content = 2131689541;
}
