/*
 * Lowers the shared copy count by one, never below 1.
 */
package com.talvitra.service.ui

internal class CopiesDecrement(private val copies: androidx.compose.runtime.MutableIntState) : () -> Unit {
    override fun invoke() { if (copies.intValue > 1) copies.intValue-- }
}
