/*
 * One recipe row on the download screen: its server id, name and picture URL, its download state,
 * and a thumbnail fetched in the background. loadImage starts an AsyncTask that saves the picture
 * as the id plus ".jpg"; when it finishes on the UI thread it stores the result in bpic and asks
 * the adapter to redraw, so the row then shows the picture.
 */
package com.media.ricecooker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class DiyDownItem
{

	/**
	 * Holds one of the DiyDownActivity DIY_ constants, written by both the UI thread and download
	 * threads.
	 */
	public int downState;

	public String id;
	public String name;
	
	public String pic;
	/**
	 * Result of the thumbnail download; DiyDownAdapter reads it as a file name in the app's files
	 * folder.
	 */
	public String bpic;
	public byte[] buffer;
	
	Context ctx;
	private DiyDownAdapter adapter;
	
	/**
	 * Set before the task starts, so a download failure is not retried for this item.
	 */
	private boolean isLoaded;

	public DiyDownItem(Context context)
	{
		ctx = context;
	}

	//start download thumbnail icons from server
	public void loadImage(DiyDownAdapter adapter)
	{
		// The latest adapter is kept so that the finished task redraws the list currently on
		// screen.
		this.adapter = adapter;

		if (!isLoaded && pic != null && !pic.equals(""))
		{
			isLoaded = true;

			ImageLoadTask task = new ImageLoadTask();
			// Passes the picture URL and the id; the id names the saved file.
			task.execute(new String[]
			{ pic, id });
		}
	}
	

	//download thumbnail icons
	private class ImageLoadTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			Log.i("raon", "Loading image...");
		}

		@Override
		protected String doInBackground(String... param)
		{
			Log.i("raon", "Attempting to load image URL: " + param[0]);

			String path = null;
			
			try
			{
				path = Utils.downloadImage(ctx, param[0], param[1] + ".jpg");
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return path;
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{

		}

		@Override
		protected void onPostExecute(String ret)
		{
			// Runs on the UI thread, so setting bpic and redrawing here cannot race with getView.
			if (ret != null)
			{

				bpic = ret;
				
				if( adapter != null )
				adapter.notifyDataSetChanged();
			}
			else
			{
				Log.i("raon", "Failed to load " + pic);
			}
		}
	}
}
