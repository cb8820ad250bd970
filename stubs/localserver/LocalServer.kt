// Stand-in for the remote HTTP services behind the app's Retrofit interfaces (data/network): the
// weather service, the dryness service, the three-word address service, the list and view-count
// functions, the short-link service and the schematics' animation files. One small HTTP server on
// 127.0.0.1 answers them all, computing each answer from the request and from the stand-in
// database's tree:
//   GET  …/weather?lat=&lon=          weather worked out from the coordinate
//   GET  …/v1/sukhoi?city=            dryness from the node dryness/<city>
//   GET  …/convert-to-3wa?coordinates=lat,lng   three words worked out from the coordinate
//   GET  …/createList?listTitle=&userUid=&trickId=   writes users/<uid>/savedTrickLists/<new id>
//   GET  …/removeList?listId=&userUid=               removes users/<uid>/savedTrickLists/<listId>
//   GET  …/registerView?articleId=    adds one to viewCount of the article under articles with that id (or key)
//   POST …/shortLinks                 a short link on this server, worked out from the body
//   GET  /l/<id>                      the link a short link stands for (its other body fields as query parameters)
//   GET  /schematics/<id>-vertical.json, …-horizontal.json   a placeholder Lottie animation: one square that moves
// Routes match the end of the path, so each service may have its own base URL on this server.
package localserver

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

object LocalServer {

    const val LISTS_PATH = "users/%s/savedTrickLists"
    const val ARTICLES_PATH = "articles"
    const val DRYNESS_PATH = "dryness"

    private class Status(val code: Int, message: String) : Exception(message)

    private val gson = Gson()

    private var server: HttpServer? = null

