/*
 * Maps a list index to the key that key gives for the saved printer at that index.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

class KeyLookup(
	private val key: Function1<Any?, Any?>,
	private val items: List<PrintersViewModel.SavedPrinter>,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	/**
	 * p1 must be a Number index within items, or the cast or the list lookup throws.
	 */
	override fun invoke(p1: Any?): Any? = key.invoke(items[(p1 as Number).toInt()])
}
