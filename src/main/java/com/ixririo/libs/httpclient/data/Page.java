package com.ixririo.libs.httpclient.data;

import java.io.Serializable;

/**
 * The "pagination" object of a list reply; the app reads none of its values.
 */
public class Page implements Serializable {
}
