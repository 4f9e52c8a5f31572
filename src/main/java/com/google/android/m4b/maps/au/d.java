/*
 * Wraps a g and exposes one double and four boolean results from it, and f() hands package code
 * the wrapped object. Equality, hashing and the string form all defer to the wrapped object; the
 * string form adds braces around it.
 */
package com.google.android.m4b.maps.au;

public final class d {
    private final g a;

    d(g shape) {
        this.a = shape;
    }

    public final double a() {
        return this.a.d();
    }

    public final boolean b() {
        return this.a.f();
    }

    public final boolean c() {
        return this.a.g();
    }

    public final boolean d() {
        return this.a.e();
    }

    public final boolean e() {
        return this.a.h();
    }

    final g f() {
        return this.a;
    }

    public final String toString() {
        return "{" + this.a.toString() + "}";
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof d)) {
            return false;
        }
        return ((d) obj).a.equals(this.a);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }
}
