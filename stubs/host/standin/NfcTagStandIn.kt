// Stand-in for an NFC tag (a device): Robolectric shadow of android.nfc.tech.Ndef (connect/close are
// Robolectric's own) whose tag keeps the NDEF message written to it. No part of the app: built with the tests and the launcher only.
package standin

import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.TagTechnology
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBasicTagTechnology
import java.util.WeakHashMap

/** Enable with `@Config(shadows = [NfcTagStandIn::class])`; make a tag with [nfcTag]. */
@Implements(Ndef::class)
class NfcTagStandIn : ShadowBasicTagTechnology() {
    @RealObject private lateinit var ndef: Ndef

    @Implementation
    protected fun getNdefMessage(): NdefMessage? = synchronized(memory) { memory[ndef.tag] } ?: ndef.cachedNdefMessage

    @Implementation
    protected fun writeNdefMessage(message: NdefMessage) { synchronized(memory) { memory[ndef.tag] = message } }

    companion object {
        private val memory = WeakHashMap<Tag, NdefMessage>()
    }
}

/** A writable NDEF tag (NFC Forum type 2, [maxSize] bytes) holding [message]. */
fun nfcTag(message: NdefMessage? = null, maxSize: Int = 868): Tag {
    val extras = Bundle().apply {
        putParcelable(Ndef.EXTRA_NDEF_MSG, message)
        putInt(Ndef.EXTRA_NDEF_MAXLENGTH, maxSize)
        putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE)
        putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2)
    }
    return Tag.createMockTag(byteArrayOf(4, 1, 2, 3), intArrayOf(TagTechnology.NDEF), arrayOf(extras), 0L)
}
