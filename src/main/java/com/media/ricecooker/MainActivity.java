/*
 * Main screen that lists the remote slots from glob.deviceList through an adapter, alongside a
 * left sliding menu and a custom action bar. Tapping a row sets glob's current device index and
 * opens a screen chosen by position and rtype. Long-pressing a row offers edit, delete or re-pick
 * dialogs. A result code of 1 from AddRemoteActivity re-points the adapter and saves the
 * configuration. Back first closes the menu; otherwise it needs a second press within three
 * seconds to leave.
 */
package com.media.ricecooker;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends BasicActivity {
	SlidingMenu menu;
	/**
	 * True only during the three-second window after a first back press.
	 */
	boolean onceBackPressed = false;
	remoteDeviceAdapter adapter;
	/**
	 * Kept in step by the menu's open and close listeners so onBackPressed can close the menu
	 * first.
	 */
	boolean isMenuOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setActionBar(R.string.title_main);

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setBehindOffset(150);
		menu.setShadowWidth(90);
		menu.setShadowDrawable(R.drawable.shadow_menu);
		menu.attachToActivity(this, 0);
		menu.setMenu(R.layout.view_menu);
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			public void onOpened() {
				isMenuOpened = true;
			}
		});
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			public void onClosed() {
				isMenuOpened = false;
			}
		});

		View vm = menu.getMenu();
		View.OnClickListener menuClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// Each menu row's tag is parsed as an int; a missing or non-numeric tag throws
				// here. A tag with no matching case does nothing beyond the touch effect.
				int tag = Integer.parseInt(view.getTag().toString());
				switch (tag) {
				case 0:
					// Only this case closes the drawer before launching, so it is shut on return
					// from settings.
					menu.showContent();
					startActivity(new Intent(MainActivity.this, SettingActivity.class));
					break;
				case 1:
					startActivity(new Intent(MainActivity.this, WebsiteActivity.class));
					break;
				case 2:
					final Dialog_Confrim dialog = new Dialog_Confrim(MainActivity.this, Dialog_Confrim.DIALOG_CALL, "4001234567", null);
					dialog.setListener(new Dialog_Confrim.dialogListener() {
						public void userConfirm() {
							// ACTION_CALL dials without further user input and needs the
							// CALL_PHONE permission.
							Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));  
			                startActivity(callIntent); //부르면 바로전화연결하기  		 
						}
						public void userCancel() {
							dialog.dismiss();
						}
						public void userChange() {
							
						}
					});
					dialog.show();
					break;
				case 4: // 关于我们
					startActivity(new Intent(MainActivity.this, AboutActivity.class));
					break;

				}
			}
		};
		vm.findViewById(R.id.omenu0).setOnClickListener(menuClickListener);
		vm.findViewById(R.id.omenu1).setOnClickListener(menuClickListener);
		vm.findViewById(R.id.omenu2).setOnClickListener(menuClickListener);
		vm.findViewById(R.id.omenu3).setOnClickListener(
				menuClickListener);
		vm.findViewById(R.id.omenu4).setOnClickListener(
				menuClickListener);
		vm.findViewById(R.id.omenu5).setOnClickListener(
				menuClickListener);
		vm.findViewById(R.id.omenu0).setOnTouchListener(glob.touchEffectListener);
		vm.findViewById(R.id.omenu1).setOnTouchListener(glob.touchEffectListener);
		vm.findViewById(R.id.omenu2).setOnTouchListener(glob.touchEffectListener);
		vm.findViewById(R.id.omenu3).setOnTouchListener(glob.touchEffectListener);
		vm.findViewById(R.id.omenu4).setOnTouchListener(glob.touchEffectListener);
		vm.findViewById(R.id.omenu5).setOnTouchListener(glob.touchEffectListener);

		setDeviceList();
	}
	
	private void showDialogDelEdit(final int idx) {
		// Empty slots with no device get no dialog at all.
		if( glob.deviceList.get(idx).device == null ) 
			return;
		final Dialog_Confrim dialog = new Dialog_Confrim(MainActivity.this, Dialog_Confrim.DIALOG_DELEDIT, null, null);
		dialog.setListener(new Dialog_Confrim.dialogListener() {
			// The dialog's three buttons map to edit (confirm), delete (cancel) and re-pick the
			// model (change).
			public void userConfirm() {
				dialog.dismiss();
				showDialogEdit(idx);
			}
			public void userCancel() {
				dialog.dismiss();
				showDialogDel(idx);
			}
			public void userChange() {
				dialog.dismiss();
				// Sets the current index before starting AddRemoteActivity so that activity works
				// on this slot. The result returns through onActivityResult with request code 0.
				glob.setCurrentDeviceIndex(idx);
				Intent i = new Intent(MainActivity.this, AddRemoteActivity.class);
				i.putExtra("rtype", glob.getCurrentDevice().rtype);
				i.putExtra("remoteIndex", idx);
				startActivityForResult(i, 0);
			}
		});
		dialog.show();
	}
	
	private void showDialogDel(final int idx) {
		// The first four slots (indexes 0–3) can never be deleted. Index 4 and above can.
		if( glob.deviceList.get(idx).device == null || idx < 4 ) return;
		String txt = String.format( getResources().getString(R.string.del_title), glob.getRemoTypeString(glob.deviceList.get(idx).rtype) );
		String desc = String.format( getResources().getString(R.string.del_desc), glob.getRemoTypeString(glob.deviceList.get(idx).rtype) );
		final Dialog_Confrim dialog = new Dialog_Confrim(MainActivity.this, Dialog_Confrim.DIALOG_DELETE, txt, desc);
		dialog.setListener(new Dialog_Confrim.dialogListener() {
			public void userConfirm() {
				dialog.dismiss();
				if( idx > 3 ) {
					// Removing shifts later rows up one index; notifyDataSetChanged redraws the
					// list.
					glob.deviceList.remove(idx);
					adapter.notifyDataSetChanged();
				}
			}
			public void userCancel() {
				dialog.dismiss();
			}
			public void userChange() {
				
			}
		});
		dialog.show();
	}
	private void showDialogEdit(final int idx) {
		if( glob.deviceList.get(idx).device == null ) return;
		final Dialog_Confrim dialog = new Dialog_Confrim(MainActivity.this, Dialog_Confrim.DIALOG_EDIT, glob.deviceList.get(idx).device.name, null);
		dialog.setListener(new Dialog_Confrim.dialogListener() {
			public void userConfirm() {
				// Takes the name typed into the dialog, then saveConf persists the change.
				glob.deviceList.get(idx).device.name = dialog.newName;
				dialog.dismiss();
				adapter.notifyDataSetChanged();
				glob.saveConf();
			}
			public void userCancel() {
				dialog.dismiss();
			}
			public void userChange() {
				
			}
		});
		dialog.show();
	}

	private void setDeviceList() {

		ListView lv = (ListView) findViewById(R.id.lvRemote);
		adapter = new remoteDeviceAdapter(this,
				R.layout.listitem_remote, glob.deviceList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int i, long l) {
				// The index is set before any branch because every target screen reads
				// glob.getCurrentDevice().
				glob.setCurrentDeviceIndex(i);

				// Row 0 always opens the rice cooker screen, whatever its device.
				if (i == 0) {
					startActivity(new Intent(MainActivity.this,
							RiceCookerActivity.class));
				} else {

					// An empty slot opens AddRemoteActivity to fill it, passing its type and
					// index.
					if (glob.getCurrentDevice().device == null) {
						Intent i2 = new Intent(MainActivity.this, AddRemoteActivity.class);
						i2.putExtra("rtype", glob.getCurrentDevice().rtype);
						i2.putExtra("remoteIndex", i);
						startActivityForResult(i2, 0);
					} else {
						// rtype 1 opens the aircon screen and 2 or more opens the TV screen. Any
						// other rtype opens nothing.
						if (glob.getCurrentDevice().rtype == 1) {
							startActivity(new Intent(MainActivity.this, AirconActivity.class));
						}
						else if (glob.getCurrentDevice().rtype >= 2) {
							startActivity(new Intent(MainActivity.this, TvActivity.class));
						}
					}

				}

			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapterView, View arg1, int i, long l) {
				// Row 0 ignores long presses. Returning true consumes the event so no click
				// follows.
				if( i > 0 ) {
					showDialogDelEdit(i);
				}
				return true;
			}

		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 refreshes and saves; any other code leaves the list untouched.
		if (resultCode == 1) {
			adapter.setSource(glob.deviceList);
			adapter.notifyDataSetChanged();
			glob.saveConf();
		}
	}

	private void setActionBar(int titleId) {

		View viewAction = LayoutInflater.from(this).inflate(
				R.layout.actionbar_main, null);
		TextView txtTitle = (TextView) viewAction.findViewById(R.id.txtTitle);
		txtTitle.setText(titleId);

		viewAction.findViewById(R.id.btnOption).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						menu.toggle();
					}
				});
		viewAction.findViewById(R.id.btnAddRemote).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						Intent i = new Intent(MainActivity.this,
								AddRemoteActivity.class);
						// The add button passes rtype -1 and no remoteIndex, unlike the slot path.
						i.putExtra("rtype", -1);
						startActivityForResult(i, 0);
					}
				});

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(viewAction);
		// A custom view shows only once setDisplayShowCustomEnabled is true.
		actionBar.setDisplayShowCustomEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Checks run in order: an open menu, then a second press, then a first press.
		if( isMenuOpened )
			menu.showContent();
		else if (onceBackPressed) {
			// When glob has orientation disabled, leaving turns off system auto-rotate. Writing
			// System settings needs the WRITE_SETTINGS permission.
			if( !glob.isOrientationEnabled ) 
				Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			super.onBackPressed();
		}
		else {
			onceBackPressed = true;
			Toast.makeText(getApplicationContext(), R.string.finish, Toast.LENGTH_SHORT).show();

			// The flag resets 3000 ms later. Presses at 0 s and 2 s exit; presses at 0 s and 4 s
			// show the toast again.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					onceBackPressed = false;
				}
			}, 3000);
		}

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the drawer and is still passed to super for default handling.
		if( keyCode == KeyEvent.KEYCODE_MENU )
			menu.toggle();
		return super.onKeyDown(keyCode, event);
	}

}
