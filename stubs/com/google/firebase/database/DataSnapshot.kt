// Stand-in for Firebase Realtime Database: an unchanging view of one location's value.
package com.google.firebase.database

class DataSnapshot internal constructor(val ref: DatabaseReference, private val node: Any?) {

    val key: String? get() = ref.key

    /** The plain value: a Map, a List (for keys 0..n), a String, Long, Double, Boolean or null. */
    val value: Any? get() = Tree.export(node)

    /** The value mapped into [valueType]: a bean, a String, a number, a Boolean, an enum, a Map or a List. */
    fun <T> getValue(valueType: Class<T>): T? = BeanMapper.fromNode(node, valueType)

    fun exists(): Boolean = node != null

    fun child(path: String): DataSnapshot = DataSnapshot(ref.child(path), Tree.nodeAt(node, Tree.split(path)))

    fun hasChild(path: String): Boolean = child(path).exists()

    fun hasChildren(): Boolean = node is Map<*, *>

    @Suppress("UNCHECKED_CAST")
    val children: Iterable<DataSnapshot>
        get() = (node as? Children)?.map { (childKey, child) -> DataSnapshot(ref.child(childKey), child) }.orEmpty()

    val childrenCount: Long get() = (node as? Map<*, *>)?.size?.toLong() ?: 0L

    override fun toString(): String = "DataSnapshot { key = $key, value = $value }"
}
