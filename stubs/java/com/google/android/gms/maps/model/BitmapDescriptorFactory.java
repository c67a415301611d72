// Stand-in for Google Play services' maps BitmapDescriptorFactory: fromResource keeps the resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
