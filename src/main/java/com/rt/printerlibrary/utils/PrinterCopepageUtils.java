/*
 * Holds a table of printer code pages, each pairing a numeric code with a display name, and
 * converts in both directions. getPrinterCodepageArray builds the table lazily on first use.
 * getCodepageNum and getShowName only search the table and never build it, so before the first
 * getPrinterCodepageArray call they return their defaults.
 */
package com.rt.printerlibrary.utils;

import helpers.StringUtils;

import com.rt.printerlibrary.bean.PrinterCodepageBean;

import java.util.ArrayList;

public class PrinterCopepageUtils {
    private PrinterCopepageUtils(){

    }
    private static final PrinterCopepageUtils instance=new PrinterCopepageUtils();
    public static PrinterCopepageUtils getInstance(){
        return instance;
    }
    /**
     * getPrinterCodepageArray returns this list directly, so a caller that edits the returned list
     * changes what the lookups see.
     */
    private ArrayList<PrinterCodepageBean> codepages=new ArrayList<>();
    public ArrayList<PrinterCodepageBean> getPrinterCodepageArray(){
        // Builds only while the list is empty, so later calls reuse the same entries.
        if(codepages.size()==0){
            initCodepages();
        }
        return codepages;
    }

    /**
     * The first six entries use codes 0xFF down to 0xFA for named encodings such as BIG5 and
     * UTF-8. The rest are numbered from 0, and codes 11 to 14 are not listed.
     */
    private void initCodepages(){
        // Clears first so that a rebuild cannot duplicate entries.
        codepages.clear();
        StringUtils.addCodepage(0XFF, "CHINESE", "", codepages);
        StringUtils.addCodepage(0XFE, "BIG5", "", codepages);
        StringUtils.addCodepage(0XFD, "UTF-8", "", codepages);
        StringUtils.addCodepage(0XFC, "SHIFT-JIS", "", codepages);
        StringUtils.addCodepage(0XFB, "EUC-KR", "", codepages);
        StringUtils.addCodepage(0XFA, "UNICODE", "", codepages);
        StringUtils.addCodepage(0, "CP437 [U.S.A., Standard Europe]", "", codepages);
        StringUtils.addCodepage(1, "Katakana", "", codepages);
        StringUtils.addCodepage(2, "CP850 [Multilingual]", "", codepages);
        StringUtils.addCodepage(3, "CP860 [Portuguese]", "", codepages);
        StringUtils.addCodepage(4, "CP863 [Canadian-French]", "", codepages);
        StringUtils.addCodepage(5, "CP865 [Nordic]", "", codepages);
        StringUtils.addCodepage(6, "WCP1251 [Cyrillic]", "", codepages);
        StringUtils.addCodepage(7, "CP866 Cyrilliec #2", "", codepages);
        StringUtils.addCodepage(8, "MIK[Cyrillic /Bulgarian]", "", codepages);
        StringUtils.addCodepage(9, "CP755 [East Europe，Latvian 2]", "", codepages);
        StringUtils.addCodepage(10, "Iran", "", codepages);
        StringUtils.addCodepage(15, "CP862 [Hebrew]", "", codepages);
        StringUtils.addCodepage(16, "WCP1252 Latin I", "", codepages);
        StringUtils.addCodepage(17, "WCP1253 [Greek]", "", codepages);
        StringUtils.addCodepage(18, "CP852 [Latina 2]", "", codepages);
        StringUtils.addCodepage(19, "CP858 Multilingual Latin Ⅰ+Euro", "", codepages);
        StringUtils.addCodepage(20, "Iran II", "", codepages);
        StringUtils.addCodepage(21, "Latvian", "", codepages);
        StringUtils.addCodepage(22, "CP864 [Arabic]", "", codepages);
        StringUtils.addCodepage(23, "ISO-8859-1 [West Europe]", "", codepages);
        StringUtils.addCodepage(24, "CP737 [Greek]", "", codepages);
        StringUtils.addCodepage(25, "WCP1257 [Baltic]", "", codepages);
        StringUtils.addCodepage(26, "Thai", "", codepages);
        StringUtils.addCodepage(27, "CP720[Arabic]", "", codepages);
        StringUtils.addCodepage(28, "CP855", "", codepages);
        StringUtils.addCodepage(29, "CP857[Turkish]", "", codepages);
        StringUtils.addCodepage(30, "WCP1250[Central Eurpoe]", "", codepages);
        StringUtils.addCodepage(31, "CP775", "", codepages);
        StringUtils.addCodepage(32, "WCP1254[Turkish]", "", codepages);
        StringUtils.addCodepage(33, "WCP1255[Hebrew]", "", codepages);
        StringUtils.addCodepage(34, "WCP1256[Arabic]", "", codepages);
        StringUtils.addCodepage(35, "WCP1258[Vietnam]", "", codepages);
        StringUtils.addCodepage(36, "ISO-8859-2[Latin 2]", "", codepages);
        StringUtils.addCodepage(37, "ISO-8859-3[Latin 3]", "", codepages);
        StringUtils.addCodepage(38, "ISO-8859-4[Baltic]", "", codepages);
        StringUtils.addCodepage(39, "ISO-8859-5[Cyrillic]", "", codepages);
        StringUtils.addCodepage(40, "ISO-8859-6[Arabic]", "", codepages);
        StringUtils.addCodepage(41, "ISO-8859-7[Greek]", "", codepages);
        StringUtils.addCodepage(42, "ISO-8859-8[Hebrew]", "", codepages);
        StringUtils.addCodepage(43, "ISO-8859-9[Turkish]", "", codepages);
        StringUtils.addCodepage(44, "ISO-8859-15 [Latin 3]", "", codepages);
        StringUtils.addCodepage(45, "Thai2", "", codepages);
        StringUtils.addCodepage(46, "CP856", "", codepages);
        StringUtils.addCodepage(47, "Cp874", "", codepages);
        StringUtils.addCodepage(48, "TCVN3", "", codepages);
        StringUtils.addCodepage(49, "Armenian", "", codepages);
    }

    /**
     * Linear search on the exact, case-sensitive display name; the first match wins. An unknown
     * name returns 255 (0xFF), the code of the CHINESE entry. For example, "CP437" without its
     * bracketed suffix returns 255 rather than 0.
     */
    public int getCodepageNum(String showName){
        int code=255;
        for(int i=0;i<codepages.size();i++){
            if(codepages.get(i).getShowName().equals(showName)){
                code=codepages.get(i).getCodeNum();
                break;
            }
        }
        return code;
    }

    /**
     * Reverse lookup by code. An unknown code such as 11 returns "CHINESE", which matches the 255
     * default of getCodepageNum.
     */
    public String getShowName(int code){
        String showName="CHINESE";
        for(int i=0;i<codepages.size();i++){
            if(codepages.get(i).getCodeNum()==code){
                showName=codepages.get(i).getShowName();
                break;
            }
        }
        return showName;
    }
}
