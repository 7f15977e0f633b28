/*
 * Asks a server whether a newer app build exists and, if so, offers it to the user. checkUpdate
 * starts a worker thread running threadNeedUpdate, which posts a request through downloadJSON and
 * stores the parsed answer in shared fields, while the calling thread polls the volatile
 * getUpdated flag. After the wait, newVersion and needUpdate choose between a failure toast, a
 * confirmation dialog whose confirm button downloads fileUrl through UpdateApp, or nothing.
 * updateApk reuses fileUrl, so it relies on an earlier check having set it.
 */
package com.media.ricecooker;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.priretec.remotelib.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Updater {
	String version_name;
	volatile boolean needUpdate;
	/**
	 * Set by the worker when it finishes, whether or not the request worked; the polling loop in
	 * checkUpdate stops on it.
	 */
	volatile boolean getUpdated;
	String fileUrl;
	String newVersion;
	Context context;
	public Updater(Context ctx, String version){
		context = ctx;
		version_name = version;
	}
	//-- check update from server; false only when it answers that this is the latest version
	public boolean checkUpdate(){
		boolean updateShown = false;
		getUpdated = false;
		new Thread(new Runnable(){
			@Override
			public void run() {
				threadNeedUpdate();
			}
		}).start();
		// The wait lasts at most 11 sleeps of 300 ms, about 3.3 s, because count reaches 11 on the
		// eleventh pass and breaks; it ends sooner once the worker sets getUpdated.
		int count = 0;
		try{
			while(!getUpdated){
				Thread.sleep(300);
				if(++count > 10)
					break;
			}
		}
		catch(Exception e){
			Util.loge(e.toString());
		}
		if(newVersion == null){		// no answer, or none in time: not known to be the latest
			Toast.makeText(context, "Check update fails", Toast.LENGTH_SHORT).show();
			return true;
		}
		if(needUpdate){
			final Dialog_Update dialog = new Dialog_Update(context);
			dialog.setCancelable(false);
			dialog.setListener(new Dialog_Update.dialogListener(){

				@Override
				public void userConfirm() {
					dialog.setUpdateMode();
					UpdateApp up = new UpdateApp();
					up.setContext(context);
					up.setPercent(dialog);
					up.execute(fileUrl);
				}

				@Override
				public void userCancel() {
					dialog.dismiss();
				}
				
			});
			dialog.show();
			updateShown = true;
		}
		return updateShown;
	}
	private void threadNeedUpdate(){
		//--checkupdate chamber (sq = 9887)
		String data = "<root><app>http://app.example/ka/cook/A0</app><uid>YOUR_UID</uid><idc>YOUR_IDC</idc><md>versionchk</md><ver>" +
				version_name + "</ver><sq>9887</sq></root>";
		// Prefixes the body with its own character count, so a 120-character body goes out as
		// "120" followed by the body.
		data = data.length() + data;
		needUpdate = false;
		String json = downloadJSON(data);
		if(json !=null){
			try{
				JSONObject obj = new JSONObject(json);
				// Both keys must be present: a missing one makes getString throw, which leaves
				// newVersion null, so checkUpdate reports a failed check.
				String yesOrNo = obj.getString("new_version");
				fileUrl = obj.getString("url");
				newVersion = obj.getString("new_version");
				Util.logi(yesOrNo);
				// Only the value "yes", in any letter case, marks an update as needed.
				needUpdate = yesOrNo.equalsIgnoreCase("yes");
			}
			catch(Exception e){
				Util.loge(e.toString());
			}
		}
        //--end checkupdate chamber
        getUpdated = true;
	}
	/**
	 * Sends postData as the UTF-8 form field "data" and returns the response body as text, or null
	 * when there is no body or any step throws.
	 */
	private String downloadJSON(String postData){
		String strJson = null;
		try{
			HttpClient httpClient = new DefaultHttpClient(); 

			HttpPost httpPost = new HttpPost("http://iot.example:8888/cook/appversion.service");

			//Post Data 
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("data", postData));

			//Encoding POST data 
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
			httpPost.setEntity(ent); 

			//making POST request.
			HttpResponse responsePost = httpClient.execute(httpPost); 
			HttpEntity responseEntity = responsePost.getEntity();
			if(responseEntity != null)
				strJson = EntityUtils.toString(responseEntity);
			httpClient.getConnectionManager().shutdown();
		}
		catch (Exception e) { 
			Log.i("raon", e.toString());
		} 
		return strJson;
	}
	//-- update.apk from remote server
	public void updateApk(Context ctx){
		UpdateApp up = new UpdateApp();
		up.setContext(ctx);
		up.execute(fileUrl);
	}
}
