// Stand-in for the shop's REST server (JSON:API over HTTP): the endpoints under /v3/ that the app's
// Retrofit interfaces (api/*Api.kt) call, each doing its work on the Store.
package digital.neuron.bubble.stubs.server

import java.util.Date

/**
 * Answers the app's requests on paths under /v3/ by keeping accounts, carts, the library and
 * orders in the Store's memory. Each Route keeps its method and its pattern split on '/'. match
 * accepts only a path with the same number of segments: a {name} segment captures its value, and
 * any other segment must be equal. A matching handler runs on a Call, which holds the Store, the
 * session, the captured parameters, the query and the parsed JSON body, and which gives the
 * headers to send back. A handler returns a JSON:API map or a Reply with raw bytes, and it stops
 * with fail or invalid; me() stops any route that needs a user with 401 when the session has none.
 */
class Route(val method: String, pattern: String, val handle: Call.() -> Any?) {
    private val parts = pattern.split('/')

    /** The path parameters when [path] fits the pattern, else null. */
    fun match(path: List<String>): Map<String, String>? {
        if (path.size != parts.size) return null
        val params = HashMap<String, String>()
        parts.zip(path).forEach { (p, v) -> if (p.startsWith("{")) params[p.trim('{', '}')] = v else if (p != v) return null }
        return params
    }
}

class Part(val name: String, val type: String?, val bytes: ByteArray)

