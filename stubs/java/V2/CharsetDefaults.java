// Stand-in for kotlin.text.Charsets under an R8-given name: DEFAULT is UTF-8.
package V2;

import java.nio.charset.Charset;

public final class CharsetDefaults {
    public static final Charset DEFAULT = kotlin.text.Charsets.UTF_8;

    private CharsetDefaults() {}
}
