/*
 * Tests MyService, which tracks the driver's position. It is started with the driver, employee and
 * GPS interval extras that Login passes, and asks the GPS provider for updates at that interval.
 * Each fix is stored in dlv_drivers_gps, but only while the service runs and only when fine
 * location permission is granted. Positions are simulated through Robolectric's location manager
 * shadow and read back through a new DatabaseDriveLite2.
 */
package com.dravatec.qp.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Before
    public void montarAlmacenamiento() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private ServiceController<MyService> iniciar() {
        Intent intent = new Intent(Dispositivo.app(), MyService.class);
        intent.putExtra("driver_id", "2249");
        intent.putExtra("numempleado", "1001");
        intent.putExtra("gps_time", "300000");
        // startCommand(0, 1) delivers the intent after create, with no flags and start id 1.
        return Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
    }

    private static Location lugar(double latitud, double longitud) {
        Location lugar = new Location(LocationManager.GPS_PROVIDER);
        lugar.setLatitude(latitud);
        lugar.setLongitude(longitud);
        lugar.setTime(System.currentTimeMillis());
        return lugar;
    }

    @Test
    public void guardaCadaPosicionAlIntervaloDadoHastaDetenerse() {
        // Fine location permission is granted before the service starts; the other test shows that
        // without it no updates are requested.
        Dispositivo.sombra().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<MyService> servicio = iniciar();
        ShadowLocationManager gps = shadowOf((LocationManager) Dispositivo.app().getSystemService(Context.LOCATION_SERVICE));

        // The gps_time extra of 300000 becomes the update interval in milliseconds.
        assertEquals(300000, gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        gps.simulateLocation(lugar(19.43, -99.13));
        Dispositivo.esperar();
        // The second fix arrives after destroy, so the single stored row shows that updates stop
        // with the service.
        servicio.destroy();
        gps.simulateLocation(lugar(20.5, -100.1));
        Dispositivo.esperar();

        SQLiteDatabase db = new DatabaseDriveLite2(Dispositivo.app()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT DRIVER_ID, GPS, GUARDADO FROM dlv_drivers_gps", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("2249", c.getString(0));
            // The position is stored as latitude and longitude joined by a comma, with GUARDADO
            // left at N.
            assertEquals("19.43,-99.13", c.getString(1));
            assertEquals("N", c.getString(2));
        }
        // Positions stay in the app's own storage, not on the shared one other apps can read.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BackUpBd/backUpdrive.db").exists());
    }

    @Test
    public void sinPermisoDeUbicacionNoPideActualizaciones() {
        // Without the permission grant, starting the service leaves the GPS provider with no
        // location requests.
        iniciar();
        ShadowLocationManager gps = shadowOf((LocationManager) Dispositivo.app().getSystemService(Context.LOCATION_SERVICE));

        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
