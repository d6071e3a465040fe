%module(directors="1") messagecore_java
%{
#include "MessageCore.h"
%}

%include "enumtypeunsafe.swg"
%javaconst(1);
%feature("director") MessageCore;

// A ByteBuffer crosses as (isDirect, buffer or its backing array): the address and byte count of
// a direct buffer's whole capacity, or of the whole array, which is released after the call.
%typemap(jni) (const void* data, int size) "jboolean, jobject"
%typemap(jtype) (const void* data, int size) "boolean, Object"
%typemap(jstype) (const void* data, int size) "java.nio.ByteBuffer"
%typemap(javain, pre="    assert $javainput.isDirect() || $javainput.array() != null : \"Buffer must not be null.\";")
  (const void* data, int size) "$javainput.isDirect(), $javainput.isDirect() ? $javainput : $javainput.array()"
%typemap(in) (const void* data, int size) {
  $1 = jenv->GetDirectBufferAddress($input);
  if ($1) {
    $2 = (int)jenv->GetDirectBufferCapacity($input);
  } else {
    $1 = jenv->GetByteArrayElements((jbyteArray)$input, 0);
    $2 = jenv->GetArrayLength((jbyteArray)$input);
  }
}
%typemap(freearg) (const void* data, int size) {
  if (!jenv->GetDirectBufferAddress($input)) jenv->ReleaseByteArrayElements((jbyteArray)$input, (jbyte*)$1, JNI_ABORT);
}

// The camera SDK's skeleton records cross as the native address that getHandle() gives.
%typemap(jni) ImiBodySkeleton* "jlong"
%typemap(jtype) ImiBodySkeleton* "long"
%typemap(jstype) ImiBodySkeleton* "com.teltano.mr.ImiBodySkeleton"
%typemap(javain) ImiBodySkeleton* "$javainput.getHandle()"
%typemap(in) ImiBodySkeleton* %{ $1 = *(ImiBodySkeleton**)&$input; %}

%include "MessageCore.h"
