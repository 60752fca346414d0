// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// told of a tap on a map object; returning true consumes the tap.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public interface MapObjectTapListener {
    boolean onMapObjectTap(MapObject mapObject, Point point);
}
