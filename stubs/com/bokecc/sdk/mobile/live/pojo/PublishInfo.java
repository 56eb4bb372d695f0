package com.bokecc.sdk.mobile.live.pojo;

/**
 * Stand-in for the CC live SDK's PublishInfo (no registry serves the SDK): the login hands one over.
 */
public class PublishInfo {
}
