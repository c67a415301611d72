// Stand-in for Google Play services' maps GoogleMap: no renderer. It keeps the markers and the camera target and
// shows them in its SupportMapFragment's view: a header ("地图", or the camera target once moveCamera was called)
// and one clickable label per marker (its title, or "标记"), rebuilt on addMarker/clear/moveCamera.
// Taps: a click on a marker label calls the OnMarkerClickListener with that marker (its return value changes
// nothing: there is no info window and the camera stays). A click on the map view itself (not on a label)
// stands for a tap at the centre: the OnMapClickListener gets the camera target ((0,0) before any moveCamera).
// There is no my-location dot or button, so setMyLocationEnabled and the two my-location listeners do nothing.
package com.google.android.gms.maps;

import android.location.Location;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    private final ArrayList<Marker> markers = new ArrayList<>();
    private LatLng camera = null;
    private OnMarkerClickListener markerClick;
    private OnMapClickListener mapClick;
    LinearLayout view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void clear() {
        markers.clear();
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.target;
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClick = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
    }

    /** (Re)builds the fragment's view, if it has one yet. */
    void show() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        view.setOnClickListener(v -> {
            if (mapClick != null) {
                mapClick.onMapClick(camera != null ? camera : new LatLng(0, 0));
            }
        });
        TextView head = new TextView(view.getContext());
        head.setText(camera == null ? "地图" : camera.latitude + ", " + camera.longitude);
        view.addView(head);
        for (Marker marker : markers) {
            TextView label = new TextView(view.getContext());
            label.setText(marker.getTitle() != null ? marker.getTitle() : "标记");
            if (marker.getIcon() != null) {
                label.setCompoundDrawablesWithIntrinsicBounds(marker.getIcon().resId, 0, 0, 0);
            }
            label.setOnClickListener(v -> {
                if (markerClick != null) {
                    markerClick.onMarkerClick(marker);
                }
            });
            view.addView(label);
        }
    }
}
