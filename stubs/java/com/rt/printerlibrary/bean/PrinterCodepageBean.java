// Stands in for the Rongta SDK's com.rt.printerlibrary.bean.PrinterCodepageBean: one code page, its number and display name.
package com.rt.printerlibrary.bean;

public class PrinterCodepageBean {
    private final int codeNum;
    private final String showName;

    public PrinterCodepageBean(int codeNum, String showName) {
        this.codeNum = codeNum;
        this.showName = showName;
    }

    public int getCodeNum() {
        return codeNum;
    }

    public String getShowName() {
        return showName;
    }
}
