// Stand-in for the AWS SDK's TransferObserver.
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Unlike the SDK's, setTransferListener here only stores the listener and registers it nowhere.
 */
public class TransferObserver {
    final int id;
    private final String key;
    TransferListener listener;

    TransferObserver(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }
}
