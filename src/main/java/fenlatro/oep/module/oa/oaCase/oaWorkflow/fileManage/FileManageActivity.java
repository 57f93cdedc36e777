/*
 * Hosts three tabs of local files (documents, video and images) in a ViewPager under a toolbar
 * whose title is set in tv_title. setTabView builds the fragments and binds the tabs to the pager
 * once; each fragment then loads its own list.
 */
package fenlatro.oep.module.oa.oaCase.oaWorkflow.fileManage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.adapter.FragmentAdapter;
import fenlatro.oep.module.base.BaseActivity;

public class FileManageActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tab)
    private TabLayout mTabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    private FragmentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_circulation_tab);
        x.view().inject(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        tv_title.setText("本机文件");
        setTabView();
    }


    private void setTabView() {
        // The pager gets its adapter only once, so a second call does not replace the fragments
        // already shown.
        if (mViewPager.getAdapter() == null) {
            // LinkedHashMap keeps insertion order, so FragmentAdapter gets documents, video and
            // images in that order, while a HashMap could reorder them.
            LinkedHashMap<String, Fragment> fragmentMap = new LinkedHashMap<String, Fragment>() {
                {
                    put("文档", FileManageByTypeFragment.newInstance());
                    put("视频", FileManageVideoFragment.newInstance());
                    put("图片", FileManageImageFragment.newInstance());
                }
            };
            // Fixed mode shares the tab bar width among the three tabs instead of letting it
            // scroll.
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentMap);
            mViewPager.setAdapter(mAdapter);
            // The tabs are filled from the same adapter the pager uses, so the tab order matches
            // the page order.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(mAdapter);
        }
    }

}
