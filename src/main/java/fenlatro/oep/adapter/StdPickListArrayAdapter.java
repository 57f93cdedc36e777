/*
 * Shows StdPickListVirtual entries one row per item by inflating the layout given to the
 * constructor and writing each entry's display name into its tv_item TextView.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.StdPickListVirtual;

public class StdPickListArrayAdapter extends ArrayAdapter<StdPickListVirtual> {
    private int mResourceId;  //每一项Item的布局ID
    private Context mContext;

    public StdPickListArrayAdapter(Context context, int textViewResourceId,
                                   List<StdPickListVirtual> objects) {
        super(context, textViewResourceId, objects);
        mResourceId = textViewResourceId;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StdPickListVirtual obj = getItem(position);
        LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);
        // A new row is inflated on each call and convertView is not used; with a null root, the
        // layout's own root layout params are not applied against parent.
        View view = layoutInflater.inflate(mResourceId,null);
        TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
        // The layout must contain a TextView with id tv_item, or findViewById returns null and
        // this call throws.
        tv_item.setText(obj.getDisplayName());
        return view;
    }
}
