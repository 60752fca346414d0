// Stand-in for the shop's REST server (JSON:API over HTTP): the data it keeps in memory, loaded
// from seed.json — catalogue, users and sessions, codes sent, carts, library, orders and invoices —
// and the rules that change it.
package digital.neuron.bubble.stubs.server

import java.security.SecureRandom
import java.util.Date

class User(val id: String) {
    var phone: String? = null
    var phoneConfirmed = false
    var pendingPhone: String? = null
    var email: String? = null
    var emailConfirmed = false
    var emailSubscribed = false
    var fullname: String? = null
    var nickname: String? = null
    var birthDate: String? = null
    var loyaltyCard: String? = null
    var bubbleFaceShown = false
    var merged = false
    var avatar: String? = null
    var social: String? = null
    /** Owned product id to how it was got: purchase, free, promocode, merge. */
    val owned = LinkedHashMap<String, String>()
    val favorites = mutableListOf<String>()
    val usedPromos = mutableSetOf<String>()
}

class Session(val token: String) {
    var userId: String? = null
}

class CartItem(val id: String, val productId: String, var count: Int)

class Cart(val id: String) {
    val items = mutableListOf<CartItem>()
    var promo: String? = null
}

class Invoice(val id: String, val createdAt: Date) {
    var status = "pending"
    var paymentMethod = "yandex_kassa"
    var paymentToken: String? = null
    var returnUrl: String? = null
}

class Order(val id: String, val number: Int, val userId: String, val type: String, val items: List<CartItem>, val createdAt: Date) {
    var status = "created"
    var promo: String? = null
    var place: String? = null
    var method: String? = null
    var pickupPoint: String? = null
    var cdekPvz: J? = null
    val address = LinkedHashMap<String, String?>()
    var comment: String? = null
    var receiptEmail: String? = null
    /** The YooKassa payment type chosen (bank_card, yandex_money, sberbank, qiwi, google_pay). */
    var payment: String? = null
    var invoice: Invoice? = null
    var purchaseToken: String? = null

    /** Takes the changeable state of [other] (a copy checked before it is kept). */
    fun copyState(other: Order) {
        promo = other.promo; place = other.place; method = other.method; pickupPoint = other.pickupPoint; cdekPvz = other.cdekPvz
        address.clear(); address.putAll(other.address); comment = other.comment; receiptEmail = other.receiptEmail; payment = other.payment
    }
}

class Media(val bytes: ByteArray, val type: String)

class Totals(val base: Int, val discount: Int, val weight: Int)

class Store(private val seed: J) {
    private fun table(name: String): Map<String, J> =
        seed.list(name).filterIsInstance<Map<*, *>>().map { @Suppress("UNCHECKED_CAST") (it as J) }.associateByTo(LinkedHashMap()) { it.str("id")!! }

    val settings: J = seed.obj("settings") ?: emptyMap()
    val images: Map<String, List<Any?>> = (seed.obj("images") ?: emptyMap()).mapValues { it.value as List<Any?> }
    val nodes = table("nodes")
    val series = table("series")
    val arches = table("arches")
    val books = table("books")
    val singles = table("singles")
    val authors = table("authors")
    val characters = table("characters")
    val products = table("products")
    val banners = table("banners")
    val selections = table("selections")
    val places = table("places")
    val methods = table("shipment_methods")
    val points = table("pickup_points")
    val pvz = table("cdek_pvz")
    val promos = table("promocodes")
    val avatars = seed.strs("avatars")
    private val fieldNames = seed.obj("address_fields") ?: emptyMap()
    /** Accounts of the old club site that merge takes purchases from (e-mail, password, products). */
    private val oldAccounts = seed.list("old_accounts").map { @Suppress("UNCHECKED_CAST") (it as J) }
    private val mergedOld = mutableSetOf<String>()

    val users = LinkedHashMap<String, User>()
    val sessions = HashMap<String, Session>()
    val carts = HashMap<String, Cart>()
    val orders = mutableListOf<Order>()
    val media = HashMap<String, Media>()
    /** The last code sent to a phone number or e-mail address, with when it was sent. */
    val codes = HashMap<String, Pair<String, Long>>()
    private val usedPurchaseTokens = mutableSetOf<String>()
    private val random = SecureRandom()
    /** Each single's AES-128 key, new on every start. */
    private val keys = singles.keys.associateWith { ByteArray(16).also(random::nextBytes) }
    private var sequence = 0

