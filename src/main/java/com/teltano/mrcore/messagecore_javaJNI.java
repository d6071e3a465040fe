/*
 * Declares the static native entry points behind MessageCore and cmd_data. It also provides static
 * methods that native code calls to reach Java overrides. Each instance call takes the native
 * pointer together with its wrapper. Buffer calls add a flag saying whether the Object is a direct
 * ByteBuffer or a byte array. Loading this class loads the library and runs module setup before
 * any entry point is used.
 */
package com.teltano.mrcore;

public class messagecore_javaJNI {
  public final static native String getVersion();
  /**
   * Here and below, jarg1 is the native pointer and jarg1_ the wrapper that owns it.
   */
  public final static native void cmd_data_bindBuffer(long jarg1, cmd_data jarg1_, boolean jarg2, Object jarg3);
  public final static native void cmd_data_cmd_set(long jarg1, cmd_data jarg1_, int jarg2);
  public final static native int cmd_data_cmd_get(long jarg1, cmd_data jarg1_);
  public final static native void cmd_data_propId_set(long jarg1, cmd_data jarg1_, int jarg2);
  public final static native int cmd_data_propId_get(long jarg1, cmd_data jarg1_);
  public final static native void cmd_data_cmdDataSize_set(long jarg1, cmd_data jarg1_, int jarg2);
  public final static native int cmd_data_cmdDataSize_get(long jarg1, cmd_data jarg1_);
  public final static native void cmd_data_cmdData_set(long jarg1, cmd_data jarg1_, String jarg2);
  public final static native String cmd_data_cmdData_get(long jarg1, cmd_data jarg1_);
  public final static native void cmd_data_extraInfo_set(long jarg1, cmd_data jarg1_, String jarg2);
  public final static native String cmd_data_extraInfo_get(long jarg1, cmd_data jarg1_);
  public final static native long new_cmd_data();
  public final static native void delete_cmd_data(long jarg1);
  public final static native long new_MessageCore();
  public final static native void delete_MessageCore(long jarg1);
  public final static native boolean MessageCore_initialize(long jarg1, MessageCore jarg1_, String jarg2);
  public final static native boolean MessageCore_start(long jarg1, MessageCore jarg1_, int jarg2);
  public final static native void MessageCore_stop(long jarg1, MessageCore jarg1_);
  public final static native void MessageCore_release(long jarg1, MessageCore jarg1_);
  public final static native void MessageCore_join(long jarg1, MessageCore jarg1_);
  public final static native void MessageCore_pause(long jarg1, MessageCore jarg1_);
  public final static native void MessageCore_resume(long jarg1, MessageCore jarg1_);
  public final static native void MessageCore_onError(long jarg1, MessageCore jarg1_, int jarg2, String jarg3);
  public final static native void MessageCore_onErrorSwigExplicitMessageCore(long jarg1, MessageCore jarg1_, int jarg2, String jarg3);
  public final static native void MessageCore_onLog(long jarg1, MessageCore jarg1_, int jarg2, String jarg3);
  public final static native void MessageCore_onLogSwigExplicitMessageCore(long jarg1, MessageCore jarg1_, int jarg2, String jarg3);
  public final static native int MessageCore_syncColorData(long jarg1, MessageCore jarg1_, boolean jarg2, Object jarg3);
  public final static native int MessageCore_syncSkeletonData(long jarg1, MessageCore jarg1_, boolean jarg2, Object jarg3);
  public final static native int MessageCore_syncForegroundData(long jarg1, MessageCore jarg1_, boolean jarg2, Object jarg3);
  public final static native int MessageCore_syncActionsData(long jarg1, MessageCore jarg1_, String jarg2);
  public final static native boolean MessageCore_isStarted(long jarg1, MessageCore jarg1_);
  public final static native int MessageCore_publishColorFrame(long jarg1, MessageCore jarg1_, boolean jarg2, Object jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int MessageCore_publishForegroundData(long jarg1, MessageCore jarg1_, boolean jarg2, Object jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int MessageCore_publishBodySkeletonData(long jarg1, MessageCore jarg1_, long jarg2, int jarg3);
  public final static native boolean MessageCore_onCommandHandler(long jarg1, MessageCore jarg1_, long jarg2, cmd_data jarg2_);
  public final static native boolean MessageCore_onCommandHandlerSwigExplicitMessageCore(long jarg1, MessageCore jarg1_, long jarg2, cmd_data jarg2_);
  public final static native boolean MessageCore_onColorSensorClose(long jarg1, MessageCore jarg1_);
  public final static native boolean MessageCore_onColorSensorCloseSwigExplicitMessageCore(long jarg1, MessageCore jarg1_);
  /**
   * Links a wrapper to its native object so native virtual calls reach Java; weak_global chooses a
   * weak global reference, so the wrapper can still be collected.
   */
  public final static native void MessageCore_director_connect(MessageCore obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * True makes the Java wrapper responsible for freeing the native object; false hands that duty
   * to the native side.
   */
  public final static native void MessageCore_change_ownership(MessageCore obj, long cptr, boolean take_or_release);
  /**
   * Native code calls this when the native virtual method fires; it forwards to the wrapper's
   * onError, which runs any subclass override.
   */
  public final static void SwigDirector_MessageCore_onError(MessageCore self, int err_code, String err_msg) {
    self.onError(err_code, err_msg);
  }
  public final static void SwigDirector_MessageCore_onLog(MessageCore self, int log_level, String msg) {
    self.onLog(log_level, msg);
  }
  public final static boolean SwigDirector_MessageCore_onCommandHandler(MessageCore self, long data) {
    // Wraps the pointer in a non-owning cmd_data, so collecting the wrapper never frees the native
    // record; a zero pointer reaches Java as null.
    return self.onCommandHandler((data == 0) ? null : new cmd_data(data, false));
  }
  public final static boolean SwigDirector_MessageCore_onColorSensorClose(MessageCore self) {
    // The boolean returned by the override goes straight back to the native caller.
    return self.onColorSensorClose();
  }
  private final static native void swig_module_init();
  static {
    // The library must load first, because swig_module_init is itself native and would fail with
    // UnsatisfiedLinkError. A missing library makes class initialization fail.
    System.loadLibrary("messagecore_jni");
    swig_module_init();
  }
}
