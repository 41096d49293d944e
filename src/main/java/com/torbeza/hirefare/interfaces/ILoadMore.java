/*
 * Callback for appending the next batch of rows to a list.
 */
package com.torbeza.hirefare.interfaces;

public interface ILoadMore {
    void onLoadMore();
}
