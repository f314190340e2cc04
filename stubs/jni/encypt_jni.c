/*
 * Stand-in for the native library encypt-jni (libencypt-jni.so), which com.cytavo.util.EncryptUtil
 * loads for getEncyptKey(): the key that signs every request and RC4-encrypts every credential.
 * The original key is not available; this library returns a stand-in key of its own.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_cytavo_util_EncryptUtil_getEncyptKey(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "standin-recruit-key-0001");
}
