package com.umeng.message.push;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int umeng_union_close = 0x7f080326;
        public static final int umeng_union_close2 = 0x7f080327;
        public static final int umeng_union_floating_admark = 0x7f080328;
        public static final int umeng_union_floating_close = 0x7f080329;
        public static final int umeng_union_mark = 0x7f08032a;
        public static final int umeng_union_mark2 = 0x7f08032b;

        private drawable() {
        }
    }

    public static final class id {
        public static final int notification_bar_image = 0x7f090337;
        public static final int u_push_notification_banner_image = 0x7f09073b;
        public static final int u_push_notification_content = 0x7f09073c;
        public static final int u_push_notification_icon = 0x7f09073d;
        public static final int u_push_notification_title = 0x7f09073e;
        public static final int u_push_notification_top = 0x7f09073f;
        public static final int umeng_ad_close = 0x7f090740;
        public static final int umeng_ad_floataction_layout = 0x7f090741;
        public static final int umeng_ad_img = 0x7f090742;
        public static final int umeng_ad_mark = 0x7f090743;

        private id() {
        }
    }

    public static final class layout {
        public static final int umeng_floataction_layout = 0x7f0b02a5;
        public static final int upush_bar_image_notification = 0x7f0b02a9;
        public static final int upush_notification_banner = 0x7f0b02aa;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f0052;

        private string() {
        }
    }
}
