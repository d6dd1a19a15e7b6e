// Stand-in for the Moloco SDK: the outcome of init.
package com.moloco.sdk.publisher;

public enum Initialization { SUCCESS, FAILURE }
