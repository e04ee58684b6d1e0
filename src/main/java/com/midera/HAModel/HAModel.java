package com.midera.HAModel;

/**
 * Base of every model the list views show.
 */
public class HAModel {
}
