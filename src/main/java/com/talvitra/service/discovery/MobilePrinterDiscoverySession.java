package com.talvitra.service.discovery;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrinterDiscoverySession;

import com.talvitra.service.TalviTraService;
import com.talvitra.service.model.PrinterModel;
import com.talvitra.service.model.PrinterSpec;
import com.talvitra.service.util.SavedPrinterRepository;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// ════════════════════════════════════════════════════════════
// Printer Discovery Session
// ════════════════════════════════════════════════════════════

/**
 * Printer Discovery Session.
 *
 * Kayıtlı yazıcıları yükler ve capabilities ile birlikte Android'e iletir.
 *
 * ▷ onStartPrinterDiscovery:
 *   Kayıtlı yazıcıları yükler ve capabilities ile birlikte ekler.
 *
 * ▷ onStartPrinterStateTracking:
 *   Seçilen yazıcının capabilities'ini yeniden iletir.
 *
 * ▷ onValidatePrinters:
 *   Kayıtlı yazıcıları yeniden yükler.
 */
public final class MobilePrinterDiscoverySession extends PrinterDiscoverySession {

    private final TalviTraService service;
    private final Context context;

    /** Yazıcıları yerel kimlikleriyle eşle (hızlı lookup) */
    private final Map<String, DiscoveredPrinter> printerCache = new LinkedHashMap<>();

    public MobilePrinterDiscoverySession(TalviTraService service) {
        super();
        this.service = service;
        // The application context is used for repository reads, not the service itself.
        this.context = service.getApplicationContext();
    }

    // ── Android PrinterDiscoverySession Lifecycle ────────────

    /**
     * Yazıcı keşfi başlatıldığında çağrılır.
     * Kayıtlı yazıcıları capabilities ile birlikte ekle.
     */
    @Override
    public void onStartPrinterDiscovery(List<PrinterId> priorityList) {
        Timber.Forest.d("Yazıcı keşfi başlatıldı");
        // The priority list is ignored, and every saved printer is always reloaded.
        discoverAllPrinters();
    }

    /**
     * Yazıcı keşfi durdurulduğunda çağrılır.
     */
    @Override
    public void onStopPrinterDiscovery() {
        Timber.Forest.d("Yazıcı keşfi durduruldu");
    }

    /**
     * Android, seçilen yazıcının durum takibini başlatır.
     *
     * Önbellekteki yazıcının capabilities'i yeniden iletilir;
     * önbellekte yoksa yazıcılar yeniden yüklenir.
     */
    @Override
    public void onStartPrinterStateTracking(PrinterId printerId) {
        Timber.Forest.d("Yazıcı durumu takibi başladı: " + printerId.getLocalId());

        // This lookup only hits if the PrinterId local id equals the DiscoveredPrinter id passed
        // to generatePrinterId.
        DiscoveredPrinter cached = printerCache.get(printerId.getLocalId());
        if (cached != null) {
            PrinterInfo printerInfo = buildPrinterInfo(cached);
            // A null means building failed and was already logged, so the printer is not re-added.
            if (printerInfo != null) {
                List<PrinterInfo> singleList = kotlin.collections.CollectionsKt.listOf(printerInfo);
                // addPrinters with an id that was already added updates that printer's info
                // instead of duplicating it.
                addPrinters(singleList);
            }
            Timber.Forest.d("Yazıcı capabilities güncellendi: " + cached.getName());
        } else {
            // Yazıcı önbellekte yok — yeniden keşfet
            Timber.Forest.w("Yazıcı önbellekte bulunamadı: " + printerId.getLocalId() + ", yeniden keşfediliyor");
            // After a miss, a full reload runs. If the printer is no longer saved, nothing is
            // added for it.
            discoverAllPrinters();
        }
    }

    /**
     * Android, yazıcının durum takibini durdurur.
     */
    @Override
    public void onStopPrinterStateTracking(PrinterId printerId) {
        Timber.Forest.d("Yazıcı durumu takibi durdu: " + printerId.getLocalId());
    }

    /**
     * Android, daha önce seçilen yazıcıları doğrulatır.
     * Kayıtlı yazıcılar yeniden yüklenir.
     */
    @Override
    public void onValidatePrinters(List<PrinterId> printerIds) {
        Timber.Forest.d("Yazıcı doğrulaması: " + printerIds.size() + " yazıcı");
        // The ids are not checked one by one; the whole saved list is reloaded and re-reported.
        discoverAllPrinters();
    }

    /**
     * Oturum sonlandırıldığında çağrılır.
     */
    @Override
    public void onDestroy() {
        Timber.Forest.d("DiscoverySession yok edildi");
    }

    // ── Helpers ─────────────────────────────────────────────

