/*
 * Wraps a native command record held by a raw pointer. Getter and setter pairs read or write its
 * command code, property id, data size, data string and extra-info string directly in native
 * memory, and bindBuffer attaches a Java buffer to it. Records built with the public constructor
 * own their memory. Those the native side wraps for onCommandHandler callbacks do not, so delete
 * leaves them alone.
 */
package com.teltano.mrcore;

public class cmd_data {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected cmd_data(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(cmd_data obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(cmd_data obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the record only when owned, then zeroes the pointer, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        messagecore_javaJNI.delete_cmd_data(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A direct buffer goes by reference and a heap buffer by its backing array; a null buffer throws
   * NullPointerException.
   */
  public void bindBuffer(java.nio.ByteBuffer buffer) {
    assert buffer.isDirect() || buffer.array() != null : "Buffer must not be null.";
    messagecore_javaJNI.cmd_data_bindBuffer(swigCPtr, this, buffer.isDirect(), buffer.isDirect() ? buffer : buffer.array());
  }

  public void setCmd(int value) {
    messagecore_javaJNI.cmd_data_cmd_set(swigCPtr, this, value);
  }

  public int getCmd() {
    return messagecore_javaJNI.cmd_data_cmd_get(swigCPtr, this);
  }

  public void setPropId(int value) {
    messagecore_javaJNI.cmd_data_propId_set(swigCPtr, this, value);
  }

  public int getPropId() {
    return messagecore_javaJNI.cmd_data_propId_get(swigCPtr, this);
  }

  public void setCmdDataSize(int value) {
    messagecore_javaJNI.cmd_data_cmdDataSize_set(swigCPtr, this, value);
  }

  public int getCmdDataSize() {
    return messagecore_javaJNI.cmd_data_cmdDataSize_get(swigCPtr, this);
  }

  public void setCmdData(String value) {
    messagecore_javaJNI.cmd_data_cmdData_set(swigCPtr, this, value);
  }

  public String getCmdData() {
    return messagecore_javaJNI.cmd_data_cmdData_get(swigCPtr, this);
  }

  public void setExtraInfo(String value) {
    messagecore_javaJNI.cmd_data_extraInfo_set(swigCPtr, this, value);
  }

  public String getExtraInfo() {
    return messagecore_javaJNI.cmd_data_extraInfo_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and marks it owned, so delete or finalization frees it.
   */
  public cmd_data() {
    this(messagecore_javaJNI.new_cmd_data(), true);
  }

}
