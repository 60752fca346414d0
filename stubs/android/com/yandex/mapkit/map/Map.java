// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// the map of a MapView: its objects and its camera, which moves at once (nothing is drawn).
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;

public class Map {
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private final MapObjectCollection mapObjects = new MapObjectCollection(null);
    private CameraPosition cameraPosition;

    public MapObjectCollection getMapObjects() { return mapObjects; }

    /** The last position moved to, or null before the first move. */
    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        cameraPosition = position;
        if (callback != null) callback.onMoveFinished(true);
    }
}
