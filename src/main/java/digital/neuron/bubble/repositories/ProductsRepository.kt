/*
 * Product, catalog, cart, favorites and promo data come from the backend through Retrofit, and
 * every operation returns an Either with a Failure on the left. Each Network method first checks
 * NetworkHandler.isConnected and answers NetworkConnection when offline. Otherwise it builds a
 * Call from ProductsService or CatalogService and passes it to the private request helper with a
 * mapping lambda and a fallback body. The helper runs the call synchronously, so callers block
 * until the response arrives, and it turns HTTP errors and exceptions into Failure values.
 * allFavorites is the one method that does its own paging loop instead of using request.
 */
package digital.neuron.bubble.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import digital.neuron.bubble.addToCartTrack
import digital.neuron.bubble.api.CatalogService
import digital.neuron.bubble.api.ProductsService
import digital.neuron.bubble.common.enums.Sorting
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.getCount
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.data.AddFreeProduct
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.CartEntity
import digital.neuron.bubble.data.CartProduct
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.CatalogNodeEntity
import digital.neuron.bubble.data.HomePromoItem
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.data.Selection
import digital.neuron.bubble.data.SelectionEntity
import digital.neuron.bubble.data.parseError
import javax.inject.Inject
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.Error
import retrofit2.Call

/**
 * Every operation returns Either, where Right carries the mapped domain value and Left carries a
 * Failure such as NetworkConnection, NotAuthError, Errors or ServerError.
 */
interface ProductsRepository {
    /**
     * With sections left null, null is passed straight to nodes1 in place of a comma-joined
     * section string.
     */
    fun catalog1(sections: List<SECTION>? = null): Either<Failure, List<CatalogNode>>
    fun catalogUrl(urlId: String): Either<Failure, CatalogNode>
    /**
     * The Right value pairs a total count taken from the response meta with the products of the
     * requested page.
     */
    fun productsByNode(
        nodeId: String, isDigital: Boolean, isEnglishContent: Boolean,
        filters: Map<String, String>, pageNum: Int = 0, pageSize: Int = 0, sort: Sorting
    ): Either<Failure, Pair<Int, List<Product>>>

    fun productsInBasket(): Either<Failure, Cart>
    fun selection(type: Selection.TYPE): Either<Failure, Selection>
    fun promos(): Either<Failure, List<HomePromoItem>>
    fun addProductToBasket(product: Product): Either<Failure, Cart>
    fun addProductToLib(product: Product): Either<Failure, Product>
    fun removeProductFromBasket(product: CartProduct): Either<Failure, Cart>
    fun addToFavorites(products: List<Product>): Either<Failure, List<Product>>
    fun removeFromFavorites(products: List<Product>): Either<Failure, List<Product>>
    fun changeProductCountInBasket(product: CartProduct): Either<Failure, Cart>
    fun productDetails(comicsId: String, isEnglishContent: Boolean): Either<Failure, Product>
    fun productDetailsUrl(comicsId: String): Either<Failure, Product>
    fun productsRecsByArch(archId: String, excludeId: String?): Either<Failure, List<Product>>
    fun productsRecsBySeries(archId: String, excludeId: String?): Either<Failure, List<Product>>
    /**
     * Same result shape as productsByNode, with a default page size of 10 here.
     */
    fun favorites(
        filters: Map<String, String>,
        pageNum: Int = 0,
        pageSize: Int = 10
    ): Either<Failure, Pair<Int, List<Product>>>

    /**
     * Collects every page of favorites into one list, not a single page.
     */
    fun allFavorites(
        filters: Map<String, String>
    ): Either<Failure, List<Product>>


    /**
     * Unlike the cart methods, this returns the raw CartEntity without converting it to Cart.
     */
    fun promoCartCheck(promoCode: String?): Either<Failure, CartEntity>
    fun addPromoLibrary(promoCode: String?): Either<Failure, List<Product>>

    /**
     * Moshi is only used here to parse error bodies and thrown exceptions, not successful
     * responses, which the Retrofit call already deserializes.
     */
    class Network @Inject constructor(
        private val networkHandler: NetworkHandler,
        private val productsService: ProductsService,
        private val service: CatalogService,
        private val moshi: Moshi
    ) : ProductsRepository {

        override fun productsByNode(
            nodeId: String, isDigital: Boolean, isEnglishContent: Boolean,
            filters: Map<String, String>, pageNum: Int, pageSize: Int, sort: Sorting
        ): Either<Failure, Pair<Int, List<Product>>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.productsByNode(
                        nodeId,
                        isDigital,
                        isEnglishContent,
                        filters,
                        pageNum,
                        pageSize,
                        sort
                    ), {
                        // When the page has no resources, firstOrNull gives null, so getCount
                        // receives a null meta.
                        val meta = it.firstOrNull()?.document?.meta
                        val total = meta.getCount()
                        // The total comes from the meta and not from the list size, so it can be
                        // larger than the page; for example a meta count of 120 with pageSize 20
                        // gives 120 paired with 20 products.
                        total to it.map { it.toProduct() }
                    }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }


        override fun productsInBasket(): Either<Failure, Cart> =
            when (networkHandler.isConnected) {
                // If the body is null, an empty CartEntity is converted in its place, so Right can
                // hold an empty cart.
                true -> request(productsService.cart(), CartEntity::toCart, CartEntity())
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun promos(): Either<Failure, List<HomePromoItem>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.banners(), { it.map { it.toHomePromoItem() } },
                    arrayListOf()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun selection(type: Selection.TYPE): Either<Failure, Selection> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.selections(type), {
                        it.toSelection()
                    }, SelectionEntity.empty()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }


        override fun catalog1(sections: List<SECTION>?): Either<Failure, List<CatalogNode>> =
            when (networkHandler.isConnected) {
                true -> request(
                    service.nodes1(sections?.joinToString(",") { it.nameSection }),
                    { it.map { it.toCatalogNode() } }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }


        override fun catalogUrl(urlId: String): Either<Failure, CatalogNode> =
            when (networkHandler.isConnected) {
                true -> request(
                    service.nodeUrl(urlId),
                    CatalogNodeEntity::toCatalogNode, CatalogNodeEntity()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }


        override fun addProductToBasket(product: Product): Either<Failure, Cart> =
            when (networkHandler.isConnected) {
                true -> request(productsService.addToCart(CartProduct(null, product, 1).toEntity()), {
                    val cart = it.toCart()
                    // Tracking runs inside the transform, so it fires only after a successful
                    // response, including one with a null body, and never for offline or failed
                    // calls.
                    addToCartTrack(product)
                    cart
                }, CartEntity())
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun addProductToLib(product: Product): Either<Failure, Product> =
            when (networkHandler.isConnected) {
                true -> request(productsService.addToLib(AddFreeProduct(product).toEntity()),
                    {
                        // The returned product comes from the response body, or from an empty
                        // ProductsEntity when the body is null.
                        it.toProduct(true)
                    }, ProductsEntity())
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun removeProductFromBasket(product: CartProduct): Either<Failure, Cart> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.removeFromCart(product.toEntity()),
                    CartEntity::toCart, CartEntity()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun addToFavorites(products: List<Product>): Either<Failure, List<Product>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.addToFavorites(products.map { it.toEntity() }), {
                        // The Right list is built from what the server returns, not from the
                        // products passed in.
                        it.map { it.toProduct(true) }
                    }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun removeFromFavorites(products: List<Product>): Either<Failure, List<Product>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.removeFromFavorites(products.map { it.toEntity() }),
                    {
                        // As with adding, the result reflects the server's list after the removal.
                        it.map { it.toProduct(true) }
                    }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun changeProductCountInBasket(product: CartProduct): Either<Failure, Cart> =
            when (networkHandler.isConnected) {
                // The whole CartProduct entity is sent, and the server replies with the updated
                // cart.
                true -> request(
                    productsService.changeCart(product.toEntity()),
                    CartEntity::toCart, CartEntity()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun productDetails(
            comicsId: String,
            isEnglishContent: Boolean
        ): Either<Failure, Product> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.productDetails(comicsId, isEnglishContent), {
                        it.toProduct(true)
                    }, ProductsEntity.empty()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun productDetailsUrl(comicsId: String): Either<Failure, Product> =
            when (networkHandler.isConnected) {
                // The second argument is fixed to false here, where productDetails passes
                // isEnglishContent.
                true -> request(
                    productsService.productDetailsUrl(comicsId, false), {
                        it.toProduct(true)
                    }, ProductsEntity.empty()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun productsRecsByArch(
            archId: String,
            excludeId: String?
        ): Either<Failure, List<Product>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.recsProductsByArch(archId, excludeId), {
                        // The excludeId may be null and is forwarded unchanged to the service.
                        it.map { it.toProduct() }
                    }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun productsRecsBySeries(
            archId: String,
            excludeId: String?
        ): Either<Failure, List<Product>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.recsProductsBySeries(archId, excludeId), {
                        it.map { it.toProduct() }
                    }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun favorites(
            filters: Map<String, String>,
            pageNum: Int,
            pageSize: Int
        ): Either<Failure, Pair<Int, List<Product>>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.favorites(
                        filters,
                        pageNum,
                        pageSize
                    ), {
                        // Same total-and-page extraction as productsByNode, with the count taken
                        // from the first resource's document meta.
                        val meta = it.firstOrNull()?.document?.meta
                        val total = meta.getCount()
                        total to it.map { it.toProduct() }
                    }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun allFavorites(filters: Map<String, String>): Either<Failure, List<Product>> {
            // Any value other than true takes the offline branch below.
            if (networkHandler.isConnected == true) {
                val prods = arrayListOf<Product>()
                var pageProducts: List<Product>
                var page = 0
                // Fetch pages of 50 until a shorter page or a failed response
                do {
                    // A thrown exception ends the whole loop through parseError, and pages already
                    // collected are discarded.
                    val responce = try {
                        productsService.favorites(
                            filters,
                            page,
                            50
                        ).execute()
                    } catch (exception: Throwable) {
                        exception.printStackTrace()
                        return exception.parseError(moshi)
                    }
                    // Only successful responses add to the list, and no transform or default from
                    // request is used here.
                    if (responce.isSuccessful) {
                        // A null body counts as an empty page, which also ends the loop.
                        pageProducts = responce.body()?.map { it.toProduct() } ?: emptyList()
                        prods.addAll(pageProducts)
                    } else {
                        // A non-success status on any page returns Right with the pages gathered
                        // so far, so a failure on the first page yields an empty Right list rather
                        // than a Left.
                        return Either.Right(prods)
                    }
                    page++
                } while (pageProducts.size == 50)
                return Either.Right(prods)
            } else {
                return Either.Left(Failure.NetworkConnection())
            }
        }

        override fun promoCartCheck(promoCode: String?): Either<Failure, CartEntity> =
            when (networkHandler.isConnected) {
                // The identity transform passes the CartEntity through as received.
                true -> request(productsService.updateCartPromo(promoCode), { it }, CartEntity())
                else -> Either.Left(Failure.NetworkConnection())
            }

        override fun addPromoLibrary(promoCode: String?): Either<Failure, List<Product>> =
            when (networkHandler.isConnected) {
                true -> request(
                    productsService.addPromoLibrary(promoCode),
                    {
                        // Products are mapped with the no-argument toProduct, unlike the favorites
                        // add and remove methods.
                        it.map { it.toProduct() }
                    }, emptyList()
                )
                else -> Either.Left(Failure.NetworkConnection())
            }

        // Runs the call, maps a successful body with transform, and substitutes default when the
        // body is null. It maps 401 to NotAuthError and 400 to parsed JSON:API errors. Any other
        // error status is reported to Crashlytics as a ServerError, and exceptions go through
        // parseError.
        private fun <T, R> request(
            call: Call<T>,
            transform: (T) -> R,
            default: T
        ): Either<Failure, R> {
            // The try also covers transform and error parsing, so an exception thrown there ends
            // in parseError too.
            return try {
                val response = call.execute()
                when (response.isSuccessful) {
                    // A successful response with no body still goes through transform, using
                    // default.
                    true -> Either.Right(transform(response.body() ?: default))
                    false -> {
                        run {
                            when (response.code()) {
                                401 -> {
                                    // The error body is not read for 401, and the failure carries
                                    // an empty list.
                                    Either.Left(Failure.NotAuthError(listOf()))
                                }
                                400 -> {
                                    // A 400 body is read as a JSON:API Document so that the
                                    // server's error objects can be passed on.
                                    val adapter = moshi.adapter(Document::class.java)
                                    // The error body can be read only once, so it is kept in a
                                    // local variable for both parsing and the fallback detail.
                                    val errorBody = response.errorBody()?.string() ?: ""
                                    // Malformed JSON makes Moshi throw, which lands in the outer
                                    // catch and goes through parseError instead of the fallback
                                    // below.
                                    val errorsDoc = adapter.fromJson(errorBody)
                                    val errors = errorsDoc?.let {
                                        // If the document parses but has no errors, one synthetic
                                        // Error is built with code 400, a fixed title and the raw
                                        // body as detail.
                                        if (it.hasError()) errorsDoc.errors else
                                            listOf(Error().apply {
                                                code = response.code().toString()
                                                title = "Cannot parse response"
                                                detail = errorBody
                                            })
                                    } ?: listOf(Error().apply {
                                        code = response.code().toString()
                                        title = "Cannot parse response"
                                        detail = errorBody
                                    })
                                    Either.Left(Failure.Errors(errors))
                                }

                                else -> {
                                    // Any other status, such as 404 or 500, is recorded in
                                    // Crashlytics with the body text as the message and returned
                                    // as ServerError.
                                    val errorBody = response.errorBody()?.string() ?: ""
                                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorBody))
                                    Either.Left(Failure.ServerError(errorBody))
                                }

                            }
                        }
                    }
                }
            } catch (exception: Throwable) {
                // Covers I/O failures from execute as well as exceptions from transform or
                // parsing, and lets parseError build the Left result from the exception.
                exception.printStackTrace()
                exception.parseError(moshi)
            }
        }
    }
}
