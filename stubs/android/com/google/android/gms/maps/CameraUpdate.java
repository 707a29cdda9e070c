// Stand-in for Google Maps' CameraUpdate (map renderer, not available here): where the camera goes and how close.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /**
     * Public fields here, whereas the Google Maps class exposes nothing to read back.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
