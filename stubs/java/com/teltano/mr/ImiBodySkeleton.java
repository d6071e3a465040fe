// Stand-in for the camera SDK's tracked-body record, which this machine lacks: the bodies' joint
// floats copied into native memory, whose address getHandle() gives.
package com.teltano.mr;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

public class ImiBodySkeleton {
  private static final Unsafe UNSAFE;

  static {
    try {
      Field field = Unsafe.class.getDeclaredField("theUnsafe");
      field.setAccessible(true);
      UNSAFE = (Unsafe) field.get(null);
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private final long handle;

  /** joints holds 60 floats a body: 20 joints of x, y, z. */
  public ImiBodySkeleton(float[] joints) {
    handle = UNSAFE.allocateMemory(joints.length * 4L);
    for (int i = 0; i < joints.length; i++) {
      UNSAFE.putFloat(handle + i * 4L, joints[i]);
    }
  }

  public long getHandle() {
    return handle;
  }
}
