package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

class KeyLookup(
	private val key: c_2,
	private val items: List<PrintersViewModel.SavedPrinter>,
) : Lambda<Any?>(1), c_2 {
	
	/**
	 * Maps an index to the key of items at that index. An index outside 0 until items.size throws
	 * IndexOutOfBoundsException.
	 */
	override fun invoke(p1: Any?): Any? = key.invoke(items[(p1 as Number).toInt()])
}
