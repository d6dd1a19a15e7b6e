/*
 * Declares a final public class with no members, so it holds no state or behavior.
 */
package com.cydevan.beacon.ads;

public final class ForceClosableAd$$ExternalSyntheticBackport1 {
}
