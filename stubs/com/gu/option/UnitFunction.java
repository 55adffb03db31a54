// Stand-in for com.gu:option's UnitFunction (not served), as the dirchooser library calls it.
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
