/*
 * An empty public class; it adds no fields or methods to Object.
 */
package com.quararo.synovik.adapter;

public class RowItem {

}
