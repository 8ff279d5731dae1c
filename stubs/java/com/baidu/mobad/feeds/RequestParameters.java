/*
 * Stand-in for the Baidu ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.baidu.mobad.feeds;

/**
 * What an app builds and hands to BaiduNative.makeRequest; the stand-in reads none of it.
 */
public final class RequestParameters {
}
