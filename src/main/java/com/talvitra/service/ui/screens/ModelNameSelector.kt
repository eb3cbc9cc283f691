/*
 * Maps a PrinterModel to the string its displayName() method returns.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda
import com.talvitra.service.model.PrinterModel

internal object ModelNameSelector : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	override fun invoke(p1: Any?): Any {
		// The untyped entry casts its argument to PrinterModel, so any other type or null throws
		// here.
		return invoke(p1 as PrinterModel)
	}
	
	fun invoke(it: PrinterModel): String {
		return it.displayName()
	}
}
