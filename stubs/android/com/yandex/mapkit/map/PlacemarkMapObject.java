// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// a pin at a point with an icon. tap() is what a user's tap on the pin does.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

public class PlacemarkMapObject extends MapObject {
    private final Point geometry;
    private ImageProvider icon;

    PlacemarkMapObject(MapObjectCollection parent, Point geometry) {
        super(parent);
        this.geometry = geometry;
    }

    public Point getGeometry() { return geometry; }

    public ImageProvider getIcon() { return icon; }

    public void setIcon(ImageProvider icon) { this.icon = icon; }

    /** Taps this pin: returns whether a tap listener consumed the tap. */
    public boolean tap() { return dispatchTap(this, geometry); }
}
