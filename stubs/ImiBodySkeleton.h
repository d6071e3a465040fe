/* Stand-in for the camera SDK's tracked-body record, which this machine lacks: 20 joints of x, y, z. */
#ifndef IMIBODYSKELETON_H
#define IMIBODYSKELETON_H

typedef struct ImiBodySkeleton {
  float joints[20][3];
} ImiBodySkeleton;

#endif
