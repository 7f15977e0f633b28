/*
 * Small stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib),
 * written from this app's calls in MainActivity: only the members the app uses.
 * The menu is shown at the left, the content is shifted right and a shadow
 * is drawn at the content's edge; there is no drag gesture or animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View content;
	private View menu;
	private final View shadow;
	private int behindOffset;
	private boolean open;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		shadow = new View(context);
		shadow.setVisibility(GONE);
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	/** Only LEFT exists in this stand-in. */
	public void setMode(int mode) {
	}

	public void setBehindOffset(int px) {
		behindOffset = px;
		if (menu != null)
			((LayoutParams) menu.getLayoutParams()).rightMargin = px;
		requestLayout();
	}

	public void setShadowWidth(int px) {
		shadow.getLayoutParams().width = px;
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** Moves the activity's content view into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		parent.removeView(content);
		addView(content, 0);
		parent.addView(this, lp);
	}

	public void setMenu(int layoutId) {
		if (menu != null)
			removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		menu.setVisibility(open ? VISIBLE : GONE);
		addView(menu, 0, lp);
	}

	public View getMenu() {
		return menu;
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	public void toggle() {
		if (open) {
			showContent();
			return;
		}
		open = true;
		update();
		if (openedListener != null)
			openedListener.onOpened();
	}

	public void showContent() {
		if (!open)
			return;
		open = false;
		update();
		if (closedListener != null)
			closedListener.onClosed();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		update();
	}

	// the menu fills the left (width - behindOffset) px; content and shadow move right by that much
	private void update() {
		int shift = open ? Math.max(0, getWidth() - behindOffset) : 0;
		if (menu != null)
			menu.setVisibility(open ? VISIBLE : GONE);
		shadow.setVisibility(open ? VISIBLE : GONE);
		shadow.setTranslationX(shift - shadow.getLayoutParams().width);
		if (content != null)
			content.setTranslationX(shift);
	}
}
