package fm.jiecao.jcvideoplayer_lib;

public final class R {
    public static final class drawable {
        public static final int jc_back=0x7f020312;

        public static final int jc_click_error_selector=0x7f020313;

        public static final int jc_click_pause_selector=0x7f020314;

        public static final int jc_click_play_selector=0x7f020315;

        public static final int jc_enlarge=0x7f020316;

        public static final int jc_error_normal=0x7f020317;

        public static final int jc_error_pressed=0x7f020318;

        public static final int jc_loading=0x7f020319;

        public static final int jc_loading_bg=0x7f02031a;

        public static final int jc_pause_normal=0x7f02031b;

        public static final int jc_pause_pressed=0x7f02031c;

        public static final int jc_play_normal=0x7f02031d;

        public static final int jc_play_pressed=0x7f02031e;

        public static final int jc_progress=0x7f02031f;

        public static final int jc_seek_progress=0x7f020320;

        public static final int jc_seek_thumb=0x7f020321;

        public static final int jc_seek_thumb_normal=0x7f020322;

        public static final int jc_seek_thumb_pressed=0x7f020323;

        public static final int jc_shrink=0x7f020324;

        public static final int jc_title_bg=0x7f020325;
    }

    public static final class id {
        public static final int back=0x7f1202d2;

        public static final int bottom_progressbar=0x7f1202d1;

        public static final int cover=0x7f1202cf;

        public static final int current=0x7f1202ca;

        public static final int fullscreen=0x7f1202cd;

        public static final int jcvideoplayer=0x7f1202c7;

        public static final int layout_bottom=0x7f1202c9;

        public static final int layout_top=0x7f1202ce;

        public static final int loading=0x7f1201dc;

        public static final int progress=0x7f1202cb;

        public static final int start=0x7f120054;

        public static final int surface_container=0x7f1202c8;

        public static final int thumb=0x7f1202d0;

        public static final int title=0x7f1200c5;

        public static final int total=0x7f1202cc;
    }

    public static final class layout {
        public static final int jc_activity_fullscreen=0x7f04009e;

        public static final int jc_layout_base=0x7f04009f;

        public static final int jc_layout_standard=0x7f0400a0;
    }

    public static final class string {
        public static final int app_name=0x7f0a00d9;
    }
}
