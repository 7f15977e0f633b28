/*
 * Holds one DIY recipe's text fields and image file names. The bitmap getters decode the files
 * named by bpic and bpic2, not pic and pic2, from the app's private files directory.
 */
package com.media.ricecooker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class RiceDiy {

	public String id;
	public String name;
	public String description;
	public String pic;
	public String pic2;
	public String data;
	public String recipe;
	
	public String bpic;
	public String bpic2;
	
	public RiceDiy(String i, String n){
		id = i;
		name = n;
	}
	
	public Bitmap getPicImage(Context context){
		String fpath = context.getFileStreamPath(bpic).getPath();
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(fpath);
	}
	public Bitmap getPic2Image(Context context){
		String fpath = context.getFileStreamPath(bpic2).getPath();
		return BitmapFactory.decodeFile(fpath);
	}
	
}
