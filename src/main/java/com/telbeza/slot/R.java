package com.telbeza.slot;

public final class R {
    public static final class array {
        public static final int leaderboards=0x7f090001;
        public static final int tracks=0x7f090000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int actionbar_background=0x7f050001;
        public static final int actionbar_separator=0x7f050002;
        public static final int actionbar_text=0x7f050003;
        public static final int background=0x7f050005;
        public static final int foreground=0x7f050004;
        public static final int of_transparent=0x7f050000;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f080000;
        public static final int text_size_large=0x7f080003;
        public static final int text_size_medium=0x7f080002;
        public static final int text_size_small=0x7f080001;
    }
    public static final class drawable {
        public static final int actionbar_back=0x7f020000;
        public static final int actionbar_background=0x7f020001;
        public static final int actionbar_button=0x7f020002;
        public static final int actionbar_camera=0x7f020003;
        public static final int actionbar_separator=0x7f020004;
        public static final int background_list=0x7f020005;
        public static final int btn_bg_pressed=0x7f020006;
        public static final int btn_bg_selected=0x7f020007;
        public static final int f1=0x7f020008;
        public static final int f1_blue=0x7f020009;
        public static final int floor=0x7f02000a;
        public static final int frame_layout_shape=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int leaderboard=0x7f02000d;
        public static final int leaderboard_default=0x7f02000e;
        public static final int leaderboard_selected=0x7f02000f;
        public static final int light_green=0x7f020010;
        public static final int light_off=0x7f020011;
        public static final int light_red=0x7f020012;
        public static final int menu=0x7f020013;
        public static final int of_achievement_icon_frame=0x7f020014;
        public static final int of_achievement_icon_locked=0x7f020015;
        public static final int of_achievement_icon_unlocked=0x7f020016;
        public static final int of_achievement_notification_bkg=0x7f020017;
        public static final int of_achievement_notification_locked=0x7f020018;
        public static final int of_feint_points_white=0x7f020019;
        public static final int of_icon_dashboard_exit=0x7f02001a;
        public static final int of_icon_dashboard_home=0x7f02001b;
        public static final int of_icon_dashboard_settings=0x7f02001c;
        public static final int of_icon_highscore_notification=0x7f02001d;
        public static final int of_ll_logo=0x7f02001e;
        public static final int of_native_loader=0x7f02001f;
        public static final int of_native_loader_frame=0x7f020020;
        public static final int of_native_loader_leaf=0x7f020021;
        public static final int of_native_loader_progress=0x7f020022;
        public static final int of_native_loader_progress_01=0x7f020023;
        public static final int of_native_loader_progress_02=0x7f020024;
        public static final int of_native_loader_progress_03=0x7f020025;
        public static final int of_native_loader_progress_04=0x7f020026;
        public static final int of_native_loader_progress_05=0x7f020027;
        public static final int of_native_loader_progress_06=0x7f020028;
        public static final int of_native_loader_progress_07=0x7f020029;
        public static final int of_native_loader_progress_08=0x7f02002a;
        public static final int of_native_loader_progress_09=0x7f02002b;
        public static final int of_native_loader_progress_10=0x7f02002c;
        public static final int of_native_loader_progress_11=0x7f02002d;
        public static final int of_native_loader_progress_12=0x7f02002e;
        public static final int of_notification_bkg=0x7f02002f;
        public static final int preferences=0x7f020030;
        public static final int screen_elements=0x7f020031;
        public static final int track=0x7f020032;
        public static final int wall=0x7f020033;
    }
    public static final class id {
        public static final int Lap=0x7f0b0017;
        public static final int Name=0x7f0b001e;
        public static final int Position=0x7f0b0018;
        public static final int Result=0x7f0b0004;
        public static final int Time=0x7f0b0019;
        public static final int Title=0x7f0b0002;
        public static final int TotalTime=0x7f0b0005;
        public static final int adView=0x7f0b0001;
        public static final int exit_feint=0x7f0b0021;
        public static final int frameLayout=0x7f0b0010;
        public static final int home=0x7f0b001f;
        public static final int levelRadioButtonEasy=0x7f0b001b;
        public static final int levelRadioButtonHard=0x7f0b001d;
        public static final int levelRadioButtonMedium=0x7f0b001c;
        public static final int levelRadioGroup=0x7f0b001a;
        public static final int linearLayout1=0x7f0b0003;
        public static final int mainlayout=0x7f0b0000;
        public static final int nested_window_root=0x7f0b000f;
        public static final int of_achievement_icon=0x7f0b0008;
        public static final int of_achievement_icon_frame=0x7f0b0009;
        public static final int of_achievement_notification=0x7f0b0007;
        public static final int of_achievement_progress_icon=0x7f0b000d;
        public static final int of_achievement_score=0x7f0b000b;
        public static final int of_achievement_score_icon=0x7f0b000c;
        public static final int of_achievement_text=0x7f0b000a;
        public static final int of_icon=0x7f0b0013;
        public static final int of_ll_logo_image=0x7f0b0012;
        public static final int of_text=0x7f0b0014;
        public static final int of_text1=0x7f0b0015;
        public static final int of_text2=0x7f0b0016;
        public static final int progress=0x7f0b000e;
        public static final int root=0x7f0b0006;
        public static final int settings=0x7f0b0020;
        public static final int web_view=0x7f0b0011;
    }
    public static final class layout {
        public static final int finish=0x7f030000;
        public static final int intro=0x7f030001;
        public static final int of_achievement_notification=0x7f030002;
        public static final int of_native_loader=0x7f030003;
        public static final int of_nested_window=0x7f030004;
        public static final int of_simple_notification=0x7f030005;
        public static final int of_two_line_notification=0x7f030006;
        public static final int preferences=0x7f030007;
        public static final int race=0x7f030008;
        public static final int select_circuit=0x7f030009;
        public static final int track_adapter=0x7f03000a;
    }
    public static final class menu {
        public static final int of_dashboard=0x7f0a0000;
    }
    public static final class raw {
        public static final int beep1=0x7f040000;
        public static final int f1=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f06002c;
        public static final int error_logged_in=0x7f06003a;
        public static final int error_network=0x7f060039;
        public static final int finish=0x7f060033;
        public static final int lap_times=0x7f060035;
        public static final int leaderboard=0x7f060036;
        public static final int level_easy=0x7f060030;
        public static final int level_hard=0x7f060032;
        public static final int level_medium=0x7f060031;
        public static final int loading=0x7f06003b;
        public static final int lose=0x7f060038;
        public static final int of_achievement_load_null=0x7f060008;
        public static final int of_achievement_unlock_null=0x7f060007;
        public static final int of_achievement_unlocked=0x7f060018;
        public static final int of_banned_dialog=0x7f060025;
        public static final int of_bitmap_decode_error=0x7f06001a;
        public static final int of_cancel=0x7f060014;
        public static final int of_cant_compress_blob=0x7f060016;
        public static final int of_crash_report_query=0x7f060022;
        public static final int of_device=0x7f06000f;
        public static final int of_error_parsing_error_message=0x7f06001c;
        public static final int of_exit_feint=0x7f060027;
        public static final int of_file_not_found=0x7f06001b;
        public static final int of_home=0x7f060024;
        public static final int of_id_cannot_be_null=0x7f060002;
        public static final int of_io_exception_on_download=0x7f060015;
        public static final int of_ioexception_reading_body=0x7f06001e;
        public static final int of_key_cannot_be_null=0x7f060000;
        public static final int of_loading_feint=0x7f060010;
        public static final int of_low_memory_profile_pic=0x7f06000a;
        public static final int of_malformed_request_error=0x7f06002b;
        public static final int of_name_cannot_be_null=0x7f060003;
        public static final int of_no=0x7f060011;
        public static final int of_no_blob=0x7f060017;
        public static final int of_no_video=0x7f060023;
        public static final int of_nodisk=0x7f06000c;
        public static final int of_now_logged_in_as_format=0x7f060020;
        public static final int of_null_icon_url=0x7f060006;
        public static final int of_offline_notification=0x7f060028;
        public static final int of_offline_notification_line2=0x7f060029;
        public static final int of_ok=0x7f060013;
        public static final int of_operation_not_permitted_due_to_parental_controls=0x7f06000d;
        public static final int of_profile_pic_changed=0x7f060021;
        public static final int of_profile_picture_download_failed=0x7f06000b;
        public static final int of_profile_url_null=0x7f060009;
        public static final int of_score_submitted_notification=0x7f06002a;
        public static final int of_sdcard=0x7f06000e;
        public static final int of_secret_cannot_be_null=0x7f060001;
        public static final int of_server_error_code_format=0x7f06001d;
        public static final int of_settings=0x7f060026;
        public static final int of_switched_accounts=0x7f06001f;
        public static final int of_timeout=0x7f060019;
        public static final int of_unexpected_response_format=0x7f060004;
        public static final int of_unknown_server_error=0x7f060005;
        public static final int of_yes=0x7f060012;
        public static final int opponent_level=0x7f06002f;
        public static final int preferences_room=0x7f06003e;
        public static final int preferences_room_summary=0x7f06003f;
        public static final int preferences_sound=0x7f06003c;
        public static final int preferences_sound_summary=0x7f06003d;
        public static final int race=0x7f06002d;
        public static final int select_circuit=0x7f06002e;
        public static final int result=0x7f060034;
        public static final int win=0x7f060037;
    }
    public static final class style {
        public static final int ActionBar=0x7f070002;
        public static final int ActionBarAction=0x7f070003;
        public static final int ActionBarSeparator=0x7f070004;
        public static final int ActionBarText=0x7f070005;
        public static final int ActionBarText2=0x7f070006;
        public static final int DashBoardAction=0x7f070009;
        public static final int DashBoardActionWrap=0x7f070008;
        public static final int MessageText=0x7f070007;
        public static final int OFLoading=0x7f070000;
        public static final int OFNestedWindow=0x7f070001;
    }
}
