/*
 * Lists brands by name and highlights the row at selectedIndex, which starts at -1, so at first no
 * row is highlighted.
 */
package com.media.ricecooker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priretec.remotelib.Brand;

import java.util.ArrayList;

class brandListAdapter extends ArrayAdapter<Brand> {
	private ArrayList<Brand> items;
	int selectedIndex=-1;
    public brandListAdapter(Context context, int textViewResourceId, ArrayList<Brand> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
    }
    /**
     * Redraws the list right away so the highlight moves to idx; an index outside the list clears
     * it.
     */
    public void setSelectedIndex(int idx){
    	selectedIndex = idx;
    	notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listitem_brand, null);
        } 
        Brand brd = items.get(position);
        if (brd != null) {
            TextView tvBrand = (TextView) v.findViewById(R.id.txtbrand);
            tvBrand.setText(brd.name);
        }
        // Rows are recycled, so every unselected row has its background cleared; otherwise a row
        // reused from the old selection would stay highlighted.
        if (v != null && position == selectedIndex) {
        	v.setBackgroundResource(R.drawable.focused);
        }
        else {
        	v.setBackgroundDrawable(null);
        }
        return v;
    }
}
