package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda
import com.talvitra.service.model.PrinterModel

internal object ModelNameSelector : Lambda<Any?>(1), c_2 {
	
	override fun invoke(p1: Any?): Any {
		return invoke(p1 as PrinterModel)
	}
	
	/**
	 * Calls displayName() as a function, unlike the property on brand and language.
	 */
	fun invoke(it: PrinterModel): String {
		return it.displayName()
	}
}
