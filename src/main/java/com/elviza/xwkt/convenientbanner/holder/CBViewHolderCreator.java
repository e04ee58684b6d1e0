/*
 * Interface for a factory that returns a new holder on each call.
 */
package com.elviza.xwkt.convenientbanner.holder;

/**
 * 创建ViewHolder
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
