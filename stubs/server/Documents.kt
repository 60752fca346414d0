// Stand-in for the shop's REST server (JSON:API over HTTP): the documents it answers — resources
// of the types the app's *Entity classes read, relationships, included resources by the `include`
// paths, meta, and error documents.
package digital.neuron.bubble.stubs.server

import com.squareup.moshi.Moshi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

typealias J = Map<String, Any?>

private val anyAdapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

fun toJson(value: Any?): String = anyAdapter.toJson(value)

/** Parses JSON with whole numbers as Long, so they are written back without a fraction. */
@Suppress("UNCHECKED_CAST")
fun parseJson(text: String): Any? = if (text.isBlank()) null else wholeNumbers(anyAdapter.fromJson(text))

private fun wholeNumbers(v: Any?): Any? = when (v) {
    is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 1e15) v.toLong() else v
    is Map<*, *> -> v.entries.associateTo(LinkedHashMap()) { it.key as String to wholeNumbers(it.value) }
    is List<*> -> v.map(::wholeNumbers)
    else -> v
}

@Suppress("UNCHECKED_CAST")
fun J.obj(key: String): J? = this[key] as? J
fun J.list(key: String): List<Any?> = this[key] as? List<Any?> ?: emptyList()
fun J.strs(key: String): List<String> = list(key).map { it.toString() }
fun J.str(key: String): String? = this[key]?.toString()
fun J.int(key: String): Int? = (this[key] as? Number)?.toInt() ?: str(key)?.toIntOrNull()
fun J.has(key: String) = containsKey(key)

fun iso(date: Date?): String? = date?.let {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
}

/**
 * One JSON:API resource. Relationships are computed when first read: a function giving a Res (or
 * null) is to-one, one giving a List<Res> is to-many.
 */
class Res(
    val type: String,
    val id: String,
    private val attrs: J,
    private val rels: Map<String, () -> Any?> = emptyMap(),
    private val meta: J? = null
) {
    private val resolved = HashMap<String, Any?>()
    val key get() = "$type/$id"

    fun rel(name: String): Any? {
        if (!resolved.containsKey(name)) resolved[name] = rels[name]?.invoke()
        return resolved[name]
    }

    fun related(name: String): List<Res> = when (val r = rel(name)) {
        is Res -> listOf(r)
        is List<*> -> r.filterIsInstance<Res>()
        else -> emptyList()
    }

    /**
     * Linkage only to the resources in [present] (those the document carries), as the app resolves no others;
     * to the primary data ([primary]) only along an include path ([named]), else the app's objects would cycle.
     */
    fun toMap(present: Set<String>, primary: Set<String>, named: Set<String>): J = linkedMapOf<String, Any?>("type" to type, "id" to id, "attributes" to attrs).apply {
        if (rels.isNotEmpty()) put("relationships", rels.keys.associateWith { name ->
            val linked = { r: Res -> r.key in present && (r.key !in primary || "$key/$name" in named) }
            mapOf("data" to when (val r = rel(name)) {
                is Res -> if (linked(r)) r.identifier() else null
                is List<*> -> r.filterIsInstance<Res>().filter(linked).map { it.identifier() }
                else -> null
            })
        })
        if (meta != null) put("meta", meta)
    }

    private fun identifier() = mapOf("type" to type, "id" to id)
}

/** A document of [data] (a Res, a list of Res or null), with the resources the include paths name. */
fun document(data: Any?, include: String? = null, meta: J? = null): J {
    val primary = when (data) {
        is Res -> listOf(data)
        is List<*> -> data.filterIsInstance<Res>()
        else -> emptyList()
    }
    val primaryKeys = primary.map { it.key }.toHashSet()
    val included = LinkedHashMap<String, Res>()
    val named = HashSet<String>()
    include?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { path ->
        var level = primary
        for (name in path.split('.')) {
            level.forEach { named += "${it.key}/$name" }
            level = level.flatMap { it.related(name) }
            level.forEach { if (it.key !in primaryKeys) included.putIfAbsent(it.key, it) }
        }
    }
    val present = primaryKeys + included.keys
    return linkedMapOf<String, Any?>("data" to if (data is Res) data.toMap(present, primaryKeys, named) else if (data is List<*>) primary.map { it.toMap(present, primaryKeys, named) } else null).apply {
        if (included.isNotEmpty()) put("included", included.values.map { it.toMap(present, primaryKeys, named) })
        if (meta != null) put("meta", meta)
    }
}