    /**
     * Starts the server on 127.0.0.1:[port] (0: a free port) the first time it is called and returns
     * the port it listens on; later calls, from every app built in this process, get the same server.
     */
    @Synchronized
    fun start(port: Int): Int {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
            server = this
        }
        return running.address.port
    }

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            200 to answer(exchange)
        } catch (e: Status) {
            e.code to mapOf("error" to e.message)
        } catch (e: Exception) {
            500 to mapOf("error" to e.toString())
        }
        val bytes = body?.let { (it as? String ?: gson.toJson(it)).toByteArray() }
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1L)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun answer(exchange: HttpExchange): Any? {
        val path = exchange.requestURI.path
        val query = parameters(exchange.requestURI.rawQuery)
        val origin = "http://" + exchange.requestHeaders.getFirst("Host")
        return when {
            path.endsWith("/weather") -> weather(query)
            path.endsWith("/v1/sukhoi") -> dryness(query)
            path.endsWith("/convert-to-3wa") -> threeWords(query, origin)
            path.endsWith("/createList") -> createList(query)
            path.endsWith("/removeList") -> removeList(query)
            path.endsWith("/registerView") -> registerView(query)
            path.endsWith("/shortLinks") && exchange.requestMethod == "POST" ->
                shortLink(exchange.requestBody.readBytes(), origin)
            path.startsWith("/l/") -> mapOf("link" to (shortLinks[path.removePrefix("/l/")] ?: throw Status(404, "No short link $path")))
            path.startsWith("/schematics/") -> schematic(path)
            else -> throw Status(404, "No route for ${exchange.requestMethod} $path")
        }
    }

    private fun parameters(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore('=')
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }

    private fun Map<String, String>.required(name: String): String = get(name) ?: throw Status(400, "Missing $name")

    private fun Map<String, String>.number(name: String): Double =
        required(name).toDoubleOrNull() ?: throw Status(400, "$name is not a number")

    private fun database() = FirebaseDatabase.getInstance()

    private fun read(path: String): DataSnapshot = database().getReference(path).get().result

    // Warmer toward the equator; the sky and the wind follow from the coordinate.
    private fun weather(query: Map<String, String>): Any {
        val lat = query.number("lat")
        val lon = query.number("lon")
        val temp = tenths(30 - abs(lat) * 0.6)
        val wind = tenths(abs(lon) % 12)
        val sky = if (temp <= 0) SNOW else SKIES[floor(abs(lat) + abs(lon)).toInt() % SKIES.size]
        return mapOf(
            "weather" to listOf(mapOf("id" to sky.first, "main" to sky.second, "description" to sky.third)),
            "main" to mapOf("temp" to temp, "feels_like" to tenths(temp - wind / 2)),
            "wind" to mapOf("speed" to wind, "deg" to floor(lon + 180).toInt() % 360, "gust" to tenths(wind * 1.5))
        )
    }

    private fun tenths(value: Double) = (value * 10).roundToInt() / 10.0

    private fun dryness(query: Map<String, String>): Any {
        val city = query.required("city")
        val info = database().getReference(DRYNESS_PATH).child(city).get().result
        if (!info.exists()) throw Status(404, "No dryness for $city")
        return mapOf("city" to city, "readableInfo" to info.value)
    }

    // Three words for the cell of about 10 m that holds the coordinate.
    private fun threeWords(query: Map<String, String>, origin: String): Any {
        val parts = query.required("coordinates").split(',').map { it.trim().toDoubleOrNull() }
        val lat = parts.getOrNull(0) ?: throw Status(400, "coordinates is not lat,lng")
        val lng = parts.getOrNull(1) ?: throw Status(400, "coordinates is not lat,lng")
        var cell = floor((lat + 90) * 10_000).toLong() * 3_600_000 + floor((lng + 180) * 10_000).toLong()
        val words = List(3) { WORDS[(cell % WORDS.size).toInt()].also { cell /= WORDS.size } }.joinToString(".")
        return mapOf(
            "country" to "ZZ",
            "coordinates" to mapOf("lng" to lng, "lat" to lat),
            "words" to words,
            "language" to (query["language"] ?: "en"),
            "map" to "$origin/map/$words"
        )
    }

    private fun createList(query: Map<String, String>): Any {
        val lists = database().getReference(LISTS_PATH.format(query.required("userUid")))
        val list = lists.push()
        val trickIds = listOfNotNull(query["trickId"]?.let { it.toLongOrNull() ?: throw Status(400, "trickId is not a number") })
        list.setValue(mapOf("listId" to list.key, "listName" to query.required("listTitle"), "trickIds" to trickIds))
        return mapOf("listId" to list.key)
    }

    private fun removeList(query: Map<String, String>): Any {
        val listId = query.required("listId")
        database().getReference(LISTS_PATH.format(query.required("userUid"))).child(listId).removeValue()
        return mapOf("listId" to listId)
    }

    private fun registerView(query: Map<String, String>): Any? {
        val articleId = query.number("articleId").toLong()
        val article = read(ARTICLES_PATH).children
            .firstOrNull { (it.child("id").value as? Number)?.toLong() == articleId || it.key == articleId.toString() }
            ?: throw Status(404, "No article $articleId")
        val views = (article.child("viewCount").value as? Number)?.toLong() ?: 0L
        article.ref.child("viewCount").setValue(views + 1)
        return null
    }

    private fun shortLink(body: ByteArray, origin: String): Any {
        val id = MessageDigest.getInstance("SHA-256").digest(body).take(5).joinToString("") { "%02x".format(it) }
        val fields = gson.fromJson(String(body), Map::class.java).orEmpty()
        fields["link"]?.let { link ->
            val others = fields.filterKeys { it != "link" }.entries.joinToString("&") { (k, v) -> "$k=$v" }
            shortLinks[id] = if (others.isEmpty()) "$link" else "$link?$others"
        }
        return mapOf("shortLink" to "$origin/l/$id", "previewLink" to "$origin/l/$id?d=1")
    }

    private val shortLinks = java.util.concurrent.ConcurrentHashMap<String, String>()

    // A schematic's placeholder, Lottie JSON of two seconds: one square slides down a tall frame
    // (…-vertical.json) or across a wide one (…-horizontal.json).
    private fun schematic(path: String): String {
        val vertical = path.endsWith("-vertical.json")
        if (!vertical && !path.endsWith("-horizontal.json")) throw Status(404, "No schematic $path")
        val (w, h) = if (vertical) 200 to 400 else 400 to 200
        val (from, to) = if (vertical) "100,60" to "100,340" else "60,100" to "340,100"
        return """{"v":"5.7.0","fr":30,"ip":0,"op":60,"w":$w,"h":$h,"layers":[{"ty":4,"ind":1,"ip":0,"op":60,"st":0,"sr":1,""" +
            """"ks":{"o":{"a":0,"k":100},"p":{"a":1,"k":[{"t":0,"s":[$from]},{"t":60,"s":[$to]}]}},""" +
            """"shapes":[{"ty":"rc","p":{"a":0,"k":[0,0]},"s":{"a":0,"k":[60,60]},"r":{"a":0,"k":0}},""" +
            """{"ty":"fl","c":{"a":0,"k":[0.2,0.4,0.8,1]},"o":{"a":0,"k":100}}]}]}"""
    }

    private val SNOW = Triple(600, "Snow", "light snow")

    private val SKIES = listOf(
        Triple(800, "Clear", "clear sky"),
        Triple(802, "Clouds", "scattered clouds"),
        Triple(500, "Rain", "light rain"),
        Triple(211, "Thunderstorm", "thunderstorm")
    )

    private val WORDS = listOf(
        "apple", "brick", "cloud", "dance", "eagle", "field", "grape", "house",
        "image", "jolly", "kite", "lemon", "maple", "night", "ocean", "piano",
        "quiet", "river", "stone", "table", "umbra", "vivid", "water", "young",
        "zebra", "amber", "bloom", "crisp", "drift", "ember", "frost", "glide",
        "hover", "ivory", "jewel", "knack", "lunar", "mellow", "noble", "orbit",
        "pearl", "quilt", "roast", "swift", "tulip", "upper", "velvet", "whirl",
        "yield", "zesty", "acorn", "bench", "cider", "daisy", "elbow", "flint",
        "gleam", "honey", "inlet", "juice", "kayak", "ledge", "mango", "nudge"
    )
}
