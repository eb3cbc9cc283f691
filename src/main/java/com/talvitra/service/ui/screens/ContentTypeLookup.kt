/*
 * Maps a list index to the content type that contentType gives for the saved printer at that
 * index.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

class ContentTypeLookup(
	private val contentType: Function1<Any?, Any?>,
	private val items: List<PrintersViewModel.SavedPrinter>,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	/**
	 * p1 must be a Number within the bounds of items, or the cast or the lookup throws.
	 */
	override fun invoke(p1: Any?): Any? = contentType.invoke(items[(p1 as Number).toInt()])
}
