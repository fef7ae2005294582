package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

/** Stand-in for osmbonuspack's Marker, which is not served: it is osmdroid's own Marker. */
public class Marker extends org.osmdroid.views.overlay.Marker {

    public Marker(MapView mapView) {
        super(mapView);
    }
}
