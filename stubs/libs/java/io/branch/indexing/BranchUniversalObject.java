// Stand-in for Branch's BranchUniversalObject: the share sheet is the system chooser.
package io.branch.indexing;

import android.app.Activity;
import android.content.Intent;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

public class BranchUniversalObject {
    public void showShareSheet(Activity activity, LinkProperties linkProperties, ShareSheetStyle style,
                               Branch.BranchLinkShareListener callback) {
        // Ignores linkProperties and style, unlike Branch, which generates the shared link.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain"), null));
        callback.onShareLinkDialogLaunched();
    }
}
