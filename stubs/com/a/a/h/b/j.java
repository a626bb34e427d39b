/*
 * Stand-in for Glide's Target (com.a.a.h.b.j): where a loaded resource goes.
 */
package com.a.a.h.b;

public interface j<R> {
    void a(R resource);
}
