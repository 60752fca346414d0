package digital.neuron.bubble.repositories

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import digital.neuron.bubble.R
import digital.neuron.bubble.api.AuthService
import digital.neuron.bubble.api.UserService
import digital.neuron.bubble.api.models.EmailAuthModel
import digital.neuron.bubble.api.models.EmailLoginModel
import digital.neuron.bubble.api.models.EmailSessionModel
import digital.neuron.bubble.api.models.FbToken
import digital.neuron.bubble.api.models.InstToken
import digital.neuron.bubble.api.models.Phone
import digital.neuron.bubble.api.models.PhoneConfirmModel
import digital.neuron.bubble.api.models.PhoneLoginModel
import digital.neuron.bubble.api.models.PhoneModel
import digital.neuron.bubble.api.models.PhoneSessionModel
import digital.neuron.bubble.api.models.UserBodyUpdate
import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.api.models.UserRelationships
import digital.neuron.bubble.api.models.UserUpdateData
import digital.neuron.bubble.api.models.VkToken
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.requestWithErrorsParse
import digital.neuron.bubble.core.extension.savePicture
import digital.neuron.bubble.core.extension.toAvatarRequestBody
import digital.neuron.bubble.core.extension.toRequestBody
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase.None
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.parseError
import digital.neuron.bubble.features.avatar.data.UserMedia
import digital.neuron.bubble.features.avatar.utils.generatePhotoFileName
import digital.neuron.bubble.features.avatar.utils.getPhotos
import digital.neuron.bubble.features.avatar.utils.getPrivateStorageDir
import digital.neuron.bubble.repositories.db.SinglesDb
import digital.neuron.bubble.setUser
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.Error
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call

interface UserRepository {

    fun authVK(token: String): Either<Failure, UserModel>
    fun authInst(token: String): Either<Failure, UserModel>
    fun authFB(token: String): Either<Failure, UserModel>
    fun phoneLogin(phone: String): Either<Failure, PhoneModel>
    fun phoneSession(phone: String, code: String): Either<Failure, UserModel>
    fun emailLogin(email: String): Either<Failure, EmailAuthModel>
    fun emailSession(email: String, code: String): Either<Failure, UserModel>
    fun logout(): Either<Failure, None>
    fun getUser(): Either<Failure, UserLocal>
    fun deleteUser(): Either<Failure, None>
    fun getImage(): Either<Failure, MutableList<UserMedia>>
    fun getHeroRemote(): Either<Failure, List<UserMedia>>
    fun getBearer(): String
    fun toBubbleFace(bitmap: Bitmap): Either<Failure, Pair<String, String>>
    fun mergeProfile(email: String, pwd: String): Either<Failure, String>
    fun uploadAvatar(path: String): Either<Failure, String>
    fun updateAvatar(mediaLibId: String): Either<Failure, String>
    fun updateProfile(user: UserLocal): Either<Failure, UserLocal>
    fun confirmEmail() : Either<Failure, Unit>
    fun updatePhone(phone: String): Either<Failure, Phone>
    fun confirmNewPhone(phone: String, code: String): Either<Failure, Phone>

