/*
 * Reads the device's shared image and video collections through the content resolver and maps each
 * row into a UserMedia entry, reversing the resolver's default order. Both listing functions catch
 * any exception, print it and return an empty list, so a failed query looks the same to callers as
 * an empty gallery. A separate helper turns an image Uri string into a scaled, centre-cropped
 * thumbnail bitmap, returning null on IOException.
 */
package digital.neuron.bubble.features.avatar.utils

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import digital.neuron.bubble.features.avatar.data.MediaType
import digital.neuron.bubble.features.avatar.data.UserMedia
import java.io.File
import java.io.IOException

fun Context.getPhotos(): List<UserMedia> {
    return try {
        val photos: MutableList<UserMedia>
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns._ID
        )
        val cursor = contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            // Capacity is preset to the row count so the list does not grow while rows are added.
            photos = ArrayList(cursor.count)
            try {
                while (cursor.moveToNext()) {
                    // Columns are read by position in the projection (0 DATA, 1 bucket name, 2
                    // DATE_ADDED, 3 HEIGHT, 4 WIDTH, 5 _ID), so reordering the projection needs
                    // the same change here. DATE_ADDED is in seconds, hence the factor 1000: 1000
                    // s becomes 1 000 000 ms. basket is the name of the file's parent folder.
                    photos.add(
                        UserMedia(
                            id = cursor.getLong(5),
                            path = cursor.getString(0),
                            timeStamp = cursor.getLong(2) * 1000,
                            width = cursor.getInt(4),
                            height = cursor.getInt(3),
                            albumName = cursor.getString(1),
                            basket = File(cursor.getString(0)).parentFile.name
                        )
                    )
                }
            } finally {
                // Closed in finally so the cursor is released even if mapping a row throws; that
                // exception still reaches the outer catch and yields an empty list.
                cursor.close()
            }
            // No sort order is passed to the query, so this only reverses whatever order the
            // resolver returned.
            photos.reverse()
        } else photos = ArrayList()
        photos
    } catch (e: Exception) {
        e.printStackTrace()
        ArrayList()
    }
}

/**
 * Looks up the mini thumbnail for an image id and returns the DATA column of the first row, or
 * null when the query gives no cursor or no rows.
 */
private fun Context.getThumbnailPath(imageId: Long): String? {
    var thumbCursor: Cursor? = null

    thumbCursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(
        contentResolver, imageId,
        MediaStore.Images.Thumbnails.MINI_KIND, null
    )
    if (thumbCursor != null && thumbCursor.count > 0) {
        thumbCursor.moveToFirst()
        val dataColumn = thumbCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA)
        val thumbPath = thumbCursor.getString(dataColumn)
        thumbCursor.close()
        return thumbPath
    }

    return null
}

/**
 * Loads the full bitmap behind a content Uri string, then scales and centre-crops it to x by y
 * (120 by 120 by default). Only IOException maps to null; other exceptions, such as a missing
 * permission, propagate to the caller.
 */
fun Context.getThumbnail(
    path: String, x: Int = 120,
    y: Int = 120
): Bitmap? {

    return try {
        val source = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(path))
        ThumbnailUtils.extractThumbnail(source, x, y)
    } catch (e: IOException) {
        null
    }
}

/**
 * Same flow as getPhotos for the video collection: each row becomes a UserMedia tagged
 * MediaType.VIDEO, with its duration, mini-thumb magic and bucket name.
 */
fun Context.getUserVideo(): List<UserMedia> = try {
    val photos: MutableList<UserMedia>
    val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val projection = arrayOf(
        MediaStore.Video.VideoColumns.DATA,
        MediaStore.Video.VideoColumns.DURATION,
        MediaStore.Video.VideoColumns.LATITUDE,
        MediaStore.Video.VideoColumns.LONGITUDE,
        MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,
        MediaStore.Video.VideoColumns.DATE_TAKEN,
        MediaStore.Video.VideoColumns.RESOLUTION,
        MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
    )
    val cursor = contentResolver.query(uri, projection, null, null, null)
    if (cursor != null) {
        photos = ArrayList(cursor.count)
        // Indices follow the projection; timeStamp takes DATE_TAKEN (5), already in milliseconds.
        while (cursor.moveToNext()) {
            photos.add(
                UserMedia(
                    mediaType = MediaType.VIDEO,
                    path = cursor.getString(0),
                    miniThumbMagic = cursor.getString(4),
                    duration = cursor.getLong(1),
                    timeStamp = cursor.getLong(5),
                    basket = cursor.getString(7)
                )
            )
        }
        // If a row throws inside the loop, this close is skipped and the outer catch returns an
        // empty list, dropping the rows already read.
        cursor.close()
        photos.reverse()
    } else photos = ArrayList()
    photos
} catch (e: Exception) {
    e.printStackTrace()
    ArrayList()
}
