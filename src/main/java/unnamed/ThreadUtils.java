package unnamed;

final class ThreadUtils {

    // the thread is a daemon when asked; a negative priority keeps the default
    static Thread newThread(Runnable r, String n, boolean daemon, int p, boolean start) {
        Thread t = new Thread(null, r, n, 0L);
        t.setDaemon(daemon);
        if (p >= 0) t.setPriority(p);
        if (start) t.start();
        return t;
    }
}
