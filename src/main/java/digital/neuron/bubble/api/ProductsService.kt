/*
 * Wraps a lazily created Retrofit interface for the catalog, cart, library, favorites and promo
 * endpoints, and hands each caller a Retrofit Call that has not run yet, to execute or enqueue.
 * Most methods pass their arguments straight through. The catalog and product-detail methods first
 * pick a content language: "en" when English content is requested, otherwise the locale read from
 * Preferences at call time. Product lookups choose between an id endpoint and a URL endpoint, and
 * the promo methods wrap a nullable code in a request body before sending it.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.common.enums.Sorting
import digital.neuron.bubble.common.mappers.SortingValueMapper
import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import digital.neuron.bubble.data.AddFreeProductEntity
import digital.neuron.bubble.data.CartEntity
import digital.neuron.bubble.data.CartProductEntity
import digital.neuron.bubble.data.CartPromoBody
import digital.neuron.bubble.data.HomePromoItemEntity
import digital.neuron.bubble.data.LibraryPromoBody
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.data.Selection
import digital.neuron.bubble.data.SelectionEntity
import digital.neuron.bubble.repositories.Preferences
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Singleton scope means one service per injection graph, so the API proxy below is built at most
 * once and shared by all callers.
 */
@Singleton
class ProductsService @Inject constructor(
    @CommonRetrofit retrofit: Retrofit,
    val preferences: Preferences
) {
    /**
     * The proxy is built on first access, not at construction, so Retrofit only creates the
     * interface once a request is first made.
     */
    private val bubbleApi: ProductsApi by lazy { retrofit.create(ProductsApi::class.java) }

    fun banners(): Call<List<HomePromoItemEntity>> = bubbleApi.banners()

    /**
     * The API receives the enum's internalName, not its Kotlin constant name.
     */
    fun selections(type: Selection.TYPE): Call<SelectionEntity> = bubbleApi.selections(type.internalName)

    /**
     * Builds a paged catalog query for one node. For example, isDigital = true with
     * isEnglishContent = false sends the Preferences locale, the DIGITAL type string, the mapped
     * sort value, page 0 and size 10 unless the caller overrides them. The filters map is
     * forwarded unchanged.
     */
    fun productsByNode(
        nodeId: String,
        isDigital: Boolean,
        isEnglishContent: Boolean,
        filters: Map<String, String>,
        pageNum: Int = 0,
        pageSize: Int = 10,
        sort: Sorting,
    ): Call<List<ProductsEntity>> {
        // The locale is read on every call, so a changed preference applies to the next request
        // without rebuilding this singleton.
        val country = if (isEnglishContent) "en" else preferences.locale
        val type = if (isDigital) ProductsEntity.Type.DIGITAL.typeString
        else ProductsEntity.Type.PHYSICAL.typeString
        val sortBy = SortingValueMapper.toValue(sort)
        return bubbleApi.productsByNode(
            country,
            nodeId,
            type,
            pageSize,
            pageNumber = pageNum,
            sort = sortBy,
            filters = filters
        )
    }

    /**
     * The arguments are passed by position, with page size ahead of page number, so this order
     * must stay in step with the API signature.
     */
    fun search(query: String, pageNum: Int = 0, pageSize: Int = 10) =
        bubbleApi.search(query, pageSize,pageNum)

    fun cart(): Call<CartEntity> = bubbleApi.cart()

    fun addToCart(prod: CartProductEntity): Call<CartEntity> = bubbleApi.addToCart(prod)

    fun addToLib(prod: AddFreeProductEntity): Call<ProductsEntity> = bubbleApi.productToLib(prod)

    /**
     * Only the entry's id is sent for removal, while changeCart sends both the id and the whole
     * entity.
     */
    fun removeFromCart(prod: CartProductEntity): Call<CartEntity> = bubbleApi.deleteFromCart(prod.id)

    fun changeCart(prod: CartProductEntity): Call<CartEntity> =
        bubbleApi.changeCountInCart(prod.id, prod)

    fun productDetails(productId: String, isEnglishContent: Boolean): Call<ProductsEntity> {
        // Identifiers longer than 10 characters go to the id endpoint and anything shorter goes to
        // the URL endpoint. A 36-character UUID takes the first branch, and a 10-character string
        // takes the second.
        return if (productId.length > 10) {
            //uuid
            val country = if (isEnglishContent) "en" else preferences.locale
            bubbleApi.productDetails(country, productId)
        } else {
            //url
            val country = if (isEnglishContent) "en" else preferences.locale
            bubbleApi.productDetailsByUrl(country, productId)
        }
    }

    /**
     * Unlike productDetails, this always uses the URL endpoint, whatever the identifier's length.
     */
    fun productDetailsUrl(productId: String,isEnglishContent: Boolean): Call<ProductsEntity> {
        val country = if (isEnglishContent) "en" else preferences.locale
        return bubbleApi.productDetailsByUrl(country, productId)
    }

    fun recsProductsByArch(archId: String, excludeId: String?): Call<List<ProductsEntity>> =
        bubbleApi.recsProductsByArch(archId, excludeId)

    fun recsProductsBySeries(seriesId: String, excludeId: String?): Call<List<ProductsEntity>> =
        bubbleApi.recsProductsBySeries(seriesId, excludeId)

    fun favorites(filters: Map<String, String>, pageNum: Int=0, pageSize: Int = 10): Call<List<ProductsEntity>> =
        bubbleApi.favorites(
            pageSize = pageSize,
            pageNumber = pageNum,
            filters = filters
        )

    fun addToFavorites(prods: List<ProductsEntity>): Call<List<ProductsEntity>> =
        bubbleApi.addToFavorites(prods)

    fun removeFromFavorites(prods: List<ProductsEntity>): Call<List<ProductsEntity>> =
        bubbleApi.removeFromFavorites(prods)

    /**
     * The nullable code always goes through CartPromoBody.getPromoBody, so a request is sent even
     * when the code is null.
     */
    fun updateCartPromo(code: String?): Call<CartEntity> =
        bubbleApi.updateCartPromo(cartPromoBody = CartPromoBody.getPromoBody(code))

    fun addPromoLibrary(code: String?): Call<List<ProductsEntity>> =
        bubbleApi.addPromoLibrary(LibraryPromoBody.getPromoBody(code))
}