    /**
     * Kayıtlı yazıcıları yükle ve capabilities ile birlikte Android'e ilet.
     */
    private void discoverAllPrinters() {
        List<PrinterInfo> printerInfoList = new ArrayList<>();

        // Kaydedilmiş yazıcıları yükle ve capabilities oluştur
        List allSaved = SavedPrinterRepository.INSTANCE.loadAll(this.context);

        for (Object printer : allSaved) {
            DiscoveredPrinter typedPrinter = (DiscoveredPrinter) printer;
            // Cache entries are only added or replaced here and are never removed during the
            // session.
            this.printerCache.put(typedPrinter.getId(), typedPrinter);
            
            PrinterInfo printerInfo = buildPrinterInfo(typedPrinter);
            // A printer whose info failed to build is still cached, but it is not reported to
            // Android.
            if (printerInfo != null) {
                printerInfoList.add(printerInfo);
            }
        }

        Timber.Forest.d("Kayıtlı: " + allSaved.size() + " yazıcı yüklendi");

        // Liste boş değilse yazıcıları ve capabilities'lerini bildir
        if (!printerInfoList.isEmpty()) {
            // addPrinters is never called with an empty list.
            this.addPrinters(printerInfoList);
        }
    }

    /**
     * DiscoveredPrinter → Android PrinterInfo.
     * Capabilities (paper size, resolution, color modes) burada tanımlanır.
     */
    private PrinterInfo buildPrinterInfo(DiscoveredPrinter printer) {
        // Any exception from id generation or the builders is caught, so one bad printer yields
        // null and the loop continues with the rest.
        try {
            PrinterId printerId = this.service.generatePrinterId(printer.getId());

            // Resolve paper width: from spec, model or 58 mm default
            int paperWidth;
            PrinterSpec spec = printer.getSpec();
            // A spec wins over a model, and a model wins over the 58 mm default. For example, a
            // spec width of 80 gives A6 as default plus 3x5 index card.
            if (spec != null) {
                paperWidth = spec.getPaperWidthMM();
            } else {
                PrinterModel model = printer.getModel();
                paperWidth = model != null ? model.getPaperWidthMM() : 58;
            }

            PrinterCapabilitiesInfo capabilities = buildCapabilities(printerId, paperWidth);

            return new PrinterInfo.Builder(printerId, printer.getName(), 1)
                    .setCapabilities(capabilities)
                    .build();
        } catch (Exception e) {
            Timber.Forest.e(e, "PrinterInfo oluşturulamadı: " + printer.getName());
            return null;
        }
    }

    /**
     * Desteklenen baskı seçenekleri (PaperSize, Resolution, renk modu, kenar boşluğu).
     *
     * Sabit 203 DPI çözünürlük sunulur.
     */
    private PrinterCapabilitiesInfo buildCapabilities(PrinterId printerId, int paperWidthMm) {
        PrinterCapabilitiesInfo.Builder b = new PrinterCapabilitiesInfo.Builder(printerId);

        // ── Paper Sizes (kağıt genişliğine göre) ────────
        switch (paperWidthMm) {
            // Each branch marks exactly one media size as default, because build() requires a
            // default.
            case 58 -> {
                b.addMediaSize(PrintAttributes.MediaSize.ISO_A8, true)
                        .addMediaSize(PrintAttributes.MediaSize.ISO_A7, false);
            }
            case 104 -> {
                b.addMediaSize(PrintAttributes.MediaSize.ISO_A5, true)
                        .addMediaSize(PrintAttributes.MediaSize.NA_LETTER, false);
            }
            case 80 -> {
                b.addMediaSize(PrintAttributes.MediaSize.ISO_A6, true)
                        .addMediaSize(PrintAttributes.MediaSize.NA_INDEX_3X5, false);
            }
            // Any other width, e.g. 72, offers A6 alone.
            default -> b.addMediaSize(PrintAttributes.MediaSize.ISO_A6, true);
        }

        // ── 203 DPI Resolution (termal standart) ────────────────────
        b.addResolution(
                new PrintAttributes.Resolution("203dpi", "203 DPI",
                        203, 203),
                true);

        // ── Color Mode — Thermal = monochrome ───────────────────────
        b.setColorModes(PrintAttributes.COLOR_MODE_MONOCHROME,
                PrintAttributes.COLOR_MODE_MONOCHROME);

        // ── Minimum margins ──────────────────────────────────
        b.setMinMargins(PrintAttributes.Margins.NO_MARGINS);

        // build() throws IllegalStateException if media, resolution or defaults are missing.
        // buildPrinterInfo catches it.
        PrinterCapabilitiesInfo build = b.build();

        return build;
    }
}
