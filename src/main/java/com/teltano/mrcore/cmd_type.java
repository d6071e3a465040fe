/*
 * Numbers the command codes from 0x00 to 0x10. Start codes 0x06 to 0x09 and stop codes 0x0a to
 * 0x0d list the sensors in the same order: color, depth, IR and usertrack. Each stop code is
 * therefore its start code plus four, for example 0x06 + 4 = 0x0a.
 */
package com.teltano.mrcore;

public final class cmd_type {
  public final static int CMD_GET_VERSION = 0x00;
  public final static int CMD_SET_PROPERTY = 0x01;
  public final static int CMD_GET_PROPERTY = 0x02;
  public final static int CMD_SET_SENSOR = 0x03;
  public final static int CMD_GET_SENSOR = 0x04;
  public final static int CMD_HEARTBEAT = 0x05;
  public final static int CMD_START_COLOR_SENSOR = 0x06;
  public final static int CMD_START_DEPTH_SENSOR = 0x07;
  public final static int CMD_START_IR_SENSOR = 0x08;
  public final static int CMD_START_USERTRACK_SENSOR = 0x09;
  public final static int CMD_STOP_COLOR_SENSOR = 0x0a;
  public final static int CMD_STOP_DEPTH_SENSOR = 0x0b;
  public final static int CMD_STOP_IR_SENSOR = 0x0c;
  public final static int CMD_STOP_USERTRACK_SENSOR = 0x0d;
  public final static int CMD_COLOR_ACK = 0x0e;
  public final static int CMD_DEVICE_OPEN = 0x0f;
  public final static int CMD_DEVICE_CLOSE = 0x10;
}
