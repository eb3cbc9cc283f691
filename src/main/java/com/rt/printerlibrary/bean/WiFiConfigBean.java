/*
 * Holds a network printer's IP and port, printed as ip:port with a trailing space.
 */
package com.rt.printerlibrary.bean;

public class WiFiConfigBean {
    public String ip;
    public int port;

    public String toString(){
        return ip+":"+port+" ";
    }

    public WiFiConfigBean(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
