// Stand-in for Google Maps' OnMapReadyCallback (map renderer, not available here): called with the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
