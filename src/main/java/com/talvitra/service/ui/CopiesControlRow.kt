/*
 * Draws a row with a copies label on the left and a minus, count and plus stepper on the right,
 * editing a copy count shared with the caller. The count lives in the caller's MutableIntState.
 * The buttons hand their clicks to CopiesDecrement and CopiesIncrement, which change that same
 * state, and because the number is read here, Compose redraws it after each change. The isPro
 * state gates the whole row: without Pro a lock badge sits beside the label and both buttons are
 * disabled, so the count cannot be changed from this row.
 */
package com.talvitra.service.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvitra.service.R

/**
 * Holds no state of its own. Both values are owned by the caller and read during composition, so a
 * change to either one recomposes this row.
 */
internal class CopiesControlRow(private val isPro: State<Boolean>, private val copies: MutableIntState) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.copies_label),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Badge shown only without Pro
                if (!isPro.value) {
                    Spacer(Modifier.width(6.dp))
                    Surface(
                        shape = MaterialTheme.shapes.extraSmall,
                        color = MaterialTheme.colorScheme.primary,
                    ) {
                        // The icon is decorative, so it has no content description and
                        // accessibility services skip it.
                        Icon(Icons.Filled.Lock, contentDescription = null)
                    }
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Minus is enabled only with Pro and a count above 1, so at a count of 1 it greys
                // out. CopiesDecrement checks the same lower bound again.
                val canDecrement = isPro.value && copies.intValue > 1
                // Plus depends only on Pro. The limit of 99 is kept inside CopiesIncrement, so at
                // 99 the button stays enabled but a click leaves the count unchanged.
                val canIncrement = isPro.value
                // remember keeps one handler instance across recompositions instead of building a
                // new one each time.
                val decrement = remember { CopiesDecrement(copies) }
                val increment = remember { CopiesIncrement(copies) }

                val copiesText = copies.intValue.toString()
                IconButton(
                    onClick = decrement,
                    modifier = Modifier.size(36.dp),
                    enabled = canDecrement,
                ) {
                    Text("-")
                }
                // The 32dp minimum width stops the number's slot from shrinking for a single
                // digit, so the buttons move less when the count goes between 9 and 10.
                Text(
                    text = copiesText,
                    modifier = Modifier.widthIn(min = 32.dp),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                IconButton(
                    onClick = increment,
                    modifier = Modifier.size(36.dp),
                    enabled = canIncrement,
                ) {
                    Text("+")
                }
            }
        }
    }
}
