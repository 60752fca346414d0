// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// the MapKit instance, told when its screen starts and stops.
package com.yandex.mapkit;

public class MapKit {
    private final String apiKey;
    private boolean started;

    MapKit(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() { return apiKey; }

    public boolean isStarted() { return started; }

    public void onStart() { started = true; }

    public void onStop() { started = false; }
}
