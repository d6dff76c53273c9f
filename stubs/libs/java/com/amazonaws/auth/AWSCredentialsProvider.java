// Stand-in for the AWS SDK's AWSCredentialsProvider (a type only: the local store needs no credentials).
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
}
