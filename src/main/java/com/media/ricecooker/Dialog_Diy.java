/*
 * Shows saved diy recipes from the shared glob.diyList in a grid. A tap reports the item's id to
 * the listener, and a long press asks for confirmation through Dialog_Confrim before removing the
 * item from that list. When the list is empty, an entry with id and name "add" is inserted;
 * DiyAdapter draws it as an add button, and it cannot be deleted.
 */
package com.media.ricecooker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class Dialog_Diy extends Dialog implements View.OnClickListener{
	
	Context context;
	Globals glob;
	dialogListener listener;
	
	GridView grid;
	DiyAdapter adapter;
	
	public interface dialogListener {  
		void userConfirm(String id);		// called with the id of the selected diy
	}
	
	public Dialog_Diy(Context context) {
		super(context, R.style.dialogStyle);
		setContentView(R.layout.dialog_diy);
		this.context = context;
		glob = (Globals)context.getApplicationContext();
		setDiys();
	}


	@Override
	public void onClick(View v) {
	}
	
	
	// ==============================================
	// utility for diy
	
	private void setDiys() {
		// Creates the shared list on first use so the adapter has one to bind.
		if (glob.diyList == null)
			glob.diyList = new ArrayList<RiceDiy>();
		
		// The placeholder is added only when the list is empty, so it does not appear alongside
		// saved recipes.
		if (glob.diyList.size() < 1)
			glob.diyList.add(new RiceDiy("add", "add"));
		
		grid = (GridView)findViewById(R.id.gridDiy);
		adapter = new DiyAdapter(context, glob.diyList);
		grid.setAdapter(adapter);
		
		// if clicked, jump to detail page
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions match list indexes because the adapter reads the same list;
				// tapping the placeholder reports the id "add".
				RiceDiy rdiy = glob.diyList.get(position);
				listener.userConfirm(rdiy.id);
			}
		});
		
		// if longclicked, delete diy
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDialogDel(position);
				return true;
			}
		});
	}
	
	private void showDialogDel(final int idx) {
		final RiceDiy rdiy = glob.diyList.get(idx);
		
		// The placeholder is recognised by its name and is never offered for deletion.
		if (rdiy == null || rdiy.name.equals("add")) return;
		
		final String title = rdiy.name;
		final String desc = String.format(context.getResources().getString(R.string.del_diy), rdiy.name);
		
		final Dialog_Confrim dialog = new Dialog_Confrim(context, Dialog_Confrim.DIALOG_DELETE, title, desc);
		dialog.setListener(new Dialog_Confrim.dialogListener() {
			@Override
			public void userConfirm() {
				dialog.dismiss();
				// Removes the item from the shared list, then binds a new adapter to redraw the
				// grid; no placeholder is re-added if the list becomes empty.
				glob.diyList.remove(idx);
				adapter = new DiyAdapter(context, glob.diyList);
				grid.setAdapter(adapter);
			}
			@Override
			public void userCancel() {
				dialog.dismiss();
			}
			// The delete layout has no change button, so this callback is left empty.
			@Override
			public void userChange() {
				
			}
		});
		dialog.show();	
	}
	
	public void setListener(dialogListener li) {
		listener = li;
	}
	
}
