package com.talvitra.service.ui.screens

import M2.c_2
import N2.i_2

internal object SavedPrinterIdSelector : i_2(1), c_2 {
	
	/**
	 * Serves as the list key. A non-SavedPrinter argument throws ClassCastException.
	 */
	override fun invoke(printer: Any?): Any {
		return (printer as PrintersViewModel.SavedPrinter).id
	}
}
