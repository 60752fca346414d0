/*
 * Writes bitmaps to disk as JPEG and builds multipart upload bodies from files. savePicture builds
 * a path in private storage, writes the bitmap through saveFile, and can register the file in the
 * album. The two request-body builders check the file first and use getMediaType to choose the
 * content type.
 */
package digital.neuron.bubble.core.extension

import android.content.Context
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import digital.neuron.bubble.R
import digital.neuron.bubble.features.avatar.utils.addPictureToAlbum
import digital.neuron.bubble.features.avatar.utils.generatePhotoFileName
import digital.neuron.bubble.features.avatar.utils.getPrivateStorageDir
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Extensions for bitmap
 */

fun Bitmap.saveFile(path: String, quality: Int = 100) {
    // The parent directory must already exist, or createNewFile throws; an existing file is
    // truncated by FileOutputStream.
    val file = File(path)
    if (!file.exists())
        file.createNewFile()
    val fOut = FileOutputStream(file)
    try {
        // Always encodes as JPEG whatever the path's extension; quality is 0–100.
        compress(Bitmap.CompressFormat.JPEG, quality, fOut)

        fOut.flush()
    } finally {
        // Closing in finally releases the stream even when compress or flush throws.
        fOut.close()
    }
}

/**
 * Returns the full path written, so the caller can upload or show the file later.
 */
fun Bitmap.savePicture(context: Context, quality: Int = 100, isAddPictureToAlbum: Boolean = false): String {
    val privateStorageDir = getPrivateStorageDir(context, context.getString(R.string.app_name))
    val path = privateStorageDir + "/" + generatePhotoFileName(context.getString(R.string.app_name))
    this.saveFile(path, quality)
    if (isAddPictureToAlbum) addPictureToAlbum(context, context.getString(R.string.app_name), path)
    return path
}

fun File.toRequestBody(): RequestBody? {
    // Returns null for missing, non-regular or unreadable files instead of failing at upload time.
    if (!this.exists() || !this.isFile || !this.canRead()) return null // Validation

    return MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("image", this.name, RequestBody.create(this.getMediaType(), this)).build()
}

fun File.toAvatarRequestBody(): RequestBody? {
    if (!this.exists() || !this.isFile || !this.canRead()) return null // Validation

    // The form carries a fixed "prefix" field plus the file under the part name "upload", unlike
    // toRequestBody's "image" part.
    return MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("prefix", "bubble")
        .addFormDataPart("upload", this.name, RequestBody.create(this.getMediaType(), this)).build()
}

/**
 * An extension with no known MIME type gives a null media type, so the part is sent without a
 * content type.
 */
private fun File.getMediaType() =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).orEmpty().toMediaTypeOrNull()
