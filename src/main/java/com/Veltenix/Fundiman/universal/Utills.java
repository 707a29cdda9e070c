package com.Veltenix.Fundiman.universal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/* Shared preferences, connectivity checks and the lists the screens share */
public class Utills {

    /* categories of the grid on Categories */
    public static ArrayList<Constants> Category = new ArrayList<Constants>();
    /* handymen shown by DoctorsList and Find_Doctor */
    public static ArrayList<Constants> DocList = new ArrayList<Constants>();
    /* handymen found around a place (search by location) */
    public static ArrayList<Constants> SearchFfromMapList = new ArrayList<Constants>();
    /* a handyman's orders */
    public static ArrayList<Appointment_Constants> Appointment_List = new ArrayList<Appointment_Constants>();
    /* a client's appointments */
    public static ArrayList<Appointment_Constants> Patient_Appointment_List = new ArrayList<Appointment_Constants>();

    /* the stored value, or "" when nothing is stored under the key */
    public static String getPreferences(String key, Context context) {
        // The default preferences file, so every key shares one file with any other code using the
        // defaults.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The "" default lets callers compare the result without a null check.
        return preferences.getString(key, "");
    }

    public static void savePreferences(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to storage before it returns; on the main thread that write blocks. Its
        // result is not checked.
        editor.commit();
    }

    /* true when the wifi radio is on */
    public static boolean WifiEnable(Context context) {
        // Taken from the application context, since a WifiManager got through an Activity can keep
        // that activity alive.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The radio being on does not mean the device is connected to a network.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /* true when the active network is a connected mobile data network */
    public static boolean isMobileDataEnable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, a wifi network, or a mobile network still connecting all give false.
        return activeNetwork != null
                && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetwork.isConnected();
    }
}