/** An error answer: `{errors: [{code, title, detail, source: {pointer}}]}` with the HTTP status. */
class ApiError(val status: Int, val errors: List<J>) : RuntimeException(errors.joinToString { it["detail"].toString() })

fun error(status: Int, detail: String, pointer: String? = null): J = linkedMapOf<String, Any?>(
    "code" to status.toString(),
    "title" to when (status) {
        400 -> "Bad request"; 401 -> "Unauthorized"; 403 -> "Forbidden"; 404 -> "Not found"
        422 -> "Unprocessable entity"; else -> "Error"
    },
    "detail" to detail
).apply { if (pointer != null) put("source", mapOf("pointer" to pointer)) }

fun fail(status: Int, detail: String, pointer: String? = null): Nothing = throw ApiError(status, listOf(error(status, detail, pointer)))

/** 422 with one error per field: pointer to detail. */
fun invalid(fields: Map<String, String>): Nothing = throw ApiError(422, fields.map { (p, d) -> error(422, d, p) })

/** Resources of the store's entities as seen by [user], with URLs on [base] and texts in [lang]. */
class Docs(private val s: Store, private val user: User?, private val base: String, private val lang: String = "ru") {

    fun image(id: String?): Res? {
        val spec = s.images[id ?: return null] ?: return null
        return Res("image", id, mapOf("url" to "$base/static/$id.png", "width" to spec[1], "height" to spec[2], "file_type" to "image/png"))
    }

    private fun images(ids: List<String>) = ids.mapNotNull(::image)

    fun node(n: J) = Res("catalog_node", n.str("id")!!,
        n.filterKeys { it in NODE_ATTRS },
        mapOf("cover" to { image(n.str("cover")) }, "logo" to { image(n.str("logo")) }, "banner" to { image(n.str("banner")) }))

    fun product(p: J): Res {
        val id = p.str("id")!!
        val attrs = LinkedHashMap(p.filterKeys { it !in PRODUCT_RELS })
        if (lang == "en") p.obj("en")?.let { attrs.putAll(it) }
        p.str("web_link")?.let { if (it.startsWith("/")) attrs["web_link"] = base + it }
        attrs["owned"] = user != null && s.owns(user, id)
        attrs["is_free"] = p["is_free"] == true
        attrs["is_favorited"] = user?.favorites?.contains(id) == true
        val variants = p.strs("variants")
        return Res("product", id, attrs, mapOf(
            "cover" to { image(p.str("cover")) },
            "gallery_files" to { images(p.strs("gallery")) },
            "variants" to { variants.mapNotNull { s.products[it]?.let(::product) } },
            "characters" to { p.strs("characters").mapNotNull { s.characters[it]?.let(::character) } },
            "products_authors" to {
                p.list("authors").mapIndexedNotNull { i, e ->
                    val (authorId, role) = (e as List<*>).map { it.toString() }
                    s.authors[authorId]?.let { a -> Res("products_author", "$id-$i", mapOf("role" to role, "placement_index" to i), mapOf("author" to { author(a) })) }
                }
            },
            "arch" to { s.arches[p.str("arch")]?.let(::arch) },
            "series" to { s.series[p.str("series")]?.let(::series) },
            "single_item" to { s.singles[p.str("single_item")]?.let { single(it) } },
            "arch_item" to { s.arches[p.str("arch_item")]?.let(::arch) },
            "book_item" to { s.books[p.str("book_item")]?.let(::book) },
            "series_item" to { s.series[p.str("series_item")]?.let(::series) }
        ), if (variants.isEmpty()) null else mapOf("variants_count" to variants.size))
    }

    fun products(ids: List<String>) = ids.mapNotNull { s.products[it]?.let(::product) }

    fun author(a: J) = Res("author", a.str("id")!!, a.filterKeys { it in PERSON_ATTRS }, mapOf("avatar" to { image(a.str("avatar")) }))

    fun character(c: J): Res = Res("character", c.str("id")!!, c.filterKeys { it in PERSON_ATTRS }, mapOf(
        "avatar" to { image(c.str("image")) },
        "image" to { image(c.str("image")) },
        "friends" to { c.strs("friends").mapNotNull { s.characters[it]?.let(::character) } },
        "enemies" to { c.strs("enemies").mapNotNull { s.characters[it]?.let(::character) } }))

