// Stand-in for the native library dravaren_encrypt (see README): a thin JNI layer that hands each
// external function of com.dravaren.livelocation.Crypto to the static method of the same name in
// stubs.crypto.DravarenEncrypt (stubs/java), which does the cryptography with the JDK. Java
// exceptions thrown there reach the caller unchanged.
#include <jni.h>

static jclass impl(JNIEnv *env, const char *name, const char *sig, jmethodID *method) {
    jclass cls = (*env)->FindClass(env, "stubs/crypto/DravarenEncrypt");
    *method = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
    return *method ? cls : NULL;
}

#define FORWARD(type, call, name, sig, ...)                       \
    jmethodID method;                                             \
    jclass cls = impl(env, name, sig, &method);                   \
    return cls ? (type) (*env)->call(env, cls, method, ##__VA_ARGS__) : (type) 0;

#define CRYPTO(name) JNICALL Java_com_dravaren_livelocation_Crypto_##name

JNIEXPORT jstring CRYPTO(initLogger)(JNIEnv *env, jclass self) {
    FORWARD(jstring, CallStaticObjectMethod, "initLogger", "()Ljava/lang/String;")
}

JNIEXPORT jbyteArray CRYPTO(createSessionKey)(JNIEnv *env, jobject self) {
    FORWARD(jbyteArray, CallStaticObjectMethod, "createSessionKey", "()[B")
}

JNIEXPORT jbyteArray CRYPTO(encryptBlob)(JNIEnv *env, jobject self, jbyteArray key, jbyteArray plain) {
    FORWARD(jbyteArray, CallStaticObjectMethod, "encryptBlob", "([B[B)[B", key, plain)
}

JNIEXPORT jbyteArray CRYPTO(decryptBlob)(JNIEnv *env, jobject self, jbyteArray key, jbyteArray cipher) {
    FORWARD(jbyteArray, CallStaticObjectMethod, "decryptBlob", "([B[B)[B", key, cipher)
}

JNIEXPORT jlong CRYPTO(copyPublicKeyFromShareUrl)(JNIEnv *env, jobject self, jstring url) {
    FORWARD(jlong, CallStaticLongMethod, "copyPublicKeyFromShareUrl", "(Ljava/lang/String;)J", url)
}

JNIEXPORT void CRYPTO(freeJwk)(JNIEnv *env, jobject self, jlong jwk) {
    jmethodID method;
    jclass cls = impl(env, "freeJwk", "(J)V", &method);
    if (cls) (*env)->CallStaticVoidMethod(env, cls, method, jwk);
}

JNIEXPORT jstring CRYPTO(getDisplayName)(JNIEnv *env, jobject self, jlong jwk) {
    FORWARD(jstring, CallStaticObjectMethod, "getDisplayName", "(J)Ljava/lang/String;", jwk)
}

JNIEXPORT jstring CRYPTO(getKid)(JNIEnv *env, jobject self, jlong jwk) {
    FORWARD(jstring, CallStaticObjectMethod, "getKid", "(J)Ljava/lang/String;", jwk)
}

JNIEXPORT jbyteArray CRYPTO(createEncryptedSessionBlobForBuddy)(JNIEnv *env, jobject self, jlong jwk,
                                                               jbyteArray key, jstring sessionId) {
    FORWARD(jbyteArray, CallStaticObjectMethod, "createEncryptedSessionBlobForBuddy",
            "(J[BLjava/lang/String;)[B", jwk, key, sessionId)
}
