/*
 * Stand-in for libraonara-jni, the driver of the IR transmitter plugged into the
 * audio jack. The transmitter is a device that can't be had here: instead of playing
 * the frame as audio, each AuControl.SendIR call appends one line to the file named
 * by the environment variable IR_LOG (stderr when it is unset), holding its arguments
 * and the frame's bytes in hex, so a run can read what the app sent and in what order.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jint JNICALL Java_com_priretec_remotelib_AuControl_SendIR(JNIEnv *env, jobject obj,
		jboolean isRawCodeStream, jbyteArray frame, jint size, jboolean isEncode, jint timeout,
		jint signalMode, jint isWakeUp)
{
	const char *path = getenv("IR_LOG");
	FILE *f = path ? fopen(path, "a") : stderr;
	if (f == NULL)
		return -1;

	fprintf(f, "SendIR raw=%d size=%d encode=%d timeout=%d mode=%d wake=%d frame=",
			isRawCodeStream, size, isEncode, timeout, signalMode, isWakeUp);
	if (frame == NULL) {
		fprintf(f, "null");
	} else {
		jsize len = (*env)->GetArrayLength(env, frame);
		jbyte *bytes = (*env)->GetByteArrayElements(env, frame, NULL);
		for (jsize i = 0; i < len && i < size; i++)
			fprintf(f, "%02X", (unsigned char) bytes[i]);
		(*env)->ReleaseByteArrayElements(env, frame, bytes, JNI_ABORT);
	}
	fprintf(f, "\n");

	if (f == stderr)
		fflush(f);
	else
		fclose(f);
	return size;
}
