package pt.dorderex.reportall.gps;

import android.location.Location;
import android.location.LocationManager;

public class LocationUtility {

    /**
     * 120000 ms; Location.getTime() is in milliseconds, so the deltas below compare directly.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
	
	/**
	 * Returns null when locationManager is null or neither provider has a last fix. The network
	 * fix is used whenever GPS is missing or not better, even if it is null.
	 */
	public static Location getBestLastKnownLocation(LocationManager locationManager) {
    	Location location = null;
    	
    	if (locationManager != null) {
    		Location currentGPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	        Location currentNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	        
	        if (currentGPSLocation != null && isBetterLocation(currentGPSLocation, currentNetworkLocation)){
	        	location = currentGPSLocation;
	        } else {
	        	location = currentNetworkLocation;
	        }
    	}
    	
        return location;
    }
	
	/** Determines whether one Location reading is better than the current Location fix
      * @param location  The new Location that you want to evaluate
      * @param currentBestLocation  The current Location fix, to which you want to compare the new one
      */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		// location is dereferenced when currentBestLocation is non-null, so it must not be null in
		// that case.
		boolean returnValue = false;
		
		if (currentBestLocation == null) {
        	// A new location is always better than no location
			returnValue = true;
	    } else {
		    // Check whether the new location fix is newer or older
		    long timeDelta = location.getTime() - currentBestLocation.getTime();
		    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		    boolean isNewer = timeDelta > 0;
		
		    if (isSignificantlyNewer) {
		    	// If it's been more than two minutes since the current location, use the new location
		    	// because the user has likely moved
		    	returnValue = true;
		    } else if (isSignificantlyOlder) {
		    	// If the new location is more than two minutes older, it must be worse
		    	returnValue = false;
		    } else {
		
			    // Check whether the new location fix is more or less accurate
			    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			    // Accuracy is a radius in meters, so a larger value is worse. The int cast
			    // truncates, e.g. 30.0 vs 29.6 gives 0, counting as neither more nor less
			    // accurate.
			    boolean isLessAccurate = accuracyDelta > 0;
			    boolean isMoreAccurate = accuracyDelta < 0;
			    // More than 200 m worse rules a fix out even from the same provider.
			    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
			
			    // Check if the old and new location are from the same provider
			    boolean isFromSameProvider = isSameProvider(location.getProvider(),
			            currentBestLocation.getProvider());
			
			    // Determine location quality using a combination of timeliness and accuracy
			    if (isMoreAccurate) {
			        // Inside the two-minute window, a more accurate fix wins even when it is
			        // older.
			        returnValue = true;
			    } else if (isNewer && !isLessAccurate) {
			        returnValue = true;
			    } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			        returnValue = true;
			    }
		    }
	    }
		
		return returnValue;
	}
    
	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
