// Stand-in for Google Play services' maps CameraUpdateFactory: newLatLngZoom gives an update to that point; the
// plain map view has no zoom, so the zoom is dropped.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
