/*
 * Maps a list index to a content type by applying the item function to that item.
 */
package com.talvitra.service.ui.screens

/** İndekse göre içerik türü üreteci. */
class IndexedContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
