package com.torbeza.hirefare.interfaces;

public interface ILocadMore {
    void onLoadMore();
}
