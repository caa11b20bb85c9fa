// Stand-in for the app's backend, which cannot be reached here: a small HTTP server on 127.0.0.1
// that signs devices in, keeps each user's subscription, renewal flag and push token, names the
// newest version, serves a node configuration, records connects and disconnects and returns
// payment links. Billing answers unpaid: only a test's own pay() makes a subscription active.
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import org.jalvivio.vpn.domain.usecase.encryption.EncryptStringUseCase
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Backend : AutoCloseable {
    class User(val id: String, var active: Boolean = false, var renewal: Boolean = true, var push: String? = null)

    val users = ConcurrentHashMap<String, User>() // by device id
    val tokens = ConcurrentHashMap<String, User>() // by access token
    val log = CopyOnWriteArrayList<String>() // "node/connect de-1", ...
    val refuse: MutableSet<String> = ConcurrentHashMap.newKeySet() // paths answered with 500
    var version = "1.0.0"
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex ->
            val path = ex.requestURI.path.drop(1)
            val form = String(ex.requestBody.readBytes()).split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val user = tokens[form["token"]]
            val data = { v: Any -> Gson().toJson(mapOf("detail" to mapOf("data" to v))) }
            val (code, body) = when {
                path in refuse -> 500 to ""
                path == "auth" -> {
                    val device = decrypt(form.getValue("device"))
                    val token = UUID.randomUUID().toString()
                    tokens[token] = users.getOrPut(device) { User((100000 + users.size).toString()) }
                    200 to data(token)
                }
                path == "version" -> 200 to data(version)
                user == null -> 401 to ""
                path == "push/token" -> 200 to "{}".also { user.push = decrypt(form.getValue("push")) }
                path == "sub/get" -> 200 to data(mapOf("id" to user.id, "active" to user.active, "renewal" to user.renewal))
                path.startsWith("sub/renewal/") -> 200 to "{}".also { user.renewal = path.endsWith("/on") }
                path == "node/list" -> 200 to """{"remarks":"de-1","outbounds":[{"protocol":"freedom"}]}"""
                path == "node/connect" || path == "node/disconnect" -> 200 to "{}".also { log += "$path ${form["node"]}" }
                path == "payment/link" -> 200 to data("${url}pay?user=${user.id}&plan=${form["plan"]}&period=${form["period"]}")
                else -> 404 to ""
            }
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun pay(userId: String) {
        users.values.first { it.id == userId }.active = true
    }

    private fun decrypt(text: String): String {
        val bytes = Base64.getDecoder().decode(text)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(EncryptStringUseCase.KEY.toByteArray(), "AES"), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    override fun close() = server.stop(0)
}
