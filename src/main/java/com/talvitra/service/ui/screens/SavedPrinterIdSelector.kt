/*
 * Picks a saved printer's id, which is the list key.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal object SavedPrinterIdSelector : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	override fun invoke(printer: Any?): Any {
		// Any argument that is not a SavedPrinter, including null, throws on the cast.
		return (printer as PrintersViewModel.SavedPrinter).id
	}
}
