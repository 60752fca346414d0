// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// the map's view, a plain View (nothing is rendered) holding one Map.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.yandex.mapkit.map.Map;

public class MapView extends View {
    private final Map map = new Map();
    private boolean started;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() { return map; }

    public boolean isStarted() { return started; }

    public void onStart() { started = true; }

    public void onStop() { started = false; }
}
