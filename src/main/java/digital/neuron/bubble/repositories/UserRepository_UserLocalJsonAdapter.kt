/*
 * Converts UserRepository.UserLocal to and from a JSON object with eleven keys, for use by Moshi.
 * Reading matches each name against the options table. The returned index picks which local
 * variable gets the value. The value itself is read by one of two shared nullable delegate
 * adapters: one for strings, one for booleans. Writing emits the same keys in the same order
 * through the same delegates, so the two directions stay in step.
 */
package digital.neuron.bubble.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserRepository_UserLocalJsonAdapter(moshi: Moshi) : JsonAdapter<UserRepository.UserLocal>(){

    /**
     * selectName returns a position in this list, and the when branches in fromJson depend on
     * those positions, so inserting or reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fullname",
            "nickName", "phone", "email", "avatar", "medialibAvatar", "isMerged",
            "isBubbleFaceShow", "isEmailConfirmed", "loyaltyCardNumber", "birthDate")

    /**
     * Shared by the eight string fields; the "fullname" argument only labels the lookup and does
     * not limit which fields use it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =  moshi.adapter(String::class.java, emptySet(), "fullname")
    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can be read into the three
     * Boolean? flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<kotlin.Boolean?> =  moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMerged")

    override fun toString(): String {
        return StringBuilder(46).append("GeneratedJsonAdapter(").append("UserRepository.UserLocal").append(')').toString()
    }

    /**
     * Any key absent from the input leaves its variable null, and a key seen twice keeps its last
     * value, because each branch simply overwrites.
     */
    override fun fromJson(reader: JsonReader): UserRepository.UserLocal {
        var fullName: String? = null
        var nickName: String? = null
        var phone: String? = null
        var email: String? = null
        var avatar: String? = null
        var mediaLibFileId: String? = null
        var isMerged: Boolean? = null
        var isBubbleFaceShow: Boolean? = null
        var isEmailConfirmed: Boolean? = null
        var loyaltyCardNumber: String? = null
        var birthDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> fullName = this.nullableStringAdapter.fromJson(reader)
                1 -> nickName = this.nullableStringAdapter.fromJson(reader)
                2 -> phone = this.nullableStringAdapter.fromJson(reader)
                3 -> email = this.nullableStringAdapter.fromJson(reader)
                4 -> avatar = this.nullableStringAdapter.fromJson(reader)
                // The JSON key "medialibAvatar" (index 5) lands in mediaLibFileId and is passed as
                // the sixth constructor argument.
                5 -> mediaLibFileId = this.nullableStringAdapter.fromJson(reader)
                6 -> isMerged = this.nullableBooleanAdapter.fromJson(reader)
                7 -> isBubbleFaceShow = this.nullableBooleanAdapter.fromJson(reader)
                8 -> isEmailConfirmed = this.nullableBooleanAdapter.fromJson(reader)
                9 -> loyaltyCardNumber = this.nullableStringAdapter.fromJson(reader)
                10 -> birthDate = this.nullableStringAdapter.fromJson(reader)
            }
        }
        // Must follow the loop to consume the closing brace; otherwise the enclosing reader would
        // be left inside this object.
        reader.endObject()

        // The arguments are positional, so their order must match UserLocal's constructor
        // parameters.
        return UserRepository.UserLocal(fullName, nickName, phone, email, avatar, mediaLibFileId, isMerged, isBubbleFaceShow,
                isEmailConfirmed, loyaltyCardNumber, birthDate)
    }

    /**
     * A null UserLocal is rejected here rather than written as JSON null; callers needing nulls
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserRepository.UserLocal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fullname")
        nullableStringAdapter.toJson(writer, value_.fullname)
        writer.name("nickName")
        nullableStringAdapter.toJson(writer, value_.nickName)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("medialibAvatar")
        nullableStringAdapter.toJson(writer, value_.medialibAvatar)
        writer.name("isMerged")
        nullableBooleanAdapter.toJson(writer, value_.isMerged)
        writer.name("isBubbleFaceShow")
        nullableBooleanAdapter.toJson(writer, value_.isBubbleFaceShow)
        writer.name("isEmailConfirmed")
        nullableBooleanAdapter.toJson(writer, value_.isEmailConfirmed)
        writer.name("loyaltyCardNumber")
        nullableStringAdapter.toJson(writer, value_.loyaltyCardNumber)
        writer.name("birthDate")
        nullableStringAdapter.toJson(writer, value_.birthDate)
        writer.endObject()
    }


}
