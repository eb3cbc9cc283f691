/*
 * Maps a list index to a key by applying the key function to items[index].
 */
package com.talvitra.service.ui.screens

/** İndekse göre anahtar üreteci. */
class IndexedKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
