/*
 * Stand-in for the maker's Tuple2, whose utility library can't be had: an immutable pair,
 * holding only what datarecord calls.
 */
package com.qualara.utilities.functional;

/**
 * An immutable pair of values.
 * @param <A> type of the first value
 * @param <B> type of the second value
 */
public class Tuple2<A, B> {
    private final A first;
    private final B second;

    /**
     * @param first the first value
     * @param second the second value
     */
    public Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * @return the first value
     */
    public A _1() {
        return this.first;
    }

    /**
     * @return the second value
     */
    public B _2() {
        return this.second;
    }
}
