/*
 * Shared view helpers: a half-transparent pressed look, the wiring of one touch listener to every
 * remote key button in a view tree, and a download of a url into a private app file.
 */
package com.media.ricecooker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Utils {

	// pressed look of a touched view
	public static void setTouchEffect(View v) {
		v.setAlpha(0.5f);
	}

	public static void clearTouchEffect(View v) {
		v.setAlpha(1.0f);
	}

	/**
	 * Walks the tree depth first; a Button or ImageButton gets the listener when its tag holds a
	 * comma, or when the tag is a number below 99999. Any other child is walked as a group. An
	 * exception, such as a view that is not a group or a button without a tag, is logged and ends
	 * the walk of that group only.
	 */
	public static void setButtonEvent(View v, View.OnTouchListener listener){
		try{
			for(int i=0; i < ((ViewGroup)v).getChildCount(); i++){
				View vc = ((ViewGroup)v).getChildAt(i);
				
				if( (vc instanceof ImageButton) || (vc instanceof Button) ){
					if( vc.getTag().toString().contains(",") ){
						vc.setOnTouchListener(listener);
					}else{
						if( Integer.parseInt(vc.getTag().toString()) < 99999 ){
							vc.setOnTouchListener(listener);
						}
					}
				}else{
					setButtonEvent(vc, listener);
				}
				
			}
		}catch( Exception e){
			Log.i("raon", e.toString());
		}
	}
	
	// fetches the url into the app's own files; returns the file name, null when it fails
	public static String downloadImage(Context ctx, String url, String name) {
		try (InputStream in = new URL(url).openStream(); OutputStream out = ctx.openFileOutput(name, Context.MODE_PRIVATE)) {
			byte[] buffer = new byte[4096];
			int length;
			// A read returning 0 or -1 ends the copy; the file then stays as far as it was
			// written.
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
			return name;
		} catch (Exception e) {
			Log.i("raon", e.toString());
			return null;
		}
	}
}