    /**
     * Each call here uses Retrofit's execute(), so every method blocks its caller and has to run
     * off the Android main thread, where network access throws NetworkOnMainThreadException.
     * context supplies app-private directories and strings, and singlesDb is read and emptied at
     * logout.
     */
    class Network @Inject constructor(
        private val networkHandler: NetworkHandler,
        private val service: AuthService,
        private val userService: UserService,
        private val moshi: Moshi,
        private val preferences: Preferences,
        private val cookie: PersistentCookieJar,
        private var singlesDb: SinglesDb,
        private var context: Context
    ) : PreferenceHolder(), UserRepository {

        // request refreshes the stored profile and calls setUser before fromUserModel maps the
        // body. If a success has no body, the blank UserModel() is mapped instead.
        override fun getUser(): Either<Failure, UserLocal> {
            return when (networkHandler.isConnected) {
                true -> request(userService.user(), { UserLocal.fromUserModel(it) }, UserModel())
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // A success always yields None, whatever the body holds. Because this goes through
        // request, a 401 here also clears the stored session.
        override fun deleteUser(): Either<Failure, None> {
            return when (networkHandler.isConnected) {
                true -> request(userService.deleteUser(), { None() }, UserModel())
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // This is the token request took from the X-Token-Authorization header; logout and any 401
        // reset it to an empty string.
        override fun getBearer(): String {
            return preferences.bearer
        }

        // authInst and authFB below have the same shape and differ only in the service call and
        // the token wrapper. Their answers are UserModel, so on success request stores the profile
        // and the new bearer.
        override fun authVK(token: String): Either<Failure, UserModel> {
            return when (networkHandler.isConnected) {
                true -> request(service.authVk(VkToken(token)), { it }, UserModel())
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        override fun authInst(token: String): Either<Failure, UserModel> {
            return when (networkHandler.isConnected) {
                true -> request(service.authInst(InstToken(token)), { it }, UserModel())
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        override fun authFB(token: String): Either<Failure, UserModel> {
            return when (networkHandler.isConnected) {
                true -> request(service.authFb(FbToken(token)), { it }, UserModel())
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // The body is a PhoneModel, not a UserModel, so request stores nothing. An empty success
        // returns PhoneModel(phone) so the caller still has the number that phoneSession later
        // sends with the code.
        override fun phoneLogin(phone: String): Either<Failure, PhoneModel> {
            return when (networkHandler.isConnected) {
                true -> request(service.authPhone(PhoneLoginModel(phone)), { it }, PhoneModel(phone))
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // The answer is a UserModel, so a successful code check stores the profile and bearer from
        // the header.
        override fun phoneSession(phone: String, code: String): Either<Failure, UserModel> {
            return when (networkHandler.isConnected) {
                true -> request(
                    service.authSms(PhoneSessionModel(phone, code)),
                    { it }, UserModel()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // Like phoneLogin, nothing is stored; an empty success falls back to
        // EmailAuthModel(email).
        override fun emailLogin(email: String): Either<Failure, EmailAuthModel> {
            return when (networkHandler.isConnected) {
                true -> request(
                    service.authEmail(EmailLoginModel(email)),
                    { it }, EmailAuthModel(email)
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        override fun emailSession(email: String, code: String): Either<Failure, UserModel> {
            return when (networkHandler.isConnected) {
                true -> request(
                    service.authCode(EmailSessionModel(email, code)),
                    { it }, UserModel()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // Local state is cleared only inside the transform, so it runs only after the server
        // accepts the logout; a failed call returns Left and leaves cookies, preferences and
        // singles as they were. The transform runs inside request's try, so anything it throws
        // ends up in parseError.
        override fun logout(): Either<Failure, None> {
            return when (networkHandler.isConnected) {
                true -> request(service.logout(), {
                    cookie.clear()
                    preferences.fullName = ""
                    preferences.nickName = ""
                    preferences.email = ""
                    preferences.phone = ""
                    preferences.bearer = ""
                    preferences.avatar = ""
                    preferences.isBubbleFaceShow = false
                    preferences.fullNameLocal = ""
                    preferences.nickNameLocal = ""
                    preferences.isMerged = false
                    // Each stored single has an app-private directory that getDir looks up by the
                    // single's id. deleteDir removes its contents before the row is dropped.
                    for(single: SingleInfo in singlesDb.singlesDao().getAll() ) {
                        var filedir: File = context.getDir(single.id, Context.MODE_PRIVATE)
                        try {
                            deleteDir(filedir)
                        }catch (e: Exception){
                            // the db entry is removed even if its files could not be deleted
                        }finally {
                            singlesDb.singlesDao().deleteSingle(single)
                        }

                    }
                    // request wraps this in Right.
                    None()
                }, PhoneModel(null))
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // The list comes from local storage with no network check, sorted newest first: timestamps
        // 5, 9, 7 come back as 9, 7, 5.
        override fun getImage(): Either<Failure, MutableList<UserMedia>> {
            val result = context.getPhotos().sortedByDescending {
                it.timeStamp
            }.toMutableList()
            return Either.Right(result)
        }

        override fun getHeroRemote(): Either<Failure, List<UserMedia>> {
            return when (networkHandler.isConnected) {
                true -> doGetHero()
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // An IOException from execute, such as no connection or a timeout, and any non-2xx status
        // both become NetworkConnection; the error body is not parsed, unlike in request.
        private fun doGetHero(): Either<Failure, List<UserMedia>> {
            val call = try {
                userService.getHeroRemote().execute()
            } catch (e: IOException) {
                return Either.Left(Failure.NetworkConnection())
            }
            when (call.isSuccessful) {
                true -> {
                    // A success with no body becomes an empty list, and each remote item is
                    // converted with toUserMedia.
                    val response = call?.body() ?: listOf()
                    return Either.Right(response.map {
                        it.toUserMedia()
                    })
                }
                else -> return Either.Left(Failure.NetworkConnection())
            }
        }

        override fun toBubbleFace(bitmap: Bitmap): Either<Failure, Pair<String, String>> {
            return when (networkHandler.isConnected) {
                true -> convertToBubbleFace(bitmap)
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        override fun mergeProfile(email: String, pwd: String): Either<Failure, String> {
            return when (networkHandler.isConnected) {
                true -> doMergeProfile(email, pwd)
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // Any non-2xx status is reported as NetworkConnection, and a success returns the literal
        // "success" instead of a body.
        private fun doMergeProfile(email: String, pwd: String): Either<Failure, String> {
            val response = try {
                userService.mergeProfile(toMergeRequestBody(email, pwd)).execute()
            } catch (e: IOException) {
                return Either.Left(Failure.NetworkConnection())
            }
            if (response.isSuccessful) {
                return Either.Right("success")
            } else return Either.Left(Failure.NetworkConnection())
        }

        private fun toMergeRequestBody(email: String, pwd: String): RequestBody {
            // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so
            // an email a"b is sent as "a\"b" and the JSON stays well formed.
            val json = """{"data":{"type": "club_user_merge","attributes": {"email": ${JSONObject.quote(email)},"password": ${JSONObject.quote(pwd)} }}}"""
            return RequestBody.create("application/vnd.api+json".toMediaTypeOrNull(), json.toByteArray(Charsets.UTF_8))
        }

        // No connectivity check is made here. If the File extension toAvatarRequestBody yields
        // null, the method fails without a call; this extension differs from the private String
        // overload below. The success value is the id from the response body.
        override fun uploadAvatar(path: String): Either<Failure, String> {
            val body = File(path).toAvatarRequestBody() ?: return Either.Left(Failure.NetworkConnection())
            try {
                val response = userService.uploadAvatar(body).execute()
                if(response.isSuccessful) {
                    response.body()?.let { avatar ->
                        return Either.Right(avatar.id)
                    } ?: return Either.Left(Failure.NetworkConnection())
                }else return Either.Left(Failure.NetworkConnection())
            } catch (e: Exception) {
                return Either.Left(Failure.NetworkConnection())
            }
        }

        // The bitmap is saved by savePicture, that file is uploaded, and the response bytes are
        // written to a new file in the app's private storage directory. The pair holds the saved
        // source path first and the written result path second. Any exception on the way,
        // including a write failure, becomes NetworkConnection.
        private fun convertToBubbleFace(bitmap: Bitmap): Either<Failure, Pair<String, String>> {
            val path = bitmap.savePicture(context)
            File(path)?.toRequestBody()?.let { body ->
                try {
                    val response = userService.toBubbleFace(body).execute()
                    if (response.isSuccessful) {
                        // The file name is generated from the app_name string, and the same string
                        // names the storage directory.
                        val filename = generatePhotoFileName(context.getString(R.string.app_name))
                        val jpgFile = File(getPrivateStorageDir(context, context.getString(R.string.app_name)), filename)
                        // use closes the stream even when the write throws.
                        FileOutputStream(jpgFile).use {
                            it.write(response.body()!!.bytes())
                        }
                        return Either.Right(Pair(path!!, jpgFile.absolutePath))
                    } else return Either.Left(Failure.NetworkConnection())
                } catch (e: Exception) {
                    return Either.Left(Failure.NetworkConnection())
                }
            } ?: return Either.Left(Failure.NetworkConnection())
        }

        override fun updateAvatar(mediaLibId: String): Either<Failure, String> {
            return when (networkHandler.isConnected) {
                true -> doUpdateAvatar(mediaLibId)
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // Like doMergeProfile, only IOException from execute is caught, a non-2xx status becomes
        // NetworkConnection, and a success returns "success".
        private fun doUpdateAvatar(mediaLibId: String): Either<Failure, String> {
            val response = try {
                userService.updateAvatar(toAvatarRequestBody(mediaLibId)).execute()
            } catch (e: IOException) {
                return Either.Left(Failure.NetworkConnection())
            }
            if (response.isSuccessful) {
                return Either.Right("success")
            } else return Either.Left(Failure.NetworkConnection())
        }

        // The id is placed in a JSON:API image body: id 42 gives {"data":{"type":
        // "image","attributes":{"medialib_item_id":"42"}}}.
        private fun toAvatarRequestBody(mediaLibId: String): RequestBody {
            return RequestBody.create("application/vnd.api+json".toMediaTypeOrNull(), """{"data":{"type": "image","attributes":{"medialib_item_id":"$mediaLibId"}}}""".toByteArray(Charsets.UTF_8))
        }

        // The update body comes from toEntityUpdate, and the answer is mapped through
        // fromUserModel, so the UserLocal returned holds the server's values, not the argument.
        override fun updateProfile(user: UserLocal): Either<Failure, UserLocal> {
            return when (networkHandler.isConnected) {
                true -> userService.updateProfile(user.toEntityUpdate()).requestWithErrorsParse(
                    moshi,
                    { UserLocal.fromUserModel(it) },
                    UserModel()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // The body is ignored; the empty lambda and the Unit default only satisfy the generic
        // types.
        override fun confirmEmail(): Either<Failure, Unit> {
            return when (networkHandler.isConnected) {
                true -> userService.confirmEmail().requestWithErrorsParse(
                    moshi,
                    { },
                    Unit
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // The number is wrapped by Phone(phone).toEntity(), and the answer is turned into a Phone
        // by toPhone; an empty success maps the blank PhoneModel().
        override fun updatePhone(phone: String): Either<Failure, Phone> {
            return when (networkHandler.isConnected) {
                true -> userService.updatePhone(Phone(phone).toEntity()).requestWithErrorsParse(
                    moshi,
                    {
                        it.toPhone()
                    },
                    PhoneModel()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // PhoneConfirmModel.get pairs the new number with its code; the result mapping is the same
        // as in updatePhone.
        override fun confirmNewPhone(phone: String, code: String): Either<Failure, Phone> {
            return when (networkHandler.isConnected) {
                true -> userService.confirmNewPhone(PhoneConfirmModel.get(phone, code)).requestWithErrorsParse(
                    moshi,
                    {
                        it.toPhone()
                    },
                    PhoneModel()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // Runs the call synchronously on the calling thread. A successful body that is a UserModel
        // is also copied into preferences (with the bearer a log-in answer carries in its header)
        // and passed to setUser. Failures become Errors, or
        // NotAuthError when any error code is 401, and thrown exceptions go through parseError.
        private fun <T, R> request(
            call: Call<T>,
            transform: (T) -> R,
            default: T
        ): Either<Failure, R> {
            return try {
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> {
                        // On Android, Retrofit returns a null body for a 204 or 205 success. The
                        // default is then given to transform: for deleteUser, UserModel() becomes
                        // None().
                        val res = response.body()
                        // The runtime type check means only user-shaped answers touch the stored
                        // profile. Missing fields are stored as "" or false, so older values never
                        // survive: a null nickname clears nickName.
                        if (res is UserModel) {
                            preferences.fullName = res.fullname ?: ""
                            preferences.nickName = res.nickname ?: ""
                            preferences.phone = res.getParcedPhone()?.number ?: ""
                            preferences.email = res.getParcedEmail()?.value ?: ""
                            preferences.avatar = res.getParcedAvatar()?.url ?: ""
                            preferences.isMerged = res.is_merged ?: false
                            preferences.isBubbleFaceShow = res.is_bubble_face_shown ?: false
                            // The bearer is replaced only when the header is present, so an answer
                            // without it keeps the earlier token.
                            response.headers()["X-Token-Authorization"]?.let { preferences.bearer = it }
                            setUser(res)
                        }
                        Either.Right(transform((res ?: default)))
                    }
                    false -> {
                        // the error body can only be read once
                        val errorBody = response.errorBody()?.string()
                        // The body is read as a JSON:API Document. If it is absent, cannot be
                        // parsed, or has no errors, a single Error is built instead, with the HTTP
                        // status as its code and the raw body as its detail. For example, a 500
                        // with an HTML page gives one Error with code "500".
                        val errors = (try {
                            moshi.adapter(Document::class.java).fromJson(
                                errorBody ?: ""
                            )
                        } catch (e: Exception) {
                            null
                        })?.takeIf { it.hasError() }?.errors ?: listOf(Error().apply {
                            code = response.code().toString()
                            title = "Cannot parse response"
                            detail = errorBody ?: ""
                        })
                        // Error codes are strings, so only codes that parse to the number 401
                        // match, for example "401" but not "E401". The fallback Error built from
                        // an HTTP 401 also matches.
                        val errorForUnAuthUser = errors.firstOrNull {
                            when (it.code.toIntOrNull()) {
                                401 -> true
                                else -> false
                            }
                        }
                        // This clears the same session fields as logout but leaves fullNameLocal,
                        // nickNameLocal and the singles database alone. The return leaves request
                        // directly with NotAuthError.
                        if (errorForUnAuthUser != null) {
                            cookie.clear()
                            this.preferences.fullName = ""
                            this.preferences.nickName = ""
                            this.preferences.email = ""
                            this.preferences.phone = ""
                            this.preferences.bearer = ""
                            this.preferences.avatar = ""
                            this.preferences.isMerged = false
                            preferences.isBubbleFaceShow = false
                            return Either.Left(Failure.NotAuthError(errors))
                        }
                        Either.Left(Failure.Errors(errors))
                    }
                }
            } catch (t: Throwable) {
                // This catches the IOException from execute and anything thrown by transform;
                // parseError decides which Failure comes back.
                t.parseError(moshi)
            }
        }
        // The walk is depth-first: children go first because File.delete cannot remove a non-empty
        // directory. A null from listFiles makes the !! throw, and logout's catch absorbs it.
        private fun deleteDir(dir: File) {
            if (!dir.isDirectory) {
                dir.delete()
            } else {
                var children = dir.listFiles()
                for (i in children!!) {
                    deleteDir(i)
                }
            }

            dir.delete()
        }
    }

    /**
     * Moshi codegen builds the JSON adapter. Parcelable is written by hand, so writeToParcel and
     * createFromParcel must keep the same field order and encoding.
     */
    @JsonClass(generateAdapter = true)
    data class UserLocal(
        var fullname: String?,
        var nickName: String?,
        var phone: String?,
        var email: String?,
        var avatar: String?,
        var medialibAvatar: String?,
        var isMerged: Boolean?,
        var isBubbleFaceShow: Boolean?,
        var isEmailConfirmed: Boolean?,
        var loyaltyCardNumber: String?,
        var birthDate: String?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserLocal> = object : Parcelable.Creator<UserLocal> {
                // Kotlin evaluates arguments left to right, so the reads follow the write order
                // exactly. Each nullable Boolean is read as a presence int and, only when that int
                // is nonzero, a value int.
                override fun createFromParcel(parcel: Parcel): UserLocal {
                    return UserLocal(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0)
                            null
                        else parcel.readInt() != 0,
                        if (parcel.readInt() == 0)
                            null
                        else parcel.readInt() != 0,
                        if (parcel.readInt() == 0)
                            null
                        else parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<UserLocal?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Phone, email, avatar, media id and email confirmation come from the parsed
             * relationship helpers, and any that is absent becomes null. avatar and medialibAvatar
             * both come from the same parsed avatar.
             */
            fun fromUserModel(usr: UserModel): UserLocal {
                return UserLocal(
                    usr.fullname,
                    usr.nickname,
                    usr.getParcedPhone()?.number,
                    usr.getParcedEmail()?.value,
                    usr.getParcedAvatar()?.url,
                    usr.getParcedAvatar()?.mediaLibId,
                    usr.is_merged,
                    usr.is_bubble_face_shown,
                    usr.getParcedEmail()?.confirmed,
                    usr.loyalty_card_number,
                    usr.birth_date
                )
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fullname)
            parcel.writeString(nickName)
            parcel.writeString(phone)
            parcel.writeString(email)
            parcel.writeString(avatar)
            parcel.writeString(medialibAvatar)
            // Encoding for each nullable Boolean: null writes 0 alone, true writes 1 then 1, and
            // false writes 1 then 0.
            if (isMerged == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isMerged!!) 1 else 0)
            }
            if (isBubbleFaceShow == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isBubbleFaceShow!!) 1 else 0)
            }
            if (isEmailConfirmed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isEmailConfirmed!!) 1 else 0)
            }
            parcel.writeString(loyaltyCardNumber)
            parcel.writeString(birthDate)
        }

        /**
         * Zero tells the platform the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the name, nickname and face flag are copied; every other UserModel field keeps its
         * default.
         */
        fun toEntity(): UserModel {
            return UserModel().apply {
                fullname = this@UserLocal.fullname
                nickname = this@UserLocal.nickName
                is_bubble_face_shown = this@UserLocal.isBubbleFaceShow
            }
        }

        /**
         * The body is JSON:API shaped: the profile attributes sit in userModel and the email goes
         * as a relationship. Phone, avatar, isMerged and isEmailConfirmed are not sent.
         */
        fun toEntityUpdate(): UserBodyUpdate {
            return UserBodyUpdate().apply {
                data = UserUpdateData().apply {
                    userModel = UserModel().apply {
                        fullname = this@UserLocal.fullname
                        nickname = this@UserLocal.nickName
                        birth_date = this@UserLocal.birthDate
                        loyalty_card_number = this@UserLocal.loyaltyCardNumber
                        is_bubble_face_shown = this@UserLocal.isBubbleFaceShow
                    }
                    relationships = UserRelationships(
                        email = UserRelationships.EmailRelationship(
                            data = UserRelationships.EmailRelationship.UserData(
                                attributes = UserRelationships.EmailRelationship.UserData.Attributes(
                                    value = this@UserLocal.email
                                )
                            )
                        )
                    )
                }
            }
        }
    }
}
