/*
 * Adds a press effect on touch down and clears it on up or cancel. Returning false leaves the
 * event unconsumed, so clicks still fire.
 */
package com.media.ricecooker;

import android.view.MotionEvent;
import android.view.View;

public class TouchEffectListener implements View.OnTouchListener{

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			Utils.setTouchEffect(v);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Utils.clearTouchEffect(v);
			break;
		}
		return false;
	}

}
