/*
 * Shows the air-conditioner remote panel for selectedModel and keeps its status display in step
 * with selectedModel.airParam. The display is a mode icon, two temperature digits and a fan label.
 * selectedModel, setMode, setButtonEvent and the base onTouch come from RemoteActivity. Buttons
 * get this activity as touch listener, so on each press-down the base onTouch runs first and the
 * display is redrawn afterwards, showing whatever the base handler changed.
 */
package com.media.ricecooker;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretec.remotelib.AirconProtocol;

public class AirconActivity extends RemoteActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aircon);
		txtModelNum = findViewById(R.id.txtModelNum);
		animView = findViewById(R.id.viewAirMain);
		
        setMode();
        
		// Creates default parameters the first time, so updateAirconPanel below has a parameter
		// set to read.
		if (selectedModel.airParam == null) {
			selectedModel.airParam = new AirconProtocol.AirconParam();
		}
		
		setButtonEventAir(findViewById(R.id.viewAir));
		
		updateAirconPanel();
	}
	
	
	// registers touch listeners on the buttons of the aircon panel
	public void setButtonEventAir(View v) {
		
		try {
		
			// Buttons whose tag contains a comma, or whose numeric tag is below 99999, get the
			// touch listener; other children go to setButtonEvent. An exception, such as a null or
			// non-numeric tag, ends the walk silently, leaving later children without listeners.
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
				View vc = ((ViewGroup)v).getChildAt(i);
				if (vc instanceof ImageButton || vc instanceof Button) {
					
					if (vc.getTag().toString().contains(",")) {
						vc.setOnTouchListener(this);
					} else {
						if (Integer.parseInt(vc.getTag().toString()) < 99999)
							vc.setOnTouchListener(this);
					}
					
				} else {
					setButtonEvent(vc);
				}
				
			}
		} catch (Exception e) {
			
		}
	}

	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// The base handler sees the press first; returning false lets the view carry on with its
		// normal touch handling.
		super.onTouch(view, motionEvent);
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			updateAirconPanel();
		}
		return false;
	}
	

	// ==================================================
	// utility
	
	private void updateAirconPanel() {
		
		ImageView
		imgMode = (ImageView)findViewById(R.id.imgMode),
		imgTemp0= (ImageView)findViewById(R.id.imgTemp0),
		imgTemp1= (ImageView)findViewById(R.id.imgTemp1);
		
		TextView txtFan = (TextView)findViewById(R.id.txtFan);
		
		// Mode and temperature show only when power is on and the model supports the LCD;
		// otherwise they are hidden, but the fan text is still updated.
		if (selectedModel.airParam.power && selectedModel.isAirconLCDsupported()) {
			
			imgMode.setVisibility(View.VISIBLE);
			imgTemp0.setVisibility(View.VISIBLE);
			imgTemp1.setVisibility(View.VISIBLE);
			
			// The temperature splits into tens and units, each mapped to a drawable named air_num
			// plus the digit, e.g. 26 gives air_num2 and air_num6; the mode picks airmode plus its
			// number.
			int
			num0 = selectedModel.airParam.temp / 10,
			num1 = selectedModel.airParam.temp % 10,
			id0 = getResources().getIdentifier("air_num"+num0, "drawable", 
					this.getPackageName()),
			id1 = getResources().getIdentifier("air_num"+num1, "drawable", 
					this.getPackageName());
			
			imgTemp0.setImageResource(id0);
			imgTemp1.setImageResource(id1);
			
			int id2 = getResources().getIdentifier(
					"airmode"+selectedModel.airParam.mode, "drawable", 
					this.getPackageName());
			
			imgMode.setImageResource(id2);
		} else {
			imgMode.setVisibility(View.INVISIBLE);
			imgTemp0.setVisibility(View.INVISIBLE);
			imgTemp1.setVisibility(View.INVISIBLE);
		}
		
		// wind_level indexes these four labels directly, so it must be 0 to 3 or an
		// ArrayIndexOutOfBoundsException is thrown.
		String[] fan = new String[]{"低","中","高","自动"};
		txtFan.setText(fan[selectedModel.airParam.wind_level]);
	}

}
