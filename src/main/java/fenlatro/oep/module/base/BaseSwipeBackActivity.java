package fenlatro.oep.module.base;

/**
 * 可右滑返回的界面基类；滑动返回交给系统的返回手势
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {
}
