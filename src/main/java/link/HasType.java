package link;

// Exposes the type code of a transport
public interface HasType {
    /**
     * ReceiveLoop maps this code through MenuIdCodec.ordinal to choose a monitor.
     */
    int getType();
}
