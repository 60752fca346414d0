/*
 * Declares the Retrofit endpoints for products, favorites, library additions, recommendations,
 * selections, the cart and promo codes. Each method only builds a Retrofit Call, so nothing is
 * sent until the caller executes or enqueues it. The response body is then converted into the
 * listed data entities. Most calls send an include query, a comma-separated list of related
 * resources taken from the companion object's constants, which also build every relative path.
 * Those constants are compile-time strings, which is what lets them appear inside the annotations.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.data.AddFreeProductEntity
import digital.neuron.bubble.data.CartEntity
import digital.neuron.bubble.data.CartProductEntity
import digital.neuron.bubble.data.CartPromoBody
import digital.neuron.bubble.data.HomePromoItemEntity
import digital.neuron.bubble.data.LibraryPromoBody
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.data.SelectionEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ProductsApi {
    @GET(BANNERS)
    fun banners(
        @Query("include") includes: String = "mobile_image"
    ): Call<List<HomePromoItemEntity>>

    /**
     * Paging defaults to 10 items on page 0. Passing null for pageNumber drops page[number] from
     * the URL, because Retrofit skips null query values. Each filters entry becomes one more query
     * parameter, and an empty map adds none.
     */
    @GET(GET_FAVORITES)
    fun favorites(
        @Query("page[size]") pageSize: Int = 10,
        @Query("include") include: String = "cover",
        @Query("page[number]") pageNumber: Int? = 0,
        @QueryMap filters: Map<String, String> = emptyMap()
    ): Call<List<ProductsEntity>>

    @POST(CHANGE_FAVORITES)
    fun addToFavorites(
        @Body products: List<ProductsEntity>,
        @Query("include") includes: String = GET_PRODUCT_INCLUDES
    ): Call<List<ProductsEntity>>

    /**
     * Uses the generic HTTP annotation because Retrofit's DELETE annotation does not allow a
     * request body, and this call sends the products to remove in the body.
     */
    @HTTP(method = "DELETE", path = CHANGE_FAVORITES, hasBody = true)
    fun removeFromFavorites(
        @Body products: List<ProductsEntity>,
        @Query("include") includes: String = GET_PRODUCT_INCLUDES
    ): Call<List<ProductsEntity>>

    @POST(PRODUCTS_TO_LIB)
    fun productToLib(
        @Body product: AddFreeProductEntity,
        @Query("include") includes: String = GET_PRODUCT_INCLUDES
    ): Call<ProductsEntity>

    /**
     * A null excludeId leaves filter[exclude_id] out of the request. The id fills the {id} segment
     * of series/{id}/recommendations/products.
     */
    @GET(GET_PRODS_BY_SERIES)
    fun recsProductsBySeries(
        @Path(ID) id: String,
        @Query("filter[exclude_id]") excludeId: String? = null,
        @Query("include") include: String = "cover"
    ): Call<List<ProductsEntity>>

    @GET(GET_PRODS_BY_ARCHES)
    fun recsProductsByArch(
        @Path(ID) id: String,
        @Query("filter[exclude_id]") excludeId: String? = null,
        @Query("include") include: String = "cover"
    ): Call<List<ProductsEntity>>

    /**
     * Shares its path with productDetailsByUrl; the two differ only in whether the product is
     * looked up by the id query or the url_id query.
     */
    @GET(PRODUCTS_DETAILS)
    fun productDetails(
        @Path("lang") lang: String,
        @Query(ID) productId: String,
        @Query("include") includes: String = GET_PRODUCT_INCLUDES
    ): Call<ProductsEntity>

    @GET(PRODUCTS_DETAILS)
    fun productDetailsByUrl(
        @Path("lang") lang: String,
        @Query("url_id") productId: String,
        @Query("include") includes: String = GET_PRODUCT_INCLUDES
    ): Call<ProductsEntity>

    /**
     * The three path arguments must match the placeholders of CATALOG_NODES_PRODUCTS: lang en,
     * nodeId 42 and type x give en/catalog_nodes/42/products/x. Paging, an optional sort and the
     * filter queries follow.
     */
    @GET(CATALOG_NODES_PRODUCTS)
    fun productsByNode(
        @Path("lang") lang: String,
        @Path(ID) nodeId: String,
        @Path(PRODUCTS_TYPE) type: String,
        @Query("page[size]") pageSize: Int = 10,
        @Query("include") include: String = "cover",
        @Query("page[number]") pageNumber: Int? = 0,
        @Query("sort") sort: String? = null,
        @QueryMap filters: Map<String, String> = emptyMap()
    ): Call<List<ProductsEntity>>

    @GET(SELECTIONS)
    fun selections(
        @Query("internal_name") internalName: String,
        @Query("include") includes: String = GET_SELECTIONS_INCLUDES
    ): Call<SelectionEntity>

    @GET(CART)
    fun cart(
        @Query("include") includes: String = GET_CART_INCLUDES
    ): Call<CartEntity>

    @POST(CART_PRODUCTS)
    fun addToCart(
        @Body product: CartProductEntity,
        @Query("include") includes: String = GET_CART_INCLUDES
    ): Call<CartEntity>

    /**
     * The id fills cart/carts_products/{id} and the body carries the changed entry. The whole cart
     * comes back with its includes.
     */
    @PATCH(CART_PRODUCT_ID)
    fun changeCountInCart(
        @Path(ID) id: String,
        @Body product: CartProductEntity,
        @Query("include") includes: String = GET_CART_INCLUDES
    ): Call<CartEntity>

    @DELETE(CART_PRODUCT_ID)
    fun deleteFromCart(
        @Path(ID) id: String,
        @Query("include") includes: String = GET_CART_INCLUDES
    ): Call<CartEntity>

    /**
     * The body parameter follows a defaulted one, so callers that keep the default include must
     * pass cartPromoBody by name.
     */
    @PATCH(CART)
    fun updateCartPromo(
        @Query("include") includes: String = GET_CART_INCLUDES,
        @Body cartPromoBody: CartPromoBody
    ): Call<CartEntity>

    @GET(PRODUCTS_SEARCH)
    fun search(
        @Query("filter[name]") name: String,
        @Query("page[size]") pageSize: Int = 10,
        @Query("page[number]") pageNumber: Int? = 0,
        @Query("include") include: String = "cover"
    ): Call<List<ProductsEntity>>

    /**
     * The only call here that sends no include query.
     */
    @POST(PROMO_APPLY)
    fun addPromoLibrary(
        @Body libraryPromoBody: LibraryPromoBody
    ): Call<List<ProductsEntity>>

    private companion object {
        const val PRODUCTS = "products"
        const val ID = "id"
        const val PRODUCTS_TYPE = "products_type"
        // Dotted entries such as variants.cover name nested relations to embed, and the whole
        // string is sent as a single include value.
        const val GET_PRODUCT_INCLUDES = "cover,variants.cover,gallery_files," +
            "characters,characters.avatar," +
            "products_authors.author.avatar," +
            "arch,arch.cover," +
            "series,series.cover," +
            "book_item.cover,book_item.series," +
            "arch_item.cover,arch_item.series," +
            "single_item.series," +
            "series_item"

        const val PRODUCTS_TO_LIB = "library/products"
        const val RECS = "recommendations"
        const val GET_SELECTIONS_INCLUDES =
            "product,products.cover,catalog_node,catalog_node.cover,catalog_node.logo"
        const val GET_FAVORITES = "favorites/products"
        const val GET_PRODS_BY_ARCHES = "arches/{$ID}/$RECS/$PRODUCTS"
        const val GET_PRODS_BY_SERIES = "series/{$ID}/$RECS/$PRODUCTS"
        const val CHANGE_FAVORITES = "user/favorites_products"
        const val PRODUCTS_DETAILS = "{lang}/$PRODUCTS/show"
        const val CART = "cart"
        const val PRODUCTS_SEARCH = "$PRODUCTS/search"
        const val PROMO_APPLY = "promocodes/apply"
        const val DIGITAL_CART_PROD = "digital_carts_products"
        const val PHYSICAL_CART_PROD = "physical_carts_products"
        // Expands to digital_carts_products, digital_carts_products.product and
        // digital_carts_products.product.cover, then the same three for physical_carts_products,
        // then promocode, all joined by commas.
        const val GET_CART_INCLUDES = "$DIGITAL_CART_PROD,$DIGITAL_CART_PROD.product,$DIGITAL_CART_PROD.product.cover," +
            "$PHYSICAL_CART_PROD,$PHYSICAL_CART_PROD.product,$PHYSICAL_CART_PROD.product.cover," +
            "promocode"

        const val SELECTIONS = "selections/show"
        const val CART_PRODUCTS = "$CART/carts_products"
        // The lang, id and products_type placeholders are bound by the matching @Path names in
        // productsByNode.
        const val CATALOG_NODES_PRODUCTS = "{lang}/catalog_nodes/{$ID}/products/{$PRODUCTS_TYPE}"
        const val CART_PRODUCT_ID = "$CART/carts_products/{$ID}"

        const val COMMA = ","
        const val BANNERS = "carousel/editors_choice"
        const val FAVORITES = "favorites"
        const val ARCHES = "arches"
        const val SERIES = "series"
    }
}
