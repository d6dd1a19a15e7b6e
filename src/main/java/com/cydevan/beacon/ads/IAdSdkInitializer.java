package com.cydevan.beacon.ads;

/**
 * Marks a network initializer: static initialize(json or map, IAdSdkInitializerListener).
 */
interface IAdSdkInitializer {
}
