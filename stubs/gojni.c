/* Stand-in for the proxy core's gomobile JNI library, which cannot be had here: keeps each
 * renreNo.TestXrayRequest's DatDir and ConfigPath by its reference number. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *datDir, *configPath; } request;
static request *objects;
static int count;

static request *of(JNIEnv *env, jobject self) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "refnum", "I");
    return &objects[(*env)->GetIntField(env, self, f)];
}

static jstring get(JNIEnv *env, const char *s) { return s ? (*env)->NewStringUTF(env, s) : 0; }

static void set(JNIEnv *env, char **field, jstring v) {
    free(*field);
    *field = 0;
    if (!v) return;
    const char *s = (*env)->GetStringUTFChars(env, v, 0);
    *field = strdup(s);
    (*env)->ReleaseStringUTFChars(env, v, s);
}

JNIEXPORT jint JNICALL Java_renreNo_TestXrayRequest__1_1New(JNIEnv *env, jclass c) {
    objects = realloc(objects, ++count * sizeof *objects);
    memset(&objects[count - 1], 0, sizeof *objects);
    return count - 1;
}

JNIEXPORT jstring JNICALL Java_renreNo_TestXrayRequest_getDatDir(JNIEnv *env, jobject self) { return get(env, of(env, self)->datDir); }
JNIEXPORT void JNICALL Java_renreNo_TestXrayRequest_setDatDir(JNIEnv *env, jobject self, jstring v) { set(env, &of(env, self)->datDir, v); }
JNIEXPORT jstring JNICALL Java_renreNo_TestXrayRequest_getConfigPath(JNIEnv *env, jobject self) { return get(env, of(env, self)->configPath); }
JNIEXPORT void JNICALL Java_renreNo_TestXrayRequest_setConfigPath(JNIEnv *env, jobject self, jstring v) { set(env, &of(env, self)->configPath, v); }
