package com.talvitra.service.ui.screens

/** Her öğe için null döndüren varsayılan üreteç. */
object NullKeyFunction : (Any?) -> Any? {
    /**
     * Always null, whatever the item, including null itself.
     */
    override fun invoke(item: Any?): Nothing? = null
}
