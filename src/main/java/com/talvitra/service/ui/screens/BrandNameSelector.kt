/*
 * Maps a PrinterBrand to its displayName string.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda
import com.talvitra.service.model.PrinterBrand

internal object BrandNameSelector : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	override fun invoke(p1: Any?): Any {
		// The untyped entry casts its argument to PrinterBrand, so any other type or null throws
		// here.
		return invoke(p1 as PrinterBrand)
	}
	
	fun invoke(it: PrinterBrand): String {
		return it.displayName
	}
}
