// Stand-in for the AWS SDK's S3 client: the uploads go to a local folder (see TransferUtility).
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;

public class AmazonS3Client {
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
    }
}
