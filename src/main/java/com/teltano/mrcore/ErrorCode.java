/*
 * Holds integer error codes as constants; the value zero is named UNKNOWN.
 */
package com.teltano.mrcore;

public final class ErrorCode {

    public final static int UNKNOWN = 0x00;
    public final static int ERR = 0x01;
    public final static int INVALID_PARAM = 0x02;
    public final static int INTERNAL_ERROR = 0x03;

}
