/*
 * Holds int constants under R2.id for code to name ids by. Each is a compile-time constant, so
 * Java inlines the value into every class that uses it, and any change needs those classes
 * rebuilt. They also work wherever a constant expression is required, such as a case label or an
 * annotation value. The 273 names, sorted by code point, are numbered consecutively from
 * 0x7f080000 to 0x7f080110, with no value repeated. The first block holds 235 of them in that
 * order with holes, and the last block holds the 38 that fill exactly those holes.
 */
package com.welvorix.recharge;

/**
 * Only groups the nested id class and keeps no state.
 */
public final class R2 {

    /**
     * Every value from 0x7f080000 through 0x7f080110 is already taken, so copying a neighbour's
     * number when adding an entry creates a duplicate.
     */
    public static final class id {
        //@formatter:off
        public static final int BaseQuickAdapter_databinding_support = 0x7f080000;
        /**
         * With the entry above, these hold 0x7f080000 to 0x7f080003. 0x7f080004 belongs to
         * aboutImageView in the last block, because "about" sorts before "action0".
         */
        public static final int BaseQuickAdapter_dragging_support = 0x7f080001;
        public static final int BaseQuickAdapter_swiping_support = 0x7f080002;
        public static final int BaseQuickAdapter_viewholder_support = 0x7f080003;

