// Stand-in for Firebase Realtime Database: the node model of the in-memory tree.
// A node is null (absent), a leaf (String, Long, Double, Boolean) or a TreeMap of child key to
// node that is never changed after it is built, so snapshots can share nodes with the tree.
package com.google.firebase.database

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.util.SortedMap
import java.util.TreeMap

internal typealias Children = SortedMap<String, Any>

internal object Tree {

    /** Keys that read as 32-bit integers come first, in numeric order, then the others by text. */
    val keyOrder = Comparator<String> { a, b ->
        val x = intKey(a)
        val y = intKey(b)
        when {
            x != null && y != null -> x.compareTo(y)
            x != null -> -1
            y != null -> 1
            else -> a.compareTo(b)
        }
    }

    private val intPattern = Regex("-?(0|[1-9][0-9]*)")
    private val forbidden = Regex("[.#$\\[\\]]")

    private fun intKey(key: String): Int? = if (intPattern.matches(key)) key.toIntOrNull() else null

    fun split(path: String): List<String> {
        val keys = path.split('/').filter { it.isNotEmpty() }
        keys.forEach {
            if (forbidden.containsMatchIn(it)) {
                throw DatabaseException("Invalid path '$path': keys may not contain '.', '#', '$', '[' or ']'")
            }
        }
        return keys
    }

    fun children(entries: Iterable<Pair<String, Any?>>): Children? {
        val map = TreeMap<String, Any>(keyOrder)
        for ((key, node) in entries) {
            if (node != null) map[key] = node
        }
        return map.ifEmpty { null }
    }

    @Suppress("UNCHECKED_CAST")
    fun nodeAt(node: Any?, path: List<String>): Any? {
        var current = node
        for (key in path) current = (current as? Children)?.get(key) ?: return null
        return current
    }

    /** Returns a copy of [node] with [value] put at [path]; the nodes beside the path are shared. */
    @Suppress("UNCHECKED_CAST")
    fun replace(node: Any?, path: List<String>, value: Any?, depth: Int = 0): Any? {
        if (depth == path.size) return value
        val map = TreeMap<String, Any>(keyOrder)
        (node as? Children)?.let { map.putAll(it) }
        val key = path[depth]
        val child = replace(map[key], path, value, depth + 1)
        if (child == null) map.remove(key) else map[key] = child
        return map.ifEmpty { null }
    }

    /** The plain value of a node: HashMap for objects, ArrayList for objects keyed 0..n, leaves as they are. */
    @Suppress("UNCHECKED_CAST")
    fun export(node: Any?): Any? {
        val map = node as? Children ?: return node
        return asList(map)?.map { export(it) }?.let { ArrayList(it) }
            ?: HashMap<String, Any?>().apply { map.forEach { (key, child) -> put(key, export(child)) } }
    }

    /** The children of an object as a list (gaps as null) when all keys are small non-negative integers. */
    fun asList(map: Children): List<Any?>? {
        val indices = map.keys.map { key -> intKey(key)?.takeIf { it >= 0 } ?: return null }
        val max = indices.maxOrNull() ?: return null
        if (max >= 2 * indices.size) return null
        val list = arrayOfNulls<Any>(max + 1)
        indices.zip(map.values).forEach { (index, child) -> list[index] = child }
        return list.asList()
    }

    /** A plain value (maps, lists, numbers, strings, booleans) read from JSON text. */
    fun parseJson(json: String): Any? = plain(JsonParser.parseString(json))

    private fun plain(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonObject -> element.asJsonObject.entrySet().associate { (key, value) -> key to plain(value) }
        element.isJsonArray -> element.asJsonArray.map { plain(it) }
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.asJsonPrimitive.isNumber -> element.asBigDecimal.let { number ->
            if (number.signum() == 0 || number.stripTrailingZeros().scale() <= 0) {
                runCatching { number.longValueExact() }.getOrElse { number.toDouble() }
            } else {
                number.toDouble()
            }
        }
        else -> element.asString
    }
}
