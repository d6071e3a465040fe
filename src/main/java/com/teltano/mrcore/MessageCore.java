/*
 * Wraps a native message core object held by a raw pointer. Lifecycle, data sync and frame
 * publishing calls go to static native methods that take both the pointer and this wrapper. The
 * native side can call back into Java for errors, logs, commands and color-sensor close, so a
 * subclass overrides those four methods to receive them. An ownership flag decides whether delete
 * frees the native object.
 */
package com.teltano.mrcore;

import com.teltano.mr.ImiBodySkeleton;

public class MessageCore {
  /**
   * Address of the native object. After delete it is zero, and every later call passes zero to the
   * native side.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MessageCore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper yields zero, so native code receives a null pointer rather than Java throwing.
   */
  protected static long getCPtr(MessageCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the pointer to the caller without freeing it: ownership is cleared before delete, so
   * delete only zeroes the field. Throws if this wrapper does not own the memory; a null argument
   * returns zero.
   */
  protected static long swigRelease(MessageCore obj) {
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
   * Synchronized and idempotent. The first call frees the native object only if it is owned and
   * always zeroes the pointer; later calls see zero and do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        messagecore_javaJNI.delete_MessageCore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared before delete, so the native object is detached here, not freed.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    messagecore_javaJNI.MessageCore_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    messagecore_javaJNI.MessageCore_change_ownership(this, swigCPtr, true);
  }

  public static final class LogLevel {
    public final static int LOG_DEBUG = 0;
    public final static int LOG_INFO = 1;
    public final static int LOG_ERROR = 2;
  }

  /**
   * Creates an owned native object, then connects it so native virtual calls reach overrides in a
   * Java subclass. The connect needs swigCPtr, so it must follow this().
   */
  public MessageCore() {
    this(messagecore_javaJNI.new_MessageCore(), true);
    messagecore_javaJNI.MessageCore_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public boolean initialize(String data_path) {
    return messagecore_javaJNI.MessageCore_initialize(swigCPtr, this, data_path);
  }

  public boolean start(int device_id) {
    return messagecore_javaJNI.MessageCore_start(swigCPtr, this, device_id);
  }

  public void stop() {
    messagecore_javaJNI.MessageCore_stop(swigCPtr, this);
  }

  public void release() {
    messagecore_javaJNI.MessageCore_release(swigCPtr, this);
  }

  public void join() {
    messagecore_javaJNI.MessageCore_join(swigCPtr, this);
  }

  public void pause() {
    messagecore_javaJNI.MessageCore_pause(swigCPtr, this);
  }

  public void resume() {
    messagecore_javaJNI.MessageCore_resume(swigCPtr, this);
  }

  /**
   * Dispatch depends on the runtime class. A plain MessageCore uses the normal entry, while a
   * subclass uses the explicit base entry, so super.onError from an override runs the native base
   * code instead of looping back into Java.
   */
  public void onError(int err_code, String err_msg) {
    if (getClass() == MessageCore.class) messagecore_javaJNI.MessageCore_onError(swigCPtr, this, err_code, err_msg); else messagecore_javaJNI.MessageCore_onErrorSwigExplicitMessageCore(swigCPtr, this, err_code, err_msg);
  }

  public void onLog(int log_level, String msg) {
    if (getClass() == MessageCore.class) messagecore_javaJNI.MessageCore_onLog(swigCPtr, this, log_level, msg); else messagecore_javaJNI.MessageCore_onLogSwigExplicitMessageCore(swigCPtr, this, log_level, msg);
  }

  public int syncColorData(java.nio.ByteBuffer data) {
    // A direct buffer is passed as the buffer itself; otherwise its backing array is passed, with
    // the flag telling native code which. A null buffer throws NullPointerException, and array()
    // throws on a heap buffer without an accessible array. The assert runs only with assertions
    // enabled.
    assert data.isDirect() || data.array() != null : "Buffer must not be null.";
    return messagecore_javaJNI.MessageCore_syncColorData(swigCPtr, this, data.isDirect(), data.isDirect() ? data : data.array());
  }

  public int syncSkeletonData(java.nio.ByteBuffer data) {
    assert data.isDirect() || data.array() != null : "Buffer must not be null.";
    return messagecore_javaJNI.MessageCore_syncSkeletonData(swigCPtr, this, data.isDirect(), data.isDirect() ? data : data.array());
  }

  public int syncForegroundData(java.nio.ByteBuffer data) {
    assert data.isDirect() || data.array() != null : "Buffer must not be null.";
    return messagecore_javaJNI.MessageCore_syncForegroundData(swigCPtr, this, data.isDirect(), data.isDirect() ? data : data.array());
  }

  public int syncActionsData(String data) {
    return messagecore_javaJNI.MessageCore_syncActionsData(swigCPtr, this, data);
  }

  public boolean isStarted() {
    return messagecore_javaJNI.MessageCore_isStarted(swigCPtr, this);
  }

  /**
   * Uses the same direct-or-array passing as syncColorData; width, height and format are forwarded
   * unchanged.
   */
  public int publishColorFrame(java.nio.ByteBuffer data, int width, int height, int format) {
    assert data.isDirect() || data.array() != null : "Buffer must not be null.";
    return messagecore_javaJNI.MessageCore_publishColorFrame(swigCPtr, this, data.isDirect(), data.isDirect() ? data : data.array(), width, height, format);
  }

  public int publishForegroundData(java.nio.ByteBuffer data, int width, int height, int format) {
    assert data.isDirect() || data.array() != null : "Buffer must not be null.";
    return messagecore_javaJNI.MessageCore_publishForegroundData(swigCPtr, this, data.isDirect(), data.isDirect() ? data : data.array(), width, height, format);
  }

  /**
   * Passes the skeleton's handle as a long; a null skeleton throws before any native call.
   */
  public int publishBodySkeletonData(ImiBodySkeleton skeleton, int bodyCount) {
    return messagecore_javaJNI.MessageCore_publishBodySkeletonData(swigCPtr, this, skeleton.getHandle(), bodyCount);
  }

  /**
   * A null command becomes a zero pointer. The wrapper object travels with its pointer, which
   * keeps it reachable during the call. Dispatch follows the same class check as onError.
   */
  public boolean onCommandHandler(cmd_data data) {
    return (getClass() == MessageCore.class) ? messagecore_javaJNI.MessageCore_onCommandHandler(swigCPtr, this, cmd_data.getCPtr(data), data) : messagecore_javaJNI.MessageCore_onCommandHandlerSwigExplicitMessageCore(swigCPtr, this, cmd_data.getCPtr(data), data);
  }

  public boolean onColorSensorClose() {
    return (getClass() == MessageCore.class) ? messagecore_javaJNI.MessageCore_onColorSensorClose(swigCPtr, this) : messagecore_javaJNI.MessageCore_onColorSensorCloseSwigExplicitMessageCore(swigCPtr, this);
  }

}
