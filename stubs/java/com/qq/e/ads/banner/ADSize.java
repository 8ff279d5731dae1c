/*
 * Stand-in for the GDT ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
