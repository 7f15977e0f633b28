/*
 * Lists the brands for the remote type passed in the "rtype" extra, lets the user filter them by
 * typing, and returns the tapped brand's id. rtype 1, 2 and 3 map to categories 9, 1 and 2; any
 * other value asks glob for category -1. The tap handler reads the brand from the list view's
 * current adapter, so it works the same on the full and filtered lists. It finishes with result
 * code 2 and a "bid" extra.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.priretec.remotelib.Brand;

import java.util.ArrayList;

public class SelectBrandActivity extends SubActivity{

	private int rtype = -1 ;
	ArrayList<Brand> brandList;
	ListView lvBrand;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_brand);
		setActionBar(R.string.addremote_brand);
		if(glob == null) glob = ((Globals)getApplication());
		
		rtype = getIntent().getIntExtra("rtype", -1);
		
		int categoryid = -1;
		if(rtype == 1) categoryid = 9;
		else if( rtype == 2 ) categoryid = 1;
		else if( rtype == 3 ) categoryid = 2;
		
		brandList = glob.getBrandList(categoryid);
		brandListAdapter adapter = new brandListAdapter(this, R.layout.listitem_brand, brandList);
		lvBrand = (ListView)findViewById(R.id.lvBrand);
		lvBrand.setAdapter(adapter);
		lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Brand brd = (Brand) lvBrand.getItemAtPosition(i);
				Intent intent = new Intent();
				intent.putExtra("bid", brd.id);
				setResult(2, intent);
				finish();
			}
		});
		
		EditText txtFindBrand = (EditText) findViewById(R.id.txtFindBrand);
		txtFindBrand.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change builds a new list by case-insensitive substring match, e.g. "ha"
				// matches a name containing "Ha". Clearing the text restores the full brandList.
				if(s.toString().length() > 0){
					ArrayList<Brand> findBrandList = new ArrayList<Brand>();
					for(Brand brd : brandList){
						if( brd.name.toLowerCase().contains(s.toString().toLowerCase()) ) findBrandList.add(brd);
					}
					brandListAdapter adapter = new brandListAdapter(SelectBrandActivity.this, R.layout.listitem_brand, findBrandList);
					lvBrand.setAdapter(adapter);
				}else{
					brandListAdapter adapter = new brandListAdapter(SelectBrandActivity.this, R.layout.listitem_brand, brandList);
					lvBrand.setAdapter(adapter);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtFindBrand.clearFocus();
	}
}
