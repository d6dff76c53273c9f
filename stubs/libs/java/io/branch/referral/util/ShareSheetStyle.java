// Stand-in for Branch's ShareSheetStyle (a parameter type only).
package io.branch.referral.util;

public class ShareSheetStyle {
}
