// Stand-in for Firebase Realtime Database: maps values and beans to tree nodes and back.
// Beans are read through public getters (getX/isX) and public fields, and written through a
// no-argument constructor, then setters, else fields (private ones too, so Kotlin vals fill in).
// @PropertyName renames a key, @Exclude drops a member. Integer-valued numbers are stored as Long.
package com.google.firebase.database

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.concurrent.ConcurrentHashMap

internal object BeanMapper {

    private class Writer(val type: Type, val write: (Any, Any?) -> Unit)

    private class BeanInfo(
        val constructor: Constructor<*>?,
        val readers: Map<String, (Any) -> Any?>,
        val writers: Map<String, Writer>
    )

    private val beans = ConcurrentHashMap<Class<*>, BeanInfo>()

    // ---- value -> node ----

    fun toNode(value: Any?): Any? = when (value) {
        /**
         * Chars become Strings, Shorts and Bytes become Longs, and any Iterable, Sets included,
         * becomes a list; the Firebase mapper refuses chars, numbers other than int, long, float
         * and double, and collections that are not Lists.
         */
        null -> null
        is String, is Boolean -> value
        is Char -> value.toString()
        is Double, is Float -> number((value as Number).toDouble())
        is Number -> value.toLong()
        is Enum<*> -> value.name
        is Map<*, *> -> Tree.children(value.entries.map { (key, child) ->
            val name = key as? String ?: throw DatabaseException("Map keys must be strings, found $key")
            Tree.split(name).singleOrNull()
                ?: throw DatabaseException("Invalid key '$name'")
            name to toNode(child)
        })
        is Iterable<*> -> Tree.children(value.mapIndexed { index, child -> index.toString() to toNode(child) })
        is Array<*>, is IntArray, is LongArray, is DoubleArray, is BooleanArray ->
            throw DatabaseException("Arrays are not supported, use a List")
        else -> bean(value.javaClass).let { info ->
            Tree.children(info.readers.map { (key, read) -> key to toNode(read(value)) })
        }
    }

    private fun number(value: Double): Any {
        if (value.isNaN() || value.isInfinite()) throw DatabaseException("$value cannot be stored")
        val whole = value.toLong()
        // Whole values below 2^53 in size become Long, but larger whole doubles stay Double; the
        // Firebase mapper turns any whole double within the Long range into a Long.
        return if (whole.toDouble() == value && Math.abs(value) < 9.007199254740992E15) whole else value
    }

    // ---- node -> value ----

    @Suppress("UNCHECKED_CAST")
    fun <T> fromNode(node: Any?, type: Class<T>): T? = convert(node, type, "") as T?

    private fun convert(node: Any?, type: Type, where: String): Any? {
        if (node == null) return null
        return when (type) {
            is Class<*> -> toClass(node, type, where)
            is ParameterizedType -> {
                val raw = type.rawType as Class<*>
                when {
                    // The key type argument is not checked, so a Map<Int, ...> gets String keys,
                    // where the Firebase mapper refuses maps whose keys are not Strings.
                    Map::class.java.isAssignableFrom(raw) -> toMap(node, type.actualTypeArguments[1], where)
                    Collection::class.java.isAssignableFrom(raw) ->
                        toCollection(node, raw, type.actualTypeArguments[0], where)
                    else -> toClass(node, raw, where)
                }
            }
            is WildcardType -> convert(node, type.upperBounds[0], where)
            is TypeVariable<*> -> Tree.export(node)
            else -> throw DatabaseException("Cannot convert to $type at '$where'")
        }
    }

    private fun toClass(node: Any, type: Class<*>, where: String): Any? {
        val boxed = boxed(type)
        return when {
            boxed == Any::class.javaObjectType -> Tree.export(node)
            boxed == String::class.java -> node as? String ?: mismatch(node, type, where)
            boxed == Boolean::class.javaObjectType -> node as? Boolean ?: mismatch(node, type, where)
            Number::class.java.isAssignableFrom(boxed) -> toNumber(node, boxed, where)
            type.isEnum -> type.enumConstants.firstOrNull { (it as Enum<*>).name == node }
                ?: mismatch(node, type, where)
            Map::class.java.isAssignableFrom(type) -> toMap(node, Any::class.java, where)
            Collection::class.java.isAssignableFrom(type) -> toCollection(node, type, Any::class.java, where)
            type.isArray -> throw DatabaseException("Arrays are not supported, use a List (at '$where')")
            else -> toBean(node, type, where)
        }
    }

