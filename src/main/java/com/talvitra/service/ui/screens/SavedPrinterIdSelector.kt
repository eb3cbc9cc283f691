package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

internal object SavedPrinterIdSelector : Lambda<Any?>(1), c_2 {
	
	/**
	 * Serves as the list key. A non-SavedPrinter argument throws ClassCastException.
	 */
	override fun invoke(printer: Any?): Any {
		return (printer as PrintersViewModel.SavedPrinter).id
	}
}
