/*
 * Stand-in for Glide's RequestListener (com.a.a.h.d): told when a load fails or its resource is
 * ready; returning true means the listener has handled the resource and the target gets nothing.
 */
package com.a.a.h;

import com.a.a.h.b.j;

public interface d<T, R> {
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
