/* Stand-in for the hev-socks5-tunnel JNI library behind hev.sockstun.TProxyService, which cannot be
 * had here: reads the TUN descriptor it is given and counts what passes; forwards nothing. */
#include <jni.h>
#include <poll.h>
#include <pthread.h>
#include <unistd.h>

static volatile int running;
static int tun;
static pthread_t thread;
static jlong stats[4]; /* tx packets, tx bytes, rx packets, rx bytes */

static void *loop(void *arg) {
    char buf[65536];
    struct pollfd p = {tun, POLLIN, 0};
    ssize_t n;
    while (running) {
        if (poll(&p, 1, 100) > 0 && (n = read(tun, buf, sizeof buf)) > 0) {
            stats[0]++;
            stats[1] += n;
        } else usleep(20000);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_hev_sockstun_TProxyService_TProxyStartService(JNIEnv *env, jclass c, jstring config, jint fd) {
    if (running) return;
    tun = fd;
    stats[0] = stats[1] = stats[2] = stats[3] = 0;
    running = 1;
    pthread_create(&thread, 0, loop, 0);
}

JNIEXPORT void JNICALL Java_hev_sockstun_TProxyService_TProxyStopService(JNIEnv *env, jclass c) {
    if (!running) return;
    running = 0;
    pthread_join(thread, 0);
}

JNIEXPORT jlongArray JNICALL Java_hev_sockstun_TProxyService_TProxyGetStats(JNIEnv *env, jclass c) {
    jlongArray a = (*env)->NewLongArray(env, 4);
    (*env)->SetLongArrayRegion(env, a, 0, 4, stats);
    return a;
}
