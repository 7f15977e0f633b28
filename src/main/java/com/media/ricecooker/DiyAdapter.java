/*
 * Binds a list of RiceDiy items to grid cells inflated from item_diy, reusing recycled views. An
 * item with id and name both "add" is drawn as the add button without a label; others show their
 * name and the picture from getPicImage. getItem returns null and getItemId returns 0, so callers
 * read the list directly by position.
 */
package com.media.ricecooker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class DiyAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<RiceDiy> list;

	public DiyAdapter(Context context, ArrayList<RiceDiy> items) {
		this.context = context;
		this.list = items;
	}

	public View getView(int position, View view, ViewGroup parent) {

		View gridView;

		if (view == null) {
			
			LayoutInflater cInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gridView = cInflater.inflate(R.layout.item_diy, null);
			
		} else {
			gridView = view;
		}

		RiceDiy riceDiy = list.get(position);
		// set value into textview
		TextView textView = (TextView) gridView.findViewById(R.id.txtDesc);
		
		// picture of the diy
		ImageView imageView = (ImageView) gridView.findViewById(R.id.imgDiy);
		
		// Both fields must be "add"; INVISIBLE hides the label but keeps its space in the cell.
		if (riceDiy.id.equals("add") && riceDiy.name.equals("add")) {
			imageView.setImageResource(R.drawable.btn_adddiy);
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setText(list.get(position).name);
			imageView.setImageBitmap(riceDiy.getPicImage(context));
			// A recycled view may come from the placeholder cell, so the label's visibility is set
			// back.
			textView.setVisibility(View.VISIBLE);
			
		}

		return gridView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
