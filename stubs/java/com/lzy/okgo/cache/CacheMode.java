// Replacement for OkGo's CacheMode: only "no cache" is used.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
