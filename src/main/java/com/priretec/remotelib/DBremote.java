/*
 * Reads brands, models and their key codes from a read-only SQLite database at the given path.
 * Brand lists come back ordered by priority and then id, each filled by its own lookup in
 * getBrandFromDB. A model is read in two queries, its protocol fields first and then its key rows.
 * Lookups of an id that is not there return null; getRemoType returns 0 when the info table is
 * empty.
 */
package com.priretec.remotelib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

// Remote-code database (assets/raon.mp4, made from assets/raon.sql): brands, models and key codes.
public class DBremote {
	private SQLiteDatabase db;

	public DBremote(Context context, String path) {
		db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public int getRemoType() {
		try (Cursor c = db.rawQuery("SELECT remo_type FROM info", null)) {
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
	}

	public ArrayList<Brand> getBrandListFromDB(int category) {
		ArrayList<Brand> list = new ArrayList<Brand>();
		// One extra query runs for each brand id; a category with no brands gives an empty list.
		try (Cursor c = db.rawQuery("SELECT id FROM brand WHERE category = ? ORDER BY priority, id",
				new String[] { String.valueOf(category) })) {
			while (c.moveToNext())
				list.add(getBrandFromDB(c.getInt(0)));
		}
		return list;
	}

	public int[] getModelListFromDB(int brandId) {
		try (Cursor c = db.rawQuery("SELECT id FROM model WHERE bid = ? ORDER BY id",
				new String[] { String.valueOf(brandId) })) {
			// The array is sized from the cursor's row count, so it holds exactly one id for each
			// model of the brand, in id order.
			int[] ids = new int[c.getCount()];
			for (int i = 0; c.moveToNext(); i++)
				ids[i] = c.getInt(0);
			return ids;
		}
	}

	public Brand getBrandFromDB(int id) {
		try (Cursor c = db.rawQuery("SELECT id, name, category, priority FROM brand WHERE id = ?",
				new String[] { String.valueOf(id) })) {
			if (!c.moveToFirst())
				return null;
			Brand b = new Brand();
			b.id = c.getInt(0);
			b.name = c.getString(1);
			b.category = c.getInt(2);
			b.priority = c.getInt(3);
			return b;
		}
	}

	public DeviceModel getDeviceModelFromDB(int id) {
		// The same argument array serves both the model query and the key query below.
		String[] args = { String.valueOf(id) };
		DeviceModel dm = new DeviceModel();
		try (Cursor c = db.rawQuery("SELECT id, bid, name, protocol, custom1, custom2, option,"
				+ " air_full, air_ai, air_auto, air_heat, air_wind FROM model WHERE id = ?", args)) {
			// When there is no model row, null comes back and the key query never runs.
			if (!c.moveToFirst())
				return null;
			dm.id = c.getInt(0);
			dm.bid = c.getInt(1);
			dm.name = c.getString(2);
			dm.md.protocol = c.getInt(3);
			dm.md.custom1 = c.getInt(4);
			dm.md.custom2 = c.getInt(5);
			dm.md.option = c.getInt(6);
			// Each stored flag counts as true when it is any nonzero number.
			dm.md.air_full = c.getInt(7) != 0;
			dm.md.air_ai = c.getInt(8) != 0;
			dm.md.air_auto = c.getInt(9) != 0;
			dm.md.air_heat = c.getInt(10) != 0;
			dm.md.air_wind = c.getInt(11) != 0;
		}
		dm.md.keyList = new ArrayList<KeyData>();
		// The LEFT JOIN keeps a key whose function id has no func row; that key's name is then
		// null. Keys come in ascending function id order.
		try (Cursor c = db.rawQuery("SELECT k.fid, f.name, k.data FROM keycode k"
				+ " LEFT JOIN func f ON f.id = k.fid WHERE k.mid = ? ORDER BY k.fid", args)) {
			while (c.moveToNext()) {
				KeyData kd = new KeyData();
				kd.fid = c.getInt(0);
				kd.name = c.getString(1);
				kd.data = c.getBlob(2);
				dm.md.keyList.add(kd);
			}
		}
		return dm;
	}

	public String getFunctionNameFromDB(int fid) {
		try (Cursor c = db.rawQuery("SELECT name FROM func WHERE id = ?",
				new String[] { String.valueOf(fid) })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
