package com.talvitra.service.model

/**
 * The SII printer models the app knows by device name. sdkModelId is the model number the SII SDK's
 * PrinterManager takes (0 for the MP-A40, which prints through its own SDK).
 */
enum class PrinterModel(
    val deviceName: String,
    private val displayName: String,
    val paperWidthMM: Int,
    val dotWidth: Int,
    val connectionTypes: Set<ConnectionType>,
    val hasLabelSensor: Boolean,
    val sdkModelId: Int,
    val siiSdkSupported: Boolean = true,
) {
    MP_B20("MP-B20", "SII MP-B20", 58, 384, setOf(ConnectionType.BLUETOOTH, ConnectionType.USB), false, 291),
    MP_B21L("MP-B21L", "SII MP-B21L", 58, 384, setOf(ConnectionType.BLUETOOTH, ConnectionType.WLAN, ConnectionType.USB), true, 301),
    MP_B30("MP-B30", "SII MP-B30", 80, 576, setOf(ConnectionType.BLUETOOTH, ConnectionType.USB), false, 298),
    MP_B30L("MP-B30L", "SII MP-B30L", 80, 576, setOf(ConnectionType.BLUETOOTH, ConnectionType.WLAN, ConnectionType.USB), true, 302),
    RP_F10("RP-F10", "SII RP-F10", 80, 576, setOf(ConnectionType.WLAN, ConnectionType.USB), false, 304),
    RP_D10("RP-D10", "SII RP-D10", 80, 576, setOf(ConnectionType.WLAN, ConnectionType.USB), false, 305),
    DPU_S245("DPU-S245", "SII DPU-S245", 58, 384, setOf(ConnectionType.BLUETOOTH, ConnectionType.USB), false, 284),
    DPU_S445("DPU-S445", "SII DPU-S445", 104, 832, setOf(ConnectionType.BLUETOOTH, ConnectionType.USB), false, 281),
    MP_A40("MP-A40", "SII MP-A40", 104, 832, setOf(ConnectionType.BLUETOOTH, ConnectionType.WLAN, ConnectionType.USB), false, 0, siiSdkSupported = false);

    fun displayName(): String = displayName

    companion object {
        /**
         * The model whose device name the given name starts with (Bluetooth names carry a suffix such
         * as "MP-B21L_1A2B"); the longest match wins, so "MP-B30L…" is not read as MP-B30. Null if none.
         */
        fun fromDeviceName(name: String): PrinterModel? = entries
            .sortedByDescending { it.deviceName.length }
            .firstOrNull { name.trim().startsWith(it.deviceName, ignoreCase = true) }
    }
}
