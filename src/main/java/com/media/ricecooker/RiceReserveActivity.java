/*
 * Reservation screen: the user picks a start time on two wheels and a menu on a pager. A tap sends
 * a reserve frame followed by function code 0x03 over infrared, then returns to the caller.
 * onResume presets the wheels to the next ten-minute slot. sendReserve converts the chosen clock
 * time into hours and minutes from now and reads the pager position to choose the menu. The pager
 * adapter shares list with the activity and redraws the highlighted page on every page change. On
 * success the activity finishes with result code 255 and an "action" text.
 */
package com.media.ricecooker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.priretec.remotelib.IrConverter;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class RiceReserveActivity extends SubActivity implements View.OnClickListener{

	WheelView wheelHour;
	WheelView wheelMin;
	ViewPager pager;
	ArrayList<ReserveMenu> list;
	ReserveMenuAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_rice_reserve);
		
		if(glob == null) glob = ((Globals)getApplication());
		setActionBar(R.string.title_reserve);
		
		wheelHour = (WheelView) findViewById(R.id.hour);
		wheelMin = (WheelView) findViewById(R.id.mins);
		
		wheelHour.setDrawShadows(false);
		wheelMin.setDrawShadows(false);
		wheelHour.setVisibleItems(3);
		wheelMin.setVisibleItems(3);
		
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23);
		// The minute wheel holds indexes 0 to 5; sendReserve multiplies the index by 10, so they
		// stand for 0 to 50 minutes.
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 5, 10);
		
		hourAdapter.setItemResource(R.layout.item_wheel);
		hourAdapter.setItemTextResource(R.id.txtNum);
		minAdapter.setItemResource(R.layout.item_wheel);
		minAdapter.setItemTextResource(R.id.txtNum);
		
		wheelHour.setViewAdapter(hourAdapter);
		wheelMin.setViewAdapter(minAdapter);
		// Only the minute wheel wraps around; the hour wheel stops at 0 and 23.
		wheelMin.setCyclic(true);
		
		pager = (ViewPager)findViewById(R.id.pagerMenu);
		ImageButton btnLeft = (ImageButton)findViewById(R.id.btnrmLeft);
		ImageButton btnRight = (ImageButton)findViewById(R.id.btnrmRight);
		
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ViewPager clamps out-of-range items, so left on the first page or right on the
				// last does nothing.
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			}
		});
		
		list = new ArrayList<ReserveMenu>();
		// Ids 0, 1, 2, 4 and 5 are sent to the cooker and also choose the rice<id> string. The
		// pager position is a list index, so position 3 sends id 4.
		list.add( new ReserveMenu(0, R.drawable.icorm_0, R.drawable.icorms_0, R.string.rice0) );
		list.add( new ReserveMenu(1, R.drawable.icorm_1, R.drawable.icorms_1, R.string.rice1) );
		list.add( new ReserveMenu(2, R.drawable.icorm_2, R.drawable.icorms_2, R.string.rice2) );	
		list.add( new ReserveMenu(4, R.drawable.icorm_4, R.drawable.icorms_4, R.string.rice4) );
		list.add( new ReserveMenu(5, R.drawable.icorm_5, R.drawable.icorms_5, R.string.rice5) );	

		
		adapter = new ReserveMenuAdapter(this, list);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// selectedIndex starts at 0, matching the first page shown. Notifying rebuilds the
				// pages, because getItemPosition returns POSITION_NONE.
				adapter.setSelceted(position);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
		});
		
		// Keeps every page instantiated; with clipping off, pages can draw beyond their own
		// bounds.
		pager.setOffscreenPageLimit(adapter.getCount());
		pager.setClipChildren(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Calendar c = Calendar.getInstance();
		int cHour = c.get(Calendar.HOUR_OF_DAY);
		int cMin = c.get(Calendar.MINUTE);
		// Rounds up to the next 10-minute slot. 14:37 gives index 3+1=4 (40 min), and 14:30 also
		// moves on to 40. 14:55 gives 6, which wraps to 0 and advances to hour 15; at 23:55 the
		// hour then rolls to 0.
		cMin = (cMin / 10);
		cMin += 1;
		if(cMin > 5){
			cMin = 0;
			cHour += 1;
		}
		if(cHour > 23) cHour = 0;
		
		wheelHour.setCurrentItem(cHour);
		wheelMin.setCurrentItem(cMin);
		
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);	// one reservation a tap: the screen closes once it is sent
		// Runs on a new thread so that the sleeps in sendReserve do not block the UI thread.
		new Thread( new Runnable() {
			@Override
			public void run() {
				sendReserve();
			}
		}).start();
	}
	
	private void sendReserve(){
		
		try{
			
			Thread.sleep(100);
			
			Calendar c = Calendar.getInstance();
			int cHour = c.get(Calendar.HOUR_OF_DAY);
			int cMin = c.get(Calendar.MINUTE);
			// Both times are in minutes since midnight, e.g. 22:15 gives 1335.
			int cTime = (cHour * 60) + cMin;
			
			int hour = wheelHour.getCurrentItem();
			int min = wheelMin.getCurrentItem() * 10;
			int sTime = (hour * 60) + min;
			
			// minutes until the selected time, wrapping past midnight
			int hourminDiff = (sTime - cTime + 24 * 60) % (24 * 60);
			// Example: at 22:15, a wheel time of 06:30 (390) gives (390-1335+1440)%1440 = 495, so
			// 8 h 15 min. Picking the current minute gives 0 h 0 min.
			hour = hourminDiff / 60;
			min = hourminDiff % 60;
			
			Log.i("raon", String.format("Reserve : %d - %d", hour, min) );
			
			ReserveMenu rmenu = list.get(pager.getCurrentItem());
			
			// The cooker receives the remaining delay, not the clock time. Both values fit in a
			// byte, since hour is at most 23 and min at most 59.
			byte[] buffer = IrConverter.build_reserve( (byte)hour, (byte)min, (byte)rmenu.id );
			
			
			glob.sendIR(buffer);
			glob.stopIR();
			
			// Pauses 1.2 s between the reserve frame and function code 0x03, then 100 ms before
			// finishing.
			Thread.sleep(1200);
			
			buffer = IrConverter.build_function((byte)0x03);
			glob.sendIR(buffer);
			glob.stopIR();
			
			Thread.sleep(100);
			
			Intent intent = new Intent();
			// Builds the confirmation text from string rice<id>; RiceCookerActivity shows it when
			// it gets code 255.
			int txtId = getResources().getIdentifier("rice" + rmenu.id, "string", getPackageName());
			intent.putExtra("action", "您已选择预约" + getResources().getString(txtId));
			setResult(255, intent);
			finish();
			
			
		}catch(Exception e){
		}
		
	}
	
	private class ReserveMenuAdapter extends PagerAdapter{

		private ArrayList<ReserveMenu> list;
		private LayoutInflater mInflater;
		private int selectedIndex;
		
		public ReserveMenuAdapter(Context ctx, ArrayList<ReserveMenu> rmList) {
			mInflater = LayoutInflater.from(ctx);
			list = rmList;
		}
		
		public void setSelceted(int idx){
			selectedIndex = idx;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// Each page view is inflated fresh. The selected position gets imgSelId, and every
			// other position gets imgId.
			View view = mInflater.inflate(R.layout.item_wheel_menu, null);
	        
			ImageView img = (ImageView)view.findViewById(R.id.imgRmenu);
			if(position == selectedIndex){
				img.setImageResource( list.get(position).imgSelId );
			}else{
				img.setImageResource( list.get(position).imgId );
			}
			
	        container.addView(view,0);
	        return view;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, which is
			// how the highlight moves.
			return POSITION_NONE;
		}


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
             ((ViewPager) container).removeView((View) object);
        }
	}
	
	/**
	 * A non-static inner class, so its constructor can resolve the name through the activity's
	 * resources.
	 */
	private class ReserveMenu{
		public int id;
		public int imgId;
		public int imgSelId;
		public String name;
		
		public ReserveMenu(int _id, int _imgId, int _imgSelId, int _name){
			id = _id;
			imgId = _imgId;
			imgSelId = _imgSelId;
			name = getResources().getString(_name);
		}
	}	
	
}
