/*
 * Shows the recipes offered by a remote recipe service and lets the user fetch any of them into
 * the app's own recipe list. onCreate starts a background thread that runs getDiyList. That method
 * posts a list request through downloadDiyJSON, fills diyList, marks the entries already held in
 * glob.diyList as downloaded, and then builds the adapter on the UI thread. Tapping an entry's
 * button either opens DiyDescActivity for a downloaded entry or runs getDetail on another thread,
 * which fetches the full recipe, inserts it into glob.diyList and redraws the list. diyList and
 * each item's downState are shared between these worker threads and the UI thread.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiyDownActivity extends SubActivity
{

	/**
	 * Download states kept in DiyDownItem.downState. 0 is the default int value, so a new item
	 * starts as not downloaded; an item moves 0 to 1 to 2, or back to 0 when its fetch fails.
	 */
	public static final int DIY_NOT_DOWNLOADED = 0;
	public static final int DIY_DOWNLOADING = 1;
	public static final int DIY_DOWNLOADED = 2;


	
	ListView lvDown;
	
	/**
	 * Filled once by getDiyList; positions in this list match list rows and the button tags set by
	 * DiyDownAdapter.
	 */
	ArrayList<DiyDownItem> diyList = new ArrayList<DiyDownItem>();
	/**
	 * Created only in getDiyList's UI-thread step, so row buttons, and getDetail's redraw, exist
	 * only after the list request has finished.
	 */
	DiyDownAdapter adapter;
	

	

	View loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_down);

		setActionBar(R.string.title_diydownload);
		
		lvDown = (ListView) findViewById(R.id.lvDown);
		lvDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Log.i("raon", "CLICK");
				
				// Rows that are not downloaded ignore a tap on the row itself; their download
				// starts only from the row's button.
				if( diyList.get(position).downState == DIY_DOWNLOADED )
				{
					 Intent intent = new Intent(DiyDownActivity.this, DiyDescActivity.class);
					 intent.putExtra("id", diyList.get(position).id);
					 startActivityForResult(intent, 0);
				}
			}
		});		
		
		loading = findViewById(R.id.progressBar);
		loading.setVisibility(View.VISIBLE);
		
		// The network call cannot run on the UI thread, so the list is fetched on a worker thread
		// and the UI is touched later through runOnUiThread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				getDiyList();
			}
		}).start();
	}
	

	//download diylist from server and update UI
	private void getDiyList()
	{
		// The list request is a fixed body with a fixed leading number, unlike getDetail, which
		// computes its prefix.
		String postData = "246<root><app>http://recipes.example/ka/cook/A0</app><uid>admin</uid><idc>YOUR_IDC_KEY</idc><md>list</md><dev>5</dev><pf>5001</pf><row>1，20</row><tp1></tp1><tp2></tp2><tp3></tp3></root>";

		String strJson = downloadDiyJSON(postData);
		
		// if success downloading json
		if (strJson != null)
		{
			try
			{
				// Any parse error is swallowed; items parsed before the error stay in diyList, and
				// a null or bad response leaves the list empty.
				JSONObject json = new JSONObject(strJson);

				JSONArray recipes = json.getJSONArray("recipe");
				
				for( int i = 0; i< recipes.length(); i++ )
				{
					JSONObject rec = recipes.getJSONObject(i);
					DiyDownItem item = new DiyDownItem(this);
					item.name = rec.getString("name");
					item.id = rec.getString("id");
					item.pic = rec.getString("pic");
					diyList.add(item);
				}
				
				
			} catch (Exception e)
			{
			}
		}
		
		
		// check if downloaded 
		for( DiyDownItem item : diyList )
		{
			// Matches on id against the app's saved recipes, so a recipe fetched earlier shows the
			// open button instead of the download button.
			if( isExist(item) )
				item.downState = DIY_DOWNLOADED;
		}
		
		// The adapter is built and the spinner hidden even when the download failed, so the screen
		// then shows an empty list rather than a spinner that never stops.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adapter = new DiyDownAdapter( DiyDownActivity.this, R.layout.listitem_diy, diyList, downClickListner );
				lvDown.setAdapter(adapter);
				
				loading.setVisibility(View.GONE);
			}
		});	

	}

	//check if already downloaded
	private boolean isExist( DiyDownItem item )
	{
		// Linear search by id; the trailing "add" entry in glob.diyList never matches a server id
		// unless the server returns "add".
		for( RiceDiy rd : glob.diyList )
			if( rd.id.equals(item.id) )
				return true;
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 255 from DiyDescActivity is passed on unchanged to this activity's caller
		// and this screen closes, so that result unwinds through both screens.
		if( resultCode == 255 )
		{
			setResult(255, data);
			finish();
		}
		
	}
	

	private View.OnClickListener downClickListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			// The tag is the row position stored by DiyDownAdapter.getView, read back as text.
			final int pos = Integer.parseInt(view.getTag().toString());
			int state = diyList.get(pos).downState;
			
			if( state == DIY_DOWNLOADED )
			{
				// open diy view as downloaded
				Intent intent = new Intent(DiyDownActivity.this, DiyDescActivity.class);
				intent.putExtra("id", diyList.get(pos).id);
				// A state of DIY_DOWNLOADING matches neither branch, so repeated taps during a
				// download start no second fetch.
				startActivityForResult(intent, 0);
			}
			else if( state == DIY_NOT_DOWNLOADED )
			{
				// set state downloading
				diyList.get(pos).downState = DIY_DOWNLOADING;
				
				
				// download diy data
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						getDetail(pos);
					}
				}).start();
			}
		}
	};
	
	//download single diy detail
	private void getDetail( final int idx )
	{
		DiyDownItem item = diyList.get(idx);

		String postData = String.format("<root><app>http://recipes.example/ka/cook/A0</app><uid>admincook</uid><idc>YOUR_IDC_KEY</idc><md>detail</md><id>%s</id><pf>5001</pf><sq>12</sq></root>" , item.id);
		// The body is prefixed with its own character count, e.g. a 150-character body is sent as
		// "150<root>...".
		postData = String.format("%d%s", postData.length(), postData );
		String strJson = downloadDiyJSON(postData);	
		
		if( strJson != null )
		{
			try
			{
				JSONObject json = new JSONObject(strJson);
				// The cooking control string is read from the first "cmd" of the first "byte20"
				// entry; a missing key throws and lands in the catch below.
				JSONObject cmd = (JSONObject) json.getJSONArray("byte20").get(0);
				
				//cook data
				cmd = (JSONObject) cmd.getJSONArray("cmd").get(0);
				
				RiceDiy rdiy = new RiceDiy(item.id, item.name);
				rdiy.data = cmd.getString("bytectrl");
				rdiy.description = json.getString("mdrecipecook");
				rdiy.recipe = json.getString("mdrecipeingd");
				rdiy.pic = item.pic;
				
				rdiy.pic2 = json.getString("mdrecipepic");
				rdiy.bpic = item.bpic;
				
				// The second picture is stored under the recipe id plus "2.jpg", next to the
				// thumbnail that DiyDownItem saves as id plus ".jpg".
				rdiy.bpic2 = Utils.downloadImage(this, rdiy.pic2, rdiy.id + "2.jpg");
				
				Log.i("raon", rdiy.description );
				Log.i("raon", rdiy.recipe );
	
				// Inserting before the last index keeps the "add" entry last, which
				// Globals.saveConf and loadConf both rely on.
				glob.diyList.add( glob.diyList.size()-1, rdiy);

				diyList.get(idx).downState = DIY_DOWNLOADED;
			}
			catch (Exception e)
			{
				Log.i("raon", e.toString() );
			}
		}
		// a failed download can be tried again
		if( diyList.get(idx).downState != DIY_DOWNLOADED )
			diyList.get(idx).downState = DIY_NOT_DOWNLOADED;
		
		// Redraws from the worker thread through the UI thread so the button shows the new state.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adapter.notifyDataSetChanged();
			}
		});		
	}
	
	//send HTTP POST request to server and return string data
	private String downloadDiyJSON(String postData)
	{
		// Returns null when the request throws or the response has no body; callers treat null as
		// a failed download.
		String strJson = null;
		
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost( "http://api.recipes.example:8888/cook/recipe.service" );
			
			// The XML body travels as the single form field "data", URL-encoded as UTF-8.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair( "data", postData)); 
			
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8);
			httpPost.setEntity(ent);
			
			HttpResponse responsePost = httpClient.execute(httpPost);
			HttpEntity responseEntity = responsePost.getEntity();	
			
			if (responseEntity != null)
				strJson = EntityUtils.toString(responseEntity);
			// A new client is made per call and its connections are closed once the body has been
			// read.
			httpClient.getConnectionManager().shutdown();
			
		} catch (Exception e)
		{
			Log.i("raon", e.toString() );
		}	
		
		return strJson;
	}
	
	
}
