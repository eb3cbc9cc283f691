/*
 * Sends a font file to a printer as a series of fixed-size packets. initFont must run first to
 * store the context, the printer and an address offset. updatePrinterFont then loads the bytes
 * from the app assets or from the file system, splits them into packets, and writes each one
 * through sendFontData with a pause between writes. Along the way it reports progress, errors and
 * completion to the listener. All state, including the packet list and the counters, lives in one
 * shared instance, so each update overwrites the previous one.
 */
package com.rt.printerlibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rt.printerlibrary.printer.RTPrinter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FontUpdateUtils {
    private static final FontUpdateUtils instance =new FontUpdateUtils();

    public static FontUpdateUtils getInstance(){
        return instance;
    }
    private IFontUpdateListener listener;
    private String tag="FontrongtaPrint";
    private Context context;
    /**
     * Added to every packet's address field; set from the type argument of initFont.
     */
    private int offset=0;
    private ArrayList<byte[]> fontPackets;
    /**
     * Data bytes per packet. Both the splitting and the data checksum read it, so change it before
     * calling updatePrinterFont.
     */
    private int packageSize=256;
    /**
     * Pause in milliseconds after each packet write.
     */
    private int timeInterval=30;
    private FontUpdateUtils(){

    }
    public void initFont(Context context, RTPrinter printer,int type){
        this.context=context;
        offset=type;
        rtPrinter=printer;

    }

    public void sendFontData(int index){
        sendPacket(rtPrinter,index);
    }
    public void setPackgNum(int packgNum){
        packageSize=packgNum;
    }
    public void setTimeInval(int timeInterval){
        this.timeInterval=timeInterval;
    }
    private RTPrinter rtPrinter;
    public void setiFontUpdateListener(IFontUpdateListener listener){
        this.listener=listener;
    }
    /**
     * Runs synchronously, and the calling thread sleeps timeInterval ms after each of packetCount
     * + 1 iterations. For example, 3 packets at 30 ms block for about 120 ms.
     */
    public void updatePrinterFont(String fontPath,IFontUpdateListener listener){
        if(context==null){
            listener.onError();
            return;
        }
        if(rtPrinter==null){
            listener.onError();
            return;
        }
        if(listener==null){
            listener.onError();
        }
        if(TextUtils.isEmpty(fontPath)){
            listener.onError();
        }
        setiFontUpdateListener(listener);
        Log.i(tag, "updatePrinterFont: 1111");
        // An empty path or an unreadable file gives an empty list, which leads to onError below.
        fontPackets = loadPackets(fontPath);
        Log.i(tag, "updatePrinterFont: 2222");
        packetCount = fontPackets.size();
        if (packetCount > 0) {
            currentIndex = 0;
            listener.onUpdate(currentIndex + 1, packetCount);
            // 开始发送
            for (int i = 0; i <= packetCount; i++) {
               // Index packetCount is one past the last packet, and sendPacket treats it as the
               // signal to report completion and call onFinish.
               sendFontData(i);
                try {
                    Thread.sleep(timeInterval);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            listener.onError();
        }
    }
    private int currentIndex = -1;
    private int packetCount = 0;

    private ArrayList<byte[]> loadPackets(String filePath) {
        packets.clear();
        if (TextUtils.isEmpty(filePath)) {
            return packets;
        }
        // Paths containing "pfont/" are opened from the app assets, and any other path from the
        // file system.
        byte[] fileBytes=new byte[0];
        // 根据文件类型，选择不同的方式读取
       if (filePath.contains("pfont/")) {
            // 内部字库，使用asset读取
           fileBytes = readAsset(context,filePath);
           if (fileBytes == null) {
               return packets;
           }
        } else {
            try {
                // 外部字库，使用文件读取
                fileBytes = readFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return packets;
            }
        }
        // An empty file still yields one packet: 0 / 256 + 1 = 1, filled with 0xFF.
        return splitIntoPackets(fileBytes, offset);
    }

    /**
     * Reused by every load: loadPackets clears it, and fontPackets refers to this same list.
     */
    private ArrayList<byte[]> packets = new ArrayList<byte[]>();

    /**
     * Each packet is 12 header bytes followed by packageSize data bytes. The count is length /
     * packageSize + 1. A 600-byte file with 256-byte packets gives 3 packets at positions 0, 256
     * and 512, and the last one holds 88 data bytes and 168 bytes of 0xFF. A 512-byte file also
     * gives 3 packets, the last made entirely of padding.
     */
    private ArrayList<byte[]> splitIntoPackets(byte[] data, int offset) {
        // 分包，将字库文件分包，每包packageSize字节，不足部分用0xFF填充
        try {
            int fontSize = data.length;
            // packages：包总数
            int packages = fontSize / packageSize + 1;
            for (int i = 0; i < packages; i++) {
                // 字库文件中的位置,同时也是需要填充到地址域的偏移量
                int posInFontFile = packageSize * i + offset;

                ArrayList<Byte> buffer = new ArrayList<Byte>();
                buffer.add((byte) 0x03);
                buffer.add((byte) 0xff);
                buffer.add((byte) 0x2D);
                buffer.add((byte) 0x00);
                // The address is written little-endian, so 256 becomes 00 01 00 00.
                byte[] posBytes = intToBytes(posInFontFile);
                buffer.add(posBytes[0]);
                buffer.add(posBytes[1]);
                buffer.add(posBytes[2]);
                buffer.add(posBytes[3]);
                buffer.add((byte)0);

                buffer.add((byte)1);
                // Byte 10 is the XOR of bytes 0 to 9.
                buffer.add(headerChecksum(buffer));
                // 数据校验和占位，填充数据后写入
                buffer.add((byte)0);

                for (int j = 0; j < packageSize; j++) {
                    // posInFontFile+j: 真实下标，加上地址域的偏移量
                    int posInPackage =posInFontFile+j;
                    if (posInPackage < fontSize) {
                        // 数据区
                        buffer.add(data[posInPackage]);
                    } else {
                        // 索引超过数据总长度，使用0xFF填充
                        buffer.add((byte) 0xff);
                    }
                }
                // Byte 11 becomes the XOR of all packageSize data bytes, from index 12 onward.
                buffer.set(11,dataChecksum(buffer));

                byte[] sendData = toByteArray(buffer);
                packets.add(sendData);
            }
        } catch (Exception e) {
            // An exception leaves in the list whatever packets were built before it.
            e.printStackTrace();
        }
        return packets;
    }

    private byte headerChecksum(ArrayList<Byte> sendData) {
        int start = 0;
        int end = start + 10;
        byte checksum = 0;

        for (int i = start; i < end; i++) {
            checksum ^= sendData.get(i);
        }
        return (byte) (checksum & 0xff);
    }

    private byte dataChecksum(ArrayList<Byte> sendData) {
        int start = 12;
        int end = start + packageSize;
        byte checksum = 0;

        for (int i = start; i < end; i++) {
            checksum ^= sendData.get(i);
        }
        return (byte) (checksum & 0xff);
    }

    private byte[] readFile(String path) throws IOException {
        byte[] result;
        InputStream is = new FileInputStream(path);
        try {
            result = readStream(is);
        } finally {
            is.close();
        }
        return result;
    }

    /**
     * Reports the zero-based index after each write, while the first report from updatePrinterFont
     * is 1. For packetCount 3 the reports run 1, 0, 1, 2, then 3 together with onFinish.
     */
    private void sendPacket(RTPrinter mIoManager, int currentIndex) {
        if (currentIndex < packetCount) {
            // 继续发送
            writePacket(mIoManager, fontPackets.get(currentIndex));
            listener.onUpdate( currentIndex,packetCount);
        } else {
            // 提示完成
            listener.onUpdate( packetCount, packetCount);
            listener.onFinish();
        }
    }


    /**
     * A missing printer or packet reports onError but does not stop the send loop.
     */
    private void writePacket(RTPrinter printer, byte[] packet) {
        if (printer != null && packet != null) {
            printer.writeMsg(packet);
        } else {
           listener.onError();
        }
    }
    /**
     * Reads in 8 KB chunks until the end of the stream and returns every byte read.
     */
    private byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count = 0;
        while ((count = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, count);
        }
        return outStream.toByteArray();
    }


    private byte[] intToBytes(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i) & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[3] = (byte) ((i >>> 24) & 0xFF);
        return result;
    }

    /**
     * Returns null rather than an empty array when the asset cannot be opened or read; loadPackets
     * checks for that null.
     */
    private byte[] readAsset(Context context, String path) {
        byte[] buffer=new byte[0];
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(path);
            buffer=readStream(is);

        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    private byte[] toByteArray(ArrayList<Byte> intArray) {
        byte[] bytes = new byte[intArray.size()];
        for (int i = 0; i < intArray.size(); i++) {
            bytes[i] = (byte) ((byte) intArray.get(i));
        }
        return bytes;
    }
}
