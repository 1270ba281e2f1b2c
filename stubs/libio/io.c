/*
 * Stand-in for libIO.so, the app's own native store behind system/IO.java (the real library is not
 * part of the project). It answers IO's four natives with stand-in content read from files:
 *
 *   getJson(context)      <dir>/getJson.json
 *   data(context, key)    <dir>/<key>.json          (key: letters, digits, '_' and '-' only)
 *   movie(context, id)    <dir>/movie/<id>.json
 *   video(context, id, n) <dir>/video/<id>-<n>.json (n: the page the caller asks for)
 *
 * <dir> is the Java system property "stub.data", else the environment variable STUB_DATA.
 * A file's text is handed back Base64-encoded (standard alphabet, padded, one line), as the
 * callers decode it with android.util.Base64.DEFAULT; a missing file gives null.
 * Before encoding, every "${name:default}" in the text becomes the Java system property "name",
 * or "default" when it is unset, so settings such as the server stand-in's port reach the content.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The system property as a malloc'd UTF-8 string, or NULL when it is unset. */
static char *get_property(JNIEnv *env, const char *name)
{
    char *result = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = get != NULL ? (*env)->NewStringUTF(env, name) : NULL;
    jstring value = key != NULL ? (jstring) (*env)->CallStaticObjectMethod(env, system, get, key) : NULL;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        value = NULL;
    }
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        if (chars != NULL) {
            result = strdup(chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
        (*env)->DeleteLocalRef(env, value);
    }
    if (key != NULL) {
        (*env)->DeleteLocalRef(env, key);
    }
    (*env)->DeleteLocalRef(env, system);
    return result;
}

/* The content folder: property "stub.data", else STUB_DATA; malloc'd, or NULL when neither is set. */
static char *data_dir(JNIEnv *env)
{
    char *dir = get_property(env, "stub.data");
    if (dir == NULL || dir[0] == '\0') {
        free(dir);
        const char *env_dir = getenv("STUB_DATA");
        dir = env_dir != NULL && env_dir[0] != '\0' ? strdup(env_dir) : NULL;
    }
    return dir;
}

/* The whole file, NUL-terminated, or NULL when it cannot be read. */
static char *read_file(const char *path, size_t *len)
{
    FILE *file = fopen(path, "rb");
    if (file == NULL) {
        return NULL;
    }
    size_t size = 0, cap = 4096;
    char *buf = malloc(cap);
    size_t n;
    while (buf != NULL && (n = fread(buf + size, 1, cap - size - 1, file)) > 0) {
        size += n;
        if (cap - size - 1 == 0) {
            char *bigger = realloc(buf, cap * 2);
            if (bigger == NULL) {
                free(buf);
            }
            buf = bigger;
            cap *= 2;
        }
    }
    fclose(file);
    if (buf != NULL) {
        buf[size] = '\0';
        *len = size;
    }
    return buf;
}

static int is_name_char(char c)
{
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
           || c == '.' || c == '_' || c == '-';
}

/* Replaces each "${name:default}" (or "${name}") with the property or the default. */
static char *expand(JNIEnv *env, const char *text, size_t len, size_t *out_len)
{
    size_t cap = len + 64, size = 0;
    char *out = malloc(cap);
    size_t i = 0;
    while (out != NULL && i < len) {
        const char *piece = text + i;
        size_t piece_len = 1;
        char *value = NULL;
        if (text[i] == '$' && i + 1 < len && text[i + 1] == '{') {
            size_t j = i + 2;
            while (j < len && is_name_char(text[j])) {
                j++;
            }
            size_t name_end = j, def_start = j, def_end = j;
            if (j < len && text[j] == ':') {
                def_start = ++j;
                while (j < len && text[j] != '}' && text[j] != '"' && text[j] != '\n') {
                    j++;
                }
                def_end = j;
            }
            if (j < len && text[j] == '}' && name_end > i + 2) {
                char *name = strndup(text + i + 2, name_end - i - 2);
                value = name != NULL ? get_property(env, name) : NULL;
                free(name);
                if (value == NULL) {
                    value = strndup(text + def_start, def_end - def_start);
                }
                if (value != NULL) {
                    piece = value;
                    piece_len = strlen(value);
                    i = j;
                }
            }
        }
        if (size + piece_len + 1 > cap) {
            cap = (size + piece_len + 1) * 2;
            char *bigger = realloc(out, cap);
            if (bigger == NULL) {
                free(out);
            }
            out = bigger;
        }
        if (out != NULL) {
            memcpy(out + size, piece, piece_len);
            size += piece_len;
        }
        free(value);
        i++;
    }
    if (out != NULL) {
        out[size] = '\0';
        *out_len = size;
    }
    return out;
}

