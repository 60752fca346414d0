/*
 * Holds a comic single's series text, title and pages keyed by page number. pagesForType walks
 * those pages in order and groups them into display units of one or two pages, depending on the
 * reader mode. PageData decides whether a page must be paired, from its frames or its isolation
 * flag, and converts its frames into reader FrameData.
 */
package digital.neuron.bubble.data

import android.graphics.Point
import digital.neuron.bubble.features.comics.FrameData
import java.io.Serializable

data class SingleData(
	var seriesInfo: String?,
	var singleTitle: String?,
	var pages: Map<Int, SingleData.PageData>?
) : Serializable {

	/**
	 * Получить страницы в зависимости от типа ридера
	 */
	fun pagesForType(type: TYPE): List<Pair<PageData, PageData?>> {
		val result = mutableListOf<Pair<PageData, PageData?>>()
		// A null page map yields an empty list.
		val _pages = this.pages ?: emptyMap()

		when (type) {
			TYPE.SINGLE -> {
				var i = 0
				while (i < _pages.size) {
					// Keys must run 1..size without gaps, since getValue throws on a missing key.
					val fst = _pages.getValue(i + 1)
					// A page is paired with the next one only when its frames spill past it. With
					// pages 1..3 and page 1 bad, the result is (1,2),(3,null).
					val snd = if (fst.hasBadFrames() && (i + 2) <= _pages.size) {
						_pages.getValue(i + 2)
					} else {
						null
					}
					val to = Pair(fst, snd)
					result += to
					if (snd != null) {
						i += 2
					} else {
						i += 1
					}

				}
			}

			TYPE.DOUBLE -> {
				var i = 0
				while (i < _pages.size) {
					val fst = _pages.getValue(i + 1)
					// Every page except an isolated or last one takes its successor. With three
					// plain pages, the result is (1,2),(3,null).
					val snd = if (fst.isIsolated != true && (i + 2) <= _pages.size) {
						_pages.getValue(i + 2)
					} else {
						null
					}
					val to = Pair(fst, snd)
					result += to
					if (snd != null) {
						i += 2
					} else {
						i += 1
					}
				}
			}
		}
		return result
	}

	enum class TYPE {
		SINGLE,
		DOUBLE
	}

	data class PageData(
		var imgUrl: String?,
		var frames: Map<Int, PageFrameData>?,
		var pageCount: Int?,
		var index: Int?,
		var isIsolated: Boolean?
	) : Serializable {

		/**
		 * Проверка на наличие битых кадров
		 *
		 * Если один из кадров попадает за пределы страницы, то разворот нельзя отображать одной страницей
		 */
		fun hasBadFrames(): Boolean {
			var badFrameExist = false

			for (it in (this.frames ?: emptyMap()).values) {
				// Coordinates are page fractions, and missing values count as 0. For example, x
				// 0.6 plus width 0.5 gives 1.1, so the frame is bad.
				if (((it.topLeftX ?: 0.0) + (it.width ?: 0.0)) > 1.0) {
					badFrameExist = true
					break
				}
			}

			if (badFrameExist) {
				return true
			}

			val keysMax = (this.frames ?: emptyMap()).keys.maxOrNull() ?: 0
			val keysMin = (this.frames ?: emptyMap()).keys.minOrNull() ?: 0
			val itemsCount = (this.frames ?: emptyMap()).entries.size
			val countMax = Math.max(itemsCount - 1, 0)
			val keysCount = keysMax - keysMin

			// Gaps in frame numbering also mark the page bad. Keys {1,2,4} give 3 against 2, so
			// the result is true, while an empty map gives 0 against 0, so it is false.
			return keysCount != countMax
		}

		fun getFramesForReader(
			screenSize: Point,
			srcSize: Point,
			offset: Int = 0
		): List<Pair<Int, FrameData>> {
			val frames = this.frames ?: emptyMap()
			val r = mutableListOf<Pair<Int, FrameData>>()
			for ((key, value) in frames) {
				// Frames that the converter rejects with null are skipped, and the order follows
				// the map's iteration.
				val frame = FrameData.fromPageFrameData(value, srcSize, screenSize, offset) ?: continue
				r.add(Pair(key, frame))
			}
			return r
		}

		data class PageFrameData(
			var topLeftX: Double?,
			var topLeftY: Double?,
			var width: Double?,
			var height: Double?
		) : Serializable {
			/**
			 * True only when all four coordinates are present.
			 */
			val isValid get() = topLeftX != null && topLeftY != null && width != null && height != null
		}

	}

}
