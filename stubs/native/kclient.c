/* Stand-in for libkclient, which is not served: each native hands its call, with the same arguments, to a static method of the Java transport org.solsalin.stub.KClientStub (named Class_method), loaded through the calling class's class loader. */
#include <jni.h>

#define STUB_CLASS "org.solsalin.stub.KClientStub"

/* The transport class as the caller's class loader sees it (the JNI library binds to that loader). */
static jclass stub_class(JNIEnv *env, jclass caller) {
    jclass class_class = (*env)->FindClass(env, "java/lang/Class");
    jclass loader_class = (*env)->FindClass(env, "java/lang/ClassLoader");
    jmethodID get_loader = (*env)->GetMethodID(env, class_class, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jmethodID load_class = (*env)->GetMethodID(env, loader_class, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    jobject loader = (*env)->CallObjectMethod(env, caller, get_loader);
    if ((*env)->ExceptionCheck(env) || loader == NULL) {
        return NULL;
    }
    jobject found = (*env)->CallObjectMethod(env, loader, load_class, (*env)->NewStringUTF(env, STUB_CLASS));
    return (*env)->ExceptionCheck(env) ? NULL : (jclass) found;
}

/* Finds the static method; on failure a Java exception is pending and the native returns. */
#define STUB_METHOD(name, sig) \
    jclass stub = stub_class(env, cls); \
    jmethodID method = stub == NULL ? NULL : (*env)->GetStaticMethodID(env, stub, name, sig)

#define CALL_VOID(name, sig, ...) \
    STUB_METHOD(name, sig); \
    if (method != NULL) (*env)->CallStaticVoidMethod(env, stub, method, __VA_ARGS__)

#define CALL_LONG(name, sig, ...) \
    STUB_METHOD(name, sig); \
    return method == NULL ? 0 : (*env)->CallStaticLongMethod(env, stub, method, __VA_ARGS__)

#define CALL_INT(name, sig, ...) \
    STUB_METHOD(name, sig); \
    return method == NULL ? -1 : (*env)->CallStaticIntMethod(env, stub, method, __VA_ARGS__)

/* org.solsalin.Config */

JNIEXPORT void JNICALL Java_org_solsalin_Config_setEnv(JNIEnv *env, jclass cls, jstring value) {
    CALL_VOID("Config_setEnv", "(Ljava/lang/String;)V", value);
}

JNIEXPORT void JNICALL Java_org_solsalin_Config_setProject(JNIEnv *env, jclass cls, jstring value) {
    CALL_VOID("Config_setProject", "(Ljava/lang/String;)V", value);
}

JNIEXPORT void JNICALL Java_org_solsalin_Config_setCookie(JNIEnv *env, jclass cls, jstring value) {
    CALL_VOID("Config_setCookie", "(Ljava/lang/String;)V", value);
}

JNIEXPORT void JNICALL Java_org_solsalin_Config_setUid(JNIEnv *env, jclass cls, jlong value) {
    CALL_VOID("Config_setUid", "(J)V", value);
}

JNIEXPORT void JNICALL Java_org_solsalin_Config_setUserAgent(JNIEnv *env, jclass cls, jstring value) {
    CALL_VOID("Config_setUserAgent", "(Ljava/lang/String;)V", value);
}

/* org.solsalin.ClientLog */

JNIEXPORT void JNICALL Java_org_solsalin_ClientLog_nativeSetLogLevel(JNIEnv *env, jclass cls, jint level) {
    CALL_VOID("ClientLog_nativeSetLogLevel", "(I)V", level);
}

/* org.solsalin.ReqClient */

JNIEXPORT jlong JNICALL Java_org_solsalin_ReqClient_nativeCreateObserver(JNIEnv *env, jclass cls, jobject observer) {
    CALL_LONG("ReqClient_nativeCreateObserver", "(Lorg/solsalin/ReqClient$Observer;)J", observer);
}

JNIEXPORT jlong JNICALL Java_org_solsalin_ReqClient_nativeCreateClient(JNIEnv *env, jclass cls, jlong observer) {
    CALL_LONG("ReqClient_nativeCreateClient", "(J)J", observer);
}

JNIEXPORT jint JNICALL Java_org_solsalin_ReqClient_nativeRequest(JNIEnv *env, jclass cls, jlong api, jint type, jstring uri, jstring data) {
    CALL_INT("ReqClient_nativeRequest", "(JILjava/lang/String;Ljava/lang/String;)I", api, type, uri, data);
}

JNIEXPORT void JNICALL Java_org_solsalin_ReqClient_nativeCancel(JNIEnv *env, jclass cls, jlong api, jint reqId) {
    CALL_VOID("ReqClient_nativeCancel", "(JI)V", api, reqId);
}

/* org.solsalin.IMClient */

JNIEXPORT jlong JNICALL Java_org_solsalin_IMClient_nativeCreateObserver(JNIEnv *env, jclass cls, jobject observer) {
    CALL_LONG("IMClient_nativeCreateObserver", "(Lorg/solsalin/IMClient$Observer;)J", observer);
}

JNIEXPORT jlong JNICALL Java_org_solsalin_IMClient_nativeCreateClient(JNIEnv *env, jclass cls, jlong observer) {
    CALL_LONG("IMClient_nativeCreateClient", "(J)J", observer);
}

JNIEXPORT void JNICALL Java_org_solsalin_IMClient_nativeLogin(JNIEnv *env, jclass cls, jlong api, jstring loginJson) {
    CALL_VOID("IMClient_nativeLogin", "(JLjava/lang/String;)V", api, loginJson);
}

JNIEXPORT void JNICALL Java_org_solsalin_IMClient_nativeLogout(JNIEnv *env, jclass cls, jlong api) {
    CALL_VOID("IMClient_nativeLogout", "(J)V", api);
}

/* org.solsalin.FileClient */

JNIEXPORT jint JNICALL Java_org_solsalin_FileClient_nativeUploadFile(JNIEnv *env, jclass cls, jstring path, jobject observer, jstring serverUri) {
    CALL_INT("FileClient_nativeUploadFile", "(Ljava/lang/String;Lorg/solsalin/FileClient$Observer;Ljava/lang/String;)I", path, observer, serverUri);
}

/* org.solsalin.FileUpload */

JNIEXPORT void JNICALL Java_org_solsalin_FileUpload_setCallBack(JNIEnv *env, jclass cls, jobject callBack) {
    CALL_VOID("FileUpload_setCallBack", "(Lorg/solsalin/FileUpload$ICallBack;)V", callBack);
}

JNIEXPORT void JNICALL Java_org_solsalin_FileUpload_SetFileServer(JNIEnv *env, jclass cls, jstring server) {
    CALL_VOID("FileUpload_SetFileServer", "(Ljava/lang/String;)V", server);
}

JNIEXPORT void JNICALL Java_org_solsalin_FileUpload_SetUseHttps(JNIEnv *env, jclass cls, jboolean useHttps) {
    CALL_VOID("FileUpload_SetUseHttps", "(Z)V", useHttps);
}

JNIEXPORT jint JNICALL Java_org_solsalin_FileUpload_AtUploadFile(JNIEnv *env, jclass cls, jstring key, jstring path, jint appProject, jint fileType, jint flag) {
    CALL_INT("FileUpload_AtUploadFile", "(Ljava/lang/String;Ljava/lang/String;III)I", key, path, appProject, fileType, flag);
}

JNIEXPORT jint JNICALL Java_org_solsalin_FileUpload_AtLogUploadFile(JNIEnv *env, jclass cls, jstring key, jstring path, jint appProject, jint fileType, jint flag) {
    CALL_INT("FileUpload_AtLogUploadFile", "(Ljava/lang/String;Ljava/lang/String;III)I", key, path, appProject, fileType, flag);
}