        public static final int action0 = 0x7f080005;
        public static final int action_bar = 0x7f080006;
        public static final int action_bar_activity_content = 0x7f080007;
        public static final int action_bar_container = 0x7f080008;
        public static final int action_bar_root = 0x7f080009;
        public static final int action_bar_spinner = 0x7f08000A;
        public static final int action_bar_subtitle = 0x7f08000B;
        public static final int action_bar_title = 0x7f08000C;
        public static final int action_container = 0x7f08000D;
        public static final int action_context_bar = 0x7f08000E;
        public static final int action_divider = 0x7f08000F;
        public static final int action_image = 0x7f080010;
        public static final int action_menu_divider = 0x7f080011;
        public static final int action_menu_presenter = 0x7f080012;
        public static final int action_mode_bar = 0x7f080013;
        public static final int action_mode_bar_stub = 0x7f080014;
        public static final int action_mode_close_button = 0x7f080015;
        public static final int action_text = 0x7f080016;
        public static final int actions = 0x7f080017;
        public static final int activity_chooser_view_content = 0x7f080018;
        /**
         * 0x7f080019 is skipped between activity_chooser_view_content and add, and
         * actualMoneyTextView holds it, since "actu" sorts between "acti" and "add".
         */
        public static final int add = 0x7f08001A;
        public static final int alertTitle = 0x7f08001B;
        public static final int all = 0x7f08001C;
        public static final int always = 0x7f08001D;
        public static final int auto = 0x7f08001E;
        public static final int backImageView = 0x7f08001F;
        public static final int basic = 0x7f080020;
        public static final int beginning = 0x7f080021;
        /**
         * 0x7f080022 between beginning and both is bindTextView's.
         */
        public static final int both = 0x7f080023;
        public static final int bottom = 0x7f080024;
        public static final int buttonPanel = 0x7f080025;
        public static final int cancel_action = 0x7f080026;
        public static final int center = 0x7f080027;
        public static final int center_horizontal = 0x7f080028;
        public static final int center_vertical = 0x7f080029;
        public static final int chains = 0x7f08002A;
        public static final int checkbox = 0x7f08002B;
        public static final int chronometer = 0x7f08002C;
        public static final int circular = 0x7f08002D;
        /**
         * 0x7f08002E is clearImageView's, which sorts between circular and clip_horizontal.
         */
        public static final int clip_horizontal = 0x7f08002F;
        public static final int clip_vertical = 0x7f080030;
        public static final int closeImageView = 0x7f080031;
        public static final int collapseActionView = 0x7f080032;
        /**
         * 0x7f080033 to 0x7f080035 are contentCardView, contentEditText and contentListView, which
         * sort before contentPanel.
         */
        public static final int contentPanel = 0x7f080036;
        public static final int contentTextView = 0x7f080037;
        /**
         * 0x7f080038 is copyTextView's.
         */
        public static final int custom = 0x7f080039;
        public static final int customPanel = 0x7f08003A;
        public static final int dataEmptyLayout = 0x7f08003B;
        public static final int decor_content_parent = 0x7f08003C;
        public static final int default_activity_button = 0x7f08003D;
        public static final int design_bottom_sheet = 0x7f08003E;
        public static final int design_menu_item_action_area = 0x7f08003F;
        public static final int design_menu_item_action_area_stub = 0x7f080040;
        public static final int design_menu_item_text = 0x7f080041;
        public static final int design_navigation_view = 0x7f080042;
        /**
         * 0x7f080043 is deviceIdTextView's, which sorts between design_navigation_view and
         * disableHome.
         */
        public static final int disableHome = 0x7f080044;
        public static final int dynamic = 0x7f080045;
        public static final int edit_query = 0x7f080046;
        public static final int end = 0x7f080047;
        public static final int end_padder = 0x7f080048;
        public static final int enterAlways = 0x7f080049;
        public static final int enterAlwaysCollapsed = 0x7f08004A;
        public static final int exitUntilCollapsed = 0x7f08004B;
        public static final int expand_activities_button = 0x7f08004C;
        public static final int expanded_menu = 0x7f08004D;
        /**
         * The run resumes at 0x7f080051 because explainTextView, feedbackGroupTextView and
         * feedbackLayout take 0x7f08004E to 0x7f080050.
         */
        public static final int fill = 0x7f080051;
        public static final int fill_horizontal = 0x7f080052;
        public static final int fill_vertical = 0x7f080053;
        public static final int fixed = 0x7f080054;
        public static final int groupTextView = 0x7f080055;
        public static final int guideline = 0x7f080056;
        public static final int guideline17 = 0x7f080057;
        public static final int home = 0x7f080058;
        public static final int homeAsUp = 0x7f080059;
        public static final int horizontal = 0x7f08005A;
        public static final int icon = 0x7f08005B;
        public static final int icon_group = 0x7f08005C;
        public static final int ifRoom = 0x7f08005D;
        public static final int image = 0x7f08005E;
        public static final int imageView = 0x7f08005F;
        public static final int imageView1 = 0x7f080060;
        public static final int imageView2 = 0x7f080061;
        public static final int imageView3 = 0x7f080062;
        public static final int info = 0x7f080063;
        public static final int item_touch_helper_previous_elevation = 0x7f080064;
        public static final int largeLabel = 0x7f080065;
        public static final int left = 0x7f080066;
        public static final int line1 = 0x7f080067;
        public static final int line3 = 0x7f080068;
        public static final int listMode = 0x7f080069;
        public static final int list_item = 0x7f08006A;
        public static final int loadMore = 0x7f08006B;
        public static final int load_more_load_end_view = 0x7f08006C;
        public static final int load_more_load_fail_view = 0x7f08006D;
        public static final int load_more_loading_view = 0x7f08006E;
        public static final int loading_progress = 0x7f08006F;
        public static final int loading_text = 0x7f080070;
        public static final int loading_tv_message = 0x7f080071;
        public static final int loading_view = 0x7f080072;
        public static final int masked = 0x7f080073;
        public static final int md_buttonDefaultNegative = 0x7f080074;
        public static final int md_buttonDefaultNeutral = 0x7f080075;
        public static final int md_buttonDefaultPositive = 0x7f080076;
        public static final int md_content = 0x7f080077;
        public static final int md_contentListViewFrame = 0x7f080078;
        public static final int md_contentRecyclerView = 0x7f080079;
        public static final int md_contentScrollView = 0x7f08007A;
        public static final int md_control = 0x7f08007B;
        public static final int md_customViewFrame = 0x7f08007C;
        public static final int md_icon = 0x7f08007D;
        public static final int md_label = 0x7f08007E;
        public static final int md_minMax = 0x7f08007F;
        public static final int md_promptCheckbox = 0x7f080080;
        public static final int md_root = 0x7f080081;
        public static final int md_title = 0x7f080082;
        public static final int md_titleFrame = 0x7f080083;
        public static final int media_actions = 0x7f080084;
        public static final int middle = 0x7f080085;
        public static final int mini = 0x7f080086;
        /**
         * 0x7f080087 is moneyTextView's.
         */
        public static final int multiply = 0x7f080088;
        public static final int navigation_header_container = 0x7f080089;
        public static final int never = 0x7f08008A;
        public static final int none = 0x7f08008B;
        public static final int normal = 0x7f08008C;
        public static final int notification_background = 0x7f08008D;
        public static final int notification_main_column = 0x7f08008E;
        public static final int notification_main_column_container = 0x7f08008F;
        public static final int numberTextView = 0x7f080090;
        /**
         * 0x7f080091 is okTextView's.
         */
        public static final int packed = 0x7f080092;
        public static final int parallax = 0x7f080093;
        public static final int parent = 0x7f080094;
        public static final int parentPanel = 0x7f080095;
        public static final int payLayout = 0x7f080096;
        /**
         * payTypeLayout is 0x7f080099 because payMoneyTextView and payTextView, sorting between
         * payLayout and payTypeLayout, hold 0x7f080097 and 0x7f080098.
         */
        public static final int payTypeLayout = 0x7f080099;
        /**
         * 0x7f08009A to 0x7f08009C go to phoneLayout, phoneNumberEditText and phoneTextView, which
         * sort before pin.
         */
        public static final int pin = 0x7f08009D;
        public static final int pingpp_back = 0x7f08009E;
        public static final int pingpp_progressbar = 0x7f08009F;
        public static final int pingpp_title = 0x7f0800A0;
        public static final int pingpp_webView = 0x7f0800A1;
        /**
         * 0x7f0800A2 is powerTextView's.
         */
        public static final int progress_circular = 0x7f0800A3;
        public static final int progress_horizontal = 0x7f0800A4;
        public static final int ptr_classic_header_rotate_view = 0x7f0800A5;
        public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0800A6;
        public static final int ptr_classic_header_rotate_view_header_text = 0x7f0800A7;
        public static final int ptr_classic_header_rotate_view_header_title = 0x7f0800A8;
        public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0800A9;
        public static final int radio = 0x7f0800AA;
        /**
         * 0x7f0800AB and 0x7f0800AC are rateTextView and rechargeImageView, both sorting between
         * radio and rechargeMoneyTextView.
         */
        public static final int rechargeMoneyTextView = 0x7f0800AD;
        /**
         * 0x7f0800AE and 0x7f0800AF are rechargeRecyclerView and recordListView.
         */
        public static final int refresh = 0x7f0800B0;
        /**
         * 0x7f0800B1 is refreshLayout's.
         */
        public static final int right = 0x7f0800B2;
        public static final int right_icon = 0x7f0800B3;
        public static final int right_side = 0x7f0800B4;
        public static final int screen = 0x7f0800B5;
        public static final int scroll = 0x7f0800B6;
        public static final int scrollIndicatorDown = 0x7f0800B7;
        public static final int scrollIndicatorUp = 0x7f0800B8;
        public static final int scrollView = 0x7f0800B9;
        public static final int scrollable = 0x7f0800BA;
        /**
         * 0x7f0800BB and 0x7f0800BC are searchEditText and searchTextView, since upper-case E and
         * T sort before the underscore in search_badge.
         */
        public static final int search_badge = 0x7f0800BD;
        public static final int search_bar = 0x7f0800BE;
        public static final int search_button = 0x7f0800BF;
        public static final int search_close_btn = 0x7f0800C0;
        public static final int search_edit_frame = 0x7f0800C1;
        public static final int search_go_btn = 0x7f0800C2;
        public static final int search_mag_icon = 0x7f0800C3;
        public static final int search_plate = 0x7f0800C4;
        public static final int search_src_text = 0x7f0800C5;
        public static final int search_voice_btn = 0x7f0800C6;
        public static final int selectTypeLayout = 0x7f0800C7;
        public static final int selectTypeTextView = 0x7f0800C8;
        public static final int select_dialog_listview = 0x7f0800C9;
        public static final int shortcut = 0x7f0800CA;
        public static final int showCustom = 0x7f0800CB;
        public static final int showHome = 0x7f0800CC;
        public static final int showTitle = 0x7f0800CD;
        public static final int smallLabel = 0x7f0800CE;
        public static final int snackbar_action = 0x7f0800CF;
        public static final int snackbar_text = 0x7f0800D0;
        public static final int snap = 0x7f0800D1;
        /**
         * 0x7f0800D2 is sourceTextView's.
         */
        public static final int spacer = 0x7f0800D3;
        public static final int split_action_bar = 0x7f0800D4;
        public static final int spread = 0x7f0800D5;
        public static final int spread_inside = 0x7f0800D6;
        public static final int src_atop = 0x7f0800D7;
        public static final int src_in = 0x7f0800D8;
        public static final int src_over = 0x7f0800D9;
        public static final int start = 0x7f0800DA;
        /**
         * 0x7f0800DB and 0x7f0800DC are statusImageView and statusTextView, which sort before
         * status_bar_latest_event_content for the same underscore reason.
         */
        public static final int status_bar_latest_event_content = 0x7f0800DD;
        public static final int submenuarrow = 0x7f0800DE;
        public static final int submit_area = 0x7f0800DF;
        public static final int swipe_content = 0x7f0800E0;
        public static final int swipe_left = 0x7f0800E1;
        public static final int swipe_right = 0x7f0800E2;
        public static final int tabMode = 0x7f0800E3;
        public static final int temp_imageView1 = 0x7f0800E4;
        public static final int temp_textView1 = 0x7f0800E5;
        public static final int text = 0x7f0800E6;
        public static final int text2 = 0x7f0800E7;
        public static final int textSpacerNoButtons = 0x7f0800E8;
        public static final int textSpacerNoTitle = 0x7f0800E9;
        /**
         * textView5 is 0x7f0800EE because textView1 to textView4 take 0x7f0800EA to 0x7f0800ED.
         */
        public static final int textView5 = 0x7f0800EE;
        public static final int text_input_password_toggle = 0x7f0800EF;
        public static final int textinput_counter = 0x7f0800F0;
        public static final int textinput_error = 0x7f0800F1;
        public static final int time = 0x7f0800F2;
        public static final int timeTextView = 0x7f0800F3;
        /**
         * 0x7f0800F4 is tipsTextView's.
         */
        public static final int title = 0x7f0800F5;
        public static final int titleDividerNoCustom = 0x7f0800F6;
        public static final int titleTextView = 0x7f0800F7;
        public static final int title_template = 0x7f0800F8;
        public static final int titlebarLayout = 0x7f0800F9;
        /**
         * 0x7f0800FA is tongxunluImageView's, which sorts between titlebarLayout and top.
         */
        public static final int top = 0x7f0800FB;
        public static final int topLeftTextView = 0x7f0800FC;
        public static final int topPanel = 0x7f0800FD;
        public static final int topRightTextView = 0x7f0800FE;
        public static final int touch_outside = 0x7f0800FF;
        /**
         * 0x7f080100 is transferTextView's, since "transf" sorts before "transi".
         */
        public static final int transition_current_scene = 0x7f080101;
        public static final int transition_layout_save = 0x7f080102;
        public static final int transition_scene_layoutid_cache = 0x7f080103;
        public static final int tv_load_more_message = 0x7f080104;
        public static final int tv_prompt = 0x7f080105;
        public static final int typeAlipayLayout = 0x7f080106;
        public static final int typeCodeLayout = 0x7f080107;
        public static final int typeWeixinLayout = 0x7f080108;
        public static final int up = 0x7f080109;
        public static final int useLogo = 0x7f08010A;
        public static final int view_offset_helper = 0x7f08010B;
        public static final int visible = 0x7f08010C;
        public static final int withText = 0x7f08010D;
        /**
         * 0x7f08010E is wordsNavigation's, and wrap_content below it is the highest value in the
         * class.
         */
        public static final int wrap = 0x7f08010F;
        public static final int wrap_content = 0x7f080110;
        /**
         * Also in ascending name and value order, from 0x7f080004 to 0x7f08010E. Where an entry
         * sits in the class does not affect lookup by name, but any value added here must be
         * checked against the first block too.
         */
        public static final int aboutImageView = 0x7f080004;
        public static final int actualMoneyTextView = 0x7f080019;
        public static final int bindTextView = 0x7f080022;
        public static final int clearImageView = 0x7f08002E;
        public static final int contentCardView = 0x7f080033;
        public static final int contentEditText = 0x7f080034;
        public static final int contentListView = 0x7f080035;
        public static final int copyTextView = 0x7f080038;
        public static final int deviceIdTextView = 0x7f080043;
        public static final int explainTextView = 0x7f08004E;
        public static final int feedbackGroupTextView = 0x7f08004F;
        public static final int feedbackLayout = 0x7f080050;
        public static final int moneyTextView = 0x7f080087;
        public static final int okTextView = 0x7f080091;
        public static final int payMoneyTextView = 0x7f080097;
        public static final int payTextView = 0x7f080098;
        public static final int phoneLayout = 0x7f08009A;
        public static final int phoneNumberEditText = 0x7f08009B;
        public static final int phoneTextView = 0x7f08009C;
        public static final int powerTextView = 0x7f0800A2;
        public static final int rateTextView = 0x7f0800AB;
        public static final int rechargeImageView = 0x7f0800AC;
        public static final int rechargeRecyclerView = 0x7f0800AE;
        public static final int recordListView = 0x7f0800AF;
        public static final int refreshLayout = 0x7f0800B1;
        public static final int searchEditText = 0x7f0800BB;
        public static final int searchTextView = 0x7f0800BC;
        public static final int sourceTextView = 0x7f0800D2;
        public static final int statusImageView = 0x7f0800DB;
        public static final int statusTextView = 0x7f0800DC;
        public static final int textView1 = 0x7f0800EA;
        public static final int textView2 = 0x7f0800EB;
        public static final int textView3 = 0x7f0800EC;
        public static final int textView4 = 0x7f0800ED;
        public static final int tipsTextView = 0x7f0800F4;
        public static final int tongxunluImageView = 0x7f0800FA;
        public static final int transferTextView = 0x7f080100;
        public static final int wordsNavigation = 0x7f08010E;
        //@formatter:on
    }

}
