/*
 * Main rice cooker remote screen: taps on tagged views pick a menu, send infrared frames through
 * glob, or open the DIY and reservation screens. onClick dispatches on each view's numeric tag. A
 * menu tag stores currentData and currentMenu and shows viewDialog, and tag 33 later turns that
 * stored byte into a frame. setUsing switches between the idle layout and the in-use layout; it
 * runs after cancel, after start, and from onActivityResult when a child screen returns code 255.
 * Every transmission here is a sendIR followed by stopIR.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.priretec.remotelib.IrConverter;

public class RiceCookerActivity extends SubActivity implements View.OnClickListener{
	
	private static final int RTYPE_MENU = 0;
	private static final int RTYPE_DIY = 1;
	private static final int RTYPE_FUNCTION = 2;
	/**
	 * Selects which IrConverter builder tag 33 applies to currentData: build_menu for RTYPE_MENU,
	 * build_function for RTYPE_FUNCTION.
	 */
	private int rtype = RTYPE_MENU;
	byte[] currentDatas;
	/**
	 * The last menu tag cast to a byte, saved by a menu tap and consumed by tag 33.
	 */
	byte currentData;
	/**
	 * Overlay shown after a menu is picked; tags 33, 98 and 6666 and every resume hide it again.
	 */
	View viewDialog;
	String currentMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_remote_rice_cooker);
		
		// Fetches the application object only when glob is still null.
		if(glob == null) glob = ((Globals)getApplication());
		
		Utils.setButtonEvent( findViewById(R.id.viewContent),  glob.touchEffectListener );
		setActionBar(R.string.title_ricecooker);
		
		viewDialog = findViewById(R.id.viewDialog);
		
	}
	
	/**
	 * Logs the buffer as space-separated two-digit hex, e.g. {0x01, 0xAB} gives " 01 AB".
	 */
	private void logs(byte[] buffer){
		
		String str = "";
		for( int i=0; i < buffer.length; i++){
			str += String.format(" %02X", buffer[i]);
		}
		Log.i("raon", str);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		viewDialog.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("raon", "result : " + resultCode );
		// RiceReserveActivity finishes with 255 and an "action" text after sending a reservation;
		// this puts the screen into its in-use state showing that text.
		if(resultCode == 255){
			if( data != null ){
				String action = data.getStringExtra("action");
				setUsing(false, action);
			}else{
				setUsing(false, null);
			}
		}
		
	}
	
	private void showDiy(){
		
		final Dialog_Diy dialog_diy = new Dialog_Diy(RiceCookerActivity.this);
		
		// "add" closes the dialog before opening the download screen; any other id opens the
		// description screen while the dialog stays up.
		dialog_diy.setListener(new Dialog_Diy.dialogListener(){
			@Override
			public void userConfirm(String id) {
				if( id.equals("add") ){
					dialog_diy.dismiss();
					startActivityForResult(new Intent(RiceCookerActivity.this, DiyDownActivity.class), 0);
				}else{
					Intent intent = new Intent(RiceCookerActivity.this, DiyDescActivity.class);
					intent.putExtra("id", id);
					startActivityForResult(intent, 0);
				}
			}
		});
		
		dialog_diy.show();
		
	}
	
	/**
	 * true restores full alpha and clickability on the menu area and reserve button and hides
	 * viewUsing; false halves their alpha, marks them not clickable and shows viewUsing. A null
	 * action leaves txtAction unchanged, while "" clears it.
	 */
	private void setUsing(Boolean isEnable, String action){
	
		View viewMenus = findViewById(R.id.viewMenus);
		View btnReserve = findViewById(R.id.btnReserve);
		
		View viewUsing = findViewById(R.id.viewUsing);
		
		
		if( isEnable ){
			viewMenus.setClickable(true);
			viewMenus.setAlpha(1.0f);
			btnReserve.setClickable(true);
			btnReserve.setAlpha(1.0f);
			viewUsing.setVisibility(View.GONE);
		}else{
			viewMenus.setClickable(false);
			viewMenus.setAlpha(0.5f);
			btnReserve.setClickable(false);
			btnReserve.setAlpha(0.5f);
			viewUsing.setVisibility(View.VISIBLE);
		}
		
		if(action != null){
			TextView txtAction = (TextView) findViewById(R.id.txtAction);
			txtAction.setText(action);
		}
		
		
	}
	
	@Override
	public void onClick(View view) {
		
		try{
			// A missing or non-numeric tag throws here, and the catch below swallows it, so the
			// tap does nothing.
			int tag = Integer.parseInt(view.getTag().toString());			
			
			if(tag < 20){
				
				// Looks up string rice<tag>, e.g. tag 4 gives rice4. If none exists, txtId is 0,
				// the label is left alone and getString(0) throws, so currentData changes but
				// currentMenu and the overlay do not.
				int txtId = getResources().getIdentifier("rice" + tag, "string", getPackageName());				
				TextView tv = (TextView) findViewById(R.id.txtFan);
				if( txtId > 0 ) tv.setText(txtId);
				
				
				currentData = (byte)tag;
				currentMenu = getResources().getString(txtId);
				
				// 블러 처리
				viewDialog.setVisibility(View.VISIBLE);
				
				
			}else if( tag == 31 ){ // 保温
				
				// Sends function code 0x01 alone and reports it in txtAction without changing the
				// enabled state.
				byte[] buffer = IrConverter.build_function((byte)0x01);
				logs(buffer);
				glob.sendIR(buffer);
				glob.stopIR();
				
				TextView txtAction = (TextView) findViewById(R.id.txtAction);
				txtAction.setText("您已选择保温");
				
			}else if( tag == 32 ){ // 取消
				
				byte[] buffer = IrConverter.build_function((byte)0x02);
				logs(buffer);
				glob.sendIR(buffer);
				glob.stopIR();
				
				// Re-enables the menus and clears the action text after function code 0x02.
				setUsing(true, "");
				
			}else if( tag == 33 ){ // 开始
				
				// For any other rtype, buffer stays null: nothing is sent and the overlay stays
				// visible.
				byte[] buffer = null;
				if( rtype == RTYPE_MENU ){
					buffer = IrConverter.build_menu(currentData);
				}else if( rtype == RTYPE_FUNCTION ){
					buffer = IrConverter.build_function(currentData);
				}
				
				if( buffer != null ){
					logs(buffer);
					glob.sendIR(buffer);
					glob.stopIR();
					
					// Sleeps on the calling thread for 1.2 s between the selection frame and
					// function code 0x03, then 300 ms more before updating the views.
					Thread.sleep(1200);
					
					buffer = IrConverter.build_function((byte)0x03);
					glob.sendIR(buffer);
					glob.stopIR();
					
					Thread.sleep(300);
					
					setUsing(false, "您已选择" + currentMenu);
					// 블러 처리 제거
					viewDialog.setVisibility(View.GONE);
				}
				
			}else if( tag > 100 && tag < 107){
				// diy menu
				Intent intent = new Intent(this, DiyDescActivity.class);
				// Passes the tag as an int extra under "id"; showDiy's listener puts a String
				// under the same key.
				intent.putExtra("id", tag);
				startActivityForResult(intent, 0);
				
			}else if( tag == 98 ){
				viewDialog.setVisibility(View.GONE);
			}else if( tag == 6666 ){ // Dialog Click Event block
				viewDialog.setVisibility(View.GONE);
			}else if( tag == 7777){
				showDiy();
			}else if( tag == 9999){
				// Its result comes back through onActivityResult.
				startActivityForResult(new Intent(this, RiceReserveActivity.class), 0);
			}
			
		}catch(Exception e){
		}
		
	}
	
}