/* Standard Base64 with padding and no line breaks, as a Java String. */
static jstring to_base64(JNIEnv *env, const unsigned char *data, size_t len)
{
    static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char *out = malloc((len + 2) / 3 * 4 + 1);
    if (out == NULL) {
        return NULL;
    }
    size_t o = 0;
    for (size_t i = 0; i < len; i += 3) {
        unsigned long v = (unsigned long) data[i] << 16;
        if (i + 1 < len) v |= (unsigned long) data[i + 1] << 8;
        if (i + 2 < len) v |= data[i + 2];
        out[o++] = table[(v >> 18) & 63];
        out[o++] = table[(v >> 12) & 63];
        out[o++] = i + 1 < len ? table[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? table[v & 63] : '=';
    }
    out[o] = '\0';
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* The content file <dir>/<relative>, expanded and Base64-encoded, or null. */
static jstring load(JNIEnv *env, const char *relative)
{
    char *dir = data_dir(env);
    if (dir == NULL) {
        return NULL;
    }
    size_t path_len = strlen(dir) + strlen(relative) + 2;
    char *path = malloc(path_len);
    jstring result = NULL;
    if (path != NULL) {
        snprintf(path, path_len, "%s/%s", dir, relative);
        size_t len = 0, expanded_len = 0;
        char *text = read_file(path, &len);
        char *expanded = text != NULL ? expand(env, text, len, &expanded_len) : NULL;
        if (expanded != NULL) {
            result = to_base64(env, (const unsigned char *) expanded, expanded_len);
        }
        free(expanded);
        free(text);
        free(path);
    }
    free(dir);
    return result;
}

JNIEXPORT jstring JNICALL Java_system_IO_movie(JNIEnv *env, jclass type, jobject context, jint id)
{
    char relative[64];
    snprintf(relative, sizeof relative, "movie/%d.json", (int) id);
    return load(env, relative);
}

JNIEXPORT jstring JNICALL Java_system_IO_data(JNIEnv *env, jclass type, jobject context, jstring key)
{
    if (key == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, key, NULL);
    if (chars == NULL) {
        return NULL;
    }
    jstring result = NULL;
    size_t len = strlen(chars);
    int plain = len > 0 && len < 100;
    for (size_t i = 0; plain && i < len; i++) {
        plain = is_name_char(chars[i]) && chars[i] != '.';
    }
    if (plain) {
        char relative[128];
        snprintf(relative, sizeof relative, "%s.json", chars);
        result = load(env, relative);
    }
    (*env)->ReleaseStringUTFChars(env, key, chars);
    return result;
}

JNIEXPORT jstring JNICALL Java_system_IO_getJson(JNIEnv *env, jclass type, jobject context)
{
    return load(env, "getJson.json");
}

JNIEXPORT jstring JNICALL Java_system_IO_video(JNIEnv *env, jclass type, jobject context, jint id, jint n)
{
    char relative[64];
    snprintf(relative, sizeof relative, "video/%d-%d.json", (int) id, (int) n);
    return load(env, relative);
}
