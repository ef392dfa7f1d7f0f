/*
 * Mutable pair of a String key and an Object value, both set in the constructor.
 */
package com.rensator.android.app.event;

public class KeyValuePair {
    public KeyValuePair(String k,Object v){
        value = v;
        key = k;
    }
    public Object value;
    public String key;
}
