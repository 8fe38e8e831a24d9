/*
 * Checks the results map in StartActivity, run under Robolectric against a StandInServer. setUp
 * starts the server and clears the stored search response. It then builds and signs into the
 * activity, and waits until the SupportMapFragment exists and its map has markers, so every test
 * begins with pins placed. map() hands back the GoogleMap behind that fragment. One test clicks a
 * titled marker and looks for the detail fragment. The other runs a search and checks that the
 * camera target falls inside a latitude and longitude box.
 */
package com.dranetro.common.ui.activities;


import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ViewIds;
import app.core.common.util.session.SessionData;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The results map after a search: where its camera goes and what its pins open. */
@RunWith(RobolectricTestRunner.class)
public class MapResultsTest {

    private StandInServer server;
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication(), 0);
        // theCameraIsOverTheResultsAfterASearch waits for this value to become non-null, so a
        // response left from an earlier test would end that wait before the new search is
        // answered.
        SessionData.getInstance().setSearchResponse(null);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        StandIn.signIn(activity, "jsmith", "Spring2026!");
        StandIn.declineRememberMe(activity);
        // The && checks the fragment first, so map() is only called once the fragment can be
        // found.
        StandIn.waitUntil(() -> module("SupportMapFragment") != null && map().getMarkers().size() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment module(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private GoogleMap map() {
        // getMapAsync reports through a callback, so a one-element array carries the map out of
        // the lambda; map() returns null unless the callback has run before the return.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) module("SupportMapFragment")).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void aPinWithOneJobOpensThatJob() {
        // If several markers are titled Carpenter, the last one in the list wins; assertNotNull
        // fails the test when none matches.
        Marker pin = null;
        for (Marker m : map().getMarkers()) {
            if ("Carpenter".equals(m.getTitle())) {
                pin = m;
            }
        }
        assertNotNull(pin);
        map().performMarkerClick(pin);
        // The view is awaited as well as the fragment, because describe needs a built view to read
        // the job title from.
        StandIn.waitUntil(() -> module("JobDetailFG") != null && module("JobDetailFG").getView() != null);
        assertTrue(launcher.StartLauncher.describe(module("JobDetailFG").getView()).contains("Carpenter"));
    }

    @Test
    public void theCameraIsOverTheResultsAfterASearch() {
        StandIn.search(activity, "nurse", "MD", "", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        // Settling after the response arrives lets the map move its camera before the target is
        // read.
        StandIn.settle();

        // the pins of the Maryland nurse jobs lie between these bounds; the camera is over them
        LatLng target = map().getCameraPosition().target;
        // Passing target.toString() as the message shows the actual position when the box check
        // fails.
        assertTrue(target.toString(), target.latitude > 38.9 && target.latitude < 39.6 && target.longitude > -77.5 && target.longitude < -76.3);
    }
}
