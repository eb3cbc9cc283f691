package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

class ContentTypeLookup(
	private val contentType: c_2,
	private val items: List<PrintersViewModel.SavedPrinter>,
) : Lambda<Any?>(1), c_2 {
	
	/**
	 * Maps an index to the content type of that item. An out-of-range index throws.
	 */
	override fun invoke(p1: Any?): Any? = contentType.invoke(items[(p1 as Number).toInt()])
}