    fun series(x: J): Res {
        val id = x.str("id")!!
        val owned = user?.let { s.ownedSingles(it) } ?: emptySet()
        val singles = s.singles.values.filter { it["series"] == id }
        val books = s.books.values.filter { it["series"] == id }
        val ownedSingles = singles.filter { it["id"] in owned }
        val ownedBooks = books.filter { b -> singles.any { it["book"] == b["id"] && it["id"] in owned } }
        return Res("series", id, x.filterKeys { it in SERIES_ATTRS }, mapOf(
            "cover" to { image(x.str("cover")) }, "logo" to { image(x.str("logo")) }, "background" to { image(x.str("background")) },
            "singles" to { singles.map { single(it) } },
            "arches" to { s.arches.values.filter { it["series"] == id }.map(::arch) },
            "books" to { books.map(::book) },
            "random_purchased_singles" to { ownedSingles.shuffled().take(3).map { single(it) } },
            "random_purchased_books" to { ownedBooks.shuffled().take(3).map(::book) },
            "purchased_singles" to { ownedSingles.map { single(it) } },
            "purchased_books" to { ownedBooks.map(::book) },
            "partly_purchased_arches" to { s.arches.values.filter { a -> a["series"] == id && singles.any { it["arch"] == a["id"] && it["id"] in owned } }.map(::arch) }))
    }

    fun arch(a: J): Res = Res("arch", a.str("id")!!, mapOf("name" to a["name"], "is_oneshot" to a["is_oneshot"]), mapOf(
        "cover" to { image(a.str("cover")) },
        "singles" to { s.singles.values.filter { it["arch"] == a["id"] }.map { single(it) } },
        "series" to { listOfNotNull(s.series[a.str("series")]?.let(::series)) },
        "digital_product" to { s.products.values.find { it["arch_item"] == a["id"] }?.let(::product) }))

    fun book(b: J): Res = Res("book", b.str("id")!!, mapOf("name" to b["name"]), mapOf(
        "cover" to { image(b.str("cover")) },
        "series" to { listOfNotNull(s.series[b.str("series")]?.let(::series)) },
        "digital_product" to { s.products.values.find { it["book_item"] == b["id"] }?.let(::product) }))

    /** A single; its secret key is given only with [withSecret] and only to its owner. */
    fun single(g: J, withSecret: Boolean = false): Res {
        val id = g.str("id")!!
        val source = user?.let { s.singleSource(it, id) }
        val attrs = linkedMapOf("name" to g["name"], "description" to g["description"], "language" to g["language"],
            "placement_index" to g["placement_index"], "content_updated_at" to g["content_updated_at"], "purchased" to (source != null))
        if (withSecret && source != null) attrs["secret"] = mapOf("key" to s.keyHex(id), "expired_at" to (System.currentTimeMillis() / 1000 + 30 * 86400).toDouble())
        return Res("single", id, attrs, mapOf(
            "cover" to { image(g.str("cover")) },
            "series" to { s.series[g.str("series")]?.let(::series) },
            "digital_product" to { s.products.values.find { it["single_item"] == id }?.let(::product) }
        ), source?.let { mapOf("source" to it) })
    }

    /**
     * Page [n] (0-based; its placement_index counts from 1, as the reader keys pages) of a single: its encrypted
     * file and two frames (upper and lower half). The cover stands alone; the pages after it make spreads of an
     * "a" and a "b" page, which the reader's double mode shows together.
     */
    fun page(g: J, n: Int) = Res("single_page", "${g["id"]}-$n", mapOf(
        "position" to if (n == 0) "single" else if (n % 2 == 1) "a" else "b",
        "placement_index" to n + 1,
        "file_url" to "$base/pages/${g["id"]}/p$n.bin",
        "markup" to mapOf("1" to frame(0.0), "2" to frame(0.5))))

    private fun frame(y: Double) = mapOf("x" to 0.0, "y" to y, "w" to 1.0, "h" to 0.5)

    fun banner(b: J) = Res("banner", b.str("id")!!, mapOf("label" to b["label"], "title" to b["title"], "description" to b["description"],
        "path" to b.str("path")?.let { if (it.startsWith("/")) base + it else it }), mapOf("mobile_image" to { image(b.str("mobile_image")) }))

