/*
 * Searches a location service for sites and lists the matches; tapping one asks for confirmation
 * and then calls its phone number. Submitting a query starts a thread that posts a fixed,
 * length-prefixed request through downloadJSON. The reply is handed to the UI thread, which
 * rebuilds webList from its "site" array, keeping entries whose name or address contains the
 * query. It then notifies the adapter that is bound to that same list.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WebsiteActivity extends SubActivity implements SearchView.OnQueryTextListener{
	SearchView search;
	ArrayList<Website> webList;
	WebAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_website);
		setActionBar(R.string.title_activity_website);
		search = (SearchView) findViewById(R.id.searchView2);
		search.setIconifiedByDefault(false);
		search.onActionViewExpanded();
		search.setOnQueryTextListener(this);
		webList= new ArrayList<Website>();
		ListView lv = (ListView) findViewById(R.id.lvWebs);
		// The adapter wraps webList itself, so results reach the screen by clearing and refilling
		// that list and then calling notifyDataSetChanged.
		lv.setAdapter(adapter = new WebAdapter(WebsiteActivity.this, R.layout.listitem_webs, webList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				final Website web = webList.get(position);
				final Dialog_Confrim dialog_confrim = new Dialog_Confrim(WebsiteActivity.this, Dialog_Confrim.DIALOG_CALL, web.phone, null);
				dialog_confrim.setListener(new Dialog_Confrim.dialogListener(){
					@Override
					public void userConfirm() {
						// Dashes are stripped before building the tel: URI, so "12-34" dials
						// "1234".
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ web.phone.replace("-", "")));
					    startActivity(callIntent);
					}

					@Override
					public void userCancel() {
						dialog_confrim.dismiss();
					}

					@Override
					public void userChange() {
						
					}
					
				});
				dialog_confrim.show();
			}
		});
	}


	@Override
	public boolean onQueryTextSubmit(final String query) {
		// The request blocks, so it runs on its own thread; each submit starts another one.
		new Thread(new Runnable(){
			@Override
			public void run() {
				getLocation(query);
			}
		}).start();
		return true;
	}


	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves typing to the SearchView's default handling, so only a submit
		// starts a search.
		return false;
	}

	private void getLocation(final String query){
		// The request never carries the query; the whole list is fetched and filtered on the
		// device.
		String data = "<root><app>http://app.example/ka/cook/A0</app><uid>YOUR_UID</uid><idc>YOUR_LOCATION_IDC</idc><md>firstlist</md></root>";
		data = String.format("%d%s", data.length(), data);
		final String strJson = downloadJSON(data);
		WebsiteActivity.this.runOnUiThread(new Runnable() {
			  public void run() {
				if (strJson != null)
					Log.i("raon", strJson);
				// A parse error stops the filling midway and keeps the entries added so far; the
				// adapter is still notified afterwards.
				try
				{
					JSONArray sites = new JSONObject(strJson).getJSONArray("site");
					webList.clear();
					for( int i = 0; i< sites.length(); i++ )
					{
						JSONObject site = sites.getJSONObject(i);
						Website web = new Website();
						web.name = site.getString("name");
						web.address = site.getString("address");
						web.phone = site.getString("phone");
						// This is a case-sensitive substring match, so an empty query keeps every
						// site.
						if( web.name.contains(query) || web.address.contains(query) )
							webList.add(web);
					}
				} catch (Exception e)
				{
				}
				adapter.notifyDataSetChanged();
			  }
		});
	}

	/**
	 * Works like Updater's request but posts to the location endpoint, returning the body text or
	 * null on any failure.
	 */
	private String downloadJSON(String postData){
		String strJson = null;
		try{
			HttpClient httpClient = new DefaultHttpClient(); 

			HttpPost httpPost = new HttpPost("http://iot.example:8888/cook/location.service");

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
}