    private fun toNumber(node: Any, type: Class<*>, where: String): Any {
        val number = node as? Number ?: mismatch(node, type, where)
        val whole = number as? Long
        return when (type) {
            // Only a stored Long becomes a Long or Int here; the Firebase mapper also truncates an
            // in-range Double to them.
            Long::class.javaObjectType -> whole ?: mismatch(node, type, where)
            Int::class.javaObjectType ->
                if (whole != null && whole in Int.MIN_VALUE..Int.MAX_VALUE) whole.toInt()
                else mismatch(node, type, where)
            Double::class.javaObjectType -> number.toDouble()
            Float::class.javaObjectType -> number.toFloat()
            else -> mismatch(node, type, where)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun toMap(node: Any, valueType: Type, where: String): Map<String, Any?> {
        val map = node as? Children ?: mismatch(node, Map::class.java, where)
        return LinkedHashMap<String, Any?>().apply {
            map.forEach { (key, child) -> put(key, convert(child, valueType, "$where/$key")) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun toCollection(node: Any, type: Class<*>, elementType: Type, where: String): Collection<Any?> {
        val map = node as? Children ?: mismatch(node, List::class.java, where)
        // Children not keyed as a list are taken in order as one, where the Firebase mapper fails
        // when it finds a Map where a List is wanted.
        val children = Tree.asList(map) ?: map.values.toList()
        val values = children.mapIndexed { index, child -> convert(child, elementType, "$where/$index") }
        return if (Set::class.java.isAssignableFrom(type)) LinkedHashSet(values) else ArrayList(values)
    }

    @Suppress("UNCHECKED_CAST")
    private fun toBean(node: Any, type: Class<*>, where: String): Any {
        val map = node as? Children ?: mismatch(node, type, where)
        val info = bean(type)
        val constructor = info.constructor
            ?: throw DatabaseException("${type.name} has no no-argument constructor to map '$where' into")
        val bean = constructor.newInstance()
        map.forEach { (key, child) ->
            val writer = info.writers[key] ?: return@forEach
            val value = convert(child, writer.type, "$where/$key") ?: return@forEach
            writer.write(bean, value)
        }
        return bean
    }

    private fun mismatch(node: Any, type: Class<*>, where: String): Nothing {
        val found = if (node is Map<*, *>) "an object" else "${node.javaClass.simpleName} '$node'"
        throw DatabaseException("Cannot convert $found to ${type.name} at '${where.ifEmpty { "/" }}'")
    }

    private fun boxed(type: Class<*>): Class<*> = type.kotlin.javaObjectType

    // ---- bean members ----

    private fun bean(type: Class<*>): BeanInfo = beans.getOrPut(type) { inspect(type) }

    private fun inspect(type: Class<*>): BeanInfo {
        val getters = type.methods.filter { isGetter(it) && !excluded(it) }
        val readers = LinkedHashMap<String, (Any) -> Any?>()
        getters.forEach { getter ->
            readers.getOrPut(name(getter, propertyOf(getter.name))) { accessible(getter); { getter.invoke(it) } }
        }
        type.fields.filter { isDataField(it) && !excluded(it) }.forEach { field ->
            readers.getOrPut(name(field, field.name)) { accessible(field); { field.get(it) } }
        }

        val writers = LinkedHashMap<String, Writer>()
        type.methods.filter { isSetter(it) && !excluded(it) }.forEach { setter ->
            writers.getOrPut(name(setter, propertyOf(setter.name))) {
                accessible(setter)
                Writer(setter.genericParameterTypes[0]) { bean, value -> setter.invoke(bean, value) }
            }
        }
        generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }.forEach { owner ->
            owner.declaredFields.filter { isDataField(it) }.forEach { field ->
                val getter = getters.firstOrNull { propertyOf(it.name) == fieldProperty(field.name) }
                // A declared field is written even when no getter or public field reads it, unlike
                // the Firebase mapper, which sets a private field only for a property it can read.
                if (!excluded(field) && (getter == null || !excluded(getter))) {
                    val key = field.getAnnotation(PropertyName::class.java)?.value
                        ?: getter?.let { name(it, field.name) } ?: field.name
                    writers.getOrPut(key) {
                        accessible(field)
                        Writer(field.genericType) { bean, value -> field.set(bean, value) }
                    }
                }
            }
        }

        val constructor = runCatching { type.getDeclaredConstructor() }.getOrNull()?.also { accessible(it) }
        return BeanInfo(constructor, readers, writers)
    }

    private fun isGetter(method: Method): Boolean {
        if (Modifier.isStatic(method.modifiers) || method.parameterCount != 0 || method.isBridge) return false
        if (method.declaringClass == Any::class.java || method.returnType == Void.TYPE) return false
        val name = method.name
        return (name.startsWith("get") && name.length > 3) ||
            (name.startsWith("is") && name.length > 2 && boxed(method.returnType) == Boolean::class.javaObjectType)
    }

    private fun isSetter(method: Method): Boolean =
        !Modifier.isStatic(method.modifiers) && method.parameterCount == 1 && !method.isBridge &&
            method.name.startsWith("set") && method.name.length > 3

    private fun isDataField(field: Field): Boolean =
        !Modifier.isStatic(field.modifiers) && !Modifier.isTransient(field.modifiers) &&
            !field.isSynthetic && '$' !in field.name

    private fun excluded(member: AccessibleObject): Boolean = member.isAnnotationPresent(Exclude::class.java)

    private fun name(member: AccessibleObject, fallback: String): String =
        member.getAnnotation(PropertyName::class.java)?.value ?: fallback

    /** "getTrickIds" -> "trickIds", "isPinned" -> "pinned", "setName" -> "name", "pinned" -> "pinned". */
    private fun propertyOf(name: String): String {
        val bare = when {
            name.startsWith("get") || name.startsWith("set") -> name.substring(3)
            name.startsWith("is") && name.length > 2 && name[2].isUpperCase() -> name.substring(2)
            else -> return name
        }
        return bare.replaceFirstChar { it.lowercaseChar() }
    }

    /** Kotlin names the field of `isPinned` "isPinned" and its getter isPinned(): both are "pinned". */
    private fun fieldProperty(name: String): String =
        if (name.length > 2 && name.startsWith("is") && name[2].isUpperCase()) propertyOf(name) else name

    private fun accessible(member: AccessibleObject) {
        runCatching { member.isAccessible = true }
    }
}
