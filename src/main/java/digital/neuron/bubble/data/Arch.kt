/*
 * Holds an arch with its name, oneshot flag, cover, singles and series id/name pairs, can turn
 * itself into a Product, and travels between Android components as a Parcelable. writeToParcel and
 * createFromParcel share one fixed field order and layout, so both must change together.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Beschreibt ein Arch-Objekt mit Cover, seinen Singles und den zugehoerigen Series.
 */
@JsonClass(generateAdapter = true)
data class Arch(
	/**
	 * Arch Id.
	 */
	var id: String = System.currentTimeMillis().toString(),
	/**
	 * Name des Arches.
	 */
	var name: String? = null,
	/**
	 * Ist dieser Arch nur ein Einteiler?
	 */
	var isOneshot: Boolean? = null,
	/**
	 * Das Cover fuer diesen Arch.
	 */
	var cover: Image? = null,
	/**
	 * Enthaltene Singles.
	 */
	var singles: List<SingleLib>? = null,
	/**
	 * Paare aus Series-Id und Series-Name.
	 */
	var seriesIds: List<Pair<String, String>>? = null,
) : Parcelable {
	/**
	 * Konvertiert dieses Arch-Objekt zu einem Product.
	 */
	fun asProduct(): Product {
		// A missing name becomes an empty string, and the category is always DIGITAL_ARCH.
		return Product(
			id = this.id,
			category = Product.Category.DIGITAL_ARCH,
			name = this.name ?: "",
			cover = this.cover,
		)
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(this.id)
		parcel.writeString(this.name)
		// Each nullable field is preceded by an int flag, 0 for null and 1 for present. For
		// isOneshot, false is written as 1 then 0, and null as a single 0.
		this.isOneshot
			.also { if (it == null) parcel.writeInt(0) else {
				parcel.writeInt(1)
				parcel.writeInt(if (it == true) 1 else 0)
			} }

		this.cover
			?.let { parcel.writeInt(1).also { _ ->
				it.writeToParcel(parcel, flags)
			} }
			?: parcel.writeInt(0)

		// Lists write the flag, then the element count, then each element, so the reader knows how
		// many elements to read.
		this.singles
			?.let { parcel.writeInt(1).also { _ ->
				parcel.writeInt(it.size)
				it.forEach { b -> b.writeToParcel(parcel, flags) }
			} }
			?: parcel.writeInt(0)

		this.seriesIds
			?.let { parcel.writeInt(1).also { _ ->
				parcel.writeInt(it.size)
				// Each Pair is written through Java serialization and is cast back to Pair<String,
				// String> when read.
				it.forEach { rs ->
					parcel.writeSerializable(rs)
				}
			} }
			?: parcel.writeInt(0)
	}

	companion object CREATOR : Parcelable.Creator<Arch> {
		override fun createFromParcel(parcel: Parcel): Arch {
			// The id is read as non-null because writeToParcel always writes the non-null id field
			// first.
			val id = parcel.readString()!!
			val name = parcel.readString()
			val isOneshot = parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
			val cover = parcel.readInt()
				.let { if (it == 0) null else Image.CREATOR.createFromParcel(parcel) }

			val singles = parcel.readInt()
				.let { if (it == 0) null else {
					val numSingles = parcel.readInt()
					(0 until numSingles).map { _ ->
						SingleLib.CREATOR.createFromParcel(parcel) }
						.toList()
				} }


			val seriesIds = parcel.readInt()
				.let { if (it == 0) null else {
					val numSerieIds = parcel.readInt()
					(0 until numSerieIds).map { _ ->
						parcel.readSerializable() as Pair<String, String> }
						.toList()
					} }

			return Arch(
				id,
				name,
				isOneshot,
				cover,
				singles,
				seriesIds,
			)
		}

		override fun newArray(size: Int): Array<Arch?> {
			return arrayOfNulls(size)
		}
	}

}
