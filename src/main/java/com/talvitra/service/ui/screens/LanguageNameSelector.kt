/*
 * Maps a CommandLanguage to its displayName string.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda
import com.talvitra.service.model.CommandLanguage

internal object LanguageNameSelector : Lambda<Any?>(1), Function1<Any?, Any?> {
	
	override fun invoke(p1: Any?): Any {
		// The untyped entry casts its argument to CommandLanguage, so any other type or null
		// throws here.
		return invoke(p1 as CommandLanguage)
	}
	
	fun invoke(it: CommandLanguage): String {
		return it.displayName
	}
}
