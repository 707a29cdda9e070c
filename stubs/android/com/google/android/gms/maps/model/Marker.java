// Stand-in for Google Maps' Marker (map renderer, not available here): a marker on the map, as added.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * Public fields here, whereas Google Maps exposes these only through getters.
     */
    public final LatLng position;
    public final String title;
    public final String snippet;

    public Marker(LatLng position, String title, String snippet) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }
}
