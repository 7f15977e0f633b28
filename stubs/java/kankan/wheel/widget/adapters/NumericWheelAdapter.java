/*
 * Small stand-in for the android-wheel library's NumericWheelAdapter (kankan.wheel),
 * written from this app's calls in RiceReserveActivity: only the members the app uses.
 * Item i shows (min + i) * step; indexes outside 0..count-1 give blank rows.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {
	private final Context context;
	private final int min;
	private final int max;
	private final int step;
	private int itemResource;
	private int itemTextResource;

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, 1);
	}

	public NumericWheelAdapter(Context context, int min, int max, int step) {
		this.context = context;
		this.min = min;
		this.max = max;
		this.step = step;
	}

	public void setItemResource(int layoutId) {
		itemResource = layoutId;
	}

	public void setItemTextResource(int textViewId) {
		itemTextResource = textViewId;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public View getItem(int index, ViewGroup parent) {
		View view = itemResource != 0
				? LayoutInflater.from(context).inflate(itemResource, parent, false)
				: new TextView(context);
		TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : (TextView) view;
		boolean valid = index >= 0 && index < getItemsCount();
		text.setText(valid ? String.valueOf((min + index) * step) : "");
		return view;
	}
}
