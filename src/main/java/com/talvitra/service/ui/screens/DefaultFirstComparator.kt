/*
 * Compares two saved printers only by whether each one's id equals the current default id.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Intrinsics
import G.a_2
import L.l1_2
import java.util.Comparator

/** Orders the default printer before all others. */
class DefaultFirstComparator(
	private val defaultIdDelegate: l1_2,
) : Comparator<PrintersViewModel.SavedPrinter> {
	
	/**
	 * b's match goes to a_2.t before a's, and the default id is read anew through defaultIdOf on
	 * each call.
	 */
	override fun compare(a: PrintersViewModel.SavedPrinter, b: PrintersViewModel.SavedPrinter): Int =
		a_2.t(
			Intrinsics.areEqual(
				b.id,
				PrintersScreenKt.defaultIdOf(defaultIdDelegate)
			),
			Intrinsics.areEqual(
				a.id,
				PrintersScreenKt.defaultIdOf(defaultIdDelegate)
			),
		)
}
