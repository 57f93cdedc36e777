package fenlatro.oep.module.oa.oaEmail;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 邮件列表（待实现）
 */
public class EmailListActivity extends BaseActivity {

    /**
     * 一封邮件
     */
    public static class Bean {
        private String Subject; //主题

        public String getSubject() {
            return Subject;
        }
    }
}