    init {
        seed.list("users").forEach {
            @Suppress("UNCHECKED_CAST") val j = it as J
            users[j.str("id")!!] = User(j.str("id")!!).apply {
                phone = j.str("phone"); phoneConfirmed = phone != null
                email = j.str("email"); emailConfirmed = j["email_confirmed"] == true
                fullname = j.str("fullname"); nickname = j.str("nickname"); birthDate = j.str("birth_date")
                j.strs("owned").forEach { owned[it] = "purchase" }
                favorites += j.strs("favorites")
            }
        }
    }

    /** A new id, skipping those the seed's users already hold. */
    fun nextId(prefix: String) = generateSequence { "$prefix-${++sequence}" }.first { it !in users }

    fun key(singleId: String): ByteArray = keys.getValue(singleId)
    fun keyHex(singleId: String) = key(singleId).joinToString("") { "%02x".format(it) }

    // ---- sessions, codes, accounts

    /** The session of [token], or a new guest session when it is unknown or absent. */
    fun session(token: String?): Session = token?.let { sessions[it] }
        ?: Session(ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }).also { sessions[it.token] = it }

    fun userOf(session: Session) = session.userId?.let { users[it] }

    /** Logs the session in as [user]; a guest cart joins the user's cart. */
    fun login(session: Session, user: User) {
        carts.remove("guest-" + session.token)?.let { guest ->
            val cart = cart(session.also { it.userId = user.id })
            guest.items.forEach { g -> addToCart(cart, g.productId, g.count) }
            if (cart.promo == null) cart.promo = guest.promo
        }
        session.userId = user.id
    }

    fun newUser() = User(nextId("user")).also { users[it.id] = it }

    /** Sends a 4-digit code (the SMS/mail host's part: printed to stdout); a code younger than a minute is sent again. Gives the seconds until the next one. */
    fun sendCode(to: String, what: String): Int {
        val now = System.currentTimeMillis()
        val last = codes[to]
        val entry = if (last != null && now - last.second < 60_000) last else ("%04d".format(random.nextInt(10_000)) to now).also { codes[to] = it }
        println("[backend] $what for $to: ${entry.first}")
        return (60 - (now - entry.second) / 1000).toInt()
    }

    /** True, and the code is used up, when [code] is the one last sent to [to] within ten minutes. */
    fun checkCode(to: String, code: String?): Boolean {
        val sent = codes[to] ?: return false
        if (code == null || sent.first != code.trim() || System.currentTimeMillis() - sent.second > 600_000) return false
        codes.remove(to)
        return true
    }

    /** Takes the purchases of an old club account into [user]. */
    fun merge(user: User, email: String?, password: String?): Int {
        val old = oldAccounts.find { it.str("email").equals(email?.trim(), true) && it.str("password") == password }
            ?: invalid(mapOf("/data/attributes/password" to "Wrong e-mail or password"))
        if (!mergedOld.add(old.str("email")!!)) invalid(mapOf("/data/attributes/email" to "This account has already been merged"))
        old.strs("products").forEach { user.owned.putIfAbsent(it, "merge") }
        user.merged = true
        return old.strs("products").size
    }

    fun fieldName(name: String) = fieldNames.str(name) ?: name

    // ---- library

    fun isDigital(productId: String) = products[productId]?.str("category")?.startsWith("digital") == true

    /** The singles a digital product gives: its single, or every single of its arch, book or series. */
    fun singlesOf(p: J): List<String> = p.str("single_item")?.let { listOf(it) }
        ?: listOf("arch_item" to "arch", "book_item" to "book", "series_item" to "series").firstNotNullOfOrNull { (item, field) ->
            p.str(item)?.let { id -> singles.values.filter { it[field] == id }.map { it.str("id")!! } }
        } ?: emptyList()

    fun ownedSingles(user: User): Set<String> = user.owned.keys.flatMap { id -> products[id]?.let(::singlesOf) ?: emptyList() }.toSet()

    /** How [user] got single [singleId], or null when it is not theirs. */
    fun singleSource(user: User, singleId: String): String? =
        user.owned.entries.firstOrNull { (id, _) -> products[id]?.let { singleId in singlesOf(it) } == true }?.value

    fun owns(user: User, productId: String): Boolean {
        if (productId in user.owned) return true
        val singles = products[productId]?.let(::singlesOf) ?: return false
        return singles.isNotEmpty() && ownedSingles(user).containsAll(singles)
    }

    // ---- carts and prices

    fun cart(session: Session): Cart {
        val key = session.userId?.let { "user-$it" } ?: "guest-${session.token}"
        return carts.getOrPut(key) { Cart(nextId("cart")) }
    }

    /** Refuses what cannot be bought: unknown, unavailable, owned or free products. */
    fun checkBuyable(productId: String?, user: User?): J {
        val p = products[productId] ?: fail(404, "No product $productId")
        if (p.str("category")!!.startsWith("digital")) {
            if (p["is_free"] == true) fail(400, "This product is free: add it to the library")
            if (user != null && owns(user, productId!!)) fail(400, "This product is already in your library")
        } else if (p["status"] !in setOf("available", "few_left", "preorder")) fail(400, "This product is not available")
        return p
    }

    fun addToCart(cart: Cart, productId: String, count: Int) {
        val item = cart.items.find { it.productId == productId }
        if (item != null) item.count = (item.count + count).coerceAtMost(99) else cart.items += CartItem(nextId("cart-item"), productId, count.coerceIn(1, 99))
    }

    fun priceOf(productId: String) = products[productId]?.int("web_current_price") ?: 0

    fun price(amount: Int?) = mapOf("amount" to (amount ?: 0).toString(), "currency" to (settings.str("currency") ?: "RUR"))

    /** Sum, promo-code discount and weight of [items]; a cart discount code applies to physical goods. */
    fun totals(items: List<CartItem>, promo: String?): Totals {
        val base = items.sumOf { priceOf(it.productId) * it.count }
        val physical = items.filter { !isDigital(it.productId) }.sumOf { priceOf(it.productId) * it.count }
        val percent = promos[promo]?.takeIf { it["action"] == "cart_discount" }?.int("percentage_discount") ?: 0
        return Totals(base, physical * percent / 100, items.sumOf { (products[it.productId]?.int("weight") ?: 0) * it.count })
    }

    fun shipmentCost(method: J, t: Totals): Int =
        if (t.base - t.discount >= (settings.int("free_shipment") ?: Int.MAX_VALUE)) 0 else method.int("cost") ?: 0

    /** The promo code of [idOrCode] if it is active and not expired. */
    fun activePromo(idOrCode: String?): J? = promos.values.find { it["id"] == idOrCode || it.str("code").equals(idOrCode?.trim(), true) }
        ?.takeIf { it["is_active"] == true && ((it["expires_at"] as? Number)?.toLong() ?: Long.MAX_VALUE) > System.currentTimeMillis() / 1000 }

    // ---- orders

    fun methodsFor(placeCode: String?): List<J> = methods.values.filter { m -> m["places"] == null || placeCode in m.strs("places") }

    /** What the order still lacks before it can be paid: pointer to message. */
    fun missing(o: Order): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        if (o.payment == null) out["/data/relationships/invoice/data/attributes/ya_payment_method"] = "Choose a payment type"
        if (o.items.all { isDigital(it.productId) }) return out
        val method = methods[o.method]
        if (o.place == null) out["/data/relationships/place"] = "Choose a city"
        if (method == null) out["/data/relationships/shipment_method"] = "Choose a shipment method"
        method?.strs("required")?.filter { o.address[it].isNullOrBlank() }?.forEach { out["/data/attributes/shipment_address/$it"] = "Fill in: ${fieldName(it)}" }
        if (method?.get("internal_name") in setOf("cdek_pvz", "cdek_pvz_econom") && o.cdekPvz == null) out["/data/attributes/shipment_address/cdek_pvz_id"] = "Choose a CDEK pickup point"
        if (method?.get("pickup_points") != null && o.pickupPoint == null) out["/data/attributes/shipment_address/pickup_point_id"] = "Choose a pickup point"
        return out
    }

    fun humanizedAddress(o: Order): String? = o.cdekPvz?.str("fullAddress") ?: points[o.pickupPoint]?.str("full_address")
        ?: listOf("postal_index", "region", "city", "street", "house", "flat").mapNotNull { o.address[it]?.takeIf(String::isNotBlank) }
            .takeIf { it.isNotEmpty() }?.joinToString(", ")

    /** Marks the order paid: digital products in it become the buyer's. */
    fun pay(o: Order, status: String) {
        o.status = status
        val user = users[o.userId] ?: return
        o.items.filter { isDigital(it.productId) }.forEach { user.owned.putIfAbsent(it.productId, "purchase") }
    }

    fun usePurchaseToken(token: String) = usedPurchaseTokens.add(token)
}
