// Stand-in for the Vungle SDK: per-ad options (none are set here).
package com.vungle.ads;

public class AdConfig {
}
