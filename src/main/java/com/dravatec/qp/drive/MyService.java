/*
 * Registers one GPS listener at the interval given in each start and writes every fix as a row
 * through db2, which onCreate opens once. driver_id is a field, so rows take the id from the
 * latest start. onDestroy unregisters the listener, so no rows are written after the service
 * stops.
 */
package com.dravatec.qp.drive;

import android.Manifest;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

/**
 * GPS tracking, started by Login with driver_id, numempleado and gps_time (milliseconds, as
 * text). Every position that arrives at that interval is kept in dlv_drivers_gps, unsent
 * (GUARDADO 'N').
 */
public class MyService extends Service {
    private LocationManager locManager;
    private SQLiteDatabase db2;
    String driver_id, numempleado;

    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            guardarubicacion(location);
        }
        public void onProviderDisabled(String provider) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        db2 = new DatabaseDriveLite2(this).getWritableDatabase();
        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        driver_id = intent.getStringExtra("driver_id");
        numempleado = intent.getStringExtra("numempleado");
        // A missing or non-numeric gps_time makes parseLong throw NumberFormatException before any
        // listener is set.
        long gps_time = Long.parseLong(intent.getStringExtra("gps_time"));
        // With neither location permission granted, nothing is removed or registered, so a
        // listener from an earlier start keeps its old interval.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A new start replaces the interval of the previous one.
            locManager.removeUpdates(locationListener);
            // A minimum distance of 0 means updates are limited only by time, not by how far the
            // device moved.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gps_time, 0, locationListener);
        }
        // If the process is killed, the system restarts the service with the same intent, so
        // driver_id and gps_time are read again.
        return START_REDELIVER_INTENT;
    }

    private void guardarubicacion(Location location) {
        ContentValues registro = new ContentValues();
        registro.put("DRIVER_ID", driver_id);
        // Stored as "latitude,longitude" text: a fix at 19.43, -99.13 becomes "19.43,-99.13".
        registro.put("GPS", location.getLatitude() + "," + location.getLongitude());
        registro.put("GUARDADO", "N");
        db2.insert("dlv_drivers_gps", null, registro);
    }

    @Override
    public void onDestroy() {
        locManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
