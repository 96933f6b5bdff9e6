package com.talvozo.mtwo;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050018;
        public static final int contents_text=0x7f050000;
        public static final int encode_view=0x7f050001;
        public static final int help_button_view=0x7f050002;
        public static final int help_view=0x7f050003;
        public static final int possible_result_points=0x7f050004;
        public static final int result_image_border=0x7f050005;
        public static final int result_minor_text=0x7f050006;
        public static final int result_points=0x7f050007;
        public static final int result_text=0x7f050008;
        public static final int result_view=0x7f050009;
        public static final int sbc_header_text=0x7f05000a;
        public static final int sbc_header_view=0x7f05000b;
        public static final int sbc_layout_view=0x7f05000d;
        public static final int sbc_list_item=0x7f05000c;
        public static final int sbc_page_number_text=0x7f05000e;
        public static final int sbc_snippet_text=0x7f05000f;
        public static final int share_text=0x7f050010;
        public static final int share_view=0x7f050011;
        public static final int status_text=0x7f050013;
        public static final int status_view=0x7f050012;
        public static final int transparent=0x7f050014;
        public static final int viewfinder_frame=0x7f050015;
        public static final int viewfinder_laser=0x7f050016;
        public static final int viewfinder_mask=0x7f050017;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int close1=0x7f020000;
        public static final int default_image=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int logo=0x7f020003;
        public static final int mp3_cd=0x7f020004;
        public static final int progress_color_horizontal=0x7f020005;
        public static final int shake=0x7f020006;
        public static final int shake_logo_down=0x7f020007;
        public static final int shake_logo_up=0x7f020008;
        public static final int shakehideimg_man=0x7f020009;
    }
    public static final class id {
        public static final int about=0x7f07001f;
        public static final int action_settings=0x7f07002e;
        public static final int auto_focus=0x7f070000;
        public static final int back=0x7f070017;
        public static final int backBtn=0x7f070023;
        public static final int button1=0x7f07000d;
        public static final int button2=0x7f07000e;
        public static final int decode=0x7f070001;
        public static final int decode_failed=0x7f070002;
        public static final int decode_succeeded=0x7f070003;
        public static final int encode_failed=0x7f070004;
        public static final int encode_succeeded=0x7f070005;
        public static final int exit=0x7f07001e;
        public static final int imageClose=0x7f07002d;
        public static final int imageView=0x7f070021;
        public static final int imageView1=0x7f070027;
        public static final int imageView2=0x7f070028;
        public static final int imageView3=0x7f070029;
        public static final int imageView4=0x7f07002a;
        public static final int launch_product_query=0x7f070006;
        public static final int linearLayout1=0x7f07000f;
        public static final int linearLayout2=0x7f07000c;
        public static final int myVideo=0x7f070024;
        public static final int pause=0x7f070015;
        public static final int preview_view=0x7f070018;
        public static final int progressBar1=0x7f07002b;
        public static final int progress_bar=0x7f070012;
        public static final int quit=0x7f070007;
        public static final int restart=0x7f070016;
        public static final int restart_preview=0x7f070008;
        public static final int retry=0x7f07001d;
        public static final int return_scan_result=0x7f070009;
        public static final int search_book_contents_failed=0x7f07000a;
        public static final int search_book_contents_succeeded=0x7f07000b;
        public static final int set_internet=0x7f07001c;
        public static final int shakeImgDown=0x7f070011;
        public static final int shakeImgUp=0x7f070010;
        public static final int start=0x7f070014;
        public static final int status_view=0x7f07001b;
        public static final int takeonBtn=0x7f070022;
        public static final int timepos=0x7f070013;
        public static final int txtResult=0x7f07001a;
        public static final int txt_content=0x7f070020;
        public static final int txt_result=0x7f070025;
        public static final int viewfinder_view=0x7f070019;
        public static final int web_view=0x7f070026;
        public static final int weibo=0x7f07002c;
    }
    public static final class layout {
        public static final int activity_sensor=0x7f030000;
        public static final int audio=0x7f030001;
        public static final int capture=0x7f030002;
        public static final int internet_error=0x7f030003;
        public static final int main=0x7f030004;
        public static final int menu=0x7f030005;
        public static final int read=0x7f030006;
        public static final int take_camera=0x7f030007;
        public static final int test=0x7f030008;
        public static final int video=0x7f030009;
        public static final int voice=0x7f03000a;
        public static final int webview=0x7f03000b;
        public static final int webview2=0x7f03000c;
        public static final int weibo=0x7f03000d;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
        public static final int shake=0x7f040001;
        public static final int system=0x7f040002;
    }
    public static final class string {
        public static final int MP3=0x7f08000e;
        public static final int action_settings=0x7f080016;
        public static final int app_id=0x7f080014;
        public static final int app_name=0x7f080000;
        public static final int back=0x7f08000d;
        public static final int exit=0x7f080005;
        public static final int information=0x7f080008;
        public static final int initIntent=0x7f080001;
        public static final int not_conn=0x7f080006;
        public static final int pause=0x7f08000b;
        public static final int photograph=0x7f080011;
        public static final int photograph_title=0x7f08000f;
        public static final int pic=0x7f080015;
        public static final int pic_show=0x7f080010;
        public static final int restart=0x7f08000c;
        public static final int retry=0x7f080004;
        public static final int server_error=0x7f080003;
        public static final int set_internet=0x7f080007;
        public static final int shake=0x7f080017;
        public static final int start=0x7f08000a;
        public static final int test_btn1=0x7f080012;
        public static final int test_btn2=0x7f080013;
        public static final int tips=0x7f080009;
        public static final int wait=0x7f080002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
}
