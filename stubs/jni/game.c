/*
 * Stand-in for the game's native library (the engine is not rebuilt here): it receives the
 * JNIHelper calls and prints what it got to stderr, through System.err so that a test sees it.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
	jobject err = (*env)->GetStaticObjectField(env, system, errField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err),
			"println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_jalnedex_util_JNIHelper_onLoginCallBack(JNIEnv *env,
		jclass cls, jboolean isVerifyLogin)
{
	char text[64];
	snprintf(text, sizeof text, "native onLoginCallBack(%s)", isVerifyLogin ? "true" : "false");
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_jalnedex_util_JNIHelper_setUserInfo(JNIEnv *env, jclass cls,
		jlong id, jstring name, jint sex, jint b, jint ac, jint wp, jint dp)
{
	char text[512];
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	snprintf(text, sizeof text, "native setUserInfo(%lld, %s, %d, %d, %d, %d, %d)",
			(long long) id, n, sex, b, ac, wp, dp);
	(*env)->ReleaseStringUTFChars(env, name, n);
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_jalnedex_util_JNIHelper_setEntries(JNIEnv *env, jclass cls,
		jint port, jstring ip)
{
	char text[512];
	const char *i = (*env)->GetStringUTFChars(env, ip, NULL);
	snprintf(text, sizeof text, "native setEntries(%d, %s)", port, i);
	(*env)->ReleaseStringUTFChars(env, ip, i);
	say(env, text);
}
