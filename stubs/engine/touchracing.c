/*
 * Stand-in for the game's native engine, libtouchracing: not the engine and no renderer. It has a JNI
 * function for each native method that the Java bridges declare, and each one only writes a line,
 * "Class.method arguments", to the file that TOUCHRACING_ENGINE_LOG names (stdout when that is unset
 * or empty), so that a run shows what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void say(const char *format, ...)
{
    const char *path = getenv("TOUCHRACING_ENGINE_LOG");
    FILE *out = (path != NULL && *path != '\0') ? fopen(path, "a") : stdout;
    va_list args;

    if (out == NULL)
        return;
    va_start(args, format);
    vfprintf(out, format, args);
    va_end(args);
    fputc('\n', out);
    if (out == stdout)
        fflush(out);
    else
        fclose(out);
}

/* An object argument is written as its toString(), or "null". */
static void text(JNIEnv *env, jobject object, char *buffer, size_t size)
{
    jstring string;
    const char *chars;

    if (object == NULL) {
        snprintf(buffer, size, "null");
        return;
    }
    string = (*env)->CallObjectMethod(env, object,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, object), "toString", "()Ljava/lang/String;"));
    chars = (*env)->GetStringUTFChars(env, string, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
}

#define NO_ARGS(package, cls, method) \
    JNIEXPORT void JNICALL Java_com_##package##_##cls##_##method(JNIEnv *env, jobject self) \
    { say(#cls "." #method); }

#define OBJECT_ARG(package, cls, method) \
    JNIEXPORT void JNICALL Java_com_##package##_##cls##_##method(JNIEnv *env, jobject self, jobject a) \
    { char s[1024]; text(env, a, s, sizeof s); say(#cls "." #method " %s", s); }

#define BOOLEAN_ARG(package, cls, method) \
    JNIEXPORT void JNICALL Java_com_##package##_##cls##_##method(JNIEnv *env, jobject self, jboolean a) \
    { say(#cls "." #method " %s", a ? "true" : "false"); }

#define TOUCH(method) \
    JNIEXPORT void JNICALL Java_com_lanmerix_game_TouchHandler_##method(JNIEnv *env, jobject self, \
        jfloat x, jfloat y, jint pointerID) \
    { say("TouchHandler." #method " %g %g %d", x, y, (int) pointerID); }

NO_ARGS(selterex_touchracingnitro, TouchRacing, nativeRemoveSavedGame)
NO_ARGS(selterex_touchracingnitro, TouchRacing, nativeOnPause)
NO_ARGS(selterex_touchracingnitro, TouchRacing, nativeOnResume)
NO_ARGS(selterex_touchracingnitro, TouchRacing, nativeSaveGame)

NO_ARGS(lanmerix_sound, SoundManager, nativeInit)
NO_ARGS(lanmerix_sound, SoundManager, nativeShutdown)

NO_ARGS(lanmerix_game, ActivityControl, nativeInit)
NO_ARGS(lanmerix_game, DeviceInfo, nativeInit)
NO_ARGS(lanmerix_game, PreferencesHandler, nativeInit)

TOUCH(screenClickedNative)
TOUCH(screenMovedNative)
TOUCH(screenReleasedNative)
BOOLEAN_ARG(lanmerix_game, TouchHandler, nativeSetBackButtonState)
BOOLEAN_ARG(lanmerix_game, TouchHandler, nativeSetMultitouchSupport)

JNIEXPORT void JNICALL Java_com_lanmerix_game_FileHandler_nativeInit(JNIEnv *env, jobject self,
    jstring apkPath, jstring fileDir, jstring saveDir)
{
    char apk[1024], files[1024], saves[1024];

    text(env, apkPath, apk, sizeof apk);
    text(env, fileDir, files, sizeof files);
    text(env, saveDir, saves, sizeof saves);
    say("FileHandler.nativeInit %s %s %s", apk, files, saves);
}

NO_ARGS(lanmerix_game, OFDelegate, nativeonDashboardAppear)
NO_ARGS(lanmerix_game, OFDelegate, nativeonDashboardDisappear)
OBJECT_ARG(lanmerix_game, OFDelegate, nativeuserLoggedIn)
OBJECT_ARG(lanmerix_game, OFDelegate, nativeuserLoggedOut)

NO_ARGS(lanmerix_game, OpenFeintSupport, nativeInit)
OBJECT_ARG(lanmerix_game, OpenFeintSupport, nativeProfilePictureDownloadSuccess)
NO_ARGS(lanmerix_game, OpenFeintSupport, nativeGetHighScoreComplete)
NO_ARGS(lanmerix_game, OpenFeintSupport, nativeGetHighScoreFailed)
NO_ARGS(lanmerix_game, OpenFeintSupport, nativeLeaderboardDownloadFailed)
NO_ARGS(lanmerix_game, OpenFeintSupport, nativeUserScoreDownloadComplete)

JNIEXPORT void JNICALL Java_com_lanmerix_game_OpenFeintSupport_nativeAddUserScoreToLeaderboard(JNIEnv *env,
    jclass cls, jstring name, jint rank, jlong score)
{
    char board[1024];

    text(env, name, board, sizeof board);
    say("OpenFeintSupport.nativeAddUserScoreToLeaderboard %s %d %lld", board, (int) rank, (long long) score);
}

JNIEXPORT void JNICALL Java_com_lanmerix_game_OpenFeintSupport_nativeLeaderboardDownloadComplete(JNIEnv *env,
    jclass cls, jint totalRankedUsers)
{
    say("OpenFeintSupport.nativeLeaderboardDownloadComplete %d", (int) totalRankedUsers);
}

JNIEXPORT void JNICALL Java_com_lanmerix_video_MainRenderer_nativeInit(JNIEnv *env, jobject self, jstring apkFilePath)
{
    char apk[1024];

    text(env, apkFilePath, apk, sizeof apk);
    say("MainRenderer.nativeInit %s", apk);
}

JNIEXPORT void JNICALL Java_com_lanmerix_video_MainRenderer_nativeResize(JNIEnv *env, jobject self,
    jint width, jint height)
{
    say("MainRenderer.nativeResize %d %d", (int) width, (int) height);
}

NO_ARGS(lanmerix_video, MainRenderer, nativeRender)
NO_ARGS(lanmerix_video, MainRenderer, nativeSurfaceCreated)
NO_ARGS(lanmerix_video, MainRenderer, nativePauseRenderer)
NO_ARGS(lanmerix_video, MainRenderer, nativeResumeRenderer)
