/*
 * Fills each row of the website list with one Website entry's name, address and phone.
 */
package com.media.ricecooker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class WebAdapter extends ArrayAdapter<Website> {
	private ArrayList<Website> items;
	int selectedIndex=-1;
    public WebAdapter(Context context, int textViewResourceId, ArrayList<Website> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Reuses the recycled row when the list passes one in and inflates listitem_webs only when
    	// it is null; a null entry leaves the row's earlier texts in place.
    	View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listitem_webs, null);
        } 
        Website web = items.get(position);
        if (web != null) {
            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
            TextView txtPhone = (TextView) v.findViewById(R.id.txtPhone);

            txtName.setText(web.name);
            txtAddress.setText(web.address);
            txtPhone.setText(web.phone);
        }
        return v;
    }
}
