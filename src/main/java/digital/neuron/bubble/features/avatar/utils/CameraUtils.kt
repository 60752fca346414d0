/*
 * Helpers for capturing and publishing media: shared constants for picker modes and intent extras,
 * file names built from the current time, an app-specific pictures directory, and MediaStore
 * registration or removal of files already written to disk. The registration functions fill
 * ContentValues with the app name as album display name and insert a row into the external image
 * or video collection, returning the resolver's Uri for the new row or null. Video registration
 * first reads the clip length through getDuration. No state is shared between functions; each
 * reads only the clock and the context or path it is given.
 */
package digital.neuron.bubble.features.avatar.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.day
import digital.neuron.bubble.core.extension.hour
import digital.neuron.bubble.core.extension.minute
import digital.neuron.bubble.core.extension.month
import digital.neuron.bubble.core.extension.second
import digital.neuron.bubble.core.extension.year
import java.io.File

/**
 * Picker mode codes; they must stay distinct from one another for a mode to be told apart from the
 * others.
 */
const val MODE_DEFAULT = 0
const val MODE_PHOTO = 1
const val MODE_VIDEO = 2
const val MODE_AVATAR = 3
const val MODE_PHOTOS_LIST = 4
const val MAX_ITEMS_DEFAULT = 10
const val PICK_IMAGE = 10342
const val RESULT_PHOTO_KEY = "resultPhotoKey"
const val RESULT_PHOTOS_LIST_KEY = "resultListPhotosKey"
const val MAX_ITEMS_KEY = "maxItemsKey"
const val MEDIA_GET_MODE_KEY = "mediaGetModKey"

/**
 * The name keeps the year, month, day, hour, minute and second parts of the current time, so calls
 * that share those parts produce the same file name.
 */
fun generatePhotoFileName(prefix: String): String {
    val timeStamp = System.currentTimeMillis()
    return "${prefix}_${timeStamp.year()}_${timeStamp.month()}_${timeStamp.day()}_${timeStamp.hour()}_${timeStamp.minute()}_${timeStamp.second()}.jpg"
}

/**
 * Generate video file name.
 * @param prefix preFix of name
 */
fun generateVideoFileName(prefix: String): String {
    // Same pattern as the photo name with an .mp4 suffix, so two videos with the same prefix
    // started within the same second get identical names.
    val timeStamp = System.currentTimeMillis()
    return "${prefix}_${timeStamp.year()}_${timeStamp.month()}_${timeStamp.day()}_${timeStamp.hour()}_${timeStamp.minute()}_${timeStamp.second()}.mp4"
}

/**
 * Get private storage directory by directory name.
 * @param context activity context
 * @param directory parent directory name (albumName)
 * @return private storage directory path
 */
fun getPrivateStorageDir(context: Context, directory: String): String {
    val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), directory)
    // The result of mkdirs is ignored: it is also false when the directory already exists, and the
    // path is returned either way.
    dir.mkdirs()
    return dir.absolutePath
}

/**
 * Registers an existing JPEG file in the external images collection. The bucket id is the hash of
 * title, so pictures sharing a title share a bucket, while the bucket display name and description
 * are the app name.
 */
fun addPictureToAlbum(
    context: Context,
    title: String,
    filePath: String
): Uri? {
    val currentTime = System.currentTimeMillis()
    val contentValues = ContentValues()
    contentValues.put(MediaStore.Images.Media.TITLE, title)
    contentValues.put(MediaStore.Images.Media.DATE_TAKEN, currentTime)
    contentValues.put(MediaStore.Images.Media.BUCKET_ID, title.hashCode())
    contentValues.put(
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, context.resources.getString(R.string.app_name)
    )
    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
    contentValues.put(
        MediaStore.Images.ImageColumns.DESCRIPTION, context.resources.getString(R.string.app_name)
    )
    // path to the jpeg content
    contentValues.put(MediaStore.Images.ImageColumns.DATA, filePath)
    return context.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        contentValues
    )
}

/**
 * Add picture to Android gallery. After call this method your media can be find in Gallery.
 *
 * @param activity activity that sends the scan broadcast.
 * @param mediaPath path to image/video file.
 */
fun addPicToAndroidGallery(activity: Activity, mediaPath: String) {
    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    // The scanner gets a file Uri built from the path, so mediaPath must be a filesystem path, not
    // a content Uri string.
    intent.data = Uri.fromFile(File(mediaPath))
    activity.sendBroadcast(intent)
}

/**
 * Unlike the picture variant, title, bucket id and bucket name all come from the app name, so
 * every video shares one bucket keyed by the app name's hash; the duration is 0 when getDuration
 * cannot read it.
 */
fun addVideoToAndroidGallery(
    context: Context,
    filePath: String
): Uri? {
    val cv = ContentValues()
    val duration = getDuration(filePath)
    val currentTime = System.currentTimeMillis()
    cv.put(MediaStore.Video.Media.TITLE, context.resources.getString(R.string.app_name))
    cv.put(MediaStore.Video.Media.DATE_TAKEN, currentTime)
    cv.put(
        MediaStore.Video.Media.BUCKET_ID,
        context.resources.getString(R.string.app_name).hashCode()
    )
    cv.put(
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        context.resources.getString(R.string.app_name)
    )
    cv.put(MediaStore.Video.Media.DURATION, duration)
    cv.put(MediaStore.Images.ImageColumns.MIME_TYPE, "video/mp4")
    cv.put(
        MediaStore.Video.VideoColumns.DESCRIPTION,
        context.resources.getString(R.string.app_name)
    )
    // path to the video content
    cv.put(MediaStore.Video.Media.DATA, filePath)
    return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv)
}

/**
 * Returns the clip length in milliseconds as reported by METADATA_KEY_DURATION; null or empty
 * metadata gives 0, and any exception (unreadable path, non-numeric text) is printed and also
 * yields 0.
 */
private fun getDuration(filepath: String): Long {
    val mediaMetadataRetriever = MediaMetadataRetriever()
    try {
        mediaMetadataRetriever.setDataSource(filepath)
        val duration =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return if (!TextUtils.isEmpty(duration)) {
            duration!!.toLong()
        } else {
            0
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Runs on every path, including the early returns inside try, so the native retriever is
        // always released.
        mediaMetadataRetriever.release()
    }

    return 0
}

/**
 * Deletes every image row whose DATA column equals imagePath exactly; a path written differently
 * from the one inserted matches no row. The deleted row count is discarded.
 */
fun removeMediaFromGallery(context: Context, imagePath: String) {
    context.contentResolver.delete(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Images.Media.DATA + "=?",
        arrayOf(imagePath)
    )
}

/**
 * Builds a mini-kind thumbnail from the video at path; ThumbnailUtils returns null when it cannot
 * decode a frame.
 */
fun loadThumbVideoCover(path: String) = ThumbnailUtils.createVideoThumbnail(
    path,
    MediaStore.Video.Thumbnails.MINI_KIND
)
