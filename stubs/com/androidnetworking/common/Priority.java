/*
 * Stand-in for the Fast Android Networking library: request priority (the stand-in runs every
 * request alike).
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
