/*
 * Fills a list scope with one entry per printer in sorted. Each entry is keyed by the printer's id
 * through SavedPrinterIdSelector and given a null content type. KeyLookup, ContentTypeLookup and
 * PrinterItemContent all index into the same list, so index i always refers to sorted[i]. After
 * the rows, a further Composables lambda is added through w_2.d.
 */
package com.talvitra.service.ui.screens

import L.f0_2
import L.l1_2
import kotlin.jvm.internal.Lambda
import T.b_2
import w.w_2
import x.z_2

internal class PrinterListContent(
	private val sorted: List<PrintersViewModel.SavedPrinter>,
	private val defaultIdDelegate: l1_2,
	private val expandedIdDelegate: f0_2,
	private val vm: PrintersViewModel,
	private val testStateDelegate: l1_2,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	override fun invoke(p1: Any?): Any {
		invoke(p1 as z_2)
		return Unit
	}
	
	fun invoke(lazyListScope: z_2) {
		val items = sorted
		val key = SavedPrinterIdSelector
		val defaultIdDelegate1 = defaultIdDelegate
		val expandedIdDelegate1 = expandedIdDelegate
		val vm1 = vm
		val testStateDelegate1 = testStateDelegate
		val contentType = NullContentTypeSelector
		val tempSize = items.size
		// The key and content type adapters turn the index A0 passes back into the printer's id
		// and a null type.
		val key2: KeyLookup? = KeyLookup(key, items)
		val contentType_ = ContentTypeLookup(contentType, items)
		val itemContentLambda = PrinterItemContent(
			items,
			defaultIdDelegate1,
			expandedIdDelegate1,
			vm1,
			testStateDelegate1
		)
		// The item content is wrapped in b_2 before it goes to A0 along with the count, the key
		// adapter and the content type adapter.
		val composableLambda = b_2(
			-632812321,
			itemContentLambda,
			true
		)
		(lazyListScope as x.h_2).A0(tempSize, key2, contentType_, composableLambda)
		// This runs after the printer rows are registered and passes the scope and Composables'
		// third stored lambda to w_2.d.
		w_2.d(lazyListScope, Composables.INSTANCE.`getLambda_3$app_standardRelease`())
	}
}
