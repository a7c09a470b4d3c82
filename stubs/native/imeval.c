/*
 * Stand-in for libimeval, the native image evaluator behind com.obbelix.search.common.ImEvalIF
 * (the original library is not available). It reads the bitmap's pixels through Bitmap.getPixels
 * and fills the seven result values that ImEvalIF.evaluate unpacks:
 *   [0] valid 1, [1] brightness: mean luma 0..255,
 *   [2] contrast slot: the suggested JPEG quality 60..95 (fainter pictures keep more quality),
 *   [3] sharpness: 0 sharp, 1 blurred (variance of the luma Laplacian below a threshold),
 *   [4] noise 0, [5] scale x100 bringing the picture to at most 2 megapixels, [6] angle 0.
 * Returns 0, or -1 for a missing or empty bitmap, -2 when the pixels can't be read.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define MAX_PIXELS 2000000.0
#define BLUR_VARIANCE 60.0

static int luma(jint argb) {
    return (((argb >> 16) & 0xff) * 299 + ((argb >> 8) & 0xff) * 587 + (argb & 0xff) * 114) / 1000;
}

JNIEXPORT jint JNICALL
Java_com_obbelix_search_common_ImEvalIF_fun_1372e20cf5ece410586813e19f8d97d21(
        JNIEnv *env, jobject self, jobject bitmap, jintArray out) {
    if (bitmap == NULL || out == NULL || (*env)->GetArrayLength(env, out) < 7) return -1;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getPixels == NULL) return -2;
    jint w = (*env)->CallIntMethod(env, bitmap, getWidth);
    jint h = (*env)->CallIntMethod(env, bitmap, getHeight);
    if (w <= 0 || h <= 0) return -1;

    /* three rows of luma at a time for the Laplacian */
    jintArray row = (*env)->NewIntArray(env, w);
    int *lum = malloc(sizeof(int) * 3 * (size_t) w);
    if (row == NULL || lum == NULL) { free(lum); return -2; }
    double sum = 0, sumSq = 0, lapSum = 0, lapSq = 0;
    long lapCount = 0;
    for (jint y = 0; y < h; y++) {
        (*env)->CallVoidMethod(env, bitmap, getPixels, row, 0, w, 0, y, w, 1);
        if ((*env)->ExceptionCheck(env)) { free(lum); return -2; }
        jint *px = (*env)->GetIntArrayElements(env, row, NULL);
        int *cur = lum + (y % 3) * w;
        for (jint x = 0; x < w; x++) {
            cur[x] = luma(px[x]);
            sum += cur[x];
            sumSq += (double) cur[x] * cur[x];
        }
        (*env)->ReleaseIntArrayElements(env, row, px, JNI_ABORT);
        if (y >= 2) {
            int *up = lum + ((y - 2) % 3) * w, *mid = lum + ((y - 1) % 3) * w;
            for (jint x = 1; x < w - 1; x++) {
                double lap = up[x] + cur[x] + mid[x - 1] + mid[x + 1] - 4.0 * mid[x];
                lapSum += lap;
                lapSq += lap * lap;
                lapCount++;
            }
        }
    }
    free(lum);

    double n = (double) w * h;
    double mean = sum / n;
    double stddev = sqrt(fmax(0, sumSq / n - mean * mean));
    double lapVar = lapCount > 0 ? lapSq / lapCount - (lapSum / lapCount) * (lapSum / lapCount) : 0;
    int quality = 95 - (int) (stddev * 35 / 128);
    if (quality < 60) quality = 60;
    double scale = n > MAX_PIXELS ? sqrt(MAX_PIXELS / n) : 1.0;

    jint result[7];
    result[0] = 1;
    result[1] = (jint) (mean + 0.5);
    result[2] = quality;
    result[3] = lapVar < BLUR_VARIANCE ? 1 : 0;
    result[4] = 0;
    result[5] = (jint) (scale * 100);
    result[6] = 0;
    (*env)->SetIntArrayRegion(env, out, 0, 7, result);
    return 0;
}
