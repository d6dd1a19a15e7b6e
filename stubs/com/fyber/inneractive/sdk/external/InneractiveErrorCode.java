// Stand-in for the Fyber SDK: why a request failed.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { INVALID_INPUT }
