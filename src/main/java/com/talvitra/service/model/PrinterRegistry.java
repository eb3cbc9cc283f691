/*
 * Holds a fixed catalogue of printer specifications in one static list, filled once during class
 * initialisation and afterwards only read through copies and lookups by id, brand or device name.
 * Entries load as SII models first, then two Rongta presets, then three generic width presets;
 * every lookup scans in that order, so an earlier entry wins when several match. SII ids are
 * "sii:" plus the model's device name, while the presets carry fixed ids, an empty name string and
 * a null SDK model id.
 */
package com.talvitra.service.model;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.SetsKt;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PrinterRegistry {

    public static final int $stable = 8;

    public static final PrinterRegistry INSTANCE = new PrinterRegistry();

    /**
     * Shared backing list; only the three private register methods, run from the static block, add
     * to it.
     */
    private static final List<PrinterSpec> specs = new ArrayList<>();

    static {
        INSTANCE.registerSiiModels();
        INSTANCE.registerRongtaPresets();
        INSTANCE.registerWidthPresets();
    }

    private PrinterRegistry() {
    }

    private final void registerRongtaPresets() {
        Set connections = SetsKt.setOf(new ConnectionType[]{ConnectionType.BLUETOOTH, ConnectionType.WLAN});
        // Rongta presets pair 58 with 384 and 80 with 576 in the same positions the SII entries
        // use for paper width in millimetres and dot width, with no label sensor.
        specs.addAll(CollectionsKt.listOf(new PrinterSpec[]{new PrinterSpec("rongta:2inch", PrinterBrand.RONGTA, "", 58, 384, connections, false, true, null), new PrinterSpec("rongta:3inch", PrinterBrand.RONGTA, "", 80, 576, connections, false, true, null)}));
    }

    private final void registerSiiModels() {
        for (PrinterModel printerModel : (Iterable<PrinterModel>) PrinterModel.getEntries()) {
            // One spec per PrinterModel, its fields copied from the model; the SDK model id is
            // boxed because the presets pass null in that position.
            specs.add(new PrinterSpec("sii:" + printerModel.getDeviceName(), PrinterBrand.SII, printerModel.getDeviceName(), printerModel.getPaperWidthMM(), printerModel.getDotWidth(), printerModel.getConnectionTypes(), printerModel.getHasLabelSensor(), true, Integer.valueOf(printerModel.getSdkModelId())));
        }
    }

    private final void registerWidthPresets() {
        Set connections = SetsKt.setOf(new ConnectionType[]{ConnectionType.BLUETOOTH, ConnectionType.WLAN});
        List<PrinterSpec> list = specs;
        PrinterBrand printerBrand = PrinterBrand.GENERIC;
        // The three generic presets add a 104 / 832 pair to the two Rongta sizes and are stored
        // under PrinterBrand.GENERIC.
        list.addAll(CollectionsKt.listOf(new PrinterSpec[]{new PrinterSpec("width:2inch", printerBrand, "", 58, 384, connections, false, true, null), new PrinterSpec("width:3inch", printerBrand, "", 80, 576, connections, false, true, null), new PrinterSpec("width:4inch", printerBrand, "", 104, 832, connections, false, true, null)}));
    }

    public final List<PrinterSpec> allSpecs() {
        // Returns a copy, so callers cannot add to or reorder the registry through the result.
        return CollectionsKt.toList(specs);
    }

    /**
     * Linear scan by exact, case-sensitive id; returns null when nothing matches, for example
     * "width:5inch".
     */
    public static PrinterSpec findById(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        Iterator<PrinterSpec> iterator = specs.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            PrinterSpec next = iterator.next();
            if (Intrinsics.areEqual(next.getId(), id)) {
                return next;
            }
        }
    }

    /**
     * Builds a new list of the specs whose brand is identical to the argument, in registration
     * order; for a brand with no specs, such as ZEBRA, it is empty rather than null.
     */
    public static List<PrinterSpec> forBrand(PrinterBrand brand) {
        Intrinsics.checkNotNullParameter(brand, "brand");
        Iterable<PrinterSpec> iterable = specs;
        ArrayList<PrinterSpec> arrayList = new ArrayList<>();
        for (PrinterSpec spec : iterable) {
            if (spec.getBrand() == brand) {
                arrayList.add(spec);
            }
        }
        return arrayList;
    }

    /**
     * Returns the first spec whose non-empty prefix begins the given name, comparing
     * case-sensitively, or null when none does.
     */
    public static PrinterSpec fromDeviceName(String name) {
        PrinterSpec printerSpec;
        Intrinsics.checkNotNullParameter(name, "name");
        Iterator<PrinterSpec> iterator = specs.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                printerSpec = null;
                break;
            }
            // The length check is what excludes the presets, because every string starts with an
            // empty prefix.
            PrinterSpec candidate = iterator.next();
            // Specs without a device name prefix never match by name
            if (StringsKt.startsWith(name, candidate.getDeviceNamePrefix(), false) && candidate.getDeviceNamePrefix().length() > 0) {
                printerSpec = candidate;
                break;
            }
        }
        return printerSpec;
    }
}
