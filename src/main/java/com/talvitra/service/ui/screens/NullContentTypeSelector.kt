package com.talvitra.service.ui.screens

import M2.c_2
import N2.i_2

object NullContentTypeSelector : i_2(1), c_2 {
	
	/**
	 * Every row gets the same null content type.
	 */
	override fun invoke(item: Any?): Any? = null
}
