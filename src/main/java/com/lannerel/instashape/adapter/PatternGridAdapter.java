/*
 * Binds a list of PatternItem entries to grid cells, putting each entry's thumbnail into an
 * ImageView inflated from one layout.
 */
package com.lannerel.instashape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lannerel.instashape.model.PatternItem;

import java.util.List;

/**
 * Fills one grid cell layout, an ImageView, with each item's thumbnail.
 */
public class PatternGridAdapter extends ArrayAdapter<PatternItem> {
    /**
     * The layout id used for new cells. The same id goes to ArrayAdapter, but getView is
     * overridden, so this copy is the one that inflates.
     */
    private final int layout;

    public PatternGridAdapter(Context context, int layout, List<PatternItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one; otherwise the layout is inflated
        // without attaching it. The cast throws ClassCastException unless the layout's root is an
        // ImageView.
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        cell.setImageBitmap(getItem(position).getBitmap());
        return cell;
    }
}
