// Stand-in for the shop's REST server (JSON:API over HTTP) on this machine: serves the API under
// /v3/ (routes in Routes.kt), images under /static/<name>.png, encrypted comic pages under
// /pages/, uploaded files under /media/ and a plain page for any other path (the front site).
// Sessions: a cookie `bubble_session` (guests too: their cart), and the same token as bearer in
// `X-Token-Authorization`; log-in answers carry it in that header and in the user's meta `token`.
package digital.neuron.bubble.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

/** An answer that is not a JSON document: a file, a page, or a document with another status. */
class Reply(val status: Int, val type: String, val bytes: ByteArray)

class BackendServer(private val seedPath: String? = System.getProperty("bubble.server.seed")) {
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null
    private val files = ConcurrentHashMap<String, ByteArray>()

    /** The data of the current run; a new start begins again from the seed. */
    lateinit var store: Store
        private set
    var port = 0
        private set
    val baseUrl get() = "http://localhost:$port/"

    fun start(port: Int = 18080): BackendServer {
        System.setProperty("java.awt.headless", "true")
        store = Store(loadSeed())
        files.clear()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        executor = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        this.port = server.address.port
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
    }

    // ---- what a test can read

    /** The last SMS or e-mail code sent to [to] (a phone as +7…, or an e-mail), while unused. */
    fun lastCode(to: String): String? = synchronized(store) { store.codes[to]?.first }

    fun orders(): List<Order> = synchronized(store) { store.orders.toList() }

    /** Product ids owned by the user with this phone or e-mail. */
    fun owned(phoneOrEmail: String): Set<String> = synchronized(store) {
        store.users.values.find { it.phone == phoneOrEmail || it.email == phoneOrEmail }?.owned?.keys?.toSet() ?: emptySet()
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadSeed(): J {
        val text = seedPath?.let { File(it).readText() }
            ?: javaClass.getResource("seed.json")?.readText()
            ?: listOf("stubs/server/seed.json", "../../stubs/server/seed.json").map(::File).firstOrNull { it.isFile }?.readText()
            ?: error("seed.json not found: set -Dbubble.server.seed=<path>")
        return parseJson(text) as J
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
            val reply = when (path.firstOrNull()) {
                "v3" -> synchronized(store) { api(ex, path.drop(1)) }
                "static" -> image(path.getOrNull(1))
                "pages" -> page(path.getOrNull(1), path.getOrNull(2))
                "media" -> synchronized(store) { store.media[path.getOrNull(1)] }?.let { Reply(200, it.type, it.bytes) }
                else -> Reply(200, "text/html; charset=utf-8", frontPage(path.joinToString("/")).toByteArray())
            } ?: Reply(404, "text/plain", "Not found".toByteArray())
            ex.responseHeaders.add("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
            if (reply.bytes.isNotEmpty()) ex.responseBody.use { it.write(reply.bytes) }
        } catch (e: Throwable) {
            e.printStackTrace()
            runCatching { ex.sendResponseHeaders(500, -1) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, path: List<String>): Reply {
        val headerToken = ex.requestHeaders.getFirst("X-Token-Authorization")?.removePrefix("Bearer ")?.trim()
        val cookieToken = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .find { it.startsWith("$COOKIE=") }?.substringAfter('=')
        val session = store.session(listOfNotNull(headerToken, cookieToken).firstOrNull { store.sessions.containsKey(it) })
        if (session.token != cookieToken) ex.responseHeaders.add("Set-Cookie", "$COOKIE=${session.token}; Path=/")
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val base = "http://" + (ex.requestHeaders.getFirst("Host") ?: "localhost:$port")
        val body = ex.requestBody.readBytes()
        val result = try {
            val (route, params) = ROUTES.asSequence().filter { it.method == ex.requestMethod }
                .mapNotNull { r -> r.match(path)?.let { r to it } }.firstOrNull()
                ?: fail(404, "No endpoint ${ex.requestMethod} /v3/${path.joinToString("/")}")
            val call = Call(store, session, params, query, body, ex.requestHeaders.getFirst("Content-Type"), base)
            route.handle(call).also { call.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) } }
        } catch (e: ApiError) {
            Reply(e.status, JSON_API, toJson(mapOf("errors" to e.errors)).toByteArray())
        }
        return result as? Reply ?: Reply(200, JSON_API, toJson(result).toByteArray())
    }

    /** A seed image in its colour and size; any other name (the app's static art) a square of a colour of its own. */
    private fun image(name: String?): Reply? {
        val id = name?.takeIf { it.endsWith(".png") }?.removeSuffix(".png") ?: return null
        val spec = store.images[id] ?: listOf(Color.HSBtoRGB((id.hashCode() and 0xffff) / 65535f, 0.35f, 0.85f), 512, 512)
        val bytes = files.getOrPut("static/$id") {
            png((spec[0] as? Int) ?: Color.decode(spec[0].toString()).rgb, (spec[1] as Number).toInt(), (spec[2] as Number).toInt())
        }
        return Reply(200, "image/png", bytes)
    }

    /** Page n of a single, made here as a solid PNG of its own colour and encrypted as the app's EncryptHelper.decryptFile reads it. */
    private fun page(singleId: String?, file: String?): Reply? {
        val single = store.singles[singleId ?: return null] ?: return null
        val n = file?.removePrefix("p")?.removeSuffix(".bin")?.toIntOrNull()?.takeIf { it in 0 until (single.int("pages") ?: 0) } ?: return null
        val bytes = files.getOrPut("pages/$singleId/$n") {
            val hue = ((singleId.hashCode() and 0xff) / 255f + n * 0.618034f) % 1f
            encrypt(png(Color.HSBtoRGB(hue, 0.55f, 0.9f), 600, 900), store.key(singleId))
        }
        return Reply(200, "application/octet-stream", bytes)
    }

    private fun frontPage(path: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>Bubble</title></head>" +
            "<body><h1>Bubble</h1><p>/${path.replace("<", "&lt;")}</p></body></html>"

    companion object {
        const val COOKIE = "bubble_session"
        const val JSON_API = "application/vnd.api+json"
        private val random = SecureRandom()

        fun png(rgb: Int, width: Int, height: Int): ByteArray {
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = Color(rgb); fillRect(0, 0, width, height); dispose() }
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }

        /** A 16-byte IV, then AES/CBC/NoPadding of [plain] padded with zero bytes to a multiple of 16. */
        fun encrypt(plain: ByteArray, key: ByteArray): ByteArray {
            val iv = ByteArray(16).also(random::nextBytes)
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            return iv + cipher.doFinal(plain.copyOf((plain.size + 15) / 16 * 16))
        }

        /** Starts the server (port from the first argument, else 18080; seed path from the second) and blocks. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.getOrNull(1) ?: System.getProperty("bubble.server.seed")).start(args.firstOrNull()?.toIntOrNull() ?: 18080)
            println("Backend stand-in listening on ${server.baseUrl} (API ${server.baseUrl}v3/)")
            Thread.currentThread().join()
        }
    }
}
