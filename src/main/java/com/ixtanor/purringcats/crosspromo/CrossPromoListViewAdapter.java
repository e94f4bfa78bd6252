package com.ixtanor.purringcats.crosspromo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanor.purringcats.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per promoted app: its icon and its title. The icon is the local drawable when the item
 * names one, otherwise the icon url loaded by the ImageLoader that CrossPromoLogic sets up.
 */
public class CrossPromoListViewAdapter extends ArrayAdapter<CrossPromoItem> {
    private final int layout;

    public CrossPromoListViewAdapter(Context context, int layout, List<CrossPromoItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        CrossPromoItem item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.title);

        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        // A recycled row may still be loading the icon url of the item it showed before.
        ImageLoader.getInstance().cancelDisplayTask(icon);
        if (item.ico_local > 0) {
            icon.setImageResource(item.ico_local);
        } else {
            ImageLoader.getInstance().displayImage(item.ico_url, icon);
        }
        return row;
    }
}
