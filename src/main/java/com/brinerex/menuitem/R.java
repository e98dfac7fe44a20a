package com.brinerex.menuitem;

public final class R {
    public static final class dimen {
        public static final int refresh_menu_item_progress_indeterminate_size=0x7f0c0121;

        public static final int refresh_menu_item_size=0x7f0c0122;
    }

    public static final class drawable {
        public static final int ic_action_refresh=0x7f02022a;

        public static final int ic_action_refresh_holo_dark=0x7f02022c;

        public static final int ic_action_refresh_holo_light=0x7f02022d;
    }

    public static final class id {
        public static final int action_refresh=0x7f1203a1;
    }

    public static final class layout {
        public static final int menu_item_action_refresh=0x7f0400ae;
    }

    public static final class menu {
        public static final int refresh_menu_holo_dark=0x7f130006;

        public static final int refresh_menu_holo_light=0x7f130007;
    }

    public static final class string {
        public static final int app_name=0x7f0a00d9;

        public static final int refresh=0x7f0a015f;
    }
}
