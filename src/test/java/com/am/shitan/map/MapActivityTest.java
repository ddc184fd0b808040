/*
 * Starts MapActivity from an Intent whose LocationBean carries the platform's last known GPS
 * location and a title. The test waits until the activity's private marker field is set, then
 * reads the title view and the private mDesLatLng through reflection. The marked point must differ
 * slightly from the GPS reading, so a plain copy of the input fails.
 */
package com.am.shitan.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.LocationBean;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** MapActivity from its Intent: the phone's GPS fix marked on the map in the map's coordinates. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void devicePlaceIsMarked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        // Reading the location back through getLastKnownLocation builds the extra from what the
        // platform reports rather than from the literals above.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Intent intent = new Intent(app, MapActivity.class)
                .putExtra("location", new LocationBean(last.getLatitude(), last.getLongitude(), "杭州"));

        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        StandIn.until(() -> ReflectionHelpers.getField(map, "marker") != null);
        assertEquals("杭州", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        // 0.001 degrees of latitude is about 111 m, so an unconverted 30.25 fails the lower bound,
        // while 0.01 caps the latitude shift near 1.1 km.
        LatLng shown = ReflectionHelpers.getField(map, "mDesLatLng");
        // GCJ-02 shifts a point in China by a few hundred metres from its GPS reading.
        assertTrue(shown.latitude + "," + shown.longitude, Math.abs(shown.latitude - 30.25) > 0.001
                && Math.abs(shown.latitude - 30.25) < 0.01 && Math.abs(shown.longitude - 120.17) < 0.01);
    }
}
