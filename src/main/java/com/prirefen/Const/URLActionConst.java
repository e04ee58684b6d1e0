/*
 * URL action constants: the h5 entry key maps to FragmentJumpEntry's class name, plus a protocol
 * string.
 */
package com.prirefen.Const;

import com.prirefen.Entry.FragmentJumpEntry;

/**
 * 协议相关
 *
 */
public class URLActionConst {


    public static final String ENTRY_KEY_H5 = "h5";

    /**
     * Computed from the class when this class loads, so renaming or moving FragmentJumpEntry
     * changes this value.
     */
    public static final String ENTRY_VALUE_H5 = FragmentJumpEntry.class.getName();


    public static final String PROTOCOL_NZNY = "washing";

}
