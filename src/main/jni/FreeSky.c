/*
 * The FreeSky library: the device MID kept on the external storage, the MID server's request
 * and answer, and the ad wall query.
 *
 * MID request (big-endian): int 1000, then IMEI, IMSI, MAC, deviceID, manufactory and model as
 * int length + UTF-8 bytes, then int sdkVersion, short screenW, short screenH, int cellID,
 * int location. MID answer: int MID. The MID is kept as that int in freesky/mid.dat.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PROTOCOL_VERSION 1000

typedef struct {
    unsigned char *data;
    size_t len, cap;
} Buffer;

static void put(Buffer *b, const void *src, size_t n)
{
    if (b->len + n > b->cap) {
        b->cap = (b->len + n) * 2 + 64;
        b->data = realloc(b->data, b->cap);
    }
    memcpy(b->data + b->len, src, n);
    b->len += n;
}

static void putInt(Buffer *b, int v)
{
    unsigned char be[4] = { (unsigned char)(v >> 24), (unsigned char)(v >> 16),
                            (unsigned char)(v >> 8), (unsigned char)v };
    put(b, be, 4);
}

static void putShort(Buffer *b, int v)
{
    unsigned char be[2] = { (unsigned char)(v >> 8), (unsigned char)v };
    put(b, be, 2);
}

static void putString(JNIEnv *env, Buffer *b, jobject obj, jclass cls, const char *name)
{
    jstring s = (jstring)(*env)->GetObjectField(env, obj,
            (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;"));
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    int n = chars ? (int)strlen(chars) : 0;
    putInt(b, n);
    if (chars) {
        put(b, chars, n);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
}

/* storageRoot + "freesky/mid.dat" into path. */
static void midPath(JNIEnv *env, char *path, size_t size)
{
    jclass fileUtil = (*env)->FindClass(env, "com/mellario/network/FileUtil");
    jstring root = (jstring)(*env)->GetStaticObjectField(env, fileUtil,
            (*env)->GetStaticFieldID(env, fileUtil, "storageRoot", "Ljava/lang/String;"));
    const char *chars = (*env)->GetStringUTFChars(env, root, NULL);
    snprintf(path, size, "%sfreesky/mid.dat", chars);
    (*env)->ReleaseStringUTFChars(env, root, chars);
}

JNIEXPORT jint JNICALL
Java_com_mellario_freesky_basic_BasicMid_j2nGetMID(JNIEnv *env, jobject thiz, jobject info)
{
    char path[4096];
    unsigned char be[4];
    midPath(env, path, sizeof path);
    FILE *f = fopen(path, "rb");
    if (f) {
        size_t n = fread(be, 1, 4, f);
        fclose(f);
        int mid = (be[0] << 24) | (be[1] << 16) | (be[2] << 8) | be[3];
        if (n == 4 && mid != 0) {
            return mid;
        }
    }

    jclass cls = (*env)->GetObjectClass(env, info);
    Buffer b = { NULL, 0, 0 };
    putInt(&b, PROTOCOL_VERSION);
    putString(env, &b, info, cls, "IMEI");
    putString(env, &b, info, cls, "IMSI");
    putString(env, &b, info, cls, "MAC");
    putString(env, &b, info, cls, "deviceID");
    putString(env, &b, info, cls, "manufactory");
    putString(env, &b, info, cls, "model");
    putInt(&b, (*env)->GetIntField(env, info, (*env)->GetFieldID(env, cls, "sdkVersion", "I")));
    putShort(&b, (*env)->GetShortField(env, info, (*env)->GetFieldID(env, cls, "screenW", "S")));
    putShort(&b, (*env)->GetShortField(env, info, (*env)->GetFieldID(env, cls, "screenH", "S")));
    putInt(&b, (*env)->GetIntField(env, info, (*env)->GetFieldID(env, cls, "cellID", "I")));
    putInt(&b, (*env)->GetIntField(env, info, (*env)->GetFieldID(env, cls, "location", "I")));

    jbyteArray request = (*env)->NewByteArray(env, (jsize)b.len);
    (*env)->SetByteArrayRegion(env, request, 0, (jsize)b.len, (const jbyte *)b.data);
    free(b.data);
    jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz),
            "n2jSetRequestBytes", "([B)V");
    (*env)->CallVoidMethod(env, thiz, set, request);
    return 0;
}

JNIEXPORT void JNICALL
Java_com_mellario_freesky_basic_BasicMid_j2nSetNetBytes(JNIEnv *env, jobject thiz, jbyteArray bytes)
{
    char path[4096];
    jbyte be[4];
    if (bytes == NULL || (*env)->GetArrayLength(env, bytes) < 4) {
        return;
    }
    (*env)->GetByteArrayRegion(env, bytes, 0, 4, be);
    if ((be[0] | be[1] | be[2] | be[3]) == 0) {
        return;
    }
    midPath(env, path, sizeof path);
    FILE *f = fopen(path, "wb");
    if (f) {
        fwrite(be, 1, 4, f);
        fclose(f);
    }
}

JNIEXPORT jstring JNICALL
Java_com_mellario_freesky_basic_BasicJNI_j2nGetAdWallURL(JNIEnv *env, jobject thiz,
        jint appID, jint parentAppID, jint chnID, jint mid)
{
    char query[160];
    snprintf(query, sizeof query, "?appid=%d&pappid=%d&chnid=%d&mid=%d",
             (int)appID, (int)parentAppID, (int)chnID, (int)mid);
    return (*env)->NewStringUTF(env, query);
}
