package com.priretec.remotelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.media.ricecooker.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// The remote-code database (assets/raon.mp4) as the app reads it: Globals copies it to arc.db
// and ARControl hands it to DBremote.
@RunWith(RobolectricTestRunner.class)
public class DBremoteTest {
	private static final int AIRCON = 9, TV = 1, SETTOP = 2;

	private Globals glob;

	@Before
	public void setUp() {
		glob = (Globals) RuntimeEnvironment.getApplication();
	}

	// SelectBrandActivity lists a category's brands by priority; RemoteActivity.setMode opens a
	// brand's first model.
	@Test
	public void brandsOfACategoryComeByPriorityEachWithAModel() {
		for (int category : new int[] { AIRCON, TV, SETTOP }) {
			ArrayList<Brand> brands = glob.getBrandList(category);
			assertTrue(brands.size() >= 4);
			for (int i = 0; i < brands.size(); i++) {
				Brand b = brands.get(i);
				assertEquals(b.name, category, b.category);
				if (i > 0)
					assertTrue(b.name, brands.get(i - 1).priority <= b.priority);
				int[] mids = glob.getModelIdList(b.id);
				assertTrue(b.name, mids.length > 0);
				assertEquals(b.id, glob.getModel(mids[0]).bid);
			}
		}
	}

	// AddRemoteActivity asks for brand -1 before one is chosen.
	@Test
	public void missingBrandOrModelIsNull() {
		assertNull(glob.getBrand(-1));
		assertNull(glob.getModel(-1));
		assertEquals(0, glob.getModelIdList(-1).length);
	}

	// A TV or set-top key is found by its fid, its data a raw-frame flag and then a 0xEA frame.
	@Test
	public void tvAndSettopKeysAreFoundByFid() {
		for (int category : new int[] { TV, SETTOP }) {
			for (Brand b : glob.getBrandList(category)) {
				for (int mid : glob.getModelIdList(b.id)) {
					DeviceModel m = glob.getModel(mid);
					assertFalse(AirconProtocol.isAcProtocol(m.md.protocol));
					assertTrue(m.name, m.isKeyExist(KeyValue.KEY_POWER.key));
					assertFalse(m.name, m.isKeyExist(KeyValue.KEY_TEMPUP.key));
					assertNull(m.md.keyDataFromFid(KeyValue.KEY_TEMPUP.key));

					byte[] d = m.md.keyDataFromFid(KeyValue.KEY_POWER.key).data;
					assertEquals(1, d[0]);
					assertEquals((byte) 0xEA, d[1]);
					assertEquals(d.length - 2, ((d[2] & 0xff) << 8) | (d[3] & 0xff));
				}
			}
		}
		// a model not read from the database has no key list, so no key
		assertFalse(new DeviceModel().isKeyExist(KeyValue.KEY_POWER.key));
	}

	// Every air-conditioner protocol of AirconProtocol.getAcDevice is used by a model.
	@Test
	public void everyAirconProtocolHasAModel() {
		Set<Integer> used = new HashSet<Integer>();
		for (Brand b : glob.getBrandList(AIRCON)) {
			for (int mid : glob.getModelIdList(b.id)) {
				DeviceModel m = glob.getModel(mid);
				assertNotNull(m.name, AirconProtocol.getAcDevice(m, m.md.protocol));
				used.add(m.md.protocol);
			}
		}
		for (int p = 0x11; p <= 0x3c; p++) {
			if (AirconProtocol.isAcProtocol(p))
				assertTrue(String.format("0x%x", p), used.contains(p));
		}
	}
}
