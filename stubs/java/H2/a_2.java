// Stand-in for kotlin.enums.EnumEntries (sealed there, so a list type of its own): what the Java enums' getEntries() return.
package H2;

import java.util.List;

public interface a_2<E> extends List<E> {
}
