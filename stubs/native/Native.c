/*
 * Stand-in for the game's native engine library "Native" (JNI), which is not part of this repo.
 * It runs no game: each call from MainActivity is reported through android.util.Log (tag
 * "Native") as the method's name and its number arguments, and Update returns true once
 * SetBackButton has come since the last Initialize, so that Back quits the game.
 * Nothing is written to stdout: under the tests that would corrupt surefire's channel.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(name) JNICALL Java_info_talsalia_kemonorogue_MainActivity_##name

static jboolean back_pressed = JNI_FALSE;

static void report( JNIEnv *env, const char *format, ... )
{
	char message[128];
	va_list args;
	va_start( args, format );
	vsnprintf( message, sizeof message, format, args );
	va_end( args );

	jclass log = (*env)->FindClass( env, "android/util/Log" );
	jmethodID d = (*env)->GetStaticMethodID( env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I" );
	(*env)->CallStaticIntMethod( env, log, d,
		(*env)->NewStringUTF( env, "Native" ), (*env)->NewStringUTF( env, message ) );
}

JNIEXPORT void NATIVE(Initialize)( JNIEnv *env, jobject self, jobject context )
{
	back_pressed = JNI_FALSE;
	report( env, "Initialize" );
}

JNIEXPORT jboolean NATIVE(Update)( JNIEnv *env, jobject self, jobject context )
{
	report( env, "Update" );
	return back_pressed;
}

JNIEXPORT void NATIVE(Finalize)( JNIEnv *env, jobject self, jobject context )
{
	report( env, "Finalize" );
}

JNIEXPORT void NATIVE(Resume)( JNIEnv *env, jobject self, jobject context )
{
	report( env, "Resume" );
}

JNIEXPORT void NATIVE(Pause)( JNIEnv *env, jobject self, jobject context )
{
	report( env, "Pause" );
}

JNIEXPORT void NATIVE(SurfaceChanged)( JNIEnv *env, jobject self, jint width, jint height, jint offset_y )
{
	report( env, "SurfaceChanged %d %d %d", width, height, offset_y );
}

JNIEXPORT void NATIVE(SurfaceCreated)( JNIEnv *env, jobject self )
{
	report( env, "SurfaceCreated" );
}

JNIEXPORT void NATIVE(SetTouchEvent)( JNIEnv *env, jobject self, jint type, jfloat x, jfloat y )
{
	report( env, "SetTouchEvent %d %.1f %.1f", type, x, y );
}

JNIEXPORT void NATIVE(SetKeyEvent)( JNIEnv *env, jobject self, jint type, jint key_code )
{
	report( env, "SetKeyEvent %d %d", type, key_code );
}

JNIEXPORT void NATIVE(SetBackButton)( JNIEnv *env, jobject self )
{
	back_pressed = JNI_TRUE;
	report( env, "SetBackButton" );
}
