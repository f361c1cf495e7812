/*
 * Declares an empty adapter class that has no fields or behaviour.
 */
package com.quararo.synovik.adapter;

public class DemoListAdapter {

}
