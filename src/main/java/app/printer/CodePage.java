/*
 * Pairs each supported code page with the Java charset name used for text and the code page
 * number, and keeps a fixed set of the code pages counted as valid.
 */
package app.printer;

import java.util.HashSet;

/**
 * Code pages, each with its Java charset name and its code page number.
 */
public enum CodePage {
    CODEPAGE_437("Cp437", 0x00),
    /**
     * The only constant whose charset is not a Cp name.
     */
    CODEPAGE_KATAKANA("SJIS",0x01),
    CODEPAGE_850("Cp850", 0x02),
    CODEPAGE_860("Cp860", 0x03),
    CODEPAGE_863("Cp863", 0x04),
    CODEPAGE_865("Cp865", 0x05),
    CODEPAGE_857("Cp857", 0x0D),
    CODEPAGE_737("Cp737", 0x0E),
    CODEPAGE_1252 ("Cp1252", 0x10),
    CODEPAGE_866 ("Cp866", 0x11),
    CODEPAGE_852 ("Cp852", 0x12),
    CODEPAGE_858 ("Cp858", 0x13),
    /**
     * Numbers are not in declaration order: 0x25 comes before 0x22 here, so do not rely on ordinal
     * order matching the numbers.
     */
    CODEPAGE_864 ("Cp864", 0x25),
    CODEPAGE_855 ("Cp855", 0x22),
    CODEPAGE_1250 ("Cp1250", 0x2D),
    CODEPAGE_1251 ("Cp1251", 0x2E),
    CODEPAGE_1253 ("Cp1253", 0x2F),
    CODEPAGE_1254 ("Cp1254", 0x30)
    ;

    /**
     * Filled by the static block with 11 of the 18 constants; KATAKANA, 1252, 864, 1250, 1251,
     * 1253 and 1254 are left out. The set is public and mutable.
     */
    public static final HashSet<CodePage> validCodePages = new HashSet<>();
    static {
        validCodePages.add(CODEPAGE_437);
        validCodePages.add(CODEPAGE_850);
        validCodePages.add(CODEPAGE_860);
        validCodePages.add(CODEPAGE_863);
        validCodePages.add(CODEPAGE_865);
        validCodePages.add(CODEPAGE_857);
        validCodePages.add(CODEPAGE_737);
        validCodePages.add(CODEPAGE_866);
        validCodePages.add(CODEPAGE_852);
        validCodePages.add(CODEPAGE_858);
        validCodePages.add(CODEPAGE_855);
    }

    public final int codePageNumber;
    public final String charsetName;

    CodePage(String charsetName, int codePageNumber) {
        this.codePageNumber = codePageNumber;
        this.charsetName  = charsetName;

    }


}
