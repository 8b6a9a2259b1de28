/*
 * Tests LocationUtility on a shadow LocationManager and on hand-made fixes.
 * getBestLastKnownLocation is checked with no manager, no fixes, one network fix, and network
 * against a fresh or stale GPS fix; isBetterLocation is checked for age, accuracy and provider
 * against a fixed network fix. All times count from one constant, so results do not depend on the
 * clock.
 */
package pt.dorderex.reportall.gps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location fix: the best of the GPS and network last known locations. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilityTest {

	/**
	 * A fixed instant; every fix time is an offset from it in milliseconds.
	 */
	private static final long NOW = 1400000000000L;

	private Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	@Test
	public void bestLastKnownLocationPrefersTheBetterFix() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// A null manager and a manager with no last known fixes both give null.
		assertNull(LocationUtility.getBestLastKnownLocation(null));
		assertNull(LocationUtility.getBestLastKnownLocation(lm));

		Location network = fix(LocationManager.NETWORK_PROVIDER, NOW, 50);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		assertSame(network, LocationUtility.getBestLastKnownLocation(lm));

		// GPS ten seconds older but 10 m accurate against 50 m beats the network fix.
		Location gps = fix(LocationManager.GPS_PROVIDER, NOW - 10000, 10);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		assertSame(gps, LocationUtility.getBestLastKnownLocation(lm));

		// GPS three minutes older loses to the network fix even at 5 m accuracy, so age decides
		// before accuracy.
		Location staleGps = fix(LocationManager.GPS_PROVIDER, NOW - 3 * 60 * 1000, 5);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, staleGps);
		assertSame(network, LocationUtility.getBestLastKnownLocation(lm));
	}

	@Test
	public void betterLocationWeighsTimeAccuracyAndProvider() {
		String gps = LocationManager.GPS_PROVIDER;
		String net = LocationManager.NETWORK_PROVIDER;
		Location current = fix(net, NOW, 50);
		assertTrue(LocationUtility.isBetterLocation(current, null));
		// Three minutes newer wins even at 900 m, while three minutes older loses even at 1 m.
		assertTrue(LocationUtility.isBetterLocation(fix(gps, NOW + 3 * 60 * 1000, 900), current));
		assertFalse(LocationUtility.isBetterLocation(fix(gps, NOW - 3 * 60 * 1000, 1), current));
		// One minute older still wins when more accurate, 20 m against 50 m.
		assertTrue(LocationUtility.isBetterLocation(fix(gps, NOW - 60000, 20), current));
		assertTrue(LocationUtility.isBetterLocation(fix(gps, NOW + 60000, 50), current));
		// One minute newer from another provider wins at equal accuracy but loses at 80 m against
		// 50 m.
		assertFalse(LocationUtility.isBetterLocation(fix(gps, NOW + 60000, 80), current));
		// From the same provider, one minute newer wins at 80 m but not at 300 m, so a small loss
		// of accuracy is accepted only for the same provider.
		assertTrue(LocationUtility.isBetterLocation(fix(net, NOW + 60000, 80), current));
		assertFalse(LocationUtility.isBetterLocation(fix(net, NOW + 60000, 300), current));
	}
}
