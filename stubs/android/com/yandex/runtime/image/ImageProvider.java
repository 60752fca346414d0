// Stand-in for Yandex MapKit (a map renderer no registry here serves), written from the app's calls:
// an image for a placemark, named by its drawable resource.
package com.yandex.runtime.image;

import android.content.Context;

public class ImageProvider {
    private final int resourceId;

    private ImageProvider(int resourceId) {
        this.resourceId = resourceId;
    }

    public static ImageProvider fromResource(Context context, int resourceId) {
        return new ImageProvider(resourceId);
    }

    /** The drawable resource the image is drawn from. */
    public int getResourceId() { return resourceId; }
}
