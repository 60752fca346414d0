// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// the objects on a map, in the order they were added.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;
import java.util.ArrayList;
import java.util.List;

public class MapObjectCollection extends MapObject {
    private final List<PlacemarkMapObject> placemarks = new ArrayList<>();

    MapObjectCollection(MapObjectCollection parent) {
        super(parent);
    }

    public PlacemarkMapObject addPlacemark(Point point) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(this, point);
        placemarks.add(placemark);
        return placemark;
    }

    public PlacemarkMapObject addPlacemark(Point point, ImageProvider icon) {
        PlacemarkMapObject placemark = addPlacemark(point);
        placemark.setIcon(icon);
        return placemark;
    }

    public void remove(MapObject mapObject) {
        if (placemarks.remove(mapObject)) mapObject.parent = null;
    }

    public void clear() {
        for (PlacemarkMapObject placemark : placemarks) placemark.parent = null;
        placemarks.clear();
    }

    /** The placemarks now in this collection. */
    public List<PlacemarkMapObject> getPlacemarks() { return new ArrayList<>(placemarks); }
}
