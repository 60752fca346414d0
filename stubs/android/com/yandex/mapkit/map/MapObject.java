// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// an object on the map, with the app's userData and tap listeners. A tap goes to the object's
// own listeners, then to those of the collections holding it, until one returns true.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import java.util.ArrayList;
import java.util.List;

public class MapObject {
    MapObjectCollection parent;
    private Object userData;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();

    MapObject(MapObjectCollection parent) {
        this.parent = parent;
    }

    /** The collection holding this object, or null once removed. */
    public MapObjectCollection getParent() { return parent; }

    public Object getUserData() { return userData; }

    public void setUserData(Object userData) { this.userData = userData; }

    public void addTapListener(MapObjectTapListener listener) { tapListeners.add(listener); }

    boolean dispatchTap(MapObject tapped, Point point) {
        for (MapObjectTapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onMapObjectTap(tapped, point)) return true;
        }
        return parent != null && parent.dispatchTap(tapped, point);
    }
}
