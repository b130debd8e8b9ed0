// Stand-in for the rates API and the crypto history API: serves their paths from a data folder on 127.0.0.1.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class RatesApiServer(private val dataDir: File) {
    private var server: HttpServer? = null

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val params = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val limit = params["limit"]?.toIntOrNull()
        val body: ByteArray? = when {
            path == "/api/archive/archive.php" ->
                read("api/archive/archive/${params["country"]}/${params["code"]}.json")?.let { lastItems(it, limit) }?.toByteArray()
            // Only fsym and limit are read from the query, so one file per coin answers every tsym
            // and any other option the crypto history API would apply, such as aggregate or toTs.
            path.startsWith("/data/histo") ->
                read("data/${path.removePrefix("/data/")}/${params["fsym"]}.json")?.let { lastData(it, limit?.plus(1)) }?.toByteArray()
            else -> File(dataDir, path).takeIf { it.isFile }?.readBytes()
        }
        ex.responseHeaders.add("Content-Type", if (path.endsWith(".png")) "image/png" else "application/json; charset=utf-8")
        if (body == null) ex.sendResponseHeaders(404, -1)
        else {
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        ex.close()
    }

    private fun read(rel: String): String? = File(dataDir, rel).takeIf { it.isFile }?.readText()

    // archive.php: the file is a JSON array, newest last; the last n entries are returned.
    private fun lastItems(s: String, n: Int?): String {
        val (items, _) = items(s, s.indexOf('['))
        return join(items, n)
    }

    // history API: the file is the response object; its "Data" array keeps only the last n points.
    private fun lastData(s: String, n: Int?): String {
        var i = s.indexOf('{') + 1
        while (true) {
            while (s[i].isWhitespace() || s[i] == ',') i++
            if (s[i] == '}') return s
            val keyEnd = valueEnd(s, i)
            val key = s.substring(i, keyEnd)
            i = keyEnd
            while (s[i].isWhitespace() || s[i] == ':') i++
            if (key == "\"Data\"" && s[i] == '[') {
                val (items, end) = items(s, i)
                return s.substring(0, i) + join(items, n) + s.substring(end)
            }
            i = valueEnd(s, i)
        }
    }

    private fun join(items: List<String>, n: Int?) =
        (if (n == null) items else items.takeLast(n)).joinToString(",", "[", "]")

    // Elements of the JSON array opening at index open, and the index after its closing bracket.
    private fun items(s: String, open: Int): Pair<List<String>, Int> {
        val out = ArrayList<String>()
        var i = open + 1
        while (true) {
            while (s[i].isWhitespace() || s[i] == ',') i++
            if (s[i] == ']') return out to i + 1
            val e = valueEnd(s, i)
            out.add(s.substring(i, e))
            i = e
        }
    }

    // Index just after the JSON value starting at from.
    private fun valueEnd(s: String, from: Int): Int {
        var i = from
        var depth = 0
        while (i < s.length) {
            val c = s[i]
            when {
                c == '"' -> { i++; while (s[i] != '"') i += if (s[i] == '\\') 2 else 1 }
                c == '[' || c == '{' -> depth++
                c == ']' || c == '}' -> if (depth == 0) return i else depth--
                depth == 0 && (c == ',' || c == ':' || c.isWhitespace()) -> return i
            }
            i++
            if (depth == 0 && (c == '"' || c == ']' || c == '}')) return i
        }
        return i
    }
}

fun main(args: Array<String>) {
    val port = RatesApiServer(File(args[0])).start(args.getOrNull(1)?.toInt() ?: 8089)
    println("Rates API stand-in on http://127.0.0.1:$port serving ${args[0]}")
}
