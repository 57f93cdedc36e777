/*
 * Shows a list screen with a toolbar whose up button is enabled and a RecyclerView backed by
 * EventAdapter. onCreate binds the views, sets the title text, and fills the list with six
 * OACase_MM_FileCirculation objects made by the default constructor, so the rows come from local
 * entities with no fields set rather than from any request.
 */
package fenlatro.oep.module.oa.oaEvent;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.adapter.EventAdapter;
import fenlatro.oep.entity.OACase_MM_FileCirculation;
import fenlatro.oep.module.base.BaseActivity;

public class MyEventActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private EventAdapter mAdapter;
    /**
     * Handed to EventAdapter and filled once in onCreate.
     */
    ArrayList<OACase_MM_FileCirculation> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event);
        x.view().inject(this);
        tv_title.setText("我的事务");
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);

        // Adds exactly six default-constructed entries, so the adapter always sees six items.
        for (int i = 0; i < 6; i++) {
            OACase_MM_FileCirculation event = new OACase_MM_FileCirculation();
            list.add(event);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new EventAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }
}
