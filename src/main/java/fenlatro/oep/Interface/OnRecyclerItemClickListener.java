package fenlatro.oep.Interface;

import android.view.View;

import java.util.HashMap;

/**
 * RecyclerView 列表的点击回调：整行点击，以及行内按钮的点击
 */
public interface OnRecyclerItemClickListener {

    /**
     * 点击了第 position 行
     */
    void onItemClick(View view, int position);

    /**
     * 点击了第 position 行里的按钮
     */
    void butClick(View view, int position);

    /**
     * 点击了第 position 行里的按钮，item 为该行的数据
     */
    void butClick(HashMap<String, Object> item, View view, int position);
}
