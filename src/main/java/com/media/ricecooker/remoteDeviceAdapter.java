/*
 * Lists remote devices, each row showing an icon chosen by device type and either the device's own
 * name or its type's label. setSource can swap in another list, and both getCount and getView read
 * that current list instead of the one given to the constructor.
 */
package com.media.ricecooker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretec.remotelib.Util;

import java.util.ArrayList;

class remoteDeviceAdapter extends ArrayAdapter<RemoteDevice> {
	private ArrayList<RemoteDevice> items;
	int selectedIndex=-1;
    public remoteDeviceAdapter(Context context, int textViewResourceId, ArrayList<RemoteDevice> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
    }
    /**
     * Only swaps the list reference; nothing is redrawn until the adapter is notified.
     */
    public void setSource(ArrayList<RemoteDevice> list){
    	items=list;
    }
    @Override
    public int getCount() {
    	return items.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listitem_remote, null);
        } 
        RemoteDevice dev = items.get(position);
        if (dev != null) {
            int rtypeId = -1, iconId = -1;
            // rtype: 0 rice cooker, 1 air conditioner, 2 TV, 3 set-top box
            switch(dev.rtype){
            case 0:
            	iconId = R.drawable.ico_ricecooker;
            	rtypeId = R.string.rtype_ricecooker;
            	break;
            case 1:
            	iconId = R.drawable.ico_aircon;
            	rtypeId = R.string.rtype_aircon;
            	break;
            case 2:
            	iconId = R.drawable.ico_tv;
            	rtypeId = R.string.rtype_tv;
            	break;
            case 3:
            	iconId = R.drawable.ico_settop;
            	rtypeId = R.string.rtype_settop;
            	break;
            }
        	if(dev.device!=null)
        		Util.logi(dev.device.name);
            TextView txtRtype = (TextView) v.findViewById(R.id.txtRemoteList);
            // A device with a name shows that name; a null device or a null name falls back to the
            // type label chosen above.
            if(dev.device!=null && dev.device.name != null)
            	txtRtype.setText(dev.device.name);
            else
                txtRtype.setText(rtypeId);
            ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
            imgIcon.setImageResource(iconId);
        }
        return v;
    }
}
