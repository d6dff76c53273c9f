// Stand-in for the AWS SDK's TransferState.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    COMPLETED,
    FAILED
}