    fun selection(x: J) = Res("selection", x.str("id")!!, mapOf("name" to x["name"], "internal_name" to x["internal_name"]), mapOf(
        "products" to { products(x.strs("products")) },
        "catalog_node" to { s.nodes[x.str("catalog_node")]?.let(::node) }))

    fun promo(p: J) = Res("promocode", p.str("id")!!, p.filterKeys { it in PROMO_ATTRS })

    fun cart(c: Cart): Res {
        val (digital, physical) = c.items.partition { s.isDigital(it.productId) }
        val t = s.totals(c.items, c.promo)
        return Res("cart", c.id, mapOf("digital_products_count" to digital.sumOf { it.count }, "physical_products_count" to physical.sumOf { it.count }), mapOf(
            "digital_carts_products" to { digital.map { cartItem(c, it) } },
            "physical_carts_products" to { physical.map { cartItem(c, it) } },
            "promocode" to { s.promos[c.promo]?.let(::promo) }
        ), mapOf("min_order_price" to s.price(s.settings.int("min_order_price")), "free_shipment" to s.price(s.settings.int("free_shipment")),
            "physical_total_weight" to t.weight, "physical_cost" to t.base.toString(), "physical_cost_without_discounts" to t.base.toString(),
            "physical_final_cost" to (t.base - t.discount).toString(), "physical_discounts" to (t.discount > 0)))
    }

    private fun cartItem(c: Cart, item: CartItem): Res = Res("carts_product", item.id, mapOf("count" to item.count), mapOf(
        "product" to { s.products[item.productId]?.let(::product) }, "cart" to { cart(c) }))

    fun place(p: J) = Res("place", p.str("id")!!, p.filterKeys { it in PLACE_ATTRS })

    fun point(p: J) = Res("pickup_point", p.str("id")!!, p.filterKeys { it != "id" })

    fun method(m: J, order: Order?): Res {
        val t = order?.let { s.totals(it.items, it.promo) }
        val fields = m.strs("required").map { it to true } + m.strs("optional").map { it to false }
        return Res("shipment_method", m.str("id")!!, mapOf("name" to m["name"], "internal_name" to m["internal_name"],
            "delivery_period_min" to m["delivery_period_min"], "delivery_period_max" to m["delivery_period_max"],
            "cost" to (t?.let { s.shipmentCost(m, it).toString() } ?: m["cost"]),
            "address_fields" to fields.map { (name, required) ->
                mapOf("internal" to false, "required" to required, "display_name" to s.fieldName(name), "internal_name" to name, "value" to order?.address?.get(name))
            }), mapOf("pickup_points" to { m.strs("pickup_points").mapNotNull { s.points[it]?.let(::point) } }))
    }

    fun order(o: Order): Res {
        val t = s.totals(o.items, o.promo)
        val method = s.methods[o.method]
        val metaOrder = linkedMapOf("humanized_address" to s.humanizedAddress(o),
            "min_order_price" to s.price(s.settings.int("min_order_price")), "free_shipment" to s.price(s.settings.int("free_shipment")),
            "cost_without_discounts" to t.base.toString(), "discounts" to (t.discount > 0),
            "expiration_date" to if (o.status == "accepted" && o.pickupPoint != null) iso(Date(o.createdAt.time + 7 * 86400_000L)) else null,
            "payment_notice" to if (o.invoice?.paymentMethod == "cash") "Оплата при получении" else null)
        return Res("purchase_order", o.id, linkedMapOf("number" to o.number, "items_count" to o.items.sumOf { it.count },
            "total_weight" to t.weight, "order_type" to o.type, "status" to o.status, "has_preorder" to o.items.any { s.products[it.productId]?.get("status") == "preorder" },
            "user_comment" to o.comment, "track_number" to if (o.status == "accepted" && o.type != "in_app") "BB%08d".format(o.number) else null,
            "humanized_status" to STATUS_NAMES[o.status], "receipt_email" to o.receiptEmail, "created_at" to iso(o.createdAt),
            "shipment_address" to o.address.toMap(), "place_code" to s.places[o.place]?.get("code"), "cdek_pvz" to o.cdekPvz, "meta" to metaOrder), mapOf(
            "invoice" to { o.invoice?.let { invoice(o, it) } },
            "pickup_point" to { s.points[o.pickupPoint]?.let(::point) },
            "purchase_orders_products" to { o.items.map { item -> Res("purchase_orders_product", item.id, mapOf("count" to item.count), mapOf("product" to { s.products[item.productId]?.let(::product) })) } },
            "shipment_method" to { method?.let { method(it, o) } },
            "promocode" to { s.promos[o.promo]?.let(::promo) },
            "place" to { s.places[o.place]?.let(::place) }
        ), metaOrder)
    }

