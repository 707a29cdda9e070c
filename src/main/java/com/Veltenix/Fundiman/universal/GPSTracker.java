/*
 * Reports the device's position through Android's LocationManager. The constructor runs
 * getLocation at once. getLocation checks which of the network and GPS providers are on, registers
 * this object for updates, and takes a provider's last known fix through useLocation. Later fixes
 * arrive in onLocationChanged on the main looper and go through the same useLocation, so location,
 * latitude and longitude always hold the last non-null fix received. Callers check canGetLocation
 * before reading coordinates, and may call showSettingsAlert when it is false.
 */
package com.Veltenix.Fundiman.universal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

/* Where the device is: the last fix of the network or GPS provider, kept fresh while in use */
public class GPSTracker implements LocationListener {

    private static final String TAG = "GPSTracker";

    /* the smallest distance (meters) and time (ms) between updates */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * 1000 * 60 is 60000 ms, one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;

    /**
     * Used both for the system location service and as the owner of the settings dialog and the
     * settings activity start.
     */
    private final Context mContext;
    private LocationManager locationManager;

    /**
     * Set again on each getLocation call. canGetLocation turns true as soon as either provider is
     * on, even when the permission check later throws and no fix comes.
     */
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    /**
     * Location stays null until a fix arrives, and until then latitude and longitude stay at their
     * default 0.0.
     */
    Location location;
    double latitude;
    double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    /**
     * Can return null: when there is no location service, when both providers are off and no
     * earlier fix exists, or when no provider has a last known fix yet.
     */
    public Location getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            canGetLocation = false;
            return null;
        }
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Returns the fix kept from an earlier call, if any, rather than null.
        if (!isGPSEnabled && !isNetworkEnabled) {
            canGetLocation = false;
            return location;
        }
        canGetLocation = true;
        try {
            // The network provider is tried first, and its last known fix, when present, becomes
            // location.
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                useLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            // GPS is consulted only while no fix is held at all. For example, with both providers
            // on and a network last fix present, no GPS updates are requested.
            if (isGPSEnabled && location == null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                useLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
        } catch (SecurityException e) {
            /* location permission not granted: the providers are on but give no fix */
            Log.e(TAG, "no location permission", e);
        }
        return location;
    }

    /**
     * Null fixes are ignored, so the earlier coordinates stay in place.
     */
    private void useLocation(Location newLocation) {
        if (newLocation != null) {
            location = newLocation;
            latitude = newLocation.getLatitude();
            longitude = newLocation.getLongitude();
        }
    }

    /**
     * Refreshes from the held fix; with no fix this returns 0.0.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /* true when the GPS or the network provider is on */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /* asks the user to turn location on in the system settings */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Called on the main looper, since that looper was passed with each update request.
     */
    @Override
    public void onLocationChanged(Location location) {
        useLocation(location);
    }

    /**
     * Provider changes are not tracked, so canGetLocation changes only when getLocation runs
     * again.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
