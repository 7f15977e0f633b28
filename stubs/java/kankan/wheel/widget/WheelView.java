/*
 * Small stand-in for the android-wheel library's WheelView (kankan.wheel),
 * written from this app's calls in RiceReserveActivity: only the members the app uses.
 * Shows the visible items as rows with the current one in the middle; a drag
 * or a tap above/below the middle turns it (no fling animation, no shadows).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends LinearLayout {
	private NumericWheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;
	private float lastY;
	private boolean dragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Shadows are never drawn by this stand-in. */
	public void setDrawShadows(boolean draw) {
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Wraps the index when cyclic, clamps it otherwise. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0)
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		currentItem = index;
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null)
			return;
		int count = adapter.getItemsCount();
		for (int i = -(visibleItems / 2); i < visibleItems - visibleItems / 2; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0)
				index = ((index % count) + count) % count;
			addView(adapter.getItem(index, this)); // out of range (not cyclic): blank row
			getChildAt(getChildCount() - 1).setSelected(i == 0);
		}
	}

	private float itemHeight() {
		return Math.max(1f, (float) getHeight() / Math.max(1, visibleItems));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		float h = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE: {
			int n = (int) ((y - lastY) / h); // dragging down brings earlier items to the middle
			if (n != 0) {
				setCurrentItem(currentItem - n);
				lastY += n * h;
				dragged = true;
			}
			return true;
		}
		case MotionEvent.ACTION_UP: // a tap above or below the middle row
			if (!dragged) {
				float middle = getHeight() / 2f;
				if (y < middle - h / 2)
					setCurrentItem(currentItem - 1);
				else if (y > middle + h / 2)
					setCurrentItem(currentItem + 1);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
