// Stand-in for the AWS S3 TransferUtility: upload copies the file to <filesDir>/s3/<bucket>/<key> and reports COMPLETED.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TransferUtility {
    private static int lastId;
    private final Context context;

    public TransferUtility(AmazonS3Client s3, Context context) {
        this.context = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The canned ACL and the S3 client are ignored, unlike the SDK, which applies the ACL to the
     * uploaded object; a failed copy reports onError and then FAILED.
     */
    public TransferObserver upload(String bucket, String key, File file, CannedAccessControlList cannedAcl) {
        TransferObserver observer = new TransferObserver(++lastId, key);
        File target = new File(context.getFilesDir(), "s3/" + bucket + "/" + key);
        target.getParentFile().mkdirs();
        IOException error = null;
        try {
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            error = e;
        }
        IOException failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                observer.listener.onError(observer.id, failure);
                observer.listener.onStateChanged(observer.id, TransferState.FAILED);
            } else {
                observer.listener.onProgressChanged(observer.id, target.length(), target.length());
                observer.listener.onStateChanged(observer.id, TransferState.COMPLETED);
            }
        });
        return observer;
    }

    public static class Builder {
        private AmazonS3Client s3Client;
        private Context context;

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3Client, context);
        }
    }
}
