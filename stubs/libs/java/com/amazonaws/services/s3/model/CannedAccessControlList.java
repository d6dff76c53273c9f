// Stand-in for the AWS SDK's CannedAccessControlList.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    PublicRead
}
