/*
 * List adapter that draws one row per DiyDownItem, with the recipe name, a thumbnail and a button
 * whose picture follows the item's downState. Each row's button carries its position as a tag and
 * shares one click listener supplied by DiyDownActivity, which reads that tag to find the item.
 * Drawing a row also asks the item to start its thumbnail download, and the item calls back into
 * this adapter to redraw once the image file exists.
 */
package com.media.ricecooker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class DiyDownAdapter extends ArrayAdapter<DiyDownItem>
{
	Context context;
	ArrayList<DiyDownItem> items;
	View.OnClickListener clickListener;

	
	public DiyDownAdapter(Context context, int textViewResourceId, ArrayList<DiyDownItem> objects, View.OnClickListener listener )
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		this.clickListener = listener;
	}

	/**
	 * Swaps the list that getView reads and redraws every row.
	 */
	public void refresh(ArrayList<DiyDownItem> objects )
	{
		this.items = objects;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{

		View diyView = view;

		// Reuses a recycled row when the list supplies one and inflates a new one only otherwise.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			diyView = inflater.inflate(R.layout.listitem_diy, null);
		}

		DiyDownItem diyItem = items.get(position);

		TextView textView = (TextView) diyView.findViewById(R.id.txtDownName);
		ImageView imageView = (ImageView) diyView.findViewById(R.id.imgDownPic);
		ImageView btnDown = (ImageView) diyView.findViewById(R.id.btnDownload);
		
		// The tag must be refreshed on every call, since a recycled row can show a different
		// position than before.
		btnDown.setTag(position);
		btnDown.setOnClickListener(clickListener);
		
		textView.setText(items.get(position).name);

		// Safe to call on every redraw, because the item starts at most one download.
		diyItem.loadImage(this);
		
		// bpic stays null until the thumbnail download finishes, so rows first show the layout's
		// default image and get the picture on a later redraw.
		if (diyItem.bpic != null)
		{
			String path = context.getFileStreamPath(diyItem.bpic).getPath();
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			imageView.setImageBitmap(bitmap);
		}
		
		switch( diyItem.downState )
		{
			case DiyDownActivity.DIY_DOWNLOADING:
				btnDown.setImageResource(R.drawable.btn_downloading);
				break;
				
			case DiyDownActivity.DIY_DOWNLOADED:
				btnDown.setImageResource(R.drawable.btn_opendiy);
				break;
				
			// DIY_NOT_DOWNLOADED and any other value show the download button.
			default:
				btnDown.setImageResource(R.drawable.btn_down);
				break;
		}
		
		
		
		return diyView;
	}

}
