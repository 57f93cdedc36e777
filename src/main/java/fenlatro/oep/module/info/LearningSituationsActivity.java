/*
 * Shows the learning situation as two swipeable tabs, finished courses and unfinished courses, by
 * linking a ViewPager to a TabLayout. Subclasses can override pages to change the tabs. The
 * insertion order of the map gives the tab order, and its keys are the titles.
 */
package fenlatro.oep.module.info;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.LinkedHashMap;

import fenlatro.oep.R;
import fenlatro.oep.adapter.FragmentAdapter;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.course.finishCourse.Student_FinishCourseFragment;
import fenlatro.oep.module.oep.course.finishCourse.Student_UnFinishCourseFragment;

/**
 * 学习情况：已修课程、未修课程两个标签页
 */
public class LearningSituationsActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_situations);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        setTitle(R.string.main_learning_situations);
        // The up arrow is handled by the base onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages()));
        // This must come after setAdapter, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 各标签页，按标题
     */
    protected LinkedHashMap<String, Fragment> pages() {
        // LinkedHashMap keeps insertion order, so 已修课程 is the first tab. A duplicate title would
        // replace the earlier page.
        LinkedHashMap<String, Fragment> pages = new LinkedHashMap<>();
        pages.put("已修课程", new Student_FinishCourseFragment());
        pages.put("未修课程", new Student_UnFinishCourseFragment());
        return pages;
    }
}
