// Stand-in for Branch's LinkProperties (a parameter type only).
package io.branch.referral.util;

public class LinkProperties {
}
