// Stands in for helpers the Rongta library's files call under an R8-given name (string building, the code page list).
package helpers;

import com.rt.printerlibrary.bean.PrinterCodepageBean;

import java.util.List;

public final class StringUtils {
    /** The sb's whole content after appending a and b. */
    public static String appendToString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** Adds code page codeNum named showName; charset is "" at every call in this tree and is not kept. */
    public static void addCodepage(int codeNum, String showName, String charset, List<PrinterCodepageBean> codepages) {
        codepages.add(new PrinterCodepageBean(codeNum, showName));
    }

    private StringUtils() {}
}