    fun invoice(o: Order, inv: Invoice): Res {
        val t = s.totals(o.items, o.promo)
        val shipment = s.methods[o.method]?.let { s.shipmentCost(it, t) } ?: 0
        val lines = listOf("base" to t.base, "shipment" to shipment, "promocode_discount" to -t.discount).filter { it.second != 0 || it.first == "base" }
        return Res("invoice", inv.id, mapOf("total" to (t.base - t.discount + shipment).toString(), "payment_method" to inv.paymentMethod,
            "ya_payment_method" to o.payment, "status" to inv.status, "confirmation_url" to null, "ready_for_payment" to (inv.status == "pending" && s.missing(o).isEmpty()),
            "created_at" to iso(inv.createdAt), "return_url" to inv.returnUrl),
            mapOf("invoice_lines" to { lines.map { (kind, amount) -> Res("invoice_line", "${inv.id}-$kind", mapOf("kind" to kind, "amount" to amount.toString())) } }))
    }

    fun user(u: User, token: String? = null) = Res("user", u.id, mapOf("fullname" to u.fullname, "nickname" to u.nickname, "birth_date" to u.birthDate,
        "loyalty_card_number" to u.loyaltyCard, "is_merged" to u.merged, "is_bubble_face_shown" to u.bubbleFaceShown), mapOf(
        "phone" to { u.phone?.let { phone(it, u.phoneConfirmed) } },
        "email" to { u.email?.let { email(it, u.emailConfirmed, u.emailSubscribed) } },
        "avatar" to { u.avatar?.let { avatar(it) } }
    ), token?.let { mapOf("token" to it) })

    fun phone(number: String, confirmed: Boolean, timeLeft: Int? = null) =
        Res("phone", "phone-" + number.filter(Char::isDigit), mapOf("number" to number, "confirmed" to confirmed), meta = timeLeft?.let { mapOf("time_left" to it) })

    fun email(address: String, confirmed: Boolean, subscribed: Boolean = false, timeLeft: Int? = null) =
        Res("email", "email-" + address.hashCode().toUInt(), mapOf("email" to address, "value" to address, "confirmed" to confirmed, "subscribed" to subscribed),
            meta = timeLeft?.let { mapOf("time_left" to it) })

    /** An avatar: an uploaded medialib item or one of the default avatars. */
    fun avatar(id: String): Res? = s.media[id]?.let { Res("image", "avatar-$id", mapOf("url" to "$base/media/$id", "file_type" to it.type, "file_size" to it.bytes.size, "medialib_item_id" to id)) }
        ?: image(id)?.let { Res("image", "avatar-$id", mapOf("url" to "$base/static/$id.png", "file_type" to "image/png", "medialib_item_id" to id)) }

    fun mediaItem(id: String) = Res("medialib_item", id, mapOf("url" to if (s.media.containsKey(id)) "$base/media/$id" else "$base/static/$id.png"))

    private companion object {
        val NODE_ATTRS = setOf("section", "name", "url_id", "slug", "description", "placement_index", "display_settings")
        val PRODUCT_RELS = setOf("id", "en", "cover", "gallery", "variants", "authors", "characters", "nodes", "series", "arch",
            "single_item", "arch_item", "book_item", "series_item")
        val PERSON_ATTRS = setOf("fullname", "name", "nickname", "role", "description", "url_id", "slug", "has_page")
        val SERIES_ATTRS = setOf("name", "description", "placement_index", "is_second_wind")
        val PROMO_ATTRS = setOf("code", "expires_at", "percentage_discount", "is_active", "action", "description")
        val PLACE_ATTRS = setOf("fullname", "index", "code", "cdek_city_id")
        val STATUS_NAMES = mapOf("created" to "Создан", "accepted" to "Принят", "completed" to "Выполнен", "canceled" to "Отменён")
    }
}
