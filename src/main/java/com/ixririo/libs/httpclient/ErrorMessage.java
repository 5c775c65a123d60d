/*
 * Holds the message text of an error reply.
 */
package com.ixririo.libs.httpclient;

public class ErrorMessage {
    public String message;
}
