/* Stand-in for the native VST host library of sound.vst (the real one can't be had here): it
 * treats any readable file as a plug-in holding one effect, which passes audio through scaled by
 * its one parameter, "Level" (plain value = normalized value, 0..1, default 1). It has no editor. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_INSTANCES 4096

static int error = 0;              /* 0 after a call that worked, -1 (VSTSystem.errorCode) after one that failed */
static char loaded[MAX_INSTANCES];
static double level[MAX_INSTANCES];

static int instance(jint id)
{
    error = (id >= 0 && id < MAX_INSTANCES && loaded[id]) ? 0 : -1;
    return error == 0;
}

static int readable(JNIEnv *env, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = p ? fopen(p, "rb") : NULL;
    if (p)
        (*env)->ReleaseStringUTFChars(env, path, p);
    if (f)
        fclose(f);
    return f != NULL;
}

/* ---- sound.vst.VSTEffect ---- */

JNIEXPORT jint JNICALL Java_sound_vst_VSTEffect_getError(JNIEnv *env, jobject self)
{
    return error;
}

JNIEXPORT void JNICALL Java_sound_vst_VSTEffect_load(JNIEnv *env, jobject self, jstring file, jstring name, jint id)
{
    error = (id >= 0 && id < MAX_INSTANCES && readable(env, file)) ? 0 : -1;
    if (error == 0) {
        loaded[id] = 1;
        level[id] = 1.0;
    }
}

JNIEXPORT void JNICALL Java_sound_vst_VSTEffect_unload(JNIEnv *env, jobject self, jint id)
{
    if (instance(id))
        loaded[id] = 0;
}

JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_checkMessage(JNIEnv *env, jobject self, jint id)
{
    instance(id);
    return JNI_FALSE;
}

/* 1: the plug-in has no editor of its own, so the host shows its generic one. */
JNIEXPORT jint JNICALL Java_sound_vst_VSTEffect_show(JNIEnv *env, jobject self, jint id, jstring title)
{
    return instance(id) ? 1 : 0;
}

JNIEXPORT void JNICALL Java_sound_vst_VSTEffect_close(JNIEnv *env, jobject self, jint id)
{
    instance(id);
}

JNIEXPORT void JNICALL Java_sound_vst_VSTEffect_preparePlay(JNIEnv *env, jobject self, jint channels, jint bits, jint samples, jfloat rate, jint id)
{
    if (instance(id) && (channels <= 0 || samples <= 0 || rate <= 0))
        error = -1;
}

JNIEXPORT void JNICALL Java_sound_vst_VSTEffect_startPlay(JNIEnv *env, jobject self, jint id)
{
    instance(id);
}

JNIEXPORT void JNICALL Java_sound_vst_VSTEffect_stopPlay(JNIEnv *env, jobject self, jint blockSize, jint id)
{
    instance(id);
}

JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_isInfiniteTailSamples(JNIEnv *env, jobject self, jint id)
{
    instance(id);
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_sound_vst_VSTEffect_getTailSamples(JNIEnv *env, jobject self, jint id)
{
    instance(id);
    return 0;
}

JNIEXPORT jfloatArray JNICALL Java_sound_vst_VSTEffect_process(JNIEnv *env, jobject self, jfloatArray buffer, jint pairs, jint id)
{
    if (!instance(id) || buffer == NULL)
        return NULL;
    jsize n = (*env)->GetArrayLength(env, buffer);
    if (pairs * 2 < n)
        n = pairs * 2;
    jfloat *data = (*env)->GetFloatArrayElements(env, buffer, NULL);
    for (jsize i = 0; i < n; i++)
        data[i] = (jfloat) (data[i] * level[id]);
    (*env)->ReleaseFloatArrayElements(env, buffer, data, 0);
    return buffer;
}

JNIEXPORT jint JNICALL Java_sound_vst_VSTEffect_getNumParameters(JNIEnv *env, jobject self, jint id)
{
    return instance(id) ? 1 : 0;
}

JNIEXPORT jlong JNICALL Java_sound_vst_VSTEffect_getParameterID(JNIEnv *env, jobject self, jint parameter, jint id)
{
    if (instance(id) && parameter != 0)
        error = -1;
    return parameter;
}

JNIEXPORT jdouble JNICALL Java_sound_vst_VSTEffect_getParameterValue(JNIEnv *env, jobject self, jlong param, jint id)
{
    if (!instance(id) || param != 0) {
        error = -1;
        return 0;
    }
    return level[id];
}

JNIEXPORT void JNICALL Java_sound_vst_VSTEffect_setParameterValue(JNIEnv *env, jobject self, jlong param, jdouble value, jint id)
{
    if (!instance(id) || param != 0 || value < 0 || value > 1)
        error = -1;
    else
        level[id] = value;
}

static jboolean flag(jlong param, jint id, jboolean value)
{
    if (instance(id) && param != 0)
        error = -1;
    return value;
}

JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_canParameterAutomate(JNIEnv *env, jobject self, jlong p, jint id) { return flag(p, id, JNI_TRUE); }
JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_isParameterBypass(JNIEnv *env, jobject self, jlong p, jint id) { return flag(p, id, JNI_FALSE); }
JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_isParameterReadOnly(JNIEnv *env, jobject self, jlong p, jint id) { return flag(p, id, JNI_FALSE); }
JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_isParameterWrapAround(JNIEnv *env, jobject self, jlong p, jint id) { return flag(p, id, JNI_FALSE); }
JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_isParameterList(JNIEnv *env, jobject self, jlong p, jint id) { return flag(p, id, JNI_FALSE); }
JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_isParameterHidden(JNIEnv *env, jobject self, jlong p, jint id) { return flag(p, id, JNI_FALSE); }
JNIEXPORT jboolean JNICALL Java_sound_vst_VSTEffect_isParameterProgramChange(JNIEnv *env, jobject self, jlong p, jint id) { return flag(p, id, JNI_FALSE); }

JNIEXPORT jstring JNICALL Java_sound_vst_VSTEffect_getParameterTitle(JNIEnv *env, jobject self, jlong p, jint id)
{
    flag(p, id, JNI_FALSE);
    return (*env)->NewStringUTF(env, "Level");
}

JNIEXPORT jstring JNICALL Java_sound_vst_VSTEffect_getParameterShortTitle(JNIEnv *env, jobject self, jlong p, jint id)
{
    flag(p, id, JNI_FALSE);
    return (*env)->NewStringUTF(env, "Lvl");
}

JNIEXPORT jdouble JNICALL Java_sound_vst_VSTEffect_getParameterDefaultNormalizedValue(JNIEnv *env, jobject self, jlong p, jint id)
{
    flag(p, id, JNI_FALSE);
    return 1.0;
}

JNIEXPORT jint JNICALL Java_sound_vst_VSTEffect_getParameterStepCount(JNIEnv *env, jobject self, jlong p, jint id)
{
    flag(p, id, JNI_FALSE);
    return 0;
}

JNIEXPORT jdouble JNICALL Java_sound_vst_VSTEffect_getParameterNormalizedToPlainValue(JNIEnv *env, jobject self, jlong p, jint id, jdouble v)
{
    flag(p, id, JNI_FALSE);
    return v;
}

JNIEXPORT jdouble JNICALL Java_sound_vst_VSTEffect_getParameterPlainToNormalizedValue(JNIEnv *env, jobject self, jlong p, jint id, jdouble v)
{
    flag(p, id, JNI_FALSE);
    return v;
}

/* ---- sound.vst.VSTSystem: no editor windows, so there is no message loop to run ---- */

JNIEXPORT void JNICALL Java_sound_vst_VSTSystem_vstThread(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_sound_vst_VSTSystem_stop(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_sound_vst_VSTSystem_closeall(JNIEnv *env, jclass cls) { }

/* ---- sound.vst.VSTDialog: a readable file holds one effect, named after the file ---- */

JNIEXPORT jint JNICALL Java_sound_vst_VSTDialog_getCount(JNIEnv *env, jobject self, jstring file)
{
    return readable(env, file) ? 1 : 0;
}

JNIEXPORT jstring JNICALL Java_sound_vst_VSTDialog_getName(JNIEnv *env, jobject self, jstring file, jint index)
{
    const char *p = (*env)->GetStringUTFChars(env, file, NULL);
    const char *base = strrchr(p, '/');
    char name[256];
    snprintf(name, sizeof name, "%s", base ? base + 1 : p);
    char *dot = strrchr(name, '.');
    if (dot && dot != name)
        *dot = 0;
    (*env)->ReleaseStringUTFChars(env, file, p);
    return (*env)->NewStringUTF(env, name);
}
