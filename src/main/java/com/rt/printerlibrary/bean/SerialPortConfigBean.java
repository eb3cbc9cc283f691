/*
 * Holds a serial device file and baud rate, with a preset default and a path-baudrate string form.
 */
package com.rt.printerlibrary.bean;

import java.io.File;

public class SerialPortConfigBean {
    public File file;
    public int baudrate;
    public String toString(){
        return file.getPath()+"-"+baudrate+" ";
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    /**
     * Overwrites this object's own fields with the preset device file and 115200 baud and returns
     * the same instance, not a new one.
     */
    public SerialPortConfigBean getDefaultConfig(){
        file = new File("/dev/ttyMT1");
        baudrate = 115200;
        return this;
    }
}
