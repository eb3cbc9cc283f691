package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

object NullContentTypeSelector : Lambda<Any?>(1), c_2 {
	
	/**
	 * Every row gets the same null content type.
	 */
	override fun invoke(item: Any?): Any? = null
}
