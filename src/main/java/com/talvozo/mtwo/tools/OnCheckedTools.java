/*
 * Static helpers that check network availability, whether the GPS provider is on, and whether
 * external storage is mounted. CheckNetwork and isGpsOpen also show a dialog on failure that can
 * open the matching system settings screen. CheckIntent and GpsStatus do the same checks silently.
 * The dialog methods return at once, before the user answers, so their result reflects the state
 * at call time only.
 */
package com.talvozo.mtwo.tools;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

/**
 * Holds no state; each method reads fresh system service state on every call.
 */
public class OnCheckedTools {

    /**
     * 检测网络
     */
    public static boolean CheckNetwork(final Context context){
        // Stays false unless an active network exists and reports itself available.
        boolean _status = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the status keeps its
        // false default.
        if(connectivityManager.getActiveNetworkInfo() != null){
            _status = connectivityManager.getActiveNetworkInfo().isAvailable();
        }
        if(!_status){
            // Shown only when the check failed; the method still returns false immediately,
            // whatever the user later picks.
            new AlertDialog.Builder(context)
                    .setTitle("网络异常")
                    .setMessage("是否进行网络设置？")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int i) {
                            // API levels above GINGERBREAD_MR1 use the public wireless settings
                            // action; older ones start the settings app's wireless screen by
                            // component name.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            } else {
                                ComponentName clsName = new ComponentName("com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                context.startActivity(new Intent().setComponent(clsName).setAction(Intent.ACTION_VIEW));
                            }
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int i) {

                }
            }).create().show();
        }
        return _status;
    }


    /**
     * 检测网络
     */
    public static boolean CheckIntent(final Context context){
        // Same check as CheckNetwork, but shows no dialog, so it can be called repeatedly without
        // stacking prompts.
        boolean _status = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager.getActiveNetworkInfo() != null){
            _status = connectivityManager.getActiveNetworkInfo().isAvailable();
        }
        return _status;
    }

    /**
     * 检测GPS
     */
    public static boolean isGpsOpen(final Context context) {
        boolean _status = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示进行设置
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            _status = true;
        } else {
            // Not cancelable, so the dialog closes only through one of its two buttons; the method
            // then returns false without waiting.
            new AlertDialog.Builder(context).setTitle("提示：")
                    .setMessage("GPS模块未开启，是否进行设置？")
                    .setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Opens location settings, falling back to the general settings
                            // screen.
                            goToSettingGPS(context);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    }).create().show();
            return _status;
        }
        return true;
    }
    /**
     * 检测GPS
     */
    public static boolean GpsStatus(Context context) {
        // Silent counterpart of isGpsOpen: reports only whether the GPS provider is enabled.
        boolean _status = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            _status = true;
        }
        return _status;
    }
    /**
     * 转到配置GPS卫星连接
     */
    public final static void goToSettingGPS(Context context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the activity start from a context that is not an Activity, such as an
        // application context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // If no activity handles location settings, the same intent is retried with the
            // general settings action; a failure there is ignored, so the method does not throw.
            i.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(i);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 检测SD卡状态
     */
    public static boolean SDstatus(){
        // Only MEDIA_MOUNTED counts; a read-only mount or removed card reports a different state
        // and gives false.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }
}
