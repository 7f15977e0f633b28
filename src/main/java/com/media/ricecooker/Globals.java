/*
 * Application object that holds state shared by every screen: the list of remote devices, the
 * saved recipe list, user settings and the IR transmitter. On start it creates the devices folder,
 * copies the bundled device database from the assets when it is missing or the app version has
 * changed, points ARControl at it and then loads the saved configuration. loadConf and saveConf
 * read and write the same preference keys, with device entries by index and recipes as diy_ keys.
 * Both treat the last diyList entry as an "add" placeholder that is never saved. IR output goes
 * through sendIR, which only transmits while isDeviceConnected is true; IRdeviceIntentReceiver
 * sets that flag.
 */
package com.media.ricecooker;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.priretec.remotelib.ARControl;
import com.priretec.remotelib.Brand;
import com.priretec.remotelib.Device;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Globals extends Application
{

	/**
	 * The first four entries are fixed defaults created by loadConf; any further ones are restored
	 * from preferences.
	 */
	public ArrayList<RemoteDevice> deviceList;
	/**
	 * Index into deviceList; not checked against the list size.
	 */
	private int currentDeviceIndex;

	public boolean vibrateOnKeypress;
	/**
	 * Set by IRdeviceIntentReceiver from the headset jack state; gates IR sending and the audio
	 * signal.
	 */
	public boolean isDeviceConnected;
	public boolean isOrientationEnabled;

	public boolean screenUpsideDown;

	public boolean signalModeReverse;

	public TouchEffectListener touchEffectListener = new TouchEffectListener();

	private ARControl arControl;
	private Vibrator vib;


	public IRdeviceIntentReceiver IRdeviceReceiver;
	/**
	 * Always ends with an "add" placeholder after loadConf; real recipes are inserted before it.
	 */
	public ArrayList<RiceDiy> diyList = new ArrayList<RiceDiy>();
	
	public AudioSignalGenerator audioSigGen;

	
	@Override
	public void onCreate()
	{

		super.onCreate();

		arControl = new ARControl(this);

		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Must run before copyDatabase, which writes its file into this folder.
		mkdirDatabase();

		int version = 0;

		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (Exception e)
		{

		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		int savedVersion = prefs.getInt("version", 0);
		// Any change of versionCode, up or down, forces the bundled database to overwrite the old
		// copy.
		boolean forceCopy = version != savedVersion;

		try
		{
			// The asset with this name is copied as the arc.db database.
			copyDatabase("raon.mp4", "arc.db", forceCopy);
			// the version is kept once its database is in place, so a failed copy is tried again at the next start
			prefs.edit().putInt("version", version).commit();
		} catch (Exception e)
		{

		}

		arControl = new ARControl(this);
		arControl.setDatabase(getApplicationContext().getDatabasePath("arc.db").getPath());

		loadConf();
		
		audioSigGen = new AudioSignalGenerator();
	}

	//enable/disable audio ir signal output 
	public void setAudioActivator( boolean isStop )
	{
		// Stopping always works; starting only happens while the device is connected, so an
		// unplugged jack keeps the generator off.
		if( isStop )
			audioSigGen.stop();
		else
		{
			if( isDeviceConnected )
				audioSigGen.start();
			else
				audioSigGen.stop();
		}
	}
	
	// save configuration
	public void saveConf()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The count includes entry 0, but the loop below saves entries from index 1 only.
		prefs.edit().putInt("count", deviceList.size()).commit();
		for (int i = 1; i < deviceList.size(); i++)
		{
			RemoteDevice rDev = deviceList.get(i);
			prefs.edit().putInt("rtype" + i, rDev.rtype).commit();
			
			// A slot without a device saves mid 0, which loadConf treats as empty.
			prefs.edit().putInt("mid" + i, rDev.device == null ? 0 : rDev.device.mid).commit();
			
			if (rDev.device != null && rDev.device.name != null)
				prefs.edit().putString("name" + i, rDev.device.name).commit();
		}


		// The count and the loop leave out the last entry, which is the "add" placeholder, e.g.
		// three recipes plus "add" save diycount 3 with keys 0 to 2.
		prefs.edit().putInt("diycount", diyList.size()-1).commit();
		for (int i = 0; i < diyList.size()-1; i++)		
		{
			RiceDiy rDiy = diyList.get(i);
			prefs.edit().putString("diy_id" + i, rDiy.id).commit();
			prefs.edit().putString("diy_name" + i, rDiy.name).commit();
			prefs.edit().putString("diy_desc" + i, rDiy.description).commit();
			prefs.edit().putString("diy_recipe" + i, rDiy.recipe).commit();
			prefs.edit().putString("diy_data" + i, rDiy.data).commit();
			prefs.edit().putString("diy_pic" + i, rDiy.pic).commit();
			prefs.edit().putString("diy_pic2" + i, rDiy.pic2).commit();
			prefs.edit().putString("diy_bpic" + i, rDiy.bpic).commit();
			prefs.edit().putString("diy_bpic2" + i, rDiy.bpic2).commit();
		}

		prefs.edit().putBoolean("screenUpsideDown", screenUpsideDown).commit();
		prefs.edit().putBoolean("signalModeReverse", signalModeReverse).commit();
	}

	// load configuration
	private void loadConf()
	{
		deviceList = new ArrayList<RemoteDevice>();
		// add 4 default devices
		deviceList.add(new RemoteDevice(0));
		deviceList.add(new RemoteDevice(1));
		deviceList.add(new RemoteDevice(2));
		deviceList.add(new RemoteDevice(3));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Preferences not yet saved fall back to false.
		signalModeReverse = prefs.getBoolean("signalModeReverse", false);
		screenUpsideDown = prefs.getBoolean("screenUpsideDown", false);

		int count = prefs.getInt("count", 0);

		// Slots 1 to 3 are fixed devices, so only their model ids and names are read here; their
		// rtype comes from the RemoteDevice constructor above.
		int mid1 = prefs.getInt("mid1", 0);
		int mid2 = prefs.getInt("mid2", 0);
		int mid3 = prefs.getInt("mid3", 0);
		
		if( mid1 > 0 )
		{
			Device dev = new Device();
			dev.mid = mid1;
			dev.model = getModel(dev.mid);
			dev.brand = getBrand(dev.model.bid);
			dev.categoryid = dev.brand.category;
			dev.name = prefs.getString("name1", getRemoTypeString(1));
			deviceList.get(1).device = dev;
		}

		if( mid2 > 0 )
		{
			Device dev = new Device();
			dev.mid = mid2;
			dev.model = getModel(dev.mid);
			dev.brand = getBrand(dev.model.bid);
			dev.categoryid = dev.brand.category;
			dev.name = prefs.getString("name2", getRemoTypeString(2));
			deviceList.get(2).device = dev;
		}
		
		if( mid3 > 0 )
		{
			Device dev = new Device();
			dev.mid = mid3;
			dev.model = getModel(dev.mid);
			
			// Only slot 3 checks for a missing model and then leaves the slot empty.
			if( dev.model != null )
			{
			dev.brand = getBrand(dev.model.bid);
			dev.categoryid = dev.brand.category;
			dev.name = prefs.getString("name3", getRemoTypeString(3));
			deviceList.get(3).device = dev;
			}
		}

		// Extra devices start at index 4 and are kept only when both their type and model id are
		// set; e.g. with count 6, keys 4 and 5 are read.
		for (int i = 4; i < count; i++)
		{
			int rtype = prefs.getInt("rtype" + i, 0);
			int mid = prefs.getInt("mid" + i, 0);
			String name = prefs.getString("name" + i, getRemoTypeString(rtype));
			if (rtype > 0 && mid > 0)
			{
				RemoteDevice rDev = new RemoteDevice( rtype );
				Device dev = new Device();
				dev.mid = mid;
				dev.model = getModel(dev.mid);
				dev.brand = getBrand(dev.model.bid);
				dev.categoryid = dev.brand.category;
				dev.name = name;
				rDev.device = dev;
				deviceList.add(rDev);
			}
		}

		if (diyList == null)
			diyList = new ArrayList<RiceDiy>();

		// Clears first so that calling loadConf again cannot duplicate recipes.
		diyList.clear();
		int diycount = prefs.getInt("diycount", 0);
		for (int i = 0; i < diycount; i++)
		{
			String id = prefs.getString("diy_id" + i, "");
			String name = prefs.getString("diy_name" + i, "");
			// Skips the placeholder id and empty ids, so the list always ends with exactly one
			// "add" entry appended below.
			if( !id.equals("add") && id.length() > 0 )
			{
				RiceDiy rd = new RiceDiy(id, name);
				rd.description = prefs.getString("diy_desc" + i, "");
				rd.recipe = prefs.getString("diy_recipe" + i, "");
				rd.data = prefs.getString("diy_data" + i, "");
				rd.pic = prefs.getString("diy_pic" + i, "");
				rd.pic2 = prefs.getString("diy_pic2" + i, "");
				rd.bpic = prefs.getString("diy_bpic" + i, "");
				rd.bpic2 = prefs.getString("diy_bpic2" + i, "");
				diyList.add(rd);
			}
		}
		diyList.add(new RiceDiy("add", "add"));
	}
	


	public int getCurrentDeviceIndex()
	{
		return currentDeviceIndex;
	}

	public void setCurrentDeviceIndex(int idx)
	{
		currentDeviceIndex = idx;
	}


	public RemoteDevice getCurrentDevice()
	{
		return deviceList.get(currentDeviceIndex);
	}


	public String getRemoTypeString(int rtype)
	{
		switch (rtype)
		{
		case 1:
			return getResources().getString(R.string.rtype_aircon);
		case 2:
			return getResources().getString(R.string.rtype_tv);
		case 3:
			return getResources().getString(R.string.rtype_settop);
		}	
		
		// Unknown types give an empty name.
		return "";
	}

	




	// ARControl getter functions

	public int getCategoryId( int rtype )
	{
		// Maps a remote type to an ARControl category: type 1 gives 9, type 3 gives 2, and type 2
		// or anything else gives 1.
		int cid = 1;
		switch( rtype )
		{
		case 1:
			cid = 9;
			break;
		case 2:
			break;
		case 3:
			cid = 2;
			break;
		}
		return cid;
	}
	
	public Brand getBrand(int bid)
	{
		return arControl.getBrand(bid);
	}

	public ArrayList<Brand> getBrandList(int categoryId)
	{
		return arControl.getBrandList(categoryId);
	}

	public int[] getModelIdList(int brandId)
	{
		return arControl.getModelIdList(brandId);
	}

	public DeviceModel getModel(int mid)
	{
		return arControl.getModel(mid);
	}







	/* 
	 * Create the databases folder
	 */
	private void mkdirDatabase()
	{
		File file = new File("/data/data/" + getPackageName() + "/databases");
		if (!file.exists())
			file.mkdir();
	}

	private void copyDatabase(String db_asset, String db_file, boolean forceCopy) throws IOException
	{
		Context ctx = getApplicationContext();

		String outFileName = ctx.getDatabasePath(db_file).getPath();
		File file = new File(outFileName);

		// The copy runs when forced or when the file is absent, so a normal start with an existing
		// file does no I/O.
		if (forceCopy || !file.exists())
		{
			InputStream myInput = ctx.getAssets().open(db_asset);
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();

			Log.i("raon", "DB file copied");
		}
	}

	
	

	// IR TX(send IR signal functions)

	public void sendIR(DeviceModel model, int keyId)
	{
		// The phone vibrates on each key press even when no device is connected; only the
		// transmission itself is skipped.
		vib.vibrate(50);
		// Mode 1 is used when the reverse setting is on, otherwise 0; it is set before every send
		// so a changed setting takes effect at once.
		arControl.setSignalMode(signalModeReverse ? 1 : 0);
		if (isDeviceConnected)
			arControl.sendIR(model, keyId);
	}

	public void sendIR(byte[] buffer)
	{
		Util.logi(buffer);
		vib.vibrate(50);
		
		arControl.setSignalMode(signalModeReverse ? 1 : 0);
		if (isDeviceConnected)
			arControl.sendIR(buffer);
	}

	public void stopIR()
	{
		// Stops only while connected, matching the condition used for sending.
		if (isDeviceConnected)
			arControl.stopIR();
	}

}
