package com.obbelix.tysx.mistakenote;

import com.obbelix.tysx.mistake_note.R;

/** The view ids that the guide and login screens look up. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final class Id {
        public static final int vp = R.id.vp;
        public static final int dot1 = R.id.dot1;
        public static final int dot2 = R.id.dot2;
        public static final int dot3 = R.id.dot3;
        public static final int dot4 = R.id.dot4;
        public static final int dot5 = R.id.dot5;
        public static final int back_iv = R.id.back_iv;
        public static final int goto_no_pass_login = R.id.goto_no_pass_login;
        public static final int login_sms_get_code_btn = R.id.login_sms_get_code_btn;
        public static final int telphone_et = R.id.telphone_et;

        private Id() {
        }
    }
}
