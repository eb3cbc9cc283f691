/*
 * Raises the shared copy count by one, never above 99.
 */
package com.talvitra.service.ui

internal class CopiesIncrement(private val copies: androidx.compose.runtime.MutableIntState) : () -> Unit {
    override fun invoke() { if (copies.intValue < 99) copies.intValue++ }
}
