/*
 * Renders one printer list entry chosen by index. It looks up the printer in items and works out
 * whether it is the default, the expanded one or the one under test, using three delegates read
 * through PrintersScreenKt. These flags and per-printer action objects go to
 * PrintersScreenKt.PrinterRow. The toggle callback is held through K() and f0, so it is rebuilt
 * only when needed, while the other actions are created on every run. The untyped four-argument
 * invoke casts its arguments and forwards them to the typed one.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Intrinsics
import L.f0_2
import L.l1_2
import L.l_2
import L.m_2
import L.q_2
import M2.g_2
import kotlin.jvm.internal.Lambda
import x.b_2

class PrinterItemContent(
	private val items: List<PrintersViewModel.SavedPrinter>,
	private val defaultIdDelegate: l1_2,
	private val expandedIdDelegate: f0_2,
	private val vm: PrintersViewModel,
	private val testStateDelegate: l1_2,
) : Lambda<Any?>(4), g_2 {
	
	override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
		invoke(
			p1 as b_2,
			(p2 as Number).toInt(),
			p3 as m_2,
			(p4 as Number).toInt(),
		)
		return Unit
	}
	
	fun invoke(itemScope: b_2, index: Int, composer: m_2, changed: Int) {
		var dirty = changed
		// The bits under 0xE are filled in from g(itemScope) only when the caller left them all
		// zero: 4 if it returns true, otherwise 2.
		if ((dirty and 0xE) == 0) {
			dirty = dirty or (if ((composer as q_2).g(itemScope)) 4 else 2)
		}
		// In the same way, the bits under 0x70 take 32 or 16 from e(index) only when none is set.
		if ((dirty and 0x70) == 0) {
			dirty = dirty or (if ((composer as q_2).e(index)) 32 else 16)
		}
		// The body is skipped and P() is called only when the bits under 0x2DB equal 146
		// (128+16+2) and B() returns true. For example, changed 0 with both checks false gives
		// dirty 18, and 18 and 0x2DB is 18, so the body runs.
		if ((dirty and 0x2DB) != 146 || !(composer as q_2).B()) {
			// index must lie within items, since nothing here checks the bounds.
			val printer = items[index]
			val composerImpl = composer as q_2
			composerImpl.U(-1434736428)
			// Both flags use equality on ids, so a null default or expanded id matches no printer
			// whose id is non-null.
			val isDefault = Intrinsics.areEqual(
				printer.id,
				PrintersScreenKt.defaultIdOf(defaultIdDelegate)
			)
			val isExpanded = Intrinsics.areEqual(
				PrintersScreenKt.expandedIdOf(expandedIdDelegate),
				printer.id
			)
			composerImpl.U(-1434736208)
			val printerChanged = composerImpl.g(printer)
			var remembered = composerImpl.K()
			// A new ToggleExpandedAction is built and handed to f0 only when g(printer) is true or
			// K() returned l_2.a. Otherwise the value K() returned is reused as the toggle
			// callback.
			if (printerChanged || remembered == l_2.a) {
				remembered = ToggleExpandedAction(printer, expandedIdDelegate)
				composerImpl.f0(remembered)
			}
			composerImpl.t(false)
			// The testing flag is true only when the test state's printerId is this printer's id
			// and its isTesting is set, so a test on another printer leaves this row untouched.
			PrintersScreenKt.PrinterRow(
				printer,
				isDefault,
				isExpanded,
				remembered as Function0<Any?>,
				SetDefaultAction(vm, printer),
				TestSavedPrinterAction(vm, printer),
				Intrinsics.areEqual(
					PrintersScreenKt.testStateOf(testStateDelegate).printerId,
					printer.id
				) && PrintersScreenKt.testStateOf(testStateDelegate).isTesting,
				DeletePrinterAction(vm, printer),
				UpdateSavedPrinterWidthAction(vm, printer),
				composerImpl,
				0,
				0
			)
			composerImpl.t(false)
		} else {
			(composer as q_2).P()
		}
	}
}
