/* Stand-in for the Facebook Android SDK (not served here): HTTP verb of a graph request. */
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
