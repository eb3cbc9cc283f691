// Stands in for the Rongta SDK's com.rt.printerlibrary.utils.IFontUpdateListener: FontUpdateUtils' progress callbacks.
package com.rt.printerlibrary.utils;

public interface IFontUpdateListener {
    void onError();

    void onFinish();

    void onUpdate(int current, int total);
}
