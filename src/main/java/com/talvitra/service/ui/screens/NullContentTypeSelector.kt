/*
 * Returns null for every item, so all list rows get one content type.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

object NullContentTypeSelector : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	override fun invoke(item: Any?): Any? = null
}
