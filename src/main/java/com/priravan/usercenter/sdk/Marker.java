/*
 * An empty interface with no methods, so implementing it adds a type but no behaviour.
 */
package com.priravan.usercenter.sdk;

public interface Marker {
}
