// Stand-in for the native library "fido2": a thin JNI layer that hands each external function of
// ch.ubique.fido2.FidoClient, ch.ubique.fido2.UserDatabase and ch.ubique.fido2.models.RegistrationRequest
// to the static method of the same name in stubs.fido2.Fido2 (stubs/java), which does the work.
#include <jni.h>

#define S "Ljava/lang/String;"
#define USER "Lch/ubique/fido2/models/AndroidUser;"
#define ASSERTION "Lch/ubique/fido2/models/AndroidAssertionRequest;"

static jclass target(JNIEnv *env, const char *name, const char *sig, jmethodID *method) {
    jclass cls = (*env)->FindClass(env, "stubs/fido2/Fido2");
    *method = (*env)->GetStaticMethodID(env, cls, name, sig);
    return cls;
}

#define CALL(Type, name, sig, ...) \
    jmethodID m; jclass c = target(env, name, sig, &m); \
    return (*env)->CallStatic##Type##Method(env, c, m, ##__VA_ARGS__)

#define CALL_VOID(name, sig, ...) \
    jmethodID m; jclass c = target(env, name, sig, &m); \
    (*env)->CallStaticVoidMethod(env, c, m, ##__VA_ARGS__)

#define FN(ret, cls, name) JNIEXPORT ret JNICALL Java_ch_ubique_fido2_##cls##_##name

FN(jlong, FidoClient, newFidoClient)(JNIEnv *env, jobject self) { CALL(Long, "newFidoClient", "()J"); }
FN(void, FidoClient, freeFidoClient)(JNIEnv *env, jobject self, jlong p) { CALL_VOID("freeFidoClient", "(J)V", p); }
FN(jstring, FidoClient, nativeGetClientData)(JNIEnv *env, jobject self, jlong p, jstring challenge, jboolean create) {
    CALL(Object, "nativeGetClientData", "(J" S "Z)" S, p, challenge, create);
}
FN(jbyteArray, FidoClient, nativeGetAuthenticatorDataForAuthentication)(JNIEnv *env, jobject self, jlong p, jbyteArray rpIdHash, jint counter) {
    CALL(Object, "nativeGetAuthenticatorDataForAuthentication", "(J[BI)[B", p, rpIdHash, counter);
}
FN(jbyteArray, FidoClient, nativeGetAuthenticatorDataForRegistration)(JNIEnv *env, jobject self, jlong p, jbyteArray rpIdHash, jbyteArray x, jbyteArray y) {
    CALL(Object, "nativeGetAuthenticatorDataForRegistration", "(J[B[B[B)[B", p, rpIdHash, x, y);
}
FN(jstring, FidoClient, nativeMakeCredentialAndServerResponse)(JNIEnv *env, jobject self, jlong p, jbyteArray authData, jbyteArray signature) {
    CALL(Object, "nativeMakeCredentialAndServerResponse", "(J[B[B)" S, p, authData, signature);
}
FN(jstring, FidoClient, nativeGetAssertionAndServerResponse)(JNIEnv *env, jobject self, jlong p, jstring userHandle, jstring credId, jbyteArray signature) {
    CALL(Object, "nativeGetAssertionAndServerResponse", "(J" S S "[B)" S, p, userHandle, credId, signature);
}
FN(jobject, FidoClient, nativeAndroidAssertionRequestFromJson)(JNIEnv *env, jobject self, jstring json) {
    CALL(Object, "nativeAndroidAssertionRequestFromJson", "(" S ")" ASSERTION, json);
}
FN(jbyteArray, FidoClient, nativeGetCredId)(JNIEnv *env, jobject self, jlong p) { CALL(Object, "nativeGetCredId", "(J)[B", p); }

FN(jlong, UserDatabase, getDatabaseEncryptedWithSingleUserMode)(JNIEnv *env, jobject self, jstring path, jstring key, jboolean single) {
    CALL(Long, "getDatabaseEncryptedWithSingleUserMode", "(" S S "Z)J", path, key, single);
}
FN(void, UserDatabase, freeDatabase)(JNIEnv *env, jobject self, jlong p) { CALL_VOID("freeDatabase", "(J)V", p); }
FN(jobjectArray, UserDatabase, getUsers)(JNIEnv *env, jobject self, jlong p) { CALL(Object, "getUsers", "(J)[" USER, p); }
FN(jobjectArray, UserDatabase, getValidUsers)(JNIEnv *env, jobject self, jlong p) { CALL(Object, "getValidUsers", "(J)[" USER, p); }
FN(jboolean, UserDatabase, insertUserIntoDb)(JNIEnv *env, jobject self, jlong p, jobject user) { CALL(Boolean, "insertUserIntoDb", "(J" USER ")Z", p, user); }
FN(jboolean, UserDatabase, updateFromJson)(JNIEnv *env, jobject self, jlong p, jstring json) { CALL(Boolean, "updateFromJson", "(J" S ")Z", p, json); }
FN(jboolean, UserDatabase, deleteUser)(JNIEnv *env, jobject self, jlong p, jstring userId) { CALL(Boolean, "deleteUser", "(J" S ")Z", p, userId); }
FN(jboolean, UserDatabase, setErrorState)(JNIEnv *env, jobject self, jlong p, jstring userId, jstring state) {
    CALL(Boolean, "setErrorState", "(J" S S ")Z", p, userId, state);
}
FN(jboolean, UserDatabase, resetErrorState)(JNIEnv *env, jobject self, jlong p, jstring userId) { CALL(Boolean, "resetErrorState", "(J" S ")Z", p, userId); }
FN(void, UserDatabase, resetAssertionForUser)(JNIEnv *env, jobject self, jlong p, jstring userId) { CALL_VOID("resetAssertionForUser", "(J" S ")V", p, userId); }

FN(jlong, models_RegistrationRequest, newRegistrationRequest)(JNIEnv *env, jobject self, jstring serialised) {
    CALL(Long, "newRegistrationRequest", "(" S ")J", serialised);
}
FN(jstring, models_RegistrationRequest, nativeGetUserIdFromRegistrationRequest)(JNIEnv *env, jobject self, jlong p) {
    CALL(Object, "nativeGetUserIdFromRegistrationRequest", "(J)" S, p);
}
FN(jstring, models_RegistrationRequest, nativeGetChallengeFromRegistrationRequest)(JNIEnv *env, jobject self, jlong p) {
    CALL(Object, "nativeGetChallengeFromRegistrationRequest", "(J)" S, p);
}
FN(jstring, models_RegistrationRequest, nativeGetDisplayNameFromRegistrationRequest)(JNIEnv *env, jobject self, jlong p) {
    CALL(Object, "nativeGetDisplayNameFromRegistrationRequest", "(J)" S, p);
}
FN(jstring, models_RegistrationRequest, nativeGetRpIdFromRegistrationRequest)(JNIEnv *env, jobject self, jlong p) {
    CALL(Object, "nativeGetRpIdFromRegistrationRequest", "(J)" S, p);
}
FN(void, models_RegistrationRequest, freeRegistrationRequest)(JNIEnv *env, jobject self, jlong p) { CALL_VOID("freeRegistrationRequest", "(J)V", p); }