/** One request: its session, path parameters, query and body. */
class Call(val s: Store, val session: Session, val params: Map<String, String>, val query: Map<String, String>,
           private val body: ByteArray, private val contentType: String?, val base: String) {
    val headers = LinkedHashMap<String, String>()
    val user get() = s.userOf(session)
    fun me(): User = user ?: fail(401, "Log in first")
    fun docs() = Docs(s, user, base, params["lang"] ?: "ru")

    @Suppress("UNCHECKED_CAST")
    val json: J by lazy { parseJson(String(body, Charsets.UTF_8)) as? J ?: emptyMap() }
    val data: J get() = json.obj("data") ?: emptyMap()
    val attrs: J get() = data.obj("attributes") ?: emptyMap()
    fun rel(name: String): J? = data.obj("relationships")?.obj(name)
    fun relId(name: String) = rel(name)?.obj("data")?.str("id")
    fun q(name: String) = query[name]
    val include get() = q("include")
    fun filter(name: String) = q("filter[$name]")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet()?.takeIf { it.isNotEmpty() }

    /** One page (page[number] from 0, page[size]) of [list], with the total as meta `count`. */
    fun paged(list: List<Res>, include: String? = this.include): J {
        val size = q("page[size]")?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        val number = q("page[number]")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return document(list.drop(number * size).take(size), include, mapOf("count" to list.size))
    }

    /** The parts of a multipart/form-data body. */
    fun parts(): List<Part> {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return emptyList()
        return String(body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { chunk ->
            val headEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val head = chunk.substring(0, headEnd)
            val name = Regex("\\bname=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            Part(name, Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1),
                chunk.substring(headEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    /** Logs the session in as [u] and answers the user with the bearer. */
    fun loggedIn(u: User): J {
        s.login(session, u)
        headers["X-Token-Authorization"] = session.token
        return document(docs().user(u, session.token), "phone,email,avatar")
    }

    fun order(id: String? = params["id"]): Order = s.orders.find { it.id == id && it.userId == me().id } ?: fail(404, "No order $id")
}

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
private val PAYMENT_TYPES = setOf("bank_card", "yandex_money", "sberbank", "qiwi", "google_pay")
private val ADDRESS_KEYS = setOf("lastname", "firstname", "middlename", "email", "phone", "postal_index", "region", "area", "city",
    "street", "house", "flat", "cdek_pvz_id", "pickup_point_id")

/** +7XXXXXXXXXX from a number in any common form, or null. */
private fun phone(raw: String?): String? {
    var digits = raw?.filter(Char::isDigit) ?: return null
    if (digits.length == 11 && digits.startsWith("8")) digits = "7" + digits.drop(1)
    if (digits.length == 10) digits = "7$digits"
    return if (digits.length in 11..15) "+$digits" else null
}

/** Sorts by an attribute, numbers (also in strings) as numbers; '-' for descending. */
private fun sorted(list: List<J>, sort: String?, value: (J, String) -> Any? = { j, k -> j[k] }): List<J> {
    if (sort.isNullOrBlank()) return list
    val key = sort.removePrefix("-")
    val cmp = Comparator<J> { a, b ->
        val (x, y) = listOf(value(a, key), value(b, key)).map { v -> (v as? Number)?.toDouble() ?: (v as? String)?.let { it.toDoubleOrNull() ?: it.lowercase() } }
        @Suppress("UNCHECKED_CAST") compareValues(x as Comparable<Any>?, y as Comparable<Any>?)
    }
    return list.sortedWith(if (sort.startsWith("-")) cmp.reversed() else cmp)
}

private fun Call.products(list: List<J>): List<J> {
    val sort = q("sort")
    if (sort != null && sort.removePrefix("-") !in setOf("release_date", "purchased_count", "web_current_price", "name", "placement_index"))
        fail(400, "Unknown sort $sort")
    // popularity ranks the most bought first
    val byPopularity = sort == "purchased_count"
    return sorted(list.sortedBy { it.int("placement_index") ?: 0 }, if (byPopularity) "-purchased_count" else sort) { p, k ->
        if (k == "name" && params["lang"] == "en") p.obj("en")?.str("name") ?: p["name"] else p[k]
    }
}

private fun Call.visible() = s.products.values.filter { it["is_hidden"] != true }

private fun Call.node(key: String?): J? = s.nodes[key] ?: s.nodes.values.find { n ->
    key != null && (n.str("url_id") == key.substringBefore('-') || n["slug"] == key)
}

private fun Call.product(): J {
    val id = q("id")
    val url = q("url_id")
    return (if (id != null) s.products[id] else s.products.values.find { url != null && (it.str("url_id") == url.substringBefore('-') || it["slug"] == url) })
        ?: fail(404, "No product ${id ?: url}")
}

/** Singles in reading order. */
private fun Call.singlesWhere(field: String, id: String?) = s.singles.values.filter { it[field] == id }.sortedBy { it.int("placement_index") ?: 0 }

private fun Call.next(field: String, id: String?): J {
    val list = singlesWhere(field, id)
    val i = list.indexOfFirst { it["id"] == params["single_id"] }
    if (s.series[params["series_id"]] == null || i < 0) fail(404, "No single ${params["single_id"]} there")
    return document(docs().single(list.getOrNull(i + 1) ?: fail(404, "This is the last single")), include)
}

/** Cart answers for [Call.session]'s cart. */
private fun Call.cartDoc() = document(docs().cart(s.cart(session)), include)

private fun Call.validPromo(idOrCode: String?, pointer: String): String? {
    idOrCode ?: return null
    val promo = s.activePromo(idOrCode) ?: invalid(mapOf(pointer to "This promo code is unknown or has expired"))
    if (promo["action"] != "cart_discount") invalid(mapOf(pointer to "This promo code is not for orders"))
    return promo.str("id")
}

private fun Call.sendConfirmation(u: User) {
    val email = u.email ?: invalid(mapOf("/data/attributes/email" to "There is no e-mail to confirm"))
    s.sendCode(email, "e-mail confirmation code")
    println("[backend] confirmation link for $email: $base/v3/account/emails/confirmation?email=$email&code=${s.codes[email]?.first}")
}

val ROUTES: List<Route> = listOf(
    // ---- accounts (AuthApi, UserApi)
    Route("POST", "account/phones/login") {
        val number = phone(attrs.str("phone_number")) ?: invalid(mapOf("/data/attributes/phone_number" to "Enter a phone number, e.g. +79991234567"))
        document(docs().phone(number, false, s.sendCode(number, "SMS code")))
    },
    Route("POST", "account/phones/session") {
        val number = phone(attrs.str("phone_number")) ?: invalid(mapOf("/data/attributes/phone_number" to "Enter a phone number"))
        if (!s.checkCode(number, attrs.str("sms_code"))) invalid(mapOf("/data/attributes/sms_code" to "Wrong or expired code"))
        loggedIn((s.users.values.find { it.phone == number } ?: s.newUser().apply { phone = number }).apply { phoneConfirmed = true })
    },
    Route("POST", "account/emails/login") {
        val email = attrs.str("email")?.trim()?.takeIf { EMAIL.matches(it) } ?: invalid(mapOf("/data/attributes/email" to "Enter a valid e-mail"))
        document(docs().email(email, s.users.values.any { it.email.equals(email, true) && it.emailConfirmed }, timeLeft = s.sendCode(email, "e-mail code")))
    },
    Route("POST", "account/emails/session") {
        val email = attrs.str("email")?.trim() ?: invalid(mapOf("/data/attributes/email" to "Enter a valid e-mail"))
        if (!s.checkCode(email, attrs.str("code"))) invalid(mapOf("/data/attributes/code" to "Wrong or expired code"))
        loggedIn((s.users.values.find { it.email.equals(email, true) } ?: s.newUser().apply { this.email = email }).apply { emailConfirmed = true })
    },
    *listOf("vk_token" to "code", "fb_token" to "access_token", "inst_token" to "access_token").map { (kind, field) ->
        Route("POST", "account/auth/$kind") {
            val token = attrs.str(field)?.trim()?.takeIf { it.isNotEmpty() } ?: invalid(mapOf("/data/attributes/$field" to "No token"))
            val key = kind.removeSuffix("_token") + ":" + token
            loggedIn(s.users.values.find { it.social == key } ?: s.newUser().apply { social = key })
        }
    }.toTypedArray(),
    Route("DELETE", "account/session") {
        session.userId = null
        mapOf("meta" to mapOf("logged_out" to true))
    },
    Route("GET", "user") { document(docs().user(me()), include ?: "phone,email,avatar") },
    Route("PATCH", "user") {
        val u = me()
        val errors = LinkedHashMap<String, String>()
        val nickname = attrs.str("nickname")
        if (nickname != null && nickname != u.nickname) {
            if (nickname.isBlank() || nickname.length > 30) errors["/data/attributes/nickname"] = "A nickname has 1 to 30 characters"
            else if (s.users.values.any { it !== u && it.nickname.equals(nickname, true) }) errors["/data/attributes/nickname"] = "This nickname is taken"
        }
        val email = (rel("email")?.obj("data")?.obj("attributes")?.str("value") ?: attrs.str("email"))?.trim()?.takeIf { it.isNotEmpty() }
        val newEmail = email != null && !email.equals(u.email, true)
        if (newEmail && !EMAIL.matches(email!!)) errors["/data/attributes/email"] = "Enter a valid e-mail"
        else if (newEmail && s.users.values.any { it !== u && it.email.equals(email, true) }) errors["/data/attributes/email"] = "This e-mail belongs to another account"
        if (errors.isNotEmpty()) invalid(errors)
        if (attrs.has("fullname")) u.fullname = attrs.str("fullname")
        if (attrs.has("nickname")) u.nickname = nickname
        if (attrs.has("birth_date")) u.birthDate = attrs.str("birth_date")
        if (attrs.has("loyalty_card_number")) u.loyaltyCard = attrs.str("loyalty_card_number")
        if (attrs.has("is_bubble_face_shown")) u.bubbleFaceShown = attrs["is_bubble_face_shown"] == true
        if (newEmail) {
            u.email = email; u.emailConfirmed = false
            sendConfirmation(u)
        }
        document(docs().user(u), include ?: "phone,email,avatar")
    },
    Route("DELETE", "user") {
        val u = me()
        val answer = document(docs().user(u), include)
        s.users.remove(u.id)
        s.carts.remove("user-${u.id}")
        s.sessions.values.filter { it.userId == u.id }.forEach { it.userId = null }
        answer
    },
    Route("GET", "account/emails/reconfirmation") {
        val u = me()
        if (u.emailConfirmed) invalid(mapOf("/data/attributes/email" to "This e-mail is already confirmed"))
        sendConfirmation(u)
        mapOf("meta" to mapOf("sent_to" to u.email))
    },
    Route("GET", "account/emails/confirmation") {
        val email = q("email")
        val u = s.users.values.find { it.email.equals(email, true) }
        if (u == null || !s.checkCode(u.email!!, q("code"))) invalid(mapOf("/data/attributes/code" to "Wrong or expired link"))
        u.emailConfirmed = true
        Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><h1>E-mail confirmed</h1></body></html>".toByteArray())
    },
    Route("PUT", "account/phones") {
        val u = me()
        val number = phone(attrs.str("number")) ?: invalid(mapOf("/data/attributes/number" to "Enter a phone number, e.g. +79991234567"))
        if (s.users.values.any { it !== u && it.phone == number }) invalid(mapOf("/data/attributes/number" to "This number belongs to another account"))
        u.pendingPhone = number
        document(docs().phone(number, false, s.sendCode(number, "SMS code")))
    },
    Route("POST", "account/phones/confirmation") {
        val u = me()
        val number = phone(attrs.str("number"))
        if (number == null || number != u.pendingPhone) invalid(mapOf("/data/attributes/number" to "Ask for a code for this number first"))
        if (!s.checkCode(number, attrs.str("sms_code"))) invalid(mapOf("/data/attributes/sms_code" to "Wrong or expired code"))
        u.phone = number; u.phoneConfirmed = true; u.pendingPhone = null
        document(docs().phone(number, true))
    },
    Route("POST", "club_users/merge") {
        val count = s.merge(me(), attrs.str("email"), attrs.str("password"))
        mapOf("meta" to mapOf("merged_products" to count))
    },
    Route("GET", "static_files/default_user_avatars") { document(s.avatars.map { docs().mediaItem(it) }) },
    Route("POST", "medialib/items") {
        me()
        val part = parts().find { it.name == "upload" && it.bytes.isNotEmpty() } ?: invalid(mapOf("/data/attributes/upload" to "No file"))
        val id = s.nextId("media")
        s.media[id] = Media(part.bytes, part.type ?: "image/jpeg")
        document(docs().mediaItem(id))
    },
    Route("PUT", "user/avatar") {
        val u = me()
        val id = attrs.str("medialib_item_id")
        if (id == null || (id !in s.media && id !in s.avatars)) invalid(mapOf("/data/attributes/medialib_item_id" to "No such file"))
        u.avatar = id
        document(docs().user(u), "phone,email,avatar")
    },
    // a plain stand-in for the face stylizer: the uploaded photo comes back as it is
    Route("POST", "face/process_photo") {
        me()
        val part = parts().find { it.name == "image" && it.bytes.isNotEmpty() } ?: invalid(mapOf("/data/attributes/image" to "No photo"))
        Reply(200, part.type ?: "image/jpeg", part.bytes)
    },

    // ---- catalogue (CatalogApi, ProductsApi, PersonApi)
    Route("GET", "catalog_nodes") {
        val sections = filter("section")
        document(sorted(s.nodes.values.filter { sections == null || it["section"] in sections }, q("sort")).map(docs()::node), include)
    },
    Route("GET", "catalog_nodes/show") { document(docs().node(node(q("url_id") ?: q("id")) ?: fail(404, "No catalog node")), include) },
    Route("GET", "{lang}/catalog_nodes/{id}/products/{type}") {
        val node = node(params["id"]) ?: fail(404, "No catalog node ${params["id"]}")
        val type = params["type"]?.takeIf { it == "digital" || it == "physical" } ?: fail(404, "No product type ${params["type"]}")
        var list = visible().filter { node["id"] in it.strs("nodes") && it.str("category")!!.startsWith(type) }
        filter("category")?.let { c -> list = list.filter { it["category"] in c } }
        filter("cover_type")?.let { c -> list = list.filter { it["cover_type"] in c } }
        filter("age")?.let { c -> list = list.filter { it["age_restriction"] in c } }
        filter("characters_ids")?.let { c -> list = list.filter { p -> p.strs("characters").any { it in c } } }
        listOf("artist_ids" to "painter", "colorist_ids" to "colorist", "scenarist_ids" to "screenwriter").forEach { (key, role) ->
            filter(key)?.let { c -> list = list.filter { p -> p.list("authors").any { (it as List<*>)[0] in c && it[1] == role } } }
        }
        paged(products(list).map(docs()::product))
    },
    Route("GET", "{lang}/products/show") { document(docs().product(product()), include) },
    Route("GET", "products/search") {
        val name = q("filter[name]")?.trim().orEmpty()
        paged(visible().filter { p -> name.isNotEmpty() && listOf(p.str("name"), p.obj("en")?.str("name")).any { it?.contains(name, true) == true } }.map(docs()::product))
    },
    Route("GET", "arches/{id}/recommendations/products") {
        val exclude = q("filter[exclude_id]")
        document(visible().filter { (it["arch"] == params["id"] || it["arch_item"] == params["id"]) && it["id"] != exclude }.map(docs()::product), include)
    },
    Route("GET", "series/{id}/recommendations/products") {
        val exclude = q("filter[exclude_id]")
        document(visible().filter { it["series"] == params["id"] && it["id"] != exclude }.map(docs()::product), include)
    },
    Route("GET", "carousel/editors_choice") { document(s.banners.values.map(docs()::banner), include) },
    Route("GET", "selections/show") {
        document(docs().selection(s.selections.values.find { it["internal_name"] == q("internal_name") } ?: fail(404, "No selection ${q("internal_name")}")), include)
    },
    Route("GET", "authors") {
        val name = q("filter[fullname]")
        val role = q("filter[role]")
        val node = q("filter[catalog_node_id]")
        val inNode = node?.let { n -> visible().filter { n in it.strs("nodes") }.flatMap { p -> p.list("authors").map { (it as List<*>)[0] } }.toSet() }
        paged(s.authors.values.filter { a ->
            (name == null || a.str("fullname")!!.contains(name, true)) && (role == null || a["role"] == role) && (inNode == null || a["id"] in inNode)
        }.map(docs()::author))
    },
    Route("GET", "characters") {
        val name = q("filter[name]")
        val node = q("filter[catalog_node_id]")
        val inNode = node?.let { n -> visible().filter { n in it.strs("nodes") }.flatMap { it.strs("characters") }.toSet() }
        paged(s.characters.values.filter { c -> (name == null || c.str("name")!!.contains(name, true)) && (inNode == null || c["id"] in inNode) }.map(docs()::character))
    },
    Route("GET", "characters/show") { document(docs().character(s.characters[q("id")] ?: fail(404, "No character ${q("id")}")), include) },

    // ---- favourites
    Route("GET", "favorites/products") {
        val categories = filter("category")
        paged(docs().products(me().favorites).filter { p -> categories == null || s.products[p.id]?.get("category") in categories })
    },
    Route("POST", "user/favorites_products") {
        val u = me()
        val ids = json.list("data").map { (it as J).str("id") ?: fail(400, "No product id") }
        ids.forEach { if (it !in s.products) fail(404, "No product $it") }
        ids.forEach { if (it !in u.favorites) u.favorites.add(0, it) }
        document(docs().products(ids), include)
    },
    Route("DELETE", "user/favorites_products") {
        val u = me()
        val ids = json.list("data").mapNotNull { (it as J).str("id") }
        u.favorites.removeAll(ids)
        document(docs().products(ids), include)
    },

    // ---- cart and promo codes
    Route("GET", "cart") { cartDoc() },
    Route("PATCH", "cart") {
        val cart = s.cart(session)
        val promo = rel("promocode")?.obj("data")?.str("id")
        if (promo == null) cart.promo = null
        else cart.promo = (s.activePromo(promo) ?: fail(400, "This promo code is unknown or has expired"))
            .takeIf { it["action"] == "cart_discount" }?.str("id") ?: fail(400, "This promo code is not for the cart")
        cartDoc()
    },
    Route("POST", "cart/carts_products") {
        val productId = relId("product")
        s.checkBuyable(productId, user)
        s.addToCart(s.cart(session), productId!!, attrs.int("count") ?: 1)
        cartDoc()
    },
    Route("PATCH", "cart/carts_products/{id}") {
        val cart = s.cart(session)
        val item = cart.items.find { it.id == params["id"] } ?: fail(404, "No cart item ${params["id"]}")
        val count = attrs.int("count") ?: fail(400, "No count")
        if (count < 1) cart.items.remove(item) else item.count = count.coerceAtMost(99)
        cartDoc()
    },
    Route("DELETE", "cart/carts_products/{id}") {
        if (!s.cart(session).items.removeAll { it.id == params["id"] }) fail(404, "No cart item ${params["id"]}")
        cartDoc()
    },
    Route("POST", "promocodes/check") {
        document(docs().promo(s.activePromo(attrs.str("code")) ?: fail(404, "Promo code not found")))
    },
    Route("POST", "promocodes/apply") {
        val u = me()
        val promo = s.activePromo(attrs.str("code")) ?: fail(404, "Promo code not found")
        if (promo["action"] != "library_product") fail(400, "This promo code is not for the library")
        if (!u.usedPromos.add(promo.str("id")!!)) fail(400, "You have already used this promo code")
        promo.strs("products").forEach { u.owned.putIfAbsent(it, "promocode") }
        document(docs().products(promo.strs("products")), include ?: "cover")
    },

    // ---- library and downloads (LibApi)
    Route("POST", "library/products") {
        val u = me()
        val p = s.products[relId("product")] ?: fail(404, "No product ${relId("product")}")
        if (p["is_free"] != true || !s.isDigital(p.str("id")!!)) fail(400, "This product is not free")
        u.owned.putIfAbsent(p.str("id")!!, "free")
        document(docs().product(p), include)
    },
    Route("GET", "library/series") {
        val owned = s.ownedSingles(me())
        document(s.series.values.filter { x -> s.singles.values.any { it["series"] == x["id"] && it["id"] in owned } }.map(docs()::series), include)
    },
    Route("GET", "library/series/{id}/singles") {
        val owned = s.ownedSingles(me())
        document(singlesWhere("series", params["id"]).filter { it["id"] in owned }.map { docs().single(it) }, include)
    },
    Route("GET", "library/series/{id}/arches") {
        val owned = s.ownedSingles(me())
        document(s.arches.values.filter { a -> a["series"] == params["id"] && s.singles.values.any { it["arch"] == a["id"] && it["id"] in owned } }.map(docs()::arch), include)
    },
    Route("GET", "library/series/{id}/books") {
        val owned = s.ownedSingles(me())
        document(s.books.values.filter { b -> b["series"] == params["id"] && s.singles.values.any { it["book"] == b["id"] && it["id"] in owned } }.map(docs()::book), include)
    },
    Route("GET", "library/arches/{id}/singles") {
        me()
        if (params["id"] !in s.arches) fail(404, "No arch ${params["id"]}")
        document(singlesWhere("arch", params["id"]).map { docs().single(it) }, include)
    },
    Route("GET", "library/books/{id}/singles") {
        me()
        if (params["id"] !in s.books) fail(404, "No book ${params["id"]}")
        document(singlesWhere("book", params["id"]).map { docs().single(it) }, include)
    },
    Route("GET", "series/{series_id}/singles/{single_id}/next") { next("series", params["series_id"]) },
    Route("GET", "series/{series_id}/arches/{arch_id}/singles/{single_id}/next") { next("arch", params["arch_id"]) },
    Route("GET", "series/{series_id}/books/{book_id}/singles/{single_id}/next") { next("book", params["book_id"]) },
    Route("GET", "singles/{id}") { document(docs().single(s.singles[params["id"]] ?: fail(404, "No single ${params["id"]}"), withSecret = true), include) },
    Route("GET", "singles/{id}/single_pages") {
        val single = s.singles[params["id"]] ?: fail(404, "No single ${params["id"]}")
        if (s.singleSource(me(), params["id"]!!) == null) fail(403, "This single is not in your library")
        paged((0 until (single.int("pages") ?: 0)).map { docs().page(single, it) }, null)
    },

    // ---- orders, delivery and payment (OrderApi)
    Route("GET", "purchase_orders/pickup_points/cdek") {
        val city = q("cityid")?.takeIf { it != "-1" }
        val type = q("type")?.takeIf { !it.equals("ALL", true) }
        val weight = q("weightmax")?.toIntOrNull() ?: 0
        mapOf("pvz" to s.pvz.values.filter { p ->
            (city == null || p["cityCode"] == city) && (type == null || p["type"] == type) && (p.int("weightMax") ?: Int.MAX_VALUE) >= weight
        })
    },
    Route("GET", "places") {
        val name = q("filter[name]")?.trim().orEmpty()
        paged(s.places.values.filter { name.isNotEmpty() && it.str("fullname")!!.contains(name, true) }.map(docs()::place))
    },
    Route("GET", "purchase_orders") { paged(s.orders.filter { it.userId == me().id }.reversed().map(docs()::order)) },
    Route("POST", "purchase_orders") {
        val u = me()
        val lines = rel("purchase_orders_products")?.list("data").orEmpty().map { (it as J).obj("attributes") ?: it }
        if (lines.isEmpty()) invalid(mapOf("/data/relationships/purchase_orders_products" to "The order has no products"))
        val type = attrs.str("order_type") ?: "physical"
        val order = Order(s.nextId("order"), 1000 + s.orders.size + 1, u.id, type, lines.mapIndexed { i, line ->
            val count = line.int("count") ?: 1
            if (count < 1) invalid(mapOf("/data/relationships/purchase_orders_products/data/$i/attributes/count" to "Count must be at least 1"))
            CartItem(s.nextId("order-item"), line.str("product_id") ?: "", count)
        }, Date())
        if (type == "in_app") {
            val receipt = attrs.obj("receipt_data") ?: emptyMap()
            val token = (receipt.str("purchaseToken") ?: receipt.str("token"))?.takeIf { it.isNotBlank() }
                ?: invalid(mapOf("/data/attributes/receipt_data/purchaseToken" to "No purchase token"))
            if (order.items.size != 1) invalid(mapOf("/data/relationships/purchase_orders_products" to "An in-app order has one product"))
            val p = s.checkBuyable(order.items[0].productId, u)
            val sku = receipt.str("productId") ?: receipt.str("sku")
            if (sku != null && sku != p.str("android_price_link")) invalid(mapOf("/data/attributes/receipt_data/productId" to "The purchase is for another product"))
            if (!s.usePurchaseToken(token)) invalid(mapOf("/data/attributes/receipt_data/purchaseToken" to "This purchase has already been used"))
            order.purchaseToken = token
            order.invoice = Invoice(s.nextId("invoice"), Date()).apply { paymentMethod = "google_play"; status = "succeeded" }
            s.pay(order, "completed")
        } else {
            order.items.forEach { s.checkBuyable(it.productId, u) }
            order.promo = validPromo(relId("promocode"), "/data/relationships/promocode")
            val cart = s.cart(session)
            cart.items.removeAll { c -> order.items.any { it.productId == c.productId } }
            if (cart.items.isEmpty()) cart.promo = null
        }
        s.orders += order
        document(docs().order(order), include)
    },
    Route("GET", "purchase_orders/{id}") { document(docs().order(order()), include) },
    Route("PATCH", "purchase_orders/{id}") {
        val o = order()
        if (o.status != "created") invalid(mapOf("/data/attributes/status" to "This order can no longer be changed"))
        val next = Order(o.id, o.number, o.userId, o.type, o.items, o.createdAt).also { it.copyState(o) }
        val errors = LinkedHashMap<String, String>()
        fun target(name: String, current: String?, table: Map<String, J>, allowed: (J) -> Boolean = { true }): String? {
            val r = rel(name) ?: return current
            val id = r.obj("data")?.str("id")?.takeIf { it.isNotEmpty() } ?: return null
            if (table[id]?.let(allowed) != true) errors["/data/relationships/$name"] = "This $name cannot be chosen here"
            return id
        }
        attrs.str("place_code")?.let { code -> next.place = s.places.values.find { it["code"] == code }?.str("id") ?: next.place.also { errors["/data/attributes/place_code"] = "Unknown place" } }
        next.place = target("place", next.place, s.places)
        val offered = s.methodsFor(s.places[next.place]?.str("code"))
        next.method = target("shipment_method", next.method, s.methods) { it in offered }?.takeIf { s.methods[it] in offered }
        val method = s.methods[next.method]
        val address = attrs.obj("shipment_address")
        address?.forEach { (k, v) -> if (k in ADDRESS_KEYS) next.address[k] = v?.toString()?.trim() }
        next.pickupPoint = (if (address?.has("pickup_point_id") == true) address.str("pickup_point_id") else target("pickup_point", next.pickupPoint, s.points))
            ?.takeIf { method?.strs("pickup_points")?.contains(it) == true }
        next.cdekPvz = when {
            address?.has("cdek_pvz_id") == true -> address.str("cdek_pvz_id")?.let { id -> s.pvz[id] ?: null.also { errors["/data/attributes/shipment_address/cdek_pvz_id"] = "Unknown pickup point" } }
            attrs.has("cdek_pvz") -> attrs.obj("cdek_pvz")?.str("id")?.let { id -> s.pvz[id] ?: null.also { errors["/data/attributes/cdek_pvz"] = "Unknown pickup point" } }
            else -> next.cdekPvz
        }?.takeIf { method?.str("internal_name")?.startsWith("cdek_pvz") == true }
        if (next.cdekPvz != null && next.cdekPvz?.get("cityCode") != s.places[next.place]?.get("cdek_city_id"))
            errors["/data/attributes/shipment_address/cdek_pvz_id"] = "This pickup point is in another city"
        next.address["cdek_pvz_id"] = next.cdekPvz?.str("id")
        next.address["pickup_point_id"] = next.pickupPoint
        if (attrs.has("user_comment")) next.comment = attrs.str("user_comment")?.take(1000)
        if (attrs.has("receipt_email")) next.receiptEmail = attrs.str("receipt_email")?.trim()?.takeIf { it.isNotEmpty() }
        next.receiptEmail?.let { if (!EMAIL.matches(it)) errors["/data/attributes/receipt_email"] = "Enter a valid e-mail" }
        rel("promocode")?.let { next.promo = validPromo(it.obj("data")?.str("id"), "/data/relationships/promocode") }
        // the app sends its whole invoice with each change and leaves out a null payment type
        rel("invoice")?.obj("data")?.obj("attributes")?.let { a ->
            next.payment = a.str("ya_payment_method")
            if (next.payment != null && next.payment !in PAYMENT_TYPES) errors["/data/relationships/invoice/data/attributes/ya_payment_method"] = "Unknown payment type"
        }
        next.address["email"]?.takeIf { it.isNotEmpty() && !EMAIL.matches(it) }?.let { errors["/data/attributes/shipment_address/email"] = "Enter a valid e-mail" }
        next.address["phone"]?.takeIf { it.isNotEmpty() && phone(it) == null }?.let { errors["/data/attributes/shipment_address/phone"] = "Enter a valid phone number" }
        next.address["postal_index"]?.takeIf { it.isNotEmpty() && !Regex("\\d{6}").matches(it) }?.let { errors["/data/attributes/shipment_address/postal_index"] = "A postal index has 6 digits" }
        // with a payment type chosen, the order must be complete
        if (next.payment != null) s.missing(next).forEach { (k, v) -> errors.putIfAbsent(k, v) }
        if (errors.isNotEmpty()) invalid(errors)
        o.copyState(next)
        document(docs().order(o), include)
    },
    Route("DELETE", "purchase_orders/{id}") {
        val o = order()
        if (o.status == "completed" || o.status == "canceled") invalid(mapOf("/data/attributes/status" to "This order cannot be canceled"))
        o.status = "canceled"
        o.invoice?.status = "canceled"
        document(docs().order(o), include)
    },
    Route("GET", "purchase_orders/{id}/shipment_methods") {
        val o = order()
        val code = q("place_code") ?: s.places[o.place]?.str("code") ?: fail(400, "place_code is required")
        if (s.places.values.none { it["code"] == code }) fail(404, "No place $code")
        document(s.methodsFor(code).map { docs().method(it, o) }, include)
    },
    Route("POST", "purchase_orders/{id}/invoices") {
        val o = order()
        if (o.status != "created") invalid(mapOf("/data/attributes/status" to "This order is not awaiting payment"))
        if (s.missing(o).containsKey("/data/relationships/shipment_method")) invalid(mapOf("/data/relationships/shipment_method" to "Choose a shipment method"))
        o.invoice = Invoice(s.nextId("invoice"), Date())
        document(docs().order(o), include)
    },
    Route("POST", "purchase_orders/{id}/confirmation") {
        val o = order()
        if (o.status != "created") invalid(mapOf("/data/attributes/status" to "This order is not awaiting payment"))
        val missing = s.missing(o).filterKeys { !it.contains("ya_payment_method") }
        if (missing.isNotEmpty()) invalid(missing)
        (o.invoice ?: Invoice(s.nextId("invoice"), Date()).also { o.invoice = it }).apply { paymentMethod = "cash"; status = "waiting_for_payment" }
        o.status = "accepted"
        document(docs().order(o), include)
    },
    Route("POST", "invoices/{id}/checkout") {
        val u = me()
        val o = s.orders.find { it.invoice?.id == params["id"] && it.userId == u.id } ?: fail(404, "No invoice ${params["id"]}")
        val invoice = o.invoice!!
        if (invoice.status != "pending" || o.status != "created") invalid(mapOf("/data/attributes/status" to "This invoice is not awaiting payment"))
        attrs.str("ya_payment_method")?.let { if (it in PAYMENT_TYPES) o.payment = it else invalid(mapOf("/data/attributes/ya_payment_method" to "Unknown payment type")) }
        val missing = s.missing(o)
        if (missing.isNotEmpty()) invalid(missing)
        val token = attrs.str("payment_token")?.takeIf { it.isNotBlank() } ?: invalid(mapOf("/data/attributes/payment_token" to "No payment token"))
        invoice.paymentToken = token
        invoice.returnUrl = attrs.str("return_url")
        invoice.status = "succeeded"
        s.pay(o, "accepted")
        document(docs().order(o), include)
    }
)
